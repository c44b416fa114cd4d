/*
 * Static wrappers that each take request arguments and a Subscriber, call the matching method on
 * RetrofitClient.getApiService(), and subscribe that subscriber to the returned Observable. In
 * every method the work is scheduled on Schedulers.io() and results reach the subscriber on the
 * Android main thread, so its callbacks may touch views directly. The session key is supplied in
 * one of two ways: some wrappers read the stored key through getUserSessionKey, while others take
 * it as a parameter from the caller. The class holds no state of its own, and the wrappers do not
 * depend on one another or on being called in any order.
 */
package com.calletro.card.lingqi.app.android.rx;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.AddFeedbackReturn;
import com.calletro.card.lingqi.app.android.entity.BannerListReturn;
import com.calletro.card.lingqi.app.android.entity.GetClientVersionReturn;
import com.calletro.card.lingqi.app.android.entity.GetIndexReturn;
import com.calletro.card.lingqi.app.android.entity.GetLoanRequestReturn;
import com.calletro.card.lingqi.app.android.entity.GetProductDetailReturn;
import com.calletro.card.lingqi.app.android.entity.GetProductListReturn;
import com.calletro.card.lingqi.app.android.entity.GetSendVerifyCodeReturn;
import com.calletro.card.lingqi.app.android.entity.GetSystemSettingReturn;
import com.calletro.card.lingqi.app.android.entity.GetUserInfoReturn;
import com.calletro.card.lingqi.app.android.entity.LoginReturn;
import com.calletro.card.lingqi.app.android.entity.LogoutReturn;
import com.calletro.card.lingqi.app.android.entity.RegisterReturn;
import com.calletro.card.lingqi.app.android.entity.SubmitOrderInfoBean;
import com.calletro.card.lingqi.app.android.entity.VideoRechargeConfig;
import com.calletro.card.lingqi.app.android.entity.ZeroBuyAuthResBean;
import com.calletro.card.lingqi.app.android.entity.credit.CreditBankListReturn;
import com.calletro.card.lingqi.app.android.entity.home.GetHomePageIndexReturn;
import com.calletro.card.lingqi.app.android.entity.model.FeedbackAddModel;
import com.calletro.card.lingqi.app.android.entity.shop.HaodankuResultReturn;
import com.calletro.card.lingqi.app.android.entity.shop.HdkTaobaoDetailGetDesc;

import java.util.List;

import okhttp3.RequestBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * com接口类
 */
public class BaseCom {

    /**
     * Reads the stored key on every call, so each wrapper that uses it sends whatever key is saved
     * at the moment it is invoked; callers of those wrappers cannot substitute a different key.
     */
    private static String getUserSessionKey() {
        return  SharedPreferenceUtil.getUserSessionKey();
    }

