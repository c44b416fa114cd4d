/*
 * Decides whether the app may draw system overlay windows, choosing the check by API level. From
 * API 23 (M) it asks Settings.canDrawOverlays, and below that it calls AppOpsManager.checkOp by
 * reflection with the caller's uid and package name. hasOverlayPermission adds a special case for
 * exactly API 26 (O): it adds a zero-size overlay view, removes it again, and treats success as
 * permission. Every method is static and keeps no state, and a failed check returns false instead
 * of throwing.
 */
package com.elririo.sdk.cpa.overlay;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 悬浮窗动态权限工具类
 */
class OverlayPermission {

    /**
     * Unlike hasOverlayPermission, this has no API 26 probe, so on O it returns whatever
     * Settings.canDrawOverlays reports.
     */
    static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return checkOpPermission(context);
        }
    }

    /**
     * Returns true only when checkOp yields MODE_ALLOWED. A null service, a missing method, a
     * failed invoke or a non-Integer result all end in false.
     */
    static boolean checkOpPermission(Context context) {
        try {
            Object object = context.getSystemService(Context.APP_OPS_SERVICE);
            if (object == null) {
                return false;
            }
            Class cl = AppOpsManager.class;
            // The reflected signature is checkOp(int op, int uid, String packageName).
            Class[] args = new Class[3];
            args[0] = int.class;
            args[1] = int.class;
            args[2] = String.class;
            Method method = cl.getMethod("checkOp", args);
            if (method != null) {
                Object[] inArgs = new Object[3];
                // 24 = OP_SYSTEM_ALERT_WINDOW
                inArgs[0] = 24;
                // Outside an incoming binder call, getCallingUid returns this process's own uid,
                // so the check applies to the app itself.
                inArgs[1] = Binder.getCallingUid();
                inArgs[2] = context.getApplicationContext().getPackageName();
                Object result = method.invoke(object, inArgs);
                // A null result would throw here, and the catch below turns that into false.
                int mode = ((Integer) result).intValue();
                return mode == AppOpsManager.MODE_ALLOWED;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * Permission probe for API 26. Any exception from adding the view is logged and reported as no
     * permission.
     */
    private static boolean checkWindowPermissionO(Context context) {
        try {
            // 尝试添加一个空的悬浮 View，成功即说明有权限
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager == null) {
                return false;
            }
            View view = new View(context);
            // The view is zero by zero, transparent, and neither focusable nor touchable, so
            // nothing is visible or steals input during the probe. The window type depends on SDK
            // level because TYPE_APPLICATION_OVERLAY only exists from O.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                            | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    PixelFormat.TRANSPARENT);
            view.setLayoutParams(params);
            // addView throws when the window type is not allowed. The view is removed at once so
            // the probe leaves no window behind.
            windowManager.addView(view, params);
            windowManager.removeView(view);
            return true;
        } catch (Exception e) {
            FloatLog.log("hasPermissionForO e:" + e.toString());
            return false;
        }
    }

    static boolean hasOverlayPermission(Context context) {
        // Only SDK 26 uses the add-view probe. SDK 27 and later fall through to
        // Settings.canDrawOverlays.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return checkWindowPermissionO(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        } else {
            return checkOpPermission(context);
        }
    }
}
