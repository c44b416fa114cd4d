// Stand-in for JPush's JPushInterface (vendor push SDK, not served): records stopPush, pushes nothing.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static boolean pushStopped;

    public static void stopPush(Context context) {
        // This stub only sets pushStopped, where JPush's stopPush stops the push service.
        pushStopped = true;
    }
}
