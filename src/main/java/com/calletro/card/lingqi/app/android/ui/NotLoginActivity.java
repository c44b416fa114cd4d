/*
 * Entry screen for users who are not signed in: two buttons open the registration screen with
 * different type codes, and a third opens the login screen. At start it requests client
 * configuration from the server. The response sets the service phone number and the card
 * application URL in fields, in Constant.BLACK_CARD_URL and under the "tel_number" preference key.
 * goToRegister reads that URL, so a tap before the response arrives sends an empty string. The
 * screen closes itself when an EventLogin is delivered to it.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.Constant;
import com.calletro.card.lingqi.android.lib.utils.SystemTool;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.GetClientVersionReturn;
import com.calletro.card.lingqi.app.android.event.EventLogin;
import com.calletro.card.lingqi.app.android.net.retrofit.AppointSubscriber;
import com.calletro.card.lingqi.app.android.rx.BaseCom;
import com.calletro.card.lingqi.app.android.utils.Logger;

import org.greenrobot.eventbus.Subscribe;

public class NotLoginActivity extends BaseActivity {
	private TextView tvGetBlackCard;
	private TextView tvBlackMember;
	private TextView tvContactService;
	/**
	 * Starts empty and is replaced by the server's number; showServiceDialog shows and dials
	 * whatever value it holds at that moment.
	 */
	private String telNumber = "";
	private String blackCarUrl = "";

	@Override
	protected void initId() {
		tvGetBlackCard = (TextView) findViewById(R.id.tv_get_black_card);
		tvBlackMember = (TextView) findViewById(R.id.tv_black_member);
		tvContactService = (TextView) findViewById(R.id.tv_contact_service);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.activity_not_login);
	}

	@Override
	public void initView() {
		LoadGetClientVersion();
		registerEvent();
	}

	@Override
	public void initListener() {
		tvGetBlackCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//申请黑卡
				goToRegister(RegisterActivity.TYPE_VIP);
			}
		});

		tvBlackMember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//我是黑卡会员
				goToRegister(RegisterActivity.TYPE_COMMON);
			}
		});
		tvContactService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(NotLoginActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * 跳转到注册页
	 * @param type 注册类型
	 * */
	private void goToRegister(int type){
		Intent intent = new Intent(this, RegisterActivity.class);
		// The registration screen gets the type under "EXTRA_REGISTER_TYPE" and the application
		// URL under "blackCarUrl"; the URL stays empty until LoadGetClientVersion has succeeded.
		intent.putExtra("EXTRA_REGISTER_TYPE", type);
		//申请地址
		intent.putExtra("blackCarUrl",blackCarUrl);
		startActivity(intent);
	}

	/**
	 * 拨打客服电话
	 */
	private void callPhone(String phoneNumber) {
		// ACTION_DIAL opens the dialer with the number filled in rather than placing the call; an
		// empty number produces just "tel:".
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 展示拨打客服对话框
	 */
	private void showServiceDialog() {
		Dialog dialog = new Dialog(this, R.style.CustomDialogView);
		View view = LayoutInflater.from(this).inflate(R.layout.ui_dialog_contact_service, null);
		TextView tvTitle = view.findViewById(R.id.tv_dialog_title);
		TextView tvMsg = view.findViewById(R.id.tv_dialog_msg);
		TextView tvCancel = view.findViewById(R.id.tv_cancel);
		TextView tvOk = view.findViewById(R.id.tv_ok);
		View mLineView = view.findViewById(R.id.line_view);
		tvMsg.setText(telNumber);
		dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		tvOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialer is started first and the dialog is then dismissed, so the dialog is
				// gone when the user comes back.
				callPhone(telNumber);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void LoadGetClientVersion() {
		// Sends the local version name. Only onNext is overridden here, so nothing in this class
		// reacts to a failed request.
		BaseCom.getClientVersion(SystemTool.getVersionName(this), new AppointSubscriber<GetClientVersionReturn>() {

			@Override
			public void onNext(GetClientVersionReturn result) {
				Logger.v("call_http_success:" + new Gson().toJson(result));
				telNumber = "";
				// A missing result or a blank tel leaves telNumber empty.
				if (result != null && !TextUtils.isEmpty(result.getTel())) {
					telNumber = result.getTel();
				} else {
					telNumber = "";
				}
				blackCarUrl = result.getBlackCardUrl();
				// Stored globally so other screens can read the URL from Constant.
				Constant.BLACK_CARD_URL = blackCarUrl;

				String localName = SystemTool.getVersionName(NotLoginActivity.this);
				String versionName = String.valueOf(result.getClientVersion());
				// Strips dots so each version can be parsed as an int; for example, "1.2.3"
				// becomes 123. A name with any other non-digit character throws
				// NumberFormatException, which the catch below absorbs.
				String assistLocalName = localName.replace(".", "");
				String assistVersionName = versionName.replace(".", "");
				// Saves result.getTel() exactly as received, not the cleaned telNumber.
				SPUtils.getInstance().put("tel_number", result.getTel());

				try {
					final int localInt = Integer.parseInt(assistLocalName);
					final int serverInt = Integer.parseInt(assistVersionName);

				} catch (Exception e) {

				}
			}


		});

	}

	@Subscribe
	public void onEvent(EventLogin eventLogin) {
		// Any non-null EventLogin closes this screen, so a login completed elsewhere removes it
		// from the back stack.
		if (eventLogin != null) {
			NotLoginActivity.this.finish();
		}
	}

}
