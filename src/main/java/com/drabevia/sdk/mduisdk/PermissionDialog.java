/*
 * An AlertDialog that asks the user to turn on a permission and reports the choice through a
 * swappable listener. show(appName, iconUrl) replaces the title and adds a loaded icon before
 * showing. showTip shows the dialog and then relabels the positive button.
 */
package com.drabevia.sdk.mduisdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.drabevia.sdk.mduisdk.util.ImageLoader;

/** Asks for a permission; after the user went to settings, showTip turns the sure button into the tip. */
public class PermissionDialog extends AlertDialog {

    public interface PermissionDialogListener {
        void onSure();

        void onCancel();
    }

    /**
     * It is not final so that setListener can replace it. The button lambdas read this.listener
     * when tapped, so a swap also reaches buttons that already exist.
     */
    private PermissionDialogListener listener;

    public PermissionDialog(Activity activity, String title, String msg, PermissionDialogListener listener) {
        super(activity);
        this.listener = listener;
        if (title != null) {
            setTitle(title);
        }
        setMessage(msg);
        setButton(BUTTON_POSITIVE, "去开启", (DialogInterface d, int w) -> this.listener.onSure());
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface d, int w) -> this.listener.onCancel());
    }

    public void setListener(PermissionDialogListener listener) {
        this.listener = listener;
    }

    public void show(String appName, String iconUrl) {
        setTitle(appName);
        // An empty or null URL leaves the dialog without an icon view.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageView icon = new ImageView(getContext());
            ImageLoader.load(iconUrl, icon);
            // The view must be set before show for it to be part of the dialog that gets built.
            setView(icon);
        }
        show();
    }

    public void showTip(String tip) {
        show();
        // This line must run after show: the dialog's buttons only exist once it has been shown,
        // and before that getButton returns null.
        getButton(BUTTON_POSITIVE).setText(tip);
    }
}
