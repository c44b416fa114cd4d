/*
 * Shows the recommended ads on the recharge home page, loading each ad's image into a rounded
 * background view and putting its title beside it.
 */
package com.calletro.card.lingqi.app.android.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.RechargeAdListBean;
import com.calletro.card.lingqi.app.android.utils.GlideUtils;

/**
 * <p>
 * 充值首页的推荐列表
 * <p>
 */
public class ChargeRecommendAdapter extends BaseQuickAdapter<RechargeAdListBean.AdListBean, BaseViewHolder> {

    private int mWidth;

    public ChargeRecommendAdapter() {
        super(R.layout.item_charge_recommend);

    }

    /**
     * Nothing is cached between rows; each bind reloads the image URL through GlideUtils and
     * resets the title, so recycled rows show the current item.
     */
    @Override
    protected void convert(BaseViewHolder holder, RechargeAdListBean.AdListBean item) {

        //背景图
        ImageView imageView = (ImageView) holder.getView(R.id.iv_recommend_bg);

        //加载圆角图片
        GlideUtils.displayHasConers(imageView, item.getImgUrl(), 6);

        //设置标题
        holder.setText(R.id.tv_recommend_name, item.getTitle());
    }
}
