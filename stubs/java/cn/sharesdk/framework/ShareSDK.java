// Stand-in for ShareSDK's entry class (vendor share/sign-in SDK, not served): hands out stand-in platforms.
package cn.sharesdk.framework;

import android.app.Activity;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    /**
     * The body is empty in this stub, where ShareSDK keeps this activity.
     */
    public static void setActivity(Activity activity) {
    }
}
