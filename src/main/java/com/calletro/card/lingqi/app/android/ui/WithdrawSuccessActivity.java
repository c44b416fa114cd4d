/*
 * Shows the result of a successful withdrawal: the amount and WeChat nickname from a
 * WithdrawBean.ResultBean extra, an optional server tip, and up to three advertisement images from
 * two banner requests. initId binds the views, sizes two ad slots and registers this activity as
 * their click listener. initView then fills the text and starts getAd, whose callbacks reveal ad
 * images and store their link params. onClick logs an event per ad slot and opens its stored link
 * through goToH5. The WeChat query dialog is built on first use and hidden in onDestroy.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.NumberUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.BannerBean;
import com.calletro.card.lingqi.app.android.entity.WithdrawBean;
import com.calletro.card.lingqi.app.android.net.GetBannerUtils;
import com.calletro.card.lingqi.app.android.utils.GlideUtils;
import com.calletro.card.lingqi.app.android.utils.MobUtils;
import com.calletro.card.lingqi.app.android.utils.TopBarViewUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * Description: 提现成功页面
 */
public class WithdrawSuccessActivity extends BaseActivity implements View.OnClickListener {

    private View mRlTopBar;
    private TextView mTvMoney;
    private Button mBtBack;
    private TextView mTvHint;
    private ImageView mIvAdFirst;
    private ImageView mIvAdSecond;
    private GetBannerUtils mGetAdFirst;
    private GetBannerUtils mGetAdSecond;
    /**
     * These link targets are filled by the ad callbacks and stay null until an ad loads. goToH5
     * skips empty values, so tapping a slot without data does nothing.
     */
    private String mFirstLinkParam;
    private String mSecondLinkParam;
    private String mThirdLinkParam;
    private ImageView mIvAdThird;
    private TextView mTvWxName;
    private TextView mTvSeeWx;
    private Dialog mWxQueryDialog;


    @Override
    public void initContentView() {
        setContentView(R.layout.activity_withdraw_success);
    }

    @Override
    public void initView() {
        // This relies on mRlTopBar, like every view field used here, having already been assigned
        // by initId.
        TopBarViewUtils.initTopBarView(mRlTopBar, v -> finish(), "提现成功");
        //获取到提现金额.
        WithdrawBean.ResultBean mResultBean = (WithdrawBean.ResultBean) getIntent().getSerializableExtra("extra_withdraw_money");
        // Without the result bean there is nothing to show, so the screen closes at once and no
        // ads are requested.
        if (EmptyUtils.isEmpty(mResultBean)) {
            finish();
            return;
        }

        getAd();
        // An amount of 12.5 becomes the string "12.5" and then BigDecimal 12.5 before
        // NumberUtils.replace0 formats it for the product_money string.
        BigDecimal money = new BigDecimal(Double.toString(mResultBean.getWithdrawAmount()));
        mTvMoney.setText(String.format(getString(R.string.product_money), NumberUtils.replace0(money.doubleValue())));
        mTvWxName.setText("微信:" + mResultBean.getNickname());

        //类型为2时,用提现结果返回的提示文案替换页面提示
        if (mResultBean.getType() == 2) {
            mTvHint.setText(mResultBean.getWithdrawTip());
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_back:
                Intent intent = new Intent();
                intent.putExtra("extra_viewpager_index", MainTabActivity.FRAGMENT_SHOP);
                MainTabActivity.start(this, intent);
                break;
            case R.id.iv_ad_first:
                MobUtils.onClickEvent(this, "click_apply_1");
                goToH5(mFirstLinkParam);
                break;
            case R.id.iv_ad_second:
                MobUtils.onClickEvent(this, "click_apply_2-1");
                goToH5(mSecondLinkParam);
                break;
            case R.id.iv_ad_third:
                MobUtils.onClickEvent(this, "click_apply_2-2");
                goToH5(mThirdLinkParam);
                break;
            case R.id.tv_see_wx:
                showWxQueryDialog();
                break;
            default:
                break;

        }
    }

    private void showWxQueryDialog() {
        // The dialog and its close handler are created only on the first tap, so later taps reshow
        // the same instance.
        if (mWxQueryDialog == null) {
            mWxQueryDialog = new Dialog(context, R.style.loadingDialogStyle);
            View contentView = View.inflate(context, R.layout.dialog_wx_query_withdraw, null);
            contentView.findViewById(R.id.iv_close).setOnClickListener(v -> hideDlg(mWxQueryDialog));
            mWxQueryDialog.setContentView(contentView);
        }
        showDlg(mWxQueryDialog);
    }

