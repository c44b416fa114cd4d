package com.calletro.card.lingqi.app.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks whether the WeChat package is installed.
 */
public class WxUtils {

    /**
     * 微信是否已安装
     */
    public static boolean isWeixinAvilible(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which
            // becomes false.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
