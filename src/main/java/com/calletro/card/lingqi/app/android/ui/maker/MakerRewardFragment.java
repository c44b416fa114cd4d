/*
 * Shows one reward picture, loaded from a URL with Glide. The URL may arrive before or after the
 * view exists. setRewardPic stores it, and initView replays it once the ImageView is found.
 */
package com.calletro.card.lingqi.app.android.ui.maker;

import android.widget.ImageView;

import com.calletro.card.lingqi.android.lib.base.BaseFragment;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.utils.GlideUtils;

/**
 * 创客奖励: the reward rules picture of myChuangke.
 */
public class MakerRewardFragment extends BaseFragment {

    private ImageView mIvRewardPic;
    /**
     * Holds the last URL given, so initView can show it when the view is created later.
     */
    private String mRewardPic;

    @Override
    public void initView() {
        mIvRewardPic = (ImageView) layoutView.findViewById(R.id.iv_reward_pic);
        setRewardPic(mRewardPic);
    }

    @Override
    public void initListener() {
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_maker_reward;
    }

    /**
     * A picture given before the view exists shows once it is made.
     */
    public void setRewardPic(String url) {
        // Stored even when the view is missing or the URL is empty. An empty URL loads nothing and
        // leaves any earlier picture in place.
        mRewardPic = url;
        if (mIvRewardPic != null && EmptyUtils.isNotEmpty(url)) {
            GlideUtils.display(mIvRewardPic, url);
        }
    }
}
