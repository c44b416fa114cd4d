/*
 * Renders the daily sign-in reward strip: each row shows its day number and coin reward, taking
 * the VIP amount when the global Constant.IS_VIP flag is set, and marks days up to currentDay as
 * already signed.
 */
package com.calletro.card.lingqi.app.android.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calletro.card.lingqi.android.lib.BaseApplication;
import com.calletro.card.lingqi.android.lib.utils.Constant;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.SignInfoBean;

public class SignAdapter extends BaseQuickAdapter<SignInfoBean.ConfListBean, BaseViewHolder> {
    /**
     * Defaults to 0, so every day with a positive number draws as unsigned until setCurrentDay is
     * called. The setter does not refresh rows, so callers must notify the adapter afterwards.
     */
    private int currentDay;
    public void setCurrentDay(int currentDay){
      this.currentDay=currentDay;
    }
    public SignAdapter() {
        super(R.layout.item_sign);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignInfoBean.ConfListBean item) {
        // The connector line is gone only on the last row, the position equal to getItemCount() -
        // 1.
        helper.setGone(R.id.view_line,helper.getLayoutPosition()!=getItemCount()-1).setText(R.id.tv_sign_points, "+" + (Constant.IS_VIP ? item.getVipGoldAmount() : item.getGoldAmount())).setText(R.id.tv_sign_day, "第" + item.getDayNum() + "天");
        // With currentDay 3, days 1 to 3 get the signed background and grey text, and day 4 onward
        // gets the normal background.
        if (item.getDayNum()>currentDay){
            helper.setBackgroundRes(R.id.tv_sign_points,R.drawable.ic_sign_normal).setTextColor(R.id.tv_sign_points,ContextCompat.getColor(BaseApplication.getContext(), R.color.color_c94802));
        }else{
            helper.setBackgroundRes(R.id.tv_sign_points,R.drawable.ic_signed).setTextColor(R.id.tv_sign_points,ContextCompat.getColor(BaseApplication.getContext(), R.color.color_b7b7b7));
        }

    }
}
