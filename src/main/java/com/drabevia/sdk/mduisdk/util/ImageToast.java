/*
 * Provides a centered, long-duration Toast whose view is inflated from the SDK layout resource,
 * showing a text line with an optional icon. showMessage hides the icon, shows the text view,
 * binds the message and displays the toast.
 */
package com.drabevia.sdk.mduisdk.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevia.sdk.mduisdk.R;

public class ImageToast extends Toast {

	private View view;
	private TextView text;
	private TextView subText;
	private ImageView icon;

	public ImageToast(Context context) {
		super(context);
		setGravity(Gravity.CENTER, 0, 0);
		setDuration(Toast.LENGTH_LONG);
		// When LayoutInflater.from yields null, no custom view is set and the text and icon fields
		// stay null.
		if (LayoutInflater.from(context) != null) {
			view = inflateView(context);
			setView(view);
		}
	}

	private View inflateView(Context context) {
		View v=View.inflate(context.getApplicationContext(), R.layout.metec_toast_ll, null);
		text=(TextView)v.findViewById(R.id.tv_toast_text);
		icon=(ImageView)v.findViewById(R.id.tv_toast_tip);
		return v;
	}

	private void applyVisibility(int iconVisibility, int textVisibility,
								 int subTextVisibility) {
		setViewVisibility(text, textVisibility);
		setViewVisibility(icon, iconVisibility);
		setViewVisibility(subText, subTextVisibility);
	}

	/**
	 * Null views are skipped, so a missing id in the layout does not throw here.
	 */
	private void setViewVisibility(View theView, int visibility) {
		if (theView != null) {
			theView.setVisibility(visibility);
		}
	}

	private void bindText(TextView theView, String theText) {
		// A null message leaves the text view visible with whatever text it held before.
		if (theView != null && theText != null) {
			theView.setVisibility(View.VISIBLE);
			theView.setText(theText);
		}
	}

	public void showMessage(String text) {
		applyVisibility(View.GONE, View.VISIBLE, View.GONE);
		bindText(this.text, text);
		show();
	}

}
