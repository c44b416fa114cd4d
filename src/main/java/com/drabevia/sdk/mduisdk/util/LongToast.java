/*
 * Keeps text on screen longer than one Toast allows by creating and showing a fresh Toast every
 * 3000 ms until a CountDownTimer of the requested duration ends and calls cancel. Both show
 * methods colour part of the message yellow, set the shared view's text, and start a run only when
 * none is active. The finished flag ties the timer, the repeat loop and cancel together.
 */
package com.drabevia.sdk.mduisdk.util;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.drabevia.sdk.mduisdk.R;

public class LongToast {

	/**
	 * This field is replaced on each repeat, so cancel() only cancels the most recently shown
	 * Toast.
	 */
	private Toast toast;
	private Context context;
	private Handler handler;
	private TextView textView;
	private View view;
	private String message;
	private TickTimer timer;
	/**
	 * This flag is true when no run is active. It is cleared when a run starts, set again by
	 * cancel(), and checked by repeatShow to stop the loop.
	 */
	private boolean finished = true;
	private SpannableStringBuilder spannable;

	public LongToast(Context context) {
		this.context = context;
		toast = new Toast(context);
		// The no-argument Handler binds to the constructing thread's Looper, so the instance must
		// be built on a thread that has one.
		handler = new Handler();
		initView();
	}

	private void initView() {
		view = LayoutInflater.from(context).inflate(R.layout.toast_long, null);
		textView = (TextView) view.findViewById(R.id.tv_toast);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
	}

	class TickTimer extends CountDownTimer {

		public TickTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

		@Override
		public void onFinish() {
			LongToast.this.cancel();
		}

	}

	public void showTimed(int duration, String msg) {
		message = msg;
		spannable = new SpannableStringBuilder(message);// 定义显示

		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.YELLOW);
		ForegroundColorSpan redSpan1 = new ForegroundColorSpan(Color.YELLOW);

		// The span runs from '[' through ']' inclusive, since the end index passed to setSpan is
		// exclusive: "[Tip]" at indexes 0 to 4 gives span 0 to 5.
		int leftIndex = message.indexOf("[");
		int rightIndex = message.indexOf("]");

		int minute = message.indexOf("分钟");

		if (leftIndex >= 0 && rightIndex > leftIndex
				&& rightIndex < message.length()) {
			spannable.setSpan(redSpan, leftIndex, rightIndex + 1,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		// The span covers one character before "分钟" and the two-character word itself, so "[Tip]
		// 5分钟后" has minute=7 and gives span 6 to 9 over "5分钟". The word must have a character
		// before it and at least one after it.
		if (minute - 1 >= 0 && minute < message.length() - 2) {
			spannable.setSpan(redSpan1, minute - 1, minute + 2,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		textView.setText(spannable);
		// A timer is built and started only when no run is active, so a call during a run just
		// swaps the text and the running timer still ends it.
		if (finished) {
			// duration is in milliseconds. The 1000 ms ticks do nothing, and only onFinish
			// matters.
			timer = new TickTimer(duration, 1000);
			timer.start();
			finished = false;
			repeatShow();
		}

	}

	public void cancel() {
		if (toast != null) {
			toast.cancel();
		}
		if (timer != null) {
			timer.cancel();
		}
		// Removing every pending callback stops the 3000 ms repeat chain, so no new Toast appears
		// after cancel.
		handler.removeCallbacksAndMessages(null);
		finished = true;
	}

	public void showHighlightedKeyword(int duration, String msg, String keyword) {
		message = msg;
		spannable = new SpannableStringBuilder(message);
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.YELLOW);
		// Only the first occurrence of keyword is coloured, and keyword must be non-null for
		// indexOf.
		int start = message.indexOf(keyword);
		if (start >= 0) {
			spannable.setSpan(redSpan, start, keyword.length() + start,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		textView.setText(spannable);
		if (finished) {
			timer = new TickTimer(duration, 1000);
			timer.start();
			finished = false;
			repeatShow();
		}
	}

	private void repeatShow() {
		if (finished) {
			return;
		}
		// The same inflated view is set on each new Toast, so text changes made during a run show
		// on the next repeat.
		toast = new Toast(context);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(view);
		toast.setGravity(Gravity.CENTER, 0, 0);
		textView.setText(spannable);
		toast.show();
		// This reschedules itself every 3000 ms, and the finished check at the top is what ends
		// the loop.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				repeatShow();
			}
		}, 3000);
	}
}
