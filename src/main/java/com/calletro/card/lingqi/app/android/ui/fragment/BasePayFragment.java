/*
 * Runs an in-app payment in two network steps and learns the outcome from a broadcast. payOnline
 * shows progress and posts the order, and the returned transId goes to doWeiXinPay, which fetches
 * the signing fields and hands a PayReq to the WeChat SDK. The result arrives as an
 * "action_wx_pay" broadcast that hides progress and calls the subclass's paySuccess only on code
 * 0. initView must register the receiver before paying, and onDestroy unregisters it, with
 * mReceiverTag recording whether it is registered.
 */
package com.calletro.card.lingqi.app.android.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.calletro.card.lingqi.android.lib.base.BaseFragment;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.app.android.entity.PayOnlineBean;
import com.calletro.card.lingqi.app.android.entity.WeiXinPayBean;
import com.calletro.card.lingqi.app.android.net.PayOnlineUtils;
import com.calletro.card.lingqi.app.android.net.WeiXinPayUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public abstract class BasePayFragment extends BaseFragment {
	
	private PayOnlineUtils mPayOnlineUtils;
	private WeiXinPayUtils mWeiXinPayUtils;

	private WxPayReceiveBroadCast mWxPayReceiveBroadCast;
	/**
	 * True only while the receiver is registered, so registration happens once and onDestroy
	 * unregisters only a registered receiver.
	 */
	private boolean mReceiverTag;
	
	@Override
	public void initView() {
		mWxPayReceiveBroadCast = new WxPayReceiveBroadCast();
		if (mReceiverTag == false) {
			IntentFilter myIntentFilter = new IntentFilter();
			myIntentFilter.addAction("action_wx_pay");
			// From API 33 a receiver flag is passed, and RECEIVER_NOT_EXPORTED keeps other apps'
			// broadcasts from reaching it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				context.registerReceiver(mWxPayReceiveBroadCast, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				context.registerReceiver(mWxPayReceiveBroadCast, myIntentFilter);
			}
			mReceiverTag = true;
		}
	}

	public void payOnline(long orderId, int orderType) {
		showNetProgress();
		// The helper and its listeners are built on first use and reused for later orders, so
		// listeners are never added twice.
		if (mPayOnlineUtils == null) {
			mPayOnlineUtils = new PayOnlineUtils(this);
			mPayOnlineUtils.setOnNetListen((data) -> {
				PayOnlineBean bean = (PayOnlineBean) data;
				// On success the progress stays visible, because the WeChat step that follows
				// hides it.
				if (EmptyUtils.isNotEmpty(bean)) {
					doWeiXinPay(bean.getTransId());
				} else {
					// An empty result ends the flow with no toast.
					hideNetProgress();
				}
			});
			mPayOnlineUtils.setOnErrorListen(() -> {
				hideNetProgress();
				showToast("支付失败");
			});
		}
		mPayOnlineUtils.payOnline(orderId, orderType);
	}

	public void doWeiXinPay(long orderId) {
		if (mWeiXinPayUtils == null) {
			mWeiXinPayUtils = new WeiXinPayUtils(this);
			mWeiXinPayUtils.setOnNetListen((data) -> {
				hideNetProgress();
				WeiXinPayBean bean = (WeiXinPayBean) data;
				// An empty result hides progress but sends no request and shows no message.
				if (EmptyUtils.isNotEmpty(bean)) {
					IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
					PayReq req = new PayReq();
					req.appId = "YOUR_WX_APP_ID";
					req.partnerId = bean.getPartnerid();
					req.prepayId = bean.getPrepayid();
					req.packageValue = "Sign=WXPay";
					req.nonceStr = bean.getNoncestr();
					req.timeStamp = bean.getTimestamp();
					req.sign = bean.getSign();
					api.sendReq(req);
				}
			});
			mWeiXinPayUtils.setOnErrorListen(() -> {
				hideNetProgress();
				showToast("支付失败");
			});
		}
		mWeiXinPayUtils.doWxPay(orderId);
	}

	private class WxPayReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing extra gives -1, which falls through to the failure toast with that code.
			int wxPayType = intent.getIntExtra("extra_wexin_pay_type", -1);
			hideNetProgress();
			if (wxPayType == 0) {
				paySuccess();
			} else if (wxPayType == -2) {
				showToast("支付取消");
			} else {
				showToast("微信支付失败, 错误码:" + wxPayType);
			}
		}
	}

	protected abstract void paySuccess();

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mReceiverTag) { // 防止注册错误，unregisterReceiver崩溃
			context.unregisterReceiver(mWxPayReceiveBroadCast);
			mReceiverTag = false;
		}
	}
}
