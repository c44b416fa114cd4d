/*
 * Renders the recharge home list, where each configuration entry is either an image advert or a
 * priced recharge option. The adapter holds one flag, set from outside through setCanCharge, that
 * decides whether priced options are drawn in the active red style or the greyed style. Changing
 * the flag redraws every row.
 */
package com.calletro.card.lingqi.app.android.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calletro.card.lingqi.android.lib.BaseApplication;
import com.calletro.card.lingqi.android.lib.utils.Constant;
import com.calletro.card.lingqi.android.lib.utils.NumberUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.RechargeConfBean;
import com.calletro.card.lingqi.app.android.utils.GlideUtils;

/**
 * <p>
 * 充值首页的金额列表适配器
 * <p>
 */
public class ChargeHomeAdapter extends BaseQuickAdapter<RechargeConfBean.RechargePhoneConfListBean, BaseViewHolder> {

    //是否处于可以充值状态
    private boolean mCanCharge;

    public boolean isCanCharge() {
        return mCanCharge;
    }

    /**
     * Calling notifyDataSetChanged rebinds every visible row with the new colours and background.
     * The flag is false until this is called, so price rows start greyed.
     */
    public void setCanCharge(boolean canCharge) {
        mCanCharge = canCharge;

        //刷新数据
        notifyDataSetChanged();
    }

    public ChargeHomeAdapter() {
        super(R.layout.item_charge_home_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, RechargeConfBean.RechargePhoneConfListBean item) {
        View root = holder.getView(R.id.ll_charge_item_root);
        // Entries with type 1 show only the advert image on a white background; any other type
        // value is treated as a price option. Both branches set the visibility of all three views,
        // so a recycled row never keeps the other layout.
        if (item.getType() == 1) {
            holder.setVisible(R.id.iv_ad, true)
                    .setGone(R.id.tv_charge_price, false)
                    .setGone(R.id.tv_charge_number, false);

            ImageView img = (ImageView) holder.getView(R.id.iv_ad);
            root.setBackgroundResource(R.color.white);

            //加载网络图片.
            GlideUtils.displayHasConers(img, item.getImgUrl(), 6);

        } else {

            TextView nameText = (TextView) holder.getView(R.id.tv_charge_price);
            TextView priceText = (TextView) holder.getView(R.id.tv_charge_number);
            // The price shown is the VIP price when Constant.IS_VIP is set, otherwise the regular
            // price, formatted by NumberUtils.format2 and followed by the yuan unit.
            priceText.setText("售价: " + NumberUtils.format2(Float.valueOf(Constant.IS_VIP ? item.getVipPrice() : item.getRegularPrice())) + "元");
            nameText.setText(item.getName());

            holder.setGone(R.id.iv_ad, false)
                    .setVisible(R.id.tv_charge_price, true)
                    .setVisible(R.id.tv_charge_number, true);

            if (mCanCharge) {
                // 可以充值状态
                priceText.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_red));
                nameText.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_red));
                root.setBackgroundResource(R.drawable.shape_charge_bg_select);

            } else {
                //不可以充值状态
                priceText.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_999999));
                nameText.setTextColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.color_999999));
                root.setBackgroundResource(R.drawable.shape_charge_bg_unselect);
            }
        }
    }
}
