/*
 * Creates floating windows through a Builder and keeps them in a static map by tag, so any code
 * can fetch or remove one later. The Builder starts from overlay params that take no focus, sit at
 * the top-left corner and wrap their content; its setters then adjust position and size. build
 * registers a FloatView without showing it, and callers call show on the window that get returns.
 */
package com.elririo.sdk.cpa.overlay;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Floating windows by tag. Screen type 0 is the width and 1 the height; the windows don't move
 * (move type 1) and are hidden by their owner when the target app leaves the foreground.
 */
public class OverlayManager {
    /**
     * Static, so windows outlive the screen that built them; only destroy, or a build under the
     * same tag, removes an entry.
     */
    private static final Map<String, FloatView> windows = new HashMap<>();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static FloatView get(String tag) {
        return windows.get(tag);
    }

    public static void destroy(String tag) {
        // Removed from the map before it is hidden; an unknown tag is ignored.
        FloatView view = windows.remove(tag);
        if (view != null) {
            view.hide();
        }
    }

    public static class Builder {
        private final Context context;
        private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        private String tag;
        private View view;

        Builder(Context context) {
            this.context = context;
            // TYPE_APPLICATION_OVERLAY from API level O onward, TYPE_PHONE below it.
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
            // FLAG_NOT_FOCUSABLE leaves key input and focus with the app underneath.
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.format = PixelFormat.RGBA_8888;
            // START with TOP makes x and y offsets from the top-left corner.
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        private int screen(int screenType) {
            return screenType == 0 ? ScreenUtils.getScreenWidth(context) : ScreenUtils.getScreenHeight(context);
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setX(int x) {
            params.x = x;
            return this;
        }

        public Builder setY(int y) {
            params.y = y;
            return this;
        }

        public Builder setWidth(int screenType, float ratio) {
            // Screen type 0 on a 1080-pixel-wide screen with ratio 0.8 gives 864 pixels; the cast
            // truncates.
            params.width = (int) (screen(screenType) * ratio);
            return this;
        }

        public Builder setHeight(int height) {
            params.height = height;
            return this;
        }

        public Builder setYRatio(int screenType, float ratio) {
            // Uses the same rule as setWidth for the y offset: type 1 on a 1920-pixel-tall screen
            // with ratio 0.25 puts the window 480 pixels from the top.
            params.y = (int) (screen(screenType) * ratio);
            return this;
        }

        public Builder setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            return this;
        }

        public Builder setDesktopShow(boolean show) {
            return this;
        }

        /**
         * Replaces a window of the same tag.
         */
        public void build() {
            // The old window under this tag is hidden before the new one is stored; the new one is
            // only registered, and appears when show is called on it.
            destroy(tag);
            // The FloatView holds this same params object, so Builder setters called after build
            // change the params the window is added with on its next show.
            windows.put(tag, new FloatView((WindowManager) context.getSystemService(Context.WINDOW_SERVICE), view, params));
        }
    }
}
