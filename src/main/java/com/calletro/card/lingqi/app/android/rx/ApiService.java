package com.calletro.card.lingqi.app.android.rx;

import com.calletro.card.lingqi.app.android.biz.tryplay.model.TrialResponse;
import com.calletro.card.lingqi.app.android.biz.zeroshop.model.FreeResponse;
import com.calletro.card.lingqi.app.android.entity.AddFeedbackReturn;
import com.calletro.card.lingqi.app.android.entity.BannerBean;
import com.calletro.card.lingqi.app.android.entity.BannerListReturn;
import com.calletro.card.lingqi.app.android.entity.GetClientVersionReturn;
import com.calletro.card.lingqi.app.android.entity.GetIndexReturn;
import com.calletro.card.lingqi.app.android.entity.GetLoanRequestReturn;
import com.calletro.card.lingqi.app.android.entity.GetProductDetailReturn;
import com.calletro.card.lingqi.app.android.entity.GetProductListReturn;
import com.calletro.card.lingqi.app.android.entity.GetSendVerifyCodeReturn;
import com.calletro.card.lingqi.app.android.entity.GetSystemSettingReturn;
import com.calletro.card.lingqi.app.android.entity.GetUserInfoReturn;
import com.calletro.card.lingqi.app.android.entity.IncomeDetailListBean;
import com.calletro.card.lingqi.app.android.entity.LoginReturn;
import com.calletro.card.lingqi.app.android.entity.LogoutReturn;
import com.calletro.card.lingqi.app.android.entity.MakerFirendBean;
import com.calletro.card.lingqi.app.android.entity.MoneyAmountBean;
import com.calletro.card.lingqi.app.android.entity.MyMakerInfoBean;
import com.calletro.card.lingqi.app.android.entity.PayOnlineBean;
import com.calletro.card.lingqi.app.android.entity.PhoneInfoBean;
import com.calletro.card.lingqi.app.android.entity.RechargeAdListBean;
import com.calletro.card.lingqi.app.android.entity.RechargeConfBean;
import com.calletro.card.lingqi.app.android.entity.RechargeOrderBean;
import com.calletro.card.lingqi.app.android.entity.RechargeRecordListBean;
import com.calletro.card.lingqi.app.android.entity.RegisterReturn;
import com.calletro.card.lingqi.app.android.entity.ShareInfoBean;
import com.calletro.card.lingqi.app.android.entity.SignInfoBean;
import com.calletro.card.lingqi.app.android.entity.SignResultBean;
import com.calletro.card.lingqi.app.android.entity.SubmitOrderInfoBean;
import com.calletro.card.lingqi.app.android.entity.VideoRechargeConfig;
import com.calletro.card.lingqi.app.android.entity.WeiXinPayBean;
import com.calletro.card.lingqi.app.android.entity.WithdrawBean;
import com.calletro.card.lingqi.app.android.entity.ZeroBuyAuthResBean;
import com.calletro.card.lingqi.app.android.entity.credit.CreditBankListReturn;
import com.calletro.card.lingqi.app.android.entity.home.GetHomePageIndexReturn;
import com.calletro.card.lingqi.app.android.entity.shop.AliPayBean;
import com.calletro.card.lingqi.app.android.entity.shop.HaodankuResultReturn;
import com.calletro.card.lingqi.app.android.entity.shop.HdkTaobaoDetailGetDesc;
import com.calletro.card.lingqi.app.android.entity.shop.ShandePayReturn;
import com.calletro.card.lingqi.app.android.event.TaskConfBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * retrofit接口
 */
public interface ApiService {
    /**
     * 用户登录接口
     */
    @Headers({
            "Content-Type: application/json","Accept: application/json"
    })
    @POST("login?type=1")
    Observable<LoginReturn> login(@Body RequestBody jsonObject);

    /**
     * 用户注册接口
     */

    @Headers({
            "Content-Type: application/json","Accept: application/json"
    })
    @POST("reg?type=1")
    Observable<RegisterReturn> register(@Body RequestBody jsonObject);


    /**
     * 登出接口
     */
    @GET("logout?type=1")
    Observable<LogoutReturn> logout(@Query("sessionKey") String sessionKey);

