/*
 * Renders priced recharge packages. Each row gets a title built from its official price and name,
 * the actual price, and a struck-through official price. The row is tinted by the item's selected
 * flag. As in the type list, selection is stored on the items and only read here.
 */
package com.calletro.card.lingqi.app.android.adapter;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calletro.card.lingqi.app.android.LMarketApplication;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.VideoRechargeConfig;

public class SoundTrackTypePriceAdapter extends BaseQuickAdapter<VideoRechargeConfig.RechargeTypeDetai, BaseViewHolder> {
    public SoundTrackTypePriceAdapter() {
        super(R.layout.item_sound_track_type_price);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoRechargeConfig.RechargeTypeDetai item) {
        View rootLayout = helper.getView(R.id.item_soundtrack_root_layout);
        TextView tvTypeName=helper.getView(R.id.soundtrack_vip_type_name_tv);
        TextView tvActualPrice=helper.getView(R.id.soundtrack_vip_type_actual_price_tv);
        TextView tvOfficePrice2=helper.getView(R.id.soundtrack_vip_type_office_price_tv2);
        TextView tvOfficePrice=helper.getView(R.id.soundtrack_vip_type_office_price_tv);

        // Both branches set the background and all three text colors, so a recycled row never
        // keeps the previous item's tint. The actual price view keeps its layout color in either
        // state.
        if(item.isSelected()){
            rootLayout.setBackground(LMarketApplication.getBaseApplication().getResources().getDrawable(R.drawable.soundtrack_vip_type_bg));
            tvTypeName.setTextColor(Color.parseColor("#BF8330"));
            tvOfficePrice2.setTextColor(Color.parseColor("#BF8330"));
            tvOfficePrice.setTextColor(Color.parseColor("#BF8330"));
        }else{
            rootLayout.setBackground(LMarketApplication.getBaseApplication().getResources().getDrawable(R.drawable.soundtrack_vip_unselected_type_bg));
            tvTypeName.setTextColor(Color.parseColor("#999999"));
            tvOfficePrice2.setTextColor(Color.parseColor("#999999"));
            tvOfficePrice.setTextColor(Color.parseColor("#999999"));
        }
        // For an official price of 30, the title reads 30 followed by 元 and the package name. The
        // actual price is shown as given, with no currency sign.
        tvTypeName.setText(item.getOfPrice()+"元"+item.getName());
        tvActualPrice.setText(item.getPrice());
        tvOfficePrice2.setText("¥"+item.getOfPrice());
        // setFlags replaces the paint's flags rather than adding to them, leaving only
        // strike-through and anti-aliasing on this view. tvOfficePrice gets a color above but no
        // text here.
        tvOfficePrice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

    }
}
