/*
 * Holds mutable static credential strings; TestDebugActivity passes the two YW values into YwSDK
 * initialization.
 */
package com.calletro.card.lingqi.app.android.play;

public class PlayConstant {
    public static  String appid = "YOUR_APP_ID";

    public static  String appsecret = "YOUR_APP_SECRET";

    public static  String YW_APPID = "YOUR_YW_APP_ID";

    public static  String YW_APP_SECRET = "YOUR_YW_APP_SECRET";
}
