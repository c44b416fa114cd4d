/*
 * Binds each income transaction record to one row of the item_ticket_detail layout, showing every
 * amount as a positive, red gold-coin credit.
 */
package com.calletro.card.lingqi.app.android.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calletro.card.lingqi.android.lib.BaseApplication;
import com.calletro.card.lingqi.android.lib.utils.NumberUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.IncomeDetailListBean;

/**
 * <p>
 * 金币收入明细适配器
 * <p>
 */
public class AccountDetailAdapter extends BaseQuickAdapter<IncomeDetailListBean.MoneyAmountTransDetailDTODTOListBean, BaseViewHolder> {

    public AccountDetailAdapter() {
        super(R.layout.item_ticket_detail);
    }

    @Override
    protected void convert(BaseViewHolder holder, IncomeDetailListBean.MoneyAmountTransDetailDTODTOListBean item) {

        // The sign is fixed to "+ " whatever the record holds, and the amount passes through
        // NumberUtils.replace0 before the coin unit is appended. Hiding tv_time leaves each row
        // with only name, order time and amount.
        holder.setText(R.id.tv_price, "+ " + NumberUtils.replace0(item.getTransAmount()) + "金币")
                .setText(R.id.tv_number, item.getOrderTime())
                .setText(R.id.tv_name, item.getTransName())
                .setTextColor(R.id.tv_price, ContextCompat.getColor(BaseApplication.getContext(), R.color.color_red))
                .setVisible(R.id.tv_time, false);

    }
}