    /**
     * 获取验证码
     *
     * @param mobile 手机号码
     */
    public static void sendVerifyCode(String mobile, Subscriber<GetSendVerifyCodeReturn> subscriber) {
        // This chain is repeated in every wrapper below: subscribeOn moves the call's work to the
        // io scheduler, observeOn delivers onNext, onError and onCompleted on the main thread, and
        // subscribe starts it. The returned Subscription is not kept, so cancelling goes through
        // the subscriber's own unsubscribe.
        RetrofitClient.getApiService().sendVerifyCode(mobile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 登录
     */
    public static void sendLogin(RequestBody body, Subscriber<LoginReturn> subscriber) {
        // The request body is forwarded unchanged; building and encoding it is left entirely to
        // the caller.
        RetrofitClient.getApiService().login(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 退出登录
     */
    public static void sendLogout(String sessionKey, Subscriber<LogoutReturn> subscriber) {
        // The key to sign out comes from the caller rather than from getUserSessionKey.
        RetrofitClient.getApiService().logout(sessionKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 用户注册
     */
    public static void sendRegister(RequestBody body, Subscriber<RegisterReturn> subscriber) {
        // Like sendLogin, the body is passed through as built by the caller.
        RetrofitClient.getApiService().register(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取首页数据
     */
    public static void getIndexData(Subscriber<GetIndexReturn> subscriber) {
        // The stored session key is the only argument sent.
        RetrofitClient.getApiService().getIndexData(getUserSessionKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 系统参数
     */
    public static void getSystemSetting(Subscriber<GetSystemSettingReturn> subscriber) {
        // The one wrapper here that sends no arguments at all, neither a session key nor
        // parameters.
        RetrofitClient.getApiService().getSystemSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 检查更新系统升级
     */
    public static void getClientVersion(String version, Subscriber<GetClientVersionReturn> subscriber) {
        // The version string is forwarded as given; this method does no comparison against the
        // server's answer.
        RetrofitClient.getApiService().getClientVersion(version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取产品列表
     */
    public static void getProductList(String loanLimitType, String loanLengthType, String sortType, String pageNo, String pageSize, Subscriber<GetProductListReturn> subscriber) {
        // Sends the stored session key first, then the five filters in parameter order; all are
        // strings, so paging values must be formatted by the caller, e.g. pageNo "1" and pageSize
        // "10".
        RetrofitClient.getApiService().getProductList(getUserSessionKey(), loanLimitType, loanLengthType, sortType, pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取产品详情
     */
    public static void getProductDetail(String productId, Subscriber<GetProductDetailReturn> subscriber) {
        // Argument order here is productId then session key, the reverse of
        // getRecommendProductDetail below.
        RetrofitClient.getApiService().getProductDetail(productId, getUserSessionKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取推荐产品详情
     */
    public static void getRecommendProductDetail(String id, Subscriber<GetProductDetailReturn> subscriber) {
        // Session key first, then id, unlike getProductDetail.
        RetrofitClient.getApiService().getRecommendProductDetail(getUserSessionKey(), id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 贷款申请
     */
    public static void getLoanRequest(String productId, String sessionKey, Subscriber<GetLoanRequestReturn> subscriber) {
        // Both the product id and the session key come from the caller; nothing is read from
        // storage.
        RetrofitClient.getApiService().getLoanRequest(productId, sessionKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 添加反馈
     */
    public static void addFeedback(FeedbackAddModel model, Subscriber<AddFeedbackReturn> subscriber) {
        // Any reordering of these arguments must keep the positions the api method expects.
        RetrofitClient.getApiService().addFeedback(model.getContent(), model.getMobile(), model.getDev_resolution(), model.getDev_net(), model.getDev_city(),
                model.getQd_name(), model.getApp_version(), model.getSessionKey())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取用户信息
     */
    public static void getUsrInfo(String sessionKey, Subscriber<GetUserInfoReturn> subscriber) {
        // Uses the caller's session key, not the stored one.
        RetrofitClient.getApiService().getUsrInfo(sessionKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 好单库商品列表
     */
    public static void getHaodankuItemlist(RequestBody requestBody, Subscriber<HaodankuResultReturn> subscriber) {
        // Stored session key plus a caller-built body, the same pattern as getSuperSearch.
        RetrofitClient.getApiService().getHaodankuItemlist(getUserSessionKey(), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 好单库搜索热词
     */
    public static void getHotKey(String sessionKey, Subscriber<HaodankuResultReturn> subscriber) {
        // Several 好单库 wrappers deliver the same HaodankuResultReturn type, so only the
        // subscriber's handling tells hot-key results apart from item lists.
        RetrofitClient.getApiService().getHotKey(sessionKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 好单库超级搜索
     */
    public static void getSuperSearch(RequestBody requestBody, Subscriber<HaodankuResultReturn> subscriber) {
        // Same shape as getHaodankuItemlist: stored session key, then the caller's body.
        RetrofitClient.getApiService().getSuperSearch(getUserSessionKey(), requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //好单库－相似商品
    public static void getSimilarInfo(String sessionKey, String itemId, Subscriber<HaodankuResultReturn> subscriber) {
        // Caller's session key, then the item id; getItemDetail and getDesc use the same
        // signature.
        RetrofitClient.getApiService().getSimilarInfo(sessionKey, itemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //好单库－商品详情
    public static void getItemDetail(String sessionKey, String itemId, Subscriber<HaodankuResultReturn> subscriber) {
        // Identical to getSimilarInfo except for the api method called.
        RetrofitClient.getApiService().getItemDetail(sessionKey, itemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //好单库－商品描述
    public static void getDesc(String sessionKey, String itemId, Subscriber<HaodankuResultReturn> subscriber) {
        // Identical to getItemDetail except for the api method called.
        RetrofitClient.getApiService().getDesc(sessionKey, itemId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //好单库－淘宝商品详情描述
    public static void getTaobaoDetailDesc(String url, String data, Subscriber<HdkTaobaoDetailGetDesc> subscriber) {
        // No session key is sent; url and data are passed unchanged to taobaoDetailGetDesc, and
        // the result has its own type rather than HaodankuResultReturn.
        RetrofitClient.getApiService().taobaoDetailGetDesc(url, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //好单库－获取登录URL
    public static void getMarketLogin(String sessionKey, Subscriber<HaodankuResultReturn> subscriber) {
        // Sends only the caller's session key.
        RetrofitClient.getApiService().getMarketLogin(sessionKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取信用卡配置
     */
    public static void getCreditCardList(String usersessionkey,Subscriber<CreditBankListReturn> subscriber) {
        // Same scheduling as the other wrappers, with subscribeOn chained on the same line as the
        // api call.
        RetrofitClient.getApiService().getCreditCardList(usersessionkey).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * banner接口
     */
    public static void getBannerList(String sessionKey, String bannerType, Subscriber<BannerListReturn> subscriber) {
        // Both the session key and bannerType come from the caller and are forwarded in that
        // order.
        RetrofitClient.getApiService().getBannerList(sessionKey, bannerType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 首页Tab接口
     */
    public static void getHomePageIndex(String sessionKey, Subscriber<GetHomePageIndexReturn> subscriber) {
        // Sends only the caller's session key.
        RetrofitClient.getApiService().getHomePageIndex(sessionKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 广告点击数据统计
     */
    public static void sendAdLog(int adType, Subscriber<Object> subscriber) {
        // Typed as Subscriber<Object>, so the response shape is not checked here; adType goes out
        // as an int with no session key.
        RetrofitClient.getApiService().submitAdClick(adType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 获取充值配置
     */
    public static void getVideoRechargeConfig(String sessionKey, Subscriber<List<VideoRechargeConfig>> subscriber) {
        // The whole List<VideoRechargeConfig> reaches onNext as a single item.
        RetrofitClient.getApiService().getVideoRechargeConfig(sessionKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * 创建充值订单
     */
    public static void createVideoOrder(String sessionKey, RequestBody requestBody, Subscriber<SubmitOrderInfoBean.SubmitRechargePhoneDtoBean> subscriber) {
        // The result type is the nested SubmitOrderInfoBean.SubmitRechargePhoneDtoBean, not the
        // outer bean.
        RetrofitClient.getApiService().createVideoOrder(sessionKey, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //0元购
    public static void freeBuyGoodsClick(String sessionKey,RequestBody requestBody, Subscriber<ZeroBuyAuthResBean> subscriber) {
        // Caller's session key and body are forwarded in that order.
        RetrofitClient.getApiService().freeBuyGoodsClick(sessionKey, requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //微信授权code绑定idfa等设备信息接口
    public static void wxBindIdfa(String sessionKey, RequestBody saveSettingModel, Subscriber<Object> subscriber) {
        // Like sendAdLog, results arrive as Object; the body is forwarded as the caller built it.
        RetrofitClient.getApiService().wxBindIdfa(sessionKey, saveSettingModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
