/*
 * Lists sign-in missions with name, description, button text, cover image and reward. Task type 16
 * is the exception: its row hides the mission layout and exposes an empty container for a view
 * supplied from outside. The adapter remembers that container so upadateAd can later place a view
 * into it.
 */
package com.calletro.card.lingqi.app.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calletro.card.lingqi.android.lib.utils.Constant;
import com.calletro.card.lingqi.android.lib.utils.NumberUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.event.TaskConfBean;
import com.calletro.card.lingqi.app.android.utils.GlideUtils;

public class SignMissionAdapter extends BaseQuickAdapter<TaskConfBean.TaskConfListBean, BaseViewHolder> {
    /**
     * Holds the container from the most recently bound type-16 row and stays null until such a row
     * is bound.
     */
    private LinearLayout mContainor;
    public SignMissionAdapter() {
        super(R.layout.item_sign_mission);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskConfBean.TaskConfListBean item) {
        if (item.getTaskType()==16){
            helper.getView(R.id.rl_biz).setVisibility(View.GONE);
            helper.setVisible(R.id.fl_container,true);
            mContainor=helper.getView(R.id.fl_container);
        }else{
            helper.setVisible(R.id.rl_biz,true);
            helper.getView(R.id.fl_container).setVisibility(View.GONE);
            // The reward uses the VIP amount when Constant.IS_VIP is set, is passed through
            // NumberUtils.replace0 and is prefixed with a plus sign.
            helper.setText(R.id.tv_mission_name,item.getTaskName()).setText(R.id.tv_mission_desc,item.getDesText()).setText(R.id.tv_action_name,item.getButtonText()).setText(R.id.tv_gold_number,"+"+ NumberUtils.replace0((Constant.IS_VIP?item.getVipGoldAmount():item.getGoldAmount())));
            GlideUtils.display((ImageView) helper.getView(R.id.iv_mission_cover),item.getImgUrl());
        }


    }

    public void upadateAd(View view){
        // Before any type-16 row is bound the call does nothing. Otherwise it removes all of the
        // container's children first, so repeated calls keep only the latest view.
        if (mContainor!=null){
            mContainor.removeAllViews();
            mContainor.addView(view);
        }

    }
}