    /**
     * 获取广告
     */
    public void getAd() {
        // Ad position 7 feeds only the first image, and the callback uses just entry 0. If the
        // response is null or its list is empty, the image keeps its layout visibility and
        // mFirstLinkParam stays null.
        if (mGetAdFirst == null) {
            mGetAdFirst = new GetBannerUtils(this);
            mGetAdFirst.setOnNetListen(data -> {
                BannerBean bannerBean = (BannerBean) data;
                if (EmptyUtils.isNotEmpty(bannerBean) && EmptyUtils.isNotEmpty(bannerBean.getAdList())) {
                    mIvAdFirst.setVisibility(View.VISIBLE);
                    mFirstLinkParam = bannerBean.getAdList().get(0).getLinkParam();
                    GlideUtils.display(mIvAdFirst, bannerBean.getAdList().get(0).getImgUrl());
                }
            });
        }
        mGetAdFirst.getAdList(7);

        // Position 8 supplies two slots. Entry 0 goes to the second image and, when the list has
        // at least two entries, entry 1 goes to the third. A one-entry response leaves the third
        // slot as the layout set it.
        if (mGetAdSecond == null) {
            mGetAdSecond = new GetBannerUtils(this);
            mGetAdSecond.setOnNetListen(data -> {
                BannerBean bannerBean = (BannerBean) data;
                if (EmptyUtils.isNotEmpty(bannerBean) && EmptyUtils.isNotEmpty(bannerBean.getAdList())) {
                    List<BannerBean.AdListBean> adList = bannerBean.getAdList();
                    mIvAdSecond.setVisibility(View.VISIBLE);
                    mSecondLinkParam = adList.get(0).getLinkParam();
                    GlideUtils.display(mIvAdSecond, adList.get(0).getImgUrl());
                    if (adList.size() > 1) {
                        mIvAdThird.setVisibility(View.VISIBLE);
                        GlideUtils.display(mIvAdThird, adList.get(1).getImgUrl());
                        mThirdLinkParam = adList.get(1).getLinkParam();
                    }
                }
            });
        }
        mGetAdSecond.getAdList(8);
    }

    public void goToH5(String url) {
        // Null or empty links are ignored. Any other link opens in ThemeWebViewActivity under the
        // WEB_VIEW_URL extra.
        if (EmptyUtils.isNotEmpty(url)) {
            Intent intent = new Intent(this, ThemeWebViewActivity.class);
            intent.putExtra("WEB_VIEW_URL", url);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the query dialog when the screen is destroyed. The field is still null here if the
        // dialog was never opened.
        hideDlg(mWxQueryDialog);
    }


    @Override
    protected void initId() {
        mRlTopBar = findViewById(R.id.rl_topbar);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mBtBack = (Button) findViewById(R.id.bt_back);
        mTvHint = (TextView) findViewById(R.id.tv_hint);
        mIvAdFirst = (ImageView) findViewById(R.id.iv_ad_first);
        mIvAdSecond = (ImageView) findViewById(R.id.iv_ad_second);
        mIvAdThird = (ImageView) findViewById(R.id.iv_ad_third);
        mTvWxName = (TextView) findViewById(R.id.tv_wx_name);

        mTvSeeWx = (TextView) findViewById(R.id.tv_see_wx);
        //广告栏高度按屏幕宽度比例设置
        LinearLayout.LayoutParams secondLp = (LinearLayout.LayoutParams) mIvAdSecond.getLayoutParams();
        LinearLayout.LayoutParams thirdLp = (LinearLayout.LayoutParams) mIvAdThird.getLayoutParams();
        // Both lower ad slots get a height of 21% of the screen width minus 20dp. On a 1080px-wide
        // screen at 3x density that is (1080 - 60) * 0.21 = 214.2, truncated to 214px.
        secondLp.height = (int) ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20)) * 0.21f);
        thirdLp.height = (int) ((ScreenUtils.getScreenWidth() - SizeUtils.dp2px(20)) * 0.21f);
        mIvAdSecond.setLayoutParams(secondLp);
        mIvAdThird.setLayoutParams(thirdLp);

        // These registrations are what route taps from all five views into onClick.
        mBtBack.setOnClickListener(this);
        mIvAdFirst.setOnClickListener(this);
        mIvAdSecond.setOnClickListener(this);
        mIvAdThird.setOnClickListener(this);
        mTvSeeWx.setOnClickListener(this);
    }


}
