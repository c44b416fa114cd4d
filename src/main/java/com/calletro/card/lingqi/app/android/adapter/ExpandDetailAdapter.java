/*
 * Binds income and expense records to rows, giving credits and debits a sign and, for withdrawal
 * records, showing a review status in red.
 */
package com.calletro.card.lingqi.app.android.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calletro.card.lingqi.android.lib.BaseApplication;
import com.calletro.card.lingqi.android.lib.utils.NumberUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.IncomeDetailListBean;

/**
 * <p>
 * 收支明细适配器，提现记录显示审核状态
 * <p>
 */
public class ExpandDetailAdapter extends BaseQuickAdapter<IncomeDetailListBean.MoneyAmountTransDetailDTODTOListBean, BaseViewHolder> {

    public ExpandDetailAdapter() {
        super(R.layout.item_ticket_detail);
    }

    @Override
    protected void convert(BaseViewHolder holder, IncomeDetailListBean.MoneyAmountTransDetailDTODTOListBean item) {

        // A signType of 1 prefixes "+ " and any other value "- "; for example, signType 2 starts
        // the price text with "- " followed by the replace0 output of the amount.
        holder.setText(R.id.tv_price, (item.getSignType() == 1 ? "+ " : "- ") + NumberUtils.replace0(item.getTransAmount()))
                .setText(R.id.tv_number, item.getOrderTime())
                .setText(R.id.tv_name, item.getTransName());

        TextView tv = holder.getView(R.id.tv_time);


        // Only type 3 records use the status view. Other types make it invisible, which keeps its
        // space in the layout, so row heights stay the same.
        if (item.getType() == 3) {
            holder.setTextColor(R.id.tv_time, ContextCompat.getColor(BaseApplication.getContext(), R.color.color_red));
            tv.setVisibility(View.VISIBLE);
            switch (item.getWithdrawalStatus()) {
                case 10: //"待审核"
                    tv.setText("待审核");
                    break;
                case 20: //"审核通过"
                    tv.setText("审核通过");
                    break;
                // For the failed states 30 and 40 the price text is rewritten without any sign,
                // replacing the prefixed text set above.
                case 30: //"审核失败"
                    tv.setText("审核失败");
                    holder.setText(R.id.tv_price, NumberUtils.replace0(item.getTransAmount()));
                    break;
                case 50: //"提现成功"
                    tv.setText("提现成功");
                    break;
                case 40: //"提现失败"
                    tv.setText("提现失败");
                    holder.setText(R.id.tv_price, NumberUtils.replace0(item.getTransAmount()));
                    break;
            }
        } else {
            tv.setVisibility(View.INVISIBLE);
        }

    }
}
