/*
 * Shows a two-column grid of video recharge configurations fetched with the user's session key,
 * and opens SoundTrackDetailActivity for the tapped entry. A banner ad is loaded into bannerLayout
 * at the same time. The ad's load and error callbacks keep mTTAd, which onDestroy releases. The
 * screen closes itself when a PayVideoSuccessEvent arrives, so a completed payment on a later
 * screen also dismisses this list.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.android.lib.widget.RecyclerViewInScrollView;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.adapter.SoundTrackAdapter;
import com.calletro.card.lingqi.app.android.entity.VideoRechargeConfig;
import com.calletro.card.lingqi.app.android.event.PayVideoSuccessEvent;
import com.calletro.card.lingqi.app.android.rx.BaseCom;
import com.calletro.card.lingqi.app.android.utils.AdManger;
import com.calletro.card.lingqi.app.android.widget.SpaceItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class SoundTrackActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    private SoundTrackAdapter mSoundTrackAdapter;
    private RecyclerViewInScrollView mRvCharge;
    private ImageView mIvCustomer;
    private TextView mTvRecommend;
    /**
     * Takes no extras, so everything this screen shows comes from the recharge config request and
     * the banner load.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SoundTrackActivity.class));
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_soundtrack_layout);
    }

    private FrameLayout bannerLayout;
    @Override
    public void initView() {
        registerEvent();
        bannerLayout = findViewById(R.id.banner_layout);
        mRvCharge = findViewById(R.id.rv_charge);
        mIvCustomer = findViewById(R.id.iv_customer);
        mTvRecommend = findViewById(R.id.tv_recommend);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // The span count of 2 matches the first argument of the decoration, which adds 12dp of
        // spacing between the two columns.
        mRvCharge.setLayoutManager(new GridLayoutManager(context, 2));
        mRvCharge.addItemDecoration(new SpaceItemDecoration(2, SizeUtils.dp2px(12), true));
        mSoundTrackAdapter = new SoundTrackAdapter();
        mSoundTrackAdapter.bindToRecyclerView(mRvCharge);
        mSoundTrackAdapter.setOnItemClickListener(this);

        // The data request and the banner load both start here, without waiting on each other, so
        // the grid stays empty until the reply reaches onNext.
        getVideoRechargeConfig();

        loadPangolinBanner();

    }

    @Override
    public void initListener() {
        // mIvCustomer is only assigned in initView, so this must run after initView; the back
        // button is already wired there.
        mIvCustomer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_customer:
                showCustomerDialog();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter instanceof SoundTrackAdapter) {
            // The whole config is passed under the key "VideoRechargeConfig", which must match the
            // getSerializableExtra key in SoundTrackDetailActivity.
            VideoRechargeConfig item = mSoundTrackAdapter.getItem(position);
            Intent intent = new Intent(this, SoundTrackDetailActivity.class);
            intent.putExtra("VideoRechargeConfig", item);
            startActivity(intent);
        }
    }

    /**
     * A null or empty jumpUrl does nothing; otherwise the url is handed to ThemeWebViewActivity
     * under "WEB_VIEW_URL".
     */
    private void goToH5(String jumpUrl) {
        if (EmptyUtils.isNotEmpty(jumpUrl)) {
            Intent intent = new Intent(this, ThemeWebViewActivity.class);
            intent.putExtra("WEB_VIEW_URL", jumpUrl);
            startActivity(intent);
        }
    }


    /**
     * Non-null only between a successful banner load and either an ad error or destruction of the
     * activity.
     */
    private TTNativeExpressAd mTTAd;
    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if(mTTAd!=null){
                mTTAd.destroy();
            }
        }catch (Exception e){
            // releasing the banner ad must not break teardown
        }

    }

    private void getVideoRechargeConfig() {
        // Requests the configs for the current session key; errors are dropped with no retry, so
        // on failure the grid simply stays as it was.
        BaseCom.getVideoRechargeConfig(SharedPreferenceUtil.getUserSessionKey(), new Subscriber<List<VideoRechargeConfig>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<VideoRechargeConfig> o) {
                // A null or empty reply leaves the adapter's current data in place instead of
                // clearing the grid.
                if (o != null && !o.isEmpty())
                    mSoundTrackAdapter.setNewData(o);
            }
        });
    }

    /**
     * Runs on the main thread, so finish is called from the UI thread whichever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPaySuccess(PayVideoSuccessEvent event) {
        finish();
    }

    public void loadPangolinBanner(){
        AdManger.getInstance().loadAdBanner(AdManger.AD_PANGOLIN, bannerLayout, new AdManger.LoadPangoLinBannerCallBack() {
            @Override
            public void onExpressAdLoad(TTNativeExpressAd ad) {
                // The layout is shown only once an ad has loaded, and the ad is kept so onDestroy
                // can destroy it.
                bannerLayout.setVisibility(View.VISIBLE);
                mTTAd = ad;
            }

            @Override
            public void onExpressRenderSuccess() {

            }

            @Override
            public void onError() {
                // Any views already added for the ad are removed and the layout is hidden, so a
                // failed load leaves no empty banner space; the reference is dropped so onDestroy
                // skips it.
                bannerLayout.removeAllViews();
                bannerLayout.setVisibility(View.GONE);
                mTTAd = null;
            }
        });
    }


}
