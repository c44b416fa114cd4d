/*
 * An AlertDialog with fixed default labels whose two buttons call back a ConfirmDialogListener.
 * setSureText and setCancelText replace a button's label while keeping the same callback.
 */
package com.drabevia.sdk.mduisdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ConfirmDialog extends AlertDialog {

    public interface ConfirmDialogListener {
        void onCancel();

        void onSure();
    }

    /**
     * Never null-checked: the listener must be non-null, or a tap throws.
     */
    private final ConfirmDialogListener listener;

    public ConfirmDialog(Context context, String title, String msg, ConfirmDialogListener listener) {
        super(context);
        this.listener = listener;
        // A null title leaves the dialog without one, while the message is always set.
        if (title != null) {
            setTitle(title);
        }
        setMessage(msg);
        // The defaults go through the same setters, so calling one later replaces the label on the
        // same button slot.
        setSureText("确定");
        setCancelText("取消");
    }

    public void setSureText(String text) {
        setButton(BUTTON_POSITIVE, text, (DialogInterface d, int w) -> listener.onSure());
    }

    public void setCancelText(String text) {
        setButton(BUTTON_NEGATIVE, text, (DialogInterface d, int w) -> listener.onCancel());
    }

    public void showDialog() {
        show();
    }
}
