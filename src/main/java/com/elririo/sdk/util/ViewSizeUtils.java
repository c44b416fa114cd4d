/*
 * Estimates a view's content width or height, excluding padding, even before layout has run. Both
 * getters feed measureDimension. It prefers a positive layout-param size, then the view's current
 * size, then the screen's longer side for a wrap_content view that is not awaiting layout, and
 * otherwise returns 0. The screen size is computed once and cached in a static field.
 */
package com.elririo.sdk.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ViewSizeUtils {

    /**
     * Longer screen side in pixels, null until the first lookup. Because it is cached once,
     * portrait and landscape give the same value.
     */
    private static Integer sScreenSize = null;

    private static int getScreenSize(Context context) {
        if (sScreenSize == null) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (manager != null) {
                final Display display = manager.getDefaultDisplay();
                Point point = new Point();
                display.getSize(point);
                sScreenSize = Math.max(point.x, point.y);
            }
        }
        return sScreenSize;
    }


    public static int getViewHeight(View view) {

        int padding = view.getPaddingTop() + view.getPaddingBottom();
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A view with no layout params is treated as size 0, which skips the layout-param branch.
        final int layoutParamSize = layoutParams != null ? layoutParams.height : 0;

        return measureDimension(view, view.getHeight(), layoutParamSize, padding);
    }

    private static int measureDimension(View view,
                                        int viewSize,
                                        int paramSize,
                                        int padding) {
        // First, try to get the view size from its layout dimensions.
        final int adjustedParamSize = paramSize - padding;
        // MATCH_PARENT and WRAP_CONTENT are negative constants, so only explicit sizes larger than
        // the padding pass here. For example, a height of 100 with padding of 20 returns 80.
        if (adjustedParamSize > 0) {
            return adjustedParamSize;
        }

        // Secondly, try to get the view size from its current size.
        final int adjustedViewSize = viewSize - padding;
        // The current size is 0 before layout. This check also fails when the padding fills the
        // whole view.
        if (adjustedViewSize > 0) {
            return adjustedViewSize;
        }

        //If the layout has not been called yet.
        if (!view.isLayoutRequested() && paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) {
            //for wrapped content images fall back to the actual screen size
            return getScreenSize(view.getContext());
        }

        // Finally, fall back to the default size.
        return 0;
    }

    public static int getViewWidth(View view) {

        int padding = view.getPaddingLeft() + view.getPaddingRight();
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        final int layoutParamSize = layoutParams != null ? layoutParams.width : 0;

        return measureDimension(view, view.getWidth(), layoutParamSize, padding);
    }
}