    /**
     * 获取手机验证码接口接口
     */
    @GET("sendCardVerifyCode?type=1")
    Observable<GetSendVerifyCodeReturn> sendVerifyCode(@Query("mobile") String mobile);

    /**
     * 第三方收银台支付
     */
    @GET("api/third-pay/cash/pay?type=1")
    Observable<ShandePayReturn> toShanDepay(@Query("sessionKey") String sessionKey, @Query("transId") long transId, @Query("source") int source);




    /**
     * 获取版本号
     */
    @GET("system/clientVersion?type=1")
    Observable<GetClientVersionReturn> getClientVersion(@Query("v") String v);


    /**
     * 获取系统配置项
     */
    @GET("system/setting?type=1")
    Observable<GetSystemSettingReturn> getSystemSetting();


    /**
     * 获取用户信息
     */
    @GET("usrInfo?type=1")
    Observable<GetUserInfoReturn> getUsrInfo(@Query("sessionKey") String sessionKey);


    /**
     * 获取我的金额
     */
    @GET("myMoneyAmount?type=1")
    Observable<MoneyAmountBean> getMoneyAmount(@Query("sessionKey") String sessionKey);


    /**
     * 获取广告列表
     */
    @GET("ad/list?type=1")
    Observable<BannerBean> getAdList(@Query("adType") int adType);

    /**
     * 提交广告点击数据
     */
    @GET("currentForkAd?type=1")
    Observable<Object> submitAdClick(@Query("adType") int adType);



    /**
     * 获取签到信息
     */
    @GET("confList?type=1")
    Observable<SignInfoBean> getSignInfo(@Query("sessionKey") String sessionKey);


    /**
     * 签到接口请求
     */
    @GET("signIn?type=1")
    Observable<SignResultBean> signIn(@Query("sessionKey") String sessionKey);

