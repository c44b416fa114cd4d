/*
 * Builds a list dialog of actions for a picture and sends the chosen row to a listener set
 * beforehand through setListener. A new dialog is built on every call to show, with one row when
 * there is no link and two rows when there is one.
 */
package com.elririo.sdk.widget.gallery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Long-press menu of a picture: save it, and open the link it carries when there is one.
 */
public class ImageActionDialog {
    private final Context context;
    private final String link;
    private OnActionListener listener;

    public interface OnActionListener {
        void onSave();

        void onOpen(String link);
    }

    public ImageActionDialog(Context context, String link) {
        this.context = context;
        this.link = link;
    }

    public ImageActionDialog setListener(OnActionListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        // The save row is always first, so which is 0 for save, and row 1 exists only when link is
        // non-null.
        String[] items = link == null ? new String[]{"保存图片"} : new String[]{"保存图片", "打开链接"};
        new AlertDialog.Builder(context).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // With no listener set, a tap only dismisses the dialog.
                if (listener == null) {
                    return;
                }
                if (which == 0) {
                    listener.onSave();
                } else {
                    listener.onOpen(link);
                }
            }
        }).show();
    }
}
