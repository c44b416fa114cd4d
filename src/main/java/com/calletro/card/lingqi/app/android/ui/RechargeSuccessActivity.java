/*
 * Confirmation screen after a recharge that shows up to two ad images fetched at start and opens a
 * web page when one is tapped. The banner callback stores the list in mAdList and reveals one
 * image for each of the first two entries. goToH5 later reads mAdList by the same index, so image
 * 0 maps to entry 0 and image 1 to entry 1. The complete button simply closes the screen.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.BannerBean;
import com.calletro.card.lingqi.app.android.net.GetBannerUtils;
import com.calletro.card.lingqi.app.android.utils.GlideUtils;

import java.util.List;

public class RechargeSuccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvDesc;
    private ImageView mIvAd1;
    private ImageView mIvAd2;
    private GetBannerUtils mGetBannerUtils;
    private List<BannerBean.AdListBean> mAdList;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_recharge_success);
    }

    @Override
    public void initView() {
        mTvDesc = (TextView) findViewById(R.id.tv_desc);
        mIvAd1 = (ImageView) findViewById(R.id.iv_ad_first);
        mIvAd2 = (ImageView) findViewById(R.id.iv_ad_second);

        findViewById(R.id.tv_complete).setOnClickListener(this);
        mIvAd1.setOnClickListener(this);
        mIvAd2.setOnClickListener(this);

        //请求广告图
        mGetBannerUtils = new GetBannerUtils(this);
        mGetBannerUtils.setOnNetListen(data -> {
            BannerBean mAdInfo = (BannerBean) data;
            if (EmptyUtils.isNotEmpty(mAdInfo) && EmptyUtils.isNotEmpty(mAdInfo.getAdList())) {
                mAdList = mAdInfo.getAdList();
                // Each image is revealed only if its entry exists; for example, a one-item list
                // shows only the first image.
                if (mAdList.size() > 0) {
                    mIvAd1.setVisibility(View.VISIBLE);
                    GlideUtils.display(mIvAd1, mAdList.get(0).getImgUrl());
                }

                if (mAdList.size() > 1) {
                    mIvAd2.setVisibility(View.VISIBLE);
                    GlideUtils.display(mIvAd2, mAdList.get(1).getImgUrl());
                }
            }

        });

        // The response arrives in the listener above. No error listener is set, so a failed
        // request leaves both images as the layout defines them.
        mGetBannerUtils.getAdList(14);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_complete:
                finish();
                break;
            case R.id.iv_ad_first:
                goToH5(0);
                break;
            case R.id.iv_ad_second:
                goToH5(1);
                break;
        }
    }

    private void goToH5(int index) {
        // The size check covers a tap on an image whose entry the current list lacks, for example
        // index 1 when only one ad exists.
        if (EmptyUtils.isNotEmpty(mAdList) && mAdList.size() > index) {
            BannerBean.AdListBean mBean = mAdList.get(index);
            // Only link type 1 with a non-empty parameter opens the web view; any other entry
            // makes the tap do nothing.
            if (mBean.getLinkType() == 1 && EmptyUtils.isNotEmpty(mBean.getLinkParam())) {
                Intent intent = new Intent(this, ThemeWebViewActivity.class);
                intent.putExtra("WEB_VIEW_URL", mBean.getLinkParam());
                startActivity(intent);
            }
        }
    }

}