    /**
     * 领取看点任务的金币
     */
    @GET("kanDianTaskUserRecord/add?type=1")
    Observable<Object> getProjectFinishGold(@Query("sessionKey") String sessionKey, @Query("missionType") int missionType);
    /**
     * 收益明细接口
     */
    @GET("moneyAmountTransDetail/list?type=1")
    Observable<IncomeDetailListBean> getIncomeDetailList(@Query("sessionKey") String sessionKey, @Query("signType") int signType,
                                                         @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 获取banner列表
     */
    @GET("banner/list?type=1")
    Observable<BannerListReturn> getBannerList(@Query("sessionKey") String sessionKey,@Query("bannerType") String bannerType);


    /**
     * 提现
     */
    @GET("withdrawal?type=1")
    Observable<WithdrawBean> withdrawMoney(@Query("sessionKey") String sessionKey,@Query("withdrawAmount") String withdrawAmount,@Query("nickname") String nickname,
                                                  @Query("headimgurl") String headimgurl,@Query("openid") String openid,@Query("alipayId") String alipayId);


    /**
     * 获取信贷产品信息与热门产品信息接口
     */
    @GET("index?type=1")
    Observable<GetIndexReturn> getIndexData(@Query("sessionKey") String sessionKey);

    /**
     * 获取信贷产品列表接口
     */
    @GET("product/list?type=1")
    Observable<GetProductListReturn> getProductList(@Query("sessionKey") String sessionKey,@Query("loanLimitType") String loanLimitType,
                                                    @Query("loanLengthType") String loanLengthType, @Query("sortType") String sortType,
                                                    @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);


    /**
     * 人工服务接口
     * content: 留言内容
     * dev_resolution: 手机分辨率
     * dev_net: 手机网路类型
     * dev_city: 手机所在城市
     */
    @POST("system/feedback/add?type=1")
    Observable<AddFeedbackReturn> addFeedback(@Query("content") String content, @Query("mobile") String mobile,
                                              @Query("dev_resolution") String dev_resolution, @Query("dev_net") String dev_net,
                                              @Query("dev_city") String dev_city, @Query("qd_name") String qd_name,
                                              @Query("app_version") String app_version, @Query("sessionKey") String sessionKey);

    /**
     * 获取首页信息
     */
    @GET("homePage/index?type=1")
    Observable<GetHomePageIndexReturn> getHomePageIndex(@Query("sessionKey") String sessionKey);

    /**
     * 获取产品信息接口
     */
    @GET("product/{id}?type=1")
    Observable<GetProductDetailReturn> getProductDetail(@Path("id") String id, @Query("sessionKey") String sessionKey);

    /**
     * 获取推荐接口信息
     */
    @GET("product/recommendProduct?type=1")
    Observable<GetProductDetailReturn> getRecommendProductDetail( @Query("sessionKey") String sessionKey, @Query("productId") String productId);

    /**
     * 贷款申请接口
     */
    @GET("loanRequest?type=1")
    Observable<GetLoanRequestReturn> getLoanRequest(@Query("productId") String productId,@Query("sessionKey") String sessionKey);

    /**
     * 在线支付充值
     */
    @GET("payTrans/rechargePayOnline?type=1")
    Observable<PayOnlineBean> payOnline(@Query("sessionKey") String sessionKey,@Query("applyId") long applyId, @Query("applyType") int applyType);

    /**
     * 信用卡银行列表
     */
    @GET("creditCard/list?type=1")
    Observable<CreditBankListReturn> getCreditCardList(@Query("sessionKey") String sessionKey);

    /**
    *绑定银行卡
    *
    */
    @POST("bindingCard?type=1")
    Observable<Object> bindCard(@Query("sessionKey") String sessionKey,@Body RequestBody json);

    /**
     * 我的创客信息
     *
     */
    @GET("myChuangke?type=1")
    Observable<MyMakerInfoBean> getMyMakerInfo(@Query("sessionKey") String sessionKey);

    /**
     * 我的团队
     */
    @GET("chuangke/getPrenticeList?type=1")
    Observable<MakerFirendBean> getPrenticeList(@Query("sessionKey") String sessionKey,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);

    /**
     * 获得分享信息
     */
    @GET("getInviteConf?type=1")
    Observable<ShareInfoBean> getShareInfo(@Query("sessionKey") String sessionKey);

    /**
     * 充值中心配置
     */
    @GET("rechargePhoneConf/list?type=1")
    Observable<RechargeConfBean> getRechargeConf(@Query("sessionKey") String sessionKey);

    /**
     * 充值中心订单列表
     */
    @GET("rechargePhoneOrder/list?type=1")
    Observable<RechargeOrderBean> getRechargeOrderList(@Query("sessionKey") String sessionKey);
    /**
     * 充值记录
     */
    @GET("rechargePhoneOrder/rechargeRecordList?type=1")
    Observable<RechargeRecordListBean> getRechargeRecord(@Query("sessionKey") String sessionKey);

    /**
     * 获取充值中心广告列表接口
     */
    @GET("ad/rechargePhoneAdList?type=1")
    Observable<RechargeAdListBean> getRechargeAdList(@Query("sessionKey") String sessionKey);

    /**
     * 提交手机充值订单接口
     */
    @GET("submitRechargePhoneOrder?type=1")
    Observable<SubmitOrderInfoBean> submitRechargeOrder(@Query("sessionKey") String sessionKey
            , @Query("rechargePhone") String rechargePhone, @Query("rechargeConfId") Integer rechargeConfId);



    /**
     * 支付宝支付
     */
     @GET("alipay/app/pay?type=1")
     Observable<AliPayBean> toAlipay(@Query("sessionKey") String sessionKey, @Query("transId") long transId);
    /**
     * 微信支付
     */
    @GET("weixin/to_app_weixin_pay?type=1")
    Observable<WeiXinPayBean> toWeiXinPay(@Query("sessionKey") String sessionKey, @Query("transId") long transId);

    /**
     * 获取手机号信息
     */
     @GET("qianmi/getPhoneInfo?type=1")
     Observable<PhoneInfoBean> getPhoneInfo(@Query("sessionKey") String sessionKey,@Query("mobileNo") String mobileNo);

    /**
     * 绑定idfa
     */
    @Headers({
            "Content-Type: application/json","Accept: application/json"
    })
    @POST("/xw/bind/idfa?type=1")
    Observable<Object> wxBindIdfa(@Query("sessionKey") String sessionKey,@Body RequestBody json);


    /**
     * 获取任务配置列表
     */
    @GET("taskConf/list?type=1")
    Observable<TaskConfBean> getTaskConfList(@Query("sessionKey") String sessionKey);



    /**
     * 支付宝提现
     */
    @GET("alipay/to/transfer?type=1")
    Observable<Object> aliTransfer(@Query("sessionKey") String sessionKey, @Query("withdrawAmount") String withdrawAmount, @Query("authCode") String authCode);


    /**
     * 获取试玩列表
     */
    @GET("taskTrial/list?type=1")
    Observable<TrialResponse> getTryPlayList(@Query("sessionKey") String sessionKey,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);


    /**
     * 获取好单库列表
     */
    @Headers({
            "Content-Type: application/json","Accept: application/json"
    })
    @POST("haodanku/itemlist?type=1")
    Observable<HaodankuResultReturn> getHaodankuItemlist(@Query("sessionKey") String sessionKey,@Body RequestBody json);

    /**
     * 搜索
     */
    @Headers({
            "Content-Type: application/json","Accept: application/json"
    })
    @POST("haodanku/supersearch?type=1")
    Observable<HaodankuResultReturn> getSuperSearch(@Query("sessionKey") String sessionKey,@Body RequestBody json);

    /**
     * 获取商品详情
     */
    @GET("haodanku/getItemDetail?type=1")
    Observable<HaodankuResultReturn> getItemDetail(@Query("sessionKey") String sessionKey,@Query("itemid") String itemid);

    /**
     * 获取相似商品
     */
    @GET("haodanku/getSimilarInfo?type=1")
    Observable<HaodankuResultReturn> getSimilarInfo(@Query("sessionKey") String sessionKey,@Query("itemid") String itemid);
    /**
     * 获取商品描述
     */
    @GET("taobao/getdesc?type=1")
    Observable<HaodankuResultReturn> getDesc(@Query("sessionKey") String sessionKey,@Query("itemid") String itemid);

    /**
     * 淘宝获取商品详情
     */
    @GET
    Observable<HdkTaobaoDetailGetDesc> taobaoDetailGetDesc(@Url String url,@Query("data") String data);
    /**
     * 获取热门词汇
     */
    @POST("haodanku/hotKey?type=1")
    Observable<HaodankuResultReturn> getHotKey(@Query("sessionKey") String sessionKey);

    /**
     * 获取视频充值配置
     */
    @GET("videoRechargeConf/onlineConfs?type=1")
    Observable<List<VideoRechargeConfig>> getVideoRechargeConfig(@Query("sessionKey") String sessionKey);


    /**
     * 获取好单库登录token
     */
    @POST("market/login?type=1")
    Observable<HaodankuResultReturn> getMarketLogin(@Query("sessionKey") String sessionKey);

    /**
     * 根据充值配置创建充值订单
     */
    @Headers({
            "Content-Type: application/json","Accept: application/json"
    })
    @POST("videoRechargeOrder/createVideoOrder?type=1")
    Observable<SubmitOrderInfoBean.SubmitRechargePhoneDtoBean> createVideoOrder(@Query("sessionKey") String sessionKey,@Body RequestBody json);

    /**
     * 修改个人信息
     */
    @GET("updateUserInfo?type=1")
    Observable<Object> modifyUserInfo(@Query("sessionKey") String sessionKey,@Query("name") String name,@Query("wechatNumber") String wechatNumber);

    /**
     * 点击领取零元购商品
     */
    @Headers({
            "Content-Type: application/json","Accept: application/json"
    })
    @POST("freebuy/goods/click?type=1")
    Observable<ZeroBuyAuthResBean> freeBuyGoodsClick(@Query("sessionKey") String sessionKey,@Body RequestBody json);

    /**
     * 零元购列表
     */
    @GET("freebuy/goods/list?type=1")
    Observable<FreeResponse> getFreeBuyList(@Query("sessionKey") String sessionKey,@Query("pageNo") int pageNo,
                                            @Query("pageSize") int pageSize,@Query("sort") int sort,
                                            @Query("cid") int cid,@Query("priceMax") int priceMax,
                                            @Query("goodsType") int goodsType);
}
