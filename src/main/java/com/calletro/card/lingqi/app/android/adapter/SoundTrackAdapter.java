/*
 * Binds each video recharge config into a list row, loading its icon through GlideUtils and
 * showing its name and its remark as the price tip.
 */
package com.calletro.card.lingqi.app.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.VideoRechargeConfig;
import com.calletro.card.lingqi.app.android.utils.GlideUtils;
import com.calletro.card.lingqi.app.android.widget.CustomBoldTextView;

public class SoundTrackAdapter extends BaseQuickAdapter<VideoRechargeConfig, BaseViewHolder> {


    public SoundTrackAdapter() {
        super(R.layout.item_sound_track_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoRechargeConfig item) {
        View rootLayout = helper.getView(R.id.item_soundtrack_root_layout);
        TextView tvName = helper.getView(R.id.tv_sound_track_name);
        CustomBoldTextView tvTips = helper.getView(R.id.tv_sound_track_price_tips);
        ImageView ivType = helper.getView(R.id.iv_sound_track_type);
        TextView tvBuy = helper.getView(R.id.tv_sound_track_buy);
        // The adapter keeps no selection state, and each bind overwrites only the icon, name and
        // tip from the current item.
        GlideUtils.display(ivType, item.getIcon());
        tvName.setText(item.getName());
        tvTips.setText(item.getRemark());
    }
}
