/*
 * Finds resources by name at run time through getIdentifier against the host app's package, so the
 * SDK's layouts, ids, styles, animations, strings and colours only have to exist in the app's
 * merged resource table. Every lookup goes through one private helper, and the paired public names
 * are plain aliases of each other.
 */
package com.elririo.sdk.util;

import android.content.Context;

/**
 * Looks the SDK's resources up by name, in the host app's resource table.
 */
public class ResourceUtil {

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, and the public
     * methods pass that 0 on as it is.
     */
    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name);
    }

    public static int getLayoutId(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getLayout(Context context, String name) {
        return getLayoutId(context, name);
    }

    public static int getStyleId(Context context, String name) {
        return get(context, name, "style");
    }

    public static int getAnimId(Context context, String name) {
        return get(context, name, "anim");
    }

    /**
     * An unknown name gives id 0, which getString cannot resolve, so it throws
     * Resources.NotFoundException rather than returning null.
     */
    public static String getString(Context context, String name) {
        return context.getString(get(context, name, "string"));
    }

    /**
     * The colour value itself, not its resource id.
     */
    public static int getColor(Context context, String name) {
        return context.getResources().getColor(get(context, name, "color"));
    }
}
