/*
 * Receives calls from a WebView page and forwards them, unparsed, to a single listener on the
 * activity's UI thread.
 */
package com.calletro.card.lingqi.app.android.biz.base;

import android.app.Activity;
import android.webkit.JavascriptInterface;

/**
 * The page's "JsBridge" object: JsBridge.action(which, params) hands the page's request to the
 * screen on its main thread, e.g. action 1 with {"url","PID"} for a free-buy goods click.
 */
public class JsBridge {

    public interface ActionListener {
        void action(int which, String params);
    }

    private final Activity activity;
    private ActionListener actionListener;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @JavascriptInterface
    public void action(final int which, final String params) {
        // Interface methods run on a WebView background thread, so the call is posted to the UI
        // thread.
        activity.runOnUiThread(() -> {
            // Read when the post runs. With no listener set, the request is dropped.
            if (actionListener != null) {
                actionListener.action(which, params);
            }
        });
    }
}
