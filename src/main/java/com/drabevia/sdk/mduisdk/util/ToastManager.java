/*
 * Shows messages through one shared ImageToast, created lazily from the first non-null context,
 * and prints any exception instead of throwing.
 */
package com.drabevia.sdk.mduisdk.util;

import android.content.Context;

public class ToastManager {

	/**
	 * This toast is built from the first context passed in, and later contexts never replace it.
	 */
	private static ImageToast toast;

	public static synchronized void showToast(Context context, String msgId) {
		if (context == null) {
			return;
		}
		try {
			if (initToast(context)) {
				// msgId is passed straight to showMessage as the displayed text.
				toast.showMessage(msgId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static boolean initToast(Context context) {
		if (context == null) {
			return false;
		}
		if (toast == null) {
			toast = new ImageToast(context);
		}
		return (toast != null);
	}

}
