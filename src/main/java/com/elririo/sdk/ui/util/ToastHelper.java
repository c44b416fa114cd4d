/*
 * Shows short, centered toasts from a custom layout. A single static Toast is kept, so each new
 * message cancels the one still showing.
 */
package com.elririo.sdk.ui.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.elririo.sdk.util.ResourceUtil;

public class ToastHelper
{
    private static Toast toast;
	
	private static View createToastView(Context context, String msg)
    {
        View itemView = View.inflate(context, ResourceUtil.getLayoutId(context, "adwall_dialog_toast"), null);

		TextView tvMsg = (TextView)itemView.findViewById(ResourceUtil.getId(context, "tv_toast_msg"));
		tvMsg.setText(msg);

        return itemView;
    }
	
	public static void showToast(Context context, String msg)
    {
		if (toast != null) {
			toast.cancel();
		}

        // The application context is used so the static toast holds no activity reference.
        toast = new Toast(context.getApplicationContext());
        toast.setView(createToastView(context.getApplicationContext(), msg));
        toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
