/*
 * Drives the account side menu: initView binds every widget, shows placeholder user data, then
 * starts the ad banner, the image banner, the system-setting request, event registration and the
 * share-info request, while onResume fetches user info each time the fragment resumes. Network
 * callbacks fill fields (mAdList, mShareInfoBean, systemSettingReturn, mTTAd) that click handlers
 * and onDestroyView read later, so each stays null until its request succeeds. EventBus events
 * reload user info or pause and resume banner autoplay. The logout request posts EventLogout and
 * stops push delivery, and the menu rows open web pages, feedback, bind-card, gold and invite
 * screens.
 */
package com.calletro.card.lingqi.app.android.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.gson.Gson;
import com.calletro.card.lingqi.android.lib.base.BaseFragment;
import com.calletro.card.lingqi.android.lib.event.EventLogout;
import com.calletro.card.lingqi.android.lib.utils.Constant;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.PixelUtil;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.android.lib.utils.SystemTool;
import com.calletro.card.lingqi.app.android.LMarketApplication;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.BannerBean;
import com.calletro.card.lingqi.app.android.entity.GetSystemSettingReturn;
import com.calletro.card.lingqi.app.android.entity.GetUserInfoReturn;
import com.calletro.card.lingqi.app.android.entity.LogoutReturn;
import com.calletro.card.lingqi.app.android.entity.ShareInfoBean;
import com.calletro.card.lingqi.app.android.event.EventLogin;
import com.calletro.card.lingqi.app.android.event.EventMsg;
import com.calletro.card.lingqi.app.android.net.GetBannerUtils;
import com.calletro.card.lingqi.app.android.net.GetShareInfoUtils;
import com.calletro.card.lingqi.app.android.net.retrofit.AppointSubscriber;
import com.calletro.card.lingqi.app.android.play.TestDebugActivity;
import com.calletro.card.lingqi.app.android.rx.BaseCom;
import com.calletro.card.lingqi.app.android.ui.BindCardActivity;
import com.calletro.card.lingqi.app.android.ui.FeedbackActivity;
import com.calletro.card.lingqi.app.android.ui.JoinMakerActivity;
import com.calletro.card.lingqi.app.android.ui.MainTabActivity;
import com.calletro.card.lingqi.app.android.ui.MyGoldActivity;
import com.calletro.card.lingqi.app.android.ui.ThemeWebViewActivity;
import com.calletro.card.lingqi.app.android.utils.AdManger;
import com.calletro.card.lingqi.app.android.utils.GlideImageLoader;
import com.calletro.card.lingqi.app.android.utils.GlideUtils;
import com.calletro.card.lingqi.app.android.utils.Logger;
import com.calletro.card.lingqi.app.android.utils.MobUtils;
import com.calletro.card.lingqi.app.android.utils.SFGlobal;
import com.calletro.card.lingqi.app.android.widget.CircleImageView;
import com.calletro.card.lingqi.app.android.widget.CustomScrollView;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountSlidingMenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * In debug builds env is "sit.", otherwise empty, so only debug builds get an extra leading
     * host label on every URL below; the URLs are concatenated once at class initialisation, so
     * reassigning env later does not change them.
     */
    public static String env = SFGlobal.bIsDebug ? "sit." : "";
    /**
     * Each URL is passed to ThemeWebViewActivity through the WEB_VIEW_URL extra by the matching
     * row click handler in initListener.
     */
    public static String ACCOUNT_QUESTION_URL = "http://" + env + "m.sample-portal.example/cardQuestion.html";
    public static String ACCOUNT_ABOUT_URL = "http://" + env + "m.sample-portal.example/aboutCard.html";
    public static String ACCOUNT_BUSINESS_URL = "http://" + env + "m.sample-portal.example/cardBusiness.html";
    public static String USER_PRIVACY_URL = "http://" + env + "m.sample-portal.example/secret.html";
    public static String USER_PROTOCOL_URL = "http://" + env + "m.sample-portal.example/agreement.html";

    private CircleImageView imgUserIcon;
    private TextView tvUsername;
    private LinearLayout llSlidingQuestion, llUserPrivacy, llUserAgreement, llSlidingFeedback, llSlidingAbout;
    private TextView tvVersionName;
    private TextView tvLogoOut;
    private RelativeLayout rlUiAccount;
    private LinearLayout llSlidingCooperation;
    private ImageView imgTopPhone;
    private TextView tvUserMobile;
    private RelativeLayout rlTopLayout;
    private ImageView imgAccount;
    private CustomScrollView mScrollView;
    /**
     * Latest system settings response; null until the request started in LoadGetSystemSetting
     * delivers one.
     */
    GetSystemSettingReturn systemSettingReturn;

    private TextView mTvGoldRemain, mTvTotalIncome;
    private View mLlMyGold;
    private LinearLayout mLlBindCard;
    private View mLineBind;
    private Banner mBanner;
    /**
     * Ads behind the image banner; kept in the same order as the image URLs given to
     * mBanner.update, so a click position indexes this list directly. Null until the first
     * non-empty response.
     */
    private List<BannerBean.AdListBean> mAdList;
    private View mRlInviteFriend;
    private ImageView mIvInviteBg;
    private GetShareInfoUtils mGetShareInfoUtils;
    private ShareInfoBean.InviteConfBean mShareInfoBean;//邀请好友信息
    private FrameLayout bannerlayout;
    /**
     * Loaded express ad, held so onDestroyView can destroy it; the error callback clears it.
     */
    private TTNativeExpressAd mTTAd;

    @Override
    public void initView() {
        // Every lookup goes through layoutView, so the layout from getLayoutRes must already be
        // inflated; a null layoutView would throw on this first call.
        bannerlayout = (FrameLayout) layoutView.findViewById(R.id.banner_layout);
        imgUserIcon = (CircleImageView) layoutView.findViewById(R.id.img_user_icon);
        tvUsername = (TextView) layoutView.findViewById(R.id.tv_username);
        llSlidingQuestion = (LinearLayout) layoutView.findViewById(R.id.ll_sliding_question);
        llUserPrivacy = (LinearLayout) layoutView.findViewById(R.id.ll_user_privacy);
        llUserAgreement = (LinearLayout) layoutView.findViewById(R.id.ll_user_agreement);
        llSlidingFeedback = (LinearLayout) layoutView.findViewById(R.id.ll_sliding_feedback);
        llSlidingAbout = (LinearLayout) layoutView.findViewById(R.id.ll_sliding_about);
        tvVersionName = (TextView) layoutView.findViewById(R.id.tv_version_name);
        tvLogoOut = (TextView) layoutView.findViewById(R.id.tv_logo_out);
        rlUiAccount = (RelativeLayout) layoutView.findViewById(R.id.rl_ui_account);
        llSlidingCooperation = (LinearLayout) layoutView.findViewById(R.id.ll_sliding_cooperation);
        imgTopPhone = (ImageView) layoutView.findViewById(R.id.img_top_phone);
        tvUserMobile = (TextView) layoutView.findViewById(R.id.tv_user_mobile);
        rlTopLayout = (RelativeLayout) layoutView.findViewById(R.id.rl_top_layout);
        imgAccount = (ImageView) layoutView.findViewById(R.id.img_account);
        mScrollView = (CustomScrollView) layoutView.findViewById(R.id.mScrollView);

        mTvGoldRemain = (TextView) layoutView.findViewById(R.id.tv_gold_remain);
        mTvTotalIncome = (TextView) layoutView.findViewById(R.id.tv_total_income);
        mLlBindCard = (LinearLayout) layoutView.findViewById(R.id.ll_bind_card);
        mLineBind = layoutView.findViewById(R.id.view_bind_line);
        mLlMyGold = layoutView.findViewById(R.id.ll_my_gold);
        // The gold row is forced visible here, whatever its visibility in the layout.
        mLlMyGold.setVisibility(View.VISIBLE);
        mBanner = (Banner) layoutView.findViewById(R.id.me_banner);
        mIvInviteBg = (ImageView) layoutView.findViewById(R.id.iv_invite_bg);
        mRlInviteFriend = layoutView.findViewById(R.id.rl_invite_friend);

        // Placeholder icon and empty name stay until the LoadGetUsrInfo call in onResume supplies
        // real data; the mobile comes from the stored account and is masked by getPhoneNumber.
        imgUserIcon.setImageResource(R.mipmap.ic_launcher);
        tvUsername.setText("");
        tvUserMobile.setText(getPhoneNumber(SharedPreferenceUtil.getUserAccount()));
        tvVersionName.setText(SystemTool.getVersionName(getActivity()));
        // The calls below start asynchronous work whose callbacks touch views, so all the view
        // bindings above must come first.
        loadPangolinBanner();
        initBanner();
        LoadGetSystemSetting();
        registerEvent();
        getShareInfo();
    }


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_account_sliding_menu;
    }

    @Override
    public void onResume() {
        super.onResume();
        // User info is reloaded on every resume, so name, balances and VIP state reflect changes
        // made while the fragment was paused.
        LoadGetUsrInfo();
    }

    private void initBanner() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
        // Banner height is 0.270 of the window width, truncated by the cast: a 1080-pixel-wide
        // window gives 291.6, so 291.
        layoutParams.height = (int) (PixelUtil.getWindowWidth() * 0.270);
        mBanner.setLayoutParams(layoutParams);
        //设置图片加载样式
        mBanner.setBannerStyle(1);
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        List<Integer> images = new ArrayList<>();
        // The banner starts with an empty image list; real image URLs arrive later through update
        // in the network callback below.
        mBanner.setImages(images);
        //设置banner动画效果
        mBanner.setBannerAnimation(Transformer.Default);
        //设置自动轮播
        mBanner.isAutoPlay(true);
        //设置轮播时间
        mBanner.setDelayTime(2000);
        //设置指示器位置（当banner模式中有指示器时）
        mBanner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
        //点击事件
        mBanner.setOnBannerListener(position -> {
            // Clicks can arrive before the ad list has loaded, so the guard skips them; otherwise
            // the banner position indexes mAdList directly.
            if (EmptyUtils.isNotEmpty(mAdList)) {
                BannerBean.AdListBean adListBean = mAdList.get(position);
                MobUtils.onClickEvent(context, "click_person_banner", adListBean.getTitle());
                Intent intent = new Intent(getActivity(), ThemeWebViewActivity.class);
                intent.putExtra("WEB_VIEW_URL", adListBean.getLinkParam());
                startActivity(intent);
            }
        });
        GetBannerUtils getBannerUtils = new GetBannerUtils(this);
        // Only a response with a non-empty ad list makes the banner visible and replaces mAdList;
        // a null or empty response leaves the previous list and images in place.
        getBannerUtils.setOnNetListen(object -> {
            BannerBean bannerBean = (BannerBean) object;
            if (EmptyUtils.isNotEmpty(bannerBean) && EmptyUtils.isNotEmpty(bannerBean.getAdList())) {
                mBanner.setVisibility(View.VISIBLE);
                mAdList = bannerBean.getAdList();
                List<String> images1 = new ArrayList<String>();
                for (BannerBean.AdListBean adListBean : mAdList) {
                    // URLs are collected in mAdList order so that click positions line up with the
                    // list.
                    images1.add(adListBean.getImgUrl());
                }
                mBanner.update(images1);
            }

        });
        getBannerUtils.getAdList(5);
    }

    private void setBaseUserInfo(GetUserInfoReturn userInfoReturn) {
        // The response is asynchronous and the fragment may already be detached; with no activity
        // the whole update is skipped.
        if (EmptyUtils.isNotEmpty(getActivity())) {
            // A null or empty image is turned into an empty string before Glide loads it;
            // placeholder and error both fall back to the launcher icon.
            String headImg = TextUtils.isEmpty(userInfoReturn.getUsrInfo().getImage()) ? "" : userInfoReturn.getUsrInfo().getImage();
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getActivity()).load(headImg).apply(options).into(imgUserIcon);
            GetUserInfoReturn.UserInfoBean userInfoBean = userInfoReturn.getUsrInfo();
            tvUsername.setText(userInfoBean.getName());
            tvUserMobile.setText(getPhoneNumber(userInfoBean.getPhone()));
            tvVersionName.setText(SystemTool.getVersionName(getActivity()));
            // Both balances are rendered with String.valueOf, with no formatting applied.
            mTvGoldRemain.setText(String.valueOf(userInfoBean.getMoneyAmount()));
            mTvTotalIncome.setText(String.valueOf(userInfoBean.getTotalMoneyAmount()));

            // Only level 1 counts as VIP; any other level, for example 0 or 2, clears the flag and
            // shows the bind-card row and its divider. Constant.IS_VIP is global, so other code
            // reading it sees the most recently loaded value.
            Constant.IS_VIP = userInfoBean.getLevel() == 1;
            if (!Constant.IS_VIP) {
                //未开通vip
                Drawable vip = getResources().getDrawable(R.drawable.ic_me_vip_open);
                vip.setBounds(0, 0, vip.getMinimumWidth(), vip.getMinimumHeight());
                mLlBindCard.setVisibility(View.VISIBLE);
                mLineBind.setVisibility(View.VISIBLE);
            } else {
                mLlBindCard.setVisibility(View.GONE);
                mLineBind.setVisibility(View.GONE);
            }

            // The WeChat name and user id are stored globally each time user info loads; the id is
            // saved too, for the ad walls.
            SFGlobal.WX_NAME = userInfoBean.getWechatNumber();
            SFGlobal.USER_ID = userInfoBean.getUserId();
            // The user id is also stored through SharedPreferenceUtil, next to the global copy
            // above.
            SharedPreferenceUtil.setUserId(userInfoBean.getUserId());
        }
    }

    @Override
    public void initListener() {
        // The host activity is cast to MainTabActivity; another host type would throw
        // ClassCastException, while a null activity is skipped by the check.
        imgTopPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainTabActivity mainTabActivity = (MainTabActivity) getActivity();
                if (EmptyUtils.isNotEmpty(mainTabActivity)) {
                    mainTabActivity.showCustomerDialog();
                }
            }
        });

        // The empty listener still makes the account area clickable, so taps on it are consumed
        // there instead of reaching views behind it.
        rlUiAccount.setOnClickListener(v -> {
        });
        // Each of the web rows below opens ThemeWebViewActivity with a title extra and one of the
        // static URLs above.
        llSlidingQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ThemeWebViewActivity.class);
                intent.putExtra("WEB_VIEW_TITLE", "常见问题");
                intent.putExtra("WEB_VIEW_URL", ACCOUNT_QUESTION_URL);
                startActivity(intent);
            }
        });
        llUserPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ThemeWebViewActivity.class);
                intent.putExtra("WEB_VIEW_TITLE", "用户隐私");
                intent.putExtra("WEB_VIEW_URL", USER_PRIVACY_URL);
                startActivity(intent);
            }
        });
        llUserAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ThemeWebViewActivity.class);
                intent.putExtra("WEB_VIEW_TITLE", "协议政策");
                intent.putExtra("WEB_VIEW_URL", USER_PROTOCOL_URL);
                startActivity(intent);
            }
        });
        llSlidingFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                startActivity(intent);
            }
        });
        llSlidingAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent businessIntent = new Intent(getActivity(), ThemeWebViewActivity.class);
                businessIntent.putExtra("WEB_VIEW_TITLE", "关于我们");
                businessIntent.putExtra("WEB_VIEW_URL", ACCOUNT_ABOUT_URL);
                startActivity(businessIntent);
            }
        });
        llSlidingCooperation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent businessIntent = new Intent(getActivity(), ThemeWebViewActivity.class);
                businessIntent.putExtra("WEB_VIEW_TITLE", "商务合作");
                businessIntent.putExtra("WEB_VIEW_URL", ACCOUNT_BUSINESS_URL);
                startActivity(businessIntent);
            }
        });
        // Logout goes through LoadLogout, which sends the stored session key.
        tvLogoOut.setOnClickListener(view -> LoadLogout());
        // These three rows share the fragment's own onClick, which dispatches on the view id.
        mLlBindCard.setOnClickListener(this);
        mLlMyGold.setOnClickListener(this);
        mRlInviteFriend.setOnClickListener(this);
        // A long press on the version label opens TestDebugActivity through the static method
        // below.
        tvVersionName.setOnLongClickListener(AccountSlidingMenuFragment::startTestDebugActivity);
    }

    private static boolean startTestDebugActivity(View view) {
        ActivityUtils.startActivity(TestDebugActivity.class);
        // Returning false leaves the long click unconsumed, so the view's normal long-press
        // handling still runs.
        return false;
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three cases are ignored. For the invite row, mShareInfoBean is
        // whatever getShareInfo last loaded and is null before its first success.
        switch (view.getId()) {
            case R.id.ll_bind_card:
                ActivityUtils.startActivity(BindCardActivity.class);
                break;
            case R.id.ll_my_gold:
                startActivity(new Intent(context, MyGoldActivity.class));
                break;
            case R.id.rl_invite_friend:
                MobUtils.onClickEvent(context, "click_person_share");
                Intent intent = new Intent(context, JoinMakerActivity.class);
                intent.putExtra("extra_bean", mShareInfoBean);
                startActivity(intent);
                break;
        }
    }

    private void LoadLogout() {
        // Every callback hides the network progress, so the indicator is cleared on success,
        // completion and error alike.
        BaseCom.sendLogout(SharedPreferenceUtil.getUserSessionKey(), new AppointSubscriber<LogoutReturn>() {

            @Override
            public void onCompleted() {
                hideNetProgress();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // An exception from hiding the progress is caught and printed, so the error path
                // itself never throws.
                try {
                    hideNetProgress();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onNext(LogoutReturn logoutReturn) {
                hideNetProgress();
                Logger.v("call_http_success:" + new Gson().toJson(logoutReturn));
                // A null response stops here, before the toast, the logout event and the push
                // shutdown, so no logout state changes.
                if (logoutReturn == null) {
                    return;
                }
                showToast(logoutReturn.getMsg());
                EventLogout eventLogout = new EventLogout();
                eventLogout.isLogout = true;
                // Subscribers to EventLogout on the default EventBus receive isLogout set to true.
                EventBus.getDefault().post(eventLogout);
                //关闭极光推送
                SPUtils.getInstance().put("push_tag_success", false);
                // The push tag flag is reset before push is stopped, using the application context
                // rather than the fragment's.
                JPushInterface.stopPush(LMarketApplication.getContext());
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventLogin eventLogin) {
        // Only events flagged isOpenAccount update the name label, which then shows the masked
        // stored account.
        if (eventLogin != null && eventLogin.isOpenAccount) {
            tvUsername.setText(getPhoneNumber(SharedPreferenceUtil.getUserAccount()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(EventMsg eventMsg) {
        String tag = eventMsg.getTag();
        // TextUtils.equals accepts a null tag, which matches neither branch.
        if (TextUtils.equals("TAG_REFRESH_USERINFO", tag)) {
            LoadGetUsrInfo();
        }
        if (TextUtils.equals("TAG_DRAG_UPDATE", tag)) {
            // Drag updates are ignored while the fragment is not visible.
            if (!isVisible()) return;
            // The data is unboxed to boolean, so it must be a non-null Boolean or the cast throws;
            // true starts autoplay, false stops it.
            boolean b = (boolean) eventMsg.getData();
            if (EmptyUtils.isNotEmpty(mBanner) && mBanner.getVisibility() == View.VISIBLE) {
                if (b) { //展开
                    mBanner.startAutoPlay();
                } else { //收起
                    mBanner.stopAutoPlay();
                }
            }
        }
    }

    /*
     * 手机号中间四位打码
     * */
    public String getPhoneNumber(String phone) {
        // Characters 3 to 6 are replaced by four asterisks, so "13812345678" becomes "138****5678"
        // and "12345678" becomes "123****8". Null, empty or shorter-than-8 input is returned
        // unchanged.
        if (!TextUtils.isEmpty(phone)) {
            if (phone.length() >= 8) {
                StringBuilder stringBuilder = new StringBuilder(phone);
                stringBuilder.replace(3, 7, "****");
                return stringBuilder.toString();
            }
        }
        return phone;
    }

    /**
     * 获取系统设置信息
     */
    private void LoadGetSystemSetting() {
        // Only onNext is overridden, so errors and completion use AppointSubscriber's own
        // handling.
        BaseCom.getSystemSetting(new AppointSubscriber<GetSystemSettingReturn>() {

            @Override
            public void onNext(GetSystemSettingReturn systemSettingReturn) {
                Logger.v("call_http_success:" + new Gson().toJson(systemSettingReturn));
                // The qualified this is needed because the parameter has the same name as the
                // field.
                AccountSlidingMenuFragment.this.systemSettingReturn = systemSettingReturn;
            }
        });
    }


    /**
     * 获取用户信息
     */
    private void LoadGetUsrInfo() {
        // The response reaches setBaseUserInfo only when both it and its usrInfo are non-empty, so
        // that method can call getUsrInfo without a null check.
        BaseCom.getUsrInfo(SharedPreferenceUtil.getUserSessionKey(), new AppointSubscriber<GetUserInfoReturn>() {
            @Override
            public void onNext(GetUserInfoReturn userInfoReturn) {
                if (EmptyUtils.isNotEmpty(userInfoReturn) && EmptyUtils.isNotEmpty(userInfoReturn.getUsrInfo())) {
                    Logger.v("call_http_success:" + new Gson().toJson(userInfoReturn));
                    setBaseUserInfo(userInfoReturn);
                }
            }
        });
    }

    /**
     * 获取分享信息
     */
    public void getShareInfo() {
        // The utility and its listener are created once and reused; every call to this method
        // still sends a new request.
        if (mGetShareInfoUtils == null) {
            mGetShareInfoUtils = new GetShareInfoUtils(this);
            mGetShareInfoUtils.setOnNetListen(object -> {
                ShareInfoBean data = (ShareInfoBean) object;
                // Only a response carrying invite config stores the bean and shows the invite row;
                // otherwise the row keeps its current state.
                if (EmptyUtils.isNotEmpty(data) && EmptyUtils.isNotEmpty(data.getInviteConf())) {
                    mShareInfoBean = data.getInviteConf();
                    mRlInviteFriend.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRlInviteFriend.getLayoutParams();
                    // Row height is 0.21 of the screen width, truncated: 1080 pixels gives 226.8,
                    // so 226.
                    lp.height = (int) (ScreenUtils.getScreenWidth() * 0.21f);
                    mRlInviteFriend.setLayoutParams(lp);
                    GlideUtils.display(mIvInviteBg, mShareInfoBean.getImgUrl());
                }
            });
        }
        mGetShareInfoUtils.getShareInfo();
    }

//    穿山甲banner

    public void loadPangolinBanner() {
        //加载sdk的广告Banner位
        AdManger.getInstance().loadAdBanner(AdManger.AD_PANGOLIN, bannerlayout, new AdManger.LoadPangoLinBannerCallBack() {
            // A successful render needs no extra work; the container became visible when the ad
            // loaded.
            @Override
            public void onExpressRenderSuccess() {


            }

            @Override
            public void onError() {
                // On failure the container is emptied and hidden so it takes no space, and the ad
                // reference is dropped so onDestroyView has nothing to destroy.
                bannerlayout.removeAllViews();
                bannerlayout.setVisibility(View.GONE);
                if (mTTAd != null) {
                    mTTAd = null;
                }
            }

            @Override
            public void onExpressAdLoad(TTNativeExpressAd ad) {
                // The container is shown once an ad loads, and the ad is kept for destruction in
                // onDestroyView.
                if (bannerlayout.getVisibility() != View.VISIBLE) {
                    bannerlayout.setVisibility(View.VISIBLE);
                }
                mTTAd = ad;
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ad destruction runs after super.onDestroyView, and any exception it throws is swallowed
        // so teardown continues.
        try {
            if (mTTAd != null) {
                mTTAd.destroy();
            }
        } catch (Exception e) {

        }

    }
}
