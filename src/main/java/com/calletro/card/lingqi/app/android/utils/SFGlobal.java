/*
 * Holds app-wide static settings: debug and log switches, the preferences name, a payment action
 * string, and base URLs chosen between test and production hosts by bIsDebug.
 */
package com.calletro.card.lingqi.app.android.utils;

public class SFGlobal {

    public static long USER_ID = 0;
    public static boolean bIsDebug = false;
    public static boolean bIsOpenLog = true;
    public static final String SP_NAME = "sp_lingqi_card";

    private static String testUrl = "http://sit.app.example/";

    private static String url_pro = "http://app.example/";

    /**
     * bIsDebug is read once during static initialization, so changing it at runtime does not
     * switch BASE_URL or the picture URL.
     */
    public static String BASE_URL = bIsDebug ? testUrl : url_pro;
    public static String WX_NAME;
    public static final String ACTION_WX_PAY = "action_wx_pay";

    private static String taobao_item_detail_picTestUrl = "http://test.pic.example" + "/";
    private static String taobao_item_detail_picUrlPro = "http://pic.example" + "/";

    public static String TAOBAO_ITME_DETAIL_PIC_URL = bIsDebug ? taobao_item_detail_picTestUrl : taobao_item_detail_picUrlPro;
    public static final String CARD_PARAM = "?type=1";



}
