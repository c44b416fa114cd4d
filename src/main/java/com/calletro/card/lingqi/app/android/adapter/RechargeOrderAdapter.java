/*
 * Binds recharge order rows, filling order number, date, title, phone, price and a colored status
 * label from each DtoListBean, and shows a month header above a row only when that row starts a
 * new month group. Grouping compares each item only with the one just before it in the adapter's
 * data, so headers appear once per month only when orders from the same month sit next to each
 * other.
 */
package com.calletro.card.lingqi.app.android.adapter;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calletro.card.lingqi.android.lib.BaseApplication;
import com.calletro.card.lingqi.android.lib.utils.DateFormatUtils;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.NumberUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.RechargeOrderBean;

public class RechargeOrderAdapter extends BaseQuickAdapter<RechargeOrderBean.DtoListBean, BaseViewHolder> {
    public RechargeOrderAdapter() {
        super(R.layout.item_recharge_order);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeOrderBean.DtoListBean item) {
        // The first row always gets the header, since there is no earlier item to compare with.
        if (helper.getLayoutPosition()==0){
            helper.setVisible(R.id.tv_month,true);
        }else{
            String month=DateFormatUtils.switchCreateTime(item.getCreateTime());
            String prMonth=DateFormatUtils.switchCreateTime(getItem(helper.getLayoutPosition()-1).getCreateTime());
            // Shows the header only when this item's month text is non-empty and differs from the
            // previous item's. For example, two adjacent orders whose creation times map to the
            // same month text leave the second row's header gone rather than invisible, so it
            // takes up no space.
            if (EmptyUtils.isNotEmpty(month) && !month.equals(prMonth)){
                helper.setVisible(R.id.tv_month,true);
            }else{
                helper.setGone(R.id.tv_month,false);
            }

        }
        // The month text is written on every bind, even while the header is hidden, so a recycled
        // row shows the current item's month whenever the header becomes visible.
        helper.setText(R.id.tv_order_number, item.getOrderNo())
                .setText(R.id.tv_order_date, DateFormatUtils.formatServiceDate(item.getCreateTime()))
                .setText(R.id.tv_order_title, "话费充值" + item.getRechargeConfName())
                .setText(R.id.tv_order_phone, item.getRechargePhone())
                .setText(R.id.tv_order_price, "¥" + NumberUtils.format2(Float.valueOf(item.getPayPrice())))
                .setText(R.id.tv_month, DateFormatUtils.switchCreateTime(item.getCreateTime()));
        TextView tvOrderStatus = helper.getView(R.id.tv_order_status);
        // Each status code from 10 to 60 in steps of 10 maps to a fixed label. Only 20 is drawn in
        // red and the others in grey. Any other code leaves the label text and color as the
        // recycled view last had them.
        switch (item.getStatus()) {
            case 10:
                tvOrderStatus.setText("待付款");
                tvOrderStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_999999));
                break;
            case 20:
                tvOrderStatus.setText("充值中");
                tvOrderStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_red));
                break;
            case 30:
                tvOrderStatus.setText("充值成功");
                tvOrderStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_999999));
                break;
            case 40:
                tvOrderStatus.setText("充值失败");
                tvOrderStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_999999));
                break;
            case 50:
                tvOrderStatus.setText("订单取消");
                tvOrderStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_999999));
                break;
            case 60:
                tvOrderStatus.setText("退款成功");
                tvOrderStatus.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_999999));
                break;
        }
    }
}
