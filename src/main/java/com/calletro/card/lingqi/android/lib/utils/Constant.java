/*
 * Shared keys, permission request codes and IDs. Most are compile-time constants, which Java
 * inlines into referencing classes, so changing one requires recompiling its callers. IS_VIP,
 * BLACK_CARD_URL, MD_APPKEY and MD_APPID are mutable statics shared across the process.
 */
package com.calletro.card.lingqi.android.lib.utils;

/**
 * 常量
 */

public class Constant {
    //电话号码
    public static final String TEL_NUMBER = "tel_number";
    /**
     * A display title rather than a storage key like its neighbours.
     */
    public static final String CALENDAR_HINT_TITLE = "灵麒星卡签到";
    //私人日历是否已添加提示
    public static final String SP_ADD_CALENDAR_HINT = "sp_add_calendar_hint";
    //开屏广告缓存广告数据bean名
    public static final String SPLASH_AD_BEAN = "splash_ad_bean";
    //是否为vip
    public static boolean IS_VIP = false;
    // 黑卡查询或办理地址
    public static String BLACK_CARD_URL;
    //拨打电话权限申请请求码
    public static final int REQUEST_CALL_PERMISSION = 0x1001;
    //添加日历权限申请请求码
    public static final int REQUEST_CALENDAR = 0x1002;
    //读取联系人权限申请请求码
    public static final int REQUEST_READ_CONTACTS = 0x1003;
    //短信闪验appkey&appid
    public static String MD_APPKEY = "YOUR_MD_APPKEY";
    /**
     * Not final, unlike the other app IDs here, so any class can reassign it at run time, and
     * later reads see the new value.
     */
    public static String MD_APPID = "YOUR_MD_APPID";
    //灵麒支付宝授权appid
    public static final String LINGQI_ALIPAY_APPID = "YOUR_ALIPAY_APPID";
    //QQ应用授权appid
    public static final String QQ_AD_APPID = "YOUR_QQ_AD_APPID";
    //自定义极光标记
    public static final String PUSH_TAG_SUCCESS = "push_tag_success";
    /**
     * 以下为广告id
     */
    //穿山甲任务激励视频广告id
    public static final String TOUTIAO_MISSION_AD = "YOUR_TOUTIAO_MISSION_AD_ID";
    /**
     * Holds the same value as TOUTIAO_MISSION_AD, so either constant currently yields the same ID.
     * Editing one does not change the other.
     */
    public static final String TOUTIAO_MISSION_AD_DEBUG = "YOUR_TOUTIAO_MISSION_AD_ID";
    //穿山甲点击广告id
    public static final String TOUTIAO_CLICK_AD = "YOUR_TOUTIAO_CLICK_AD_ID";
    //任务中心签到广告id
    public static final String TOUTIAO_SIGN_AD = "YOUR_TOUTIAO_SIGN_AD_ID";
    //主页TAB百度激励视频广告id
    public static final String BAIDU_MAKE_TAB_REWARD_AD = "YOUR_BAIDU_MAKE_TAB_REWARD_AD_ID";
    //穿山甲开屏广告id
    public static final String TOUTIAO_SPLASH_AD = "YOUR_TOUTIAO_SPLASH_AD_ID";
    //过渡页腾讯优量汇广告id
    public static final String QQ_SPLASH_AD = "YOUR_QQ_SPLASH_AD_ID";
    //过渡页百度广告id
    public static final String BAIDU_SPLASH_AD = "YOUR_BAIDU_SPLASH_AD_ID";
    //腾讯优量汇激励广告id
    public static final String QQ_REWARD_AD = "YOUR_QQ_REWARD_AD_ID";


}
