/*
 * Shows a full-screen popup window from a layout with two buttons, one second after the call. The
 * two buttons report to a ResultListener. Each button carries the window in its tag, so the
 * handlers can pass it on.
 */
package com.calletro.card.lingqi.app.android.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.calletro.card.lingqi.android.lib.widget.BasePopupWindow;
import com.calletro.card.lingqi.app.android.R;

public class PopupWindowUtils {

    public static void showProtocol(Activity context, ViewGroup parent, String message, ResultListener listener) {
        View view = context.getLayoutInflater().inflate(R.layout.popupwindow_user_protocol3, null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // The navigation bar height is added so the window also covers the area behind the bar.
        int screenHeight = dm.heightPixels + SystemUtil.getNavigationBarHeight(context);

        final BasePopupWindow window = new BasePopupWindow(context);
        window.setContentView(view);
        window.setWidth(screenWidth);
        window.setHeight(screenHeight);
        // Not focusable and not outside-touchable: touches outside don't dismiss it.
        window.setFocusable(false);
        window.setOutsideTouchable(false);

        // The window is stored as a tag on both buttons so each click handler can hand it to the
        // listener.
        view.findViewById(R.id.text_item1).setTag(R.id.tag_first, window);
        view.findViewById(R.id.text_item2).setTag(R.id.tag_first, window);

        view.findViewById(R.id.text_item1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Cancel only tells the listener and leaves the window open. Closing it is up
                    // to the listener.
                    listener.onCancel((BasePopupWindow) v.getTag(R.id.tag_first));
                }
            }
        });
        view.findViewById(R.id.text_item2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Confirm tells the listener first and then always dismisses. It dismisses
                    // even with no listener.
                    listener.onConfirm((BasePopupWindow) v.getTag(R.id.tag_first));
                }
                ((BasePopupWindow) v.getTag(R.id.tag_first)).dismiss();
            }
        });
        new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // The activity may have finished or been destroyed during the one-second wait.
                // Showing the window then would fail, so it is skipped.
                if (context.isFinishing() || context.isDestroyed()) {
                    return;
                }
                window.showAtLocation(parent, Gravity.CENTER, 0, 0);
            }
        }.sendEmptyMessageDelayed(999,1000);
    }

    public interface ResultListener {
        void onCancel(BasePopupWindow popupWindow);

        void onConfirm(BasePopupWindow popupWindow);
    }
}
