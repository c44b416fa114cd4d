/*
 * Shows recharge type choices as tabs, writing each type's label and picking a highlighted or
 * plain background from the item's own selected flag.
 */
package com.calletro.card.lingqi.app.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calletro.card.lingqi.app.android.LMarketApplication;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.VideoRechargeConfig;

public class SoundTrackTypeAdapter extends BaseQuickAdapter<VideoRechargeConfig.RechargeDetail, BaseViewHolder> {
    public SoundTrackTypeAdapter() {
        super(R.layout.item_sound_track_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoRechargeConfig.RechargeDetail item) {
        View rootLayout = helper.getView(R.id.item_soundtrack_root_layout);
        TextView priceTv=helper.getView(R.id.soundtrack_vip_type_name_tv);

        priceTv.setText(item.getRechargeType());
        // Selection lives on the item rather than the adapter, so changing tabs means flipping
        // isSelected on the items and refreshing. Both branches set a background, so a recycled
        // row drops an earlier highlight.
        if(item.isSelected()){
            rootLayout.setBackground(LMarketApplication.getBaseApplication().getResources().getDrawable(R.drawable.soundtrack_vip_type_bg));
        }else{
            rootLayout.setBackground(LMarketApplication.getBaseApplication().getResources().getDrawable(R.drawable.soundtrack_vip_unselected_type_bg));

        }
    }
}
