/*
 * Starts payments through three routes and funnels every confirmed success into the abstract
 * paySuccess hook. doWeiXinPay turns a server prepay response into a WeChat PayReq. doAlipay runs
 * the Alipay SDK's payV2 on a worker thread and posts the result map to mHandler. payOnline
 * fetches a transaction id that shandePay hands to PayUtil's Alipay or WeChat launcher. WeChat
 * outcomes return as an "action_wx_pay" broadcast to the receiver that initView registers and
 * onDestroy removes, with mReceiverTag keeping the two calls paired.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.calletro.card.lingqi.android.lib.base.BaseActivity;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.app.android.entity.PayOnlineBean;
import com.calletro.card.lingqi.app.android.entity.WeiXinPayBean;
import com.calletro.card.lingqi.app.android.entity.shop.AliPayBean;
import com.calletro.card.lingqi.app.android.entity.shop.PayResult;
import com.calletro.card.lingqi.app.android.entity.shop.ShandePayReturn;
import com.calletro.card.lingqi.app.android.net.AliPayUtils;
import com.calletro.card.lingqi.app.android.net.PayOnlineUtils;
import com.calletro.card.lingqi.app.android.net.WeiXinPayUtils;
import com.calletro.card.lingqi.app.android.net.retrofit.ShanDePayUtils;
import com.pay.paytypelibrary.PayUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * Base for screens that take payment; subclasses implement paySuccess, which runs on an Alipay
 * status of "9000" or a broadcast result of 0 (WeChat's errCode).
 */
public abstract class BasePayActivity extends BaseActivity {

    private WeiXinPayUtils mWeiXinPayUtils;

    private PayOnlineUtils mPayOnlineUtils;

    private WxPayReceiveBroadCast mWxPayReceiveBroadCast;

    /**
     * True only while the receiver is registered, so onDestroy skips unregisterReceiver when
     * initView never registered it; unregistering an unknown receiver throws
     * IllegalArgumentException.
     */
    private boolean mReceiverTag;

    /**
     * The what code that marks Alipay result messages; mHandler parses only messages carrying it.
     */
    private static int SDK_PAY_FLAG = 1;

    @Override
    public void initView() {
        mWxPayReceiveBroadCast = new WxPayReceiveBroadCast();
        if (!mReceiverTag) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_wx_pay");
            // From API 33 (TIRAMISU), a receiver registered at runtime must declare its export
            // state; RECEIVER_NOT_EXPORTED accepts only broadcasts from this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(mWxPayReceiveBroadCast, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(mWxPayReceiveBroadCast, filter);
            }
            mReceiverTag = true;
        }
    }

    private ShanDePayUtils mShanDePayUtils;

    /**
     * This is a two-step flow: the online-pay request yields a PayOnlineBean, and its transId goes
     * to shandePay, which keeps the progress shown until its own response. An empty bean only
     * hides the progress and shows no message.
     */
    public void payOnline(long mainOrdId, int payTypeNo, int type_v) {
        showNetProgress();
        // A new helper and new listeners are created on each call, unlike the WeChat and Alipay
        // helpers, which are cached in fields.
        PayOnlineUtils payOnlineUtils = new PayOnlineUtils(this);
        payOnlineUtils.setOnNetListen((Object result) -> {

            PayOnlineBean bean = (PayOnlineBean) result;

            if (EmptyUtils.isNotEmpty(bean)) {
                shandePay(bean.getTransId(), type_v);
            } else {
                hideNetProgress();
            }
        });
        payOnlineUtils.setOnErrorListen(() -> {
            hideNetProgress();
            showToast("支付失败");
        });
        payOnlineUtils.payOnline(mainOrdId, payTypeNo);
    }


    /**
     * 掉起微信支付
     */
    public void doWeiXinPay(long mainOrdId) {
        // The helper and its two listeners are built on the first call and reused, so later calls
        // only issue a new doWxPay request.
        if (mWeiXinPayUtils == null) {
            mWeiXinPayUtils = new WeiXinPayUtils(this);
            mWeiXinPayUtils.setOnNetListen((Object result) -> {
                hideNetProgress();

                WeiXinPayBean bean = (WeiXinPayBean) result;

                if (EmptyUtils.isNotEmpty(bean)) {

                    // APP_ID 替换为你的应用从官方网站申请到的合法appId
                    IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
                    // Every PayReq field except appId and the fixed packageValue "Sign=WXPay" is
                    // copied from the server's prepay response. No result is read here; outcomes
                    // reach paySuccess only through WxPayReceiveBroadCast.
                    PayReq request = new PayReq();
                    request.appId = "YOUR_WX_APP_ID";
                    request.partnerId = bean.getPartnerid();
                    request.prepayId = bean.getPrepayid();
                    request.packageValue = "Sign=WXPay";
                    request.nonceStr = bean.getNoncestr();
                    request.timeStamp = bean.getTimestamp();
                    request.sign = bean.getSign();
                    api.sendReq(request);
                }
            });
            mWeiXinPayUtils.setOnErrorListen(() -> {
                hideNetProgress();
                showToast("支付失败");
            });
        }
        mWeiXinPayUtils.doWxPay(mainOrdId);
    }

    /**
     * 掉起支付宝支付
     */
    private AliPayUtils mAliPayUtils;

    public void doAlipay(long mainOrdId) {
        if (mAliPayUtils == null) {
            mAliPayUtils = new AliPayUtils(this);
            mAliPayUtils.setOnNetListen((Object result) -> {
                hideNetProgress();
                AliPayBean bean = (AliPayBean) result;
                if (EmptyUtils.isNotEmpty(bean) && EmptyUtils.isNotEmpty(bean.getData())) {

                    // payV2 blocks until the user leaves the Alipay screen, so it runs on a worker
                    // thread. Its result map is posted to mHandler, which was created with the
                    // activity and therefore runs on that thread's looper.
                    Runnable payRunnable = () -> {
                        PayTask alipay = new PayTask(BasePayActivity.this);
                        Map<String, String> result1 = alipay.payV2(bean.getData(), true);

                        Message msg = Message.obtain();
                        msg.what = SDK_PAY_FLAG;
                        msg.obj = result1;
                        mHandler.sendMessage(msg);
                    };
                    // 在子线程中调用
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
            });
            mAliPayUtils.setOnErrorListen(() -> {
                hideNetProgress();
                showToast("支付失败");
            });
        }
        mAliPayUtils.doAlipay(mainOrdId);
    }

    /**
     * The value passed in as payTypeNo is the transId from payOnline. A type_v of 1 opens the
     * Alipay launcher and 2 opens the WeChat launcher. Any other value, or an empty data field,
     * ends silently after the progress is hidden.
     */
    public void shandePay(long payTypeNo, int type_v) {
        ShanDePayUtils shanDePayUtils = new ShanDePayUtils(this);
        shanDePayUtils.setOnNetListen((Object result) -> {
            hideNetProgress();
            ShandePayReturn shandePayReturn = (ShandePayReturn) result;
            if (EmptyUtils.isNotEmpty(shandePayReturn) && EmptyUtils.isNotEmpty(shandePayReturn.data)) {
                if (type_v == 1) {

                    PayUtil.Alipay(this, shandePayReturn.data);
                } else if (type_v == 2) {
                    PayUtil.Wxpay(this, shandePayReturn.data);
                }
            }
        });
        shanDePayUtils.setOnErrorListen(() -> {
            hideNetProgress();
            showToast("支付失败");
        });
        shanDePayUtils.doShanDepay(payTypeNo, type_v);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mReceiverTag) {
            context.unregisterReceiver(mWxPayReceiveBroadCast);
            mReceiverTag = false;
        }
    }

    private class WxPayReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("tag", "onReceive and");
            // The default of -1 stands for a missing extra. hasExtra below tells it apart from a
            // real -1 code, which falls through to the failure toast.
            int payResult = intent.getIntExtra("extra_wexin_pay_type", -1);

            Log.e("tag", "onReceive and payResult " + payResult);

            // The progress is cleared even when the extra is missing, in which case no message is
            // shown.
            hideNetProgress();

            if (intent.hasExtra("extra_wexin_pay_type")) {
                // 0 is success, -2 is cancellation, and any other value is treated as failure.
                if (payResult == 0) {
                    paySuccess();
                } else if (payResult == -2) {
                    //取消支付
                    showToast("支付取消");
                } else {
                    //支付失败
                    showToast("支付失败");
                }
            }
        }
    }


    /**
     * Runs the normal dispatch first, then inspects the message. Alipay status 6001 is treated as
     * a cancellation, and any other status that is not 9000 shows a failure toast that includes
     * the returned code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == SDK_PAY_FLAG) {
                // This unchecked cast holds because the only sender of SDK_PAY_FLAG is the worker
                // thread in doAlipay, which always posts payV2's Map.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    paySuccess();
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败
                    if (TextUtils.equals(resultStatus, "6001")) {
                        showToast("支付取消");
                    } else {
                        // 其他值判断为支付失败
                        showToast("支付宝支付失败, 错误码:" + resultStatus);
                    }
                }
            }
        }
    };

    /**
     * Called from mHandler or from the receiver, only after a confirmed payment; subclasses decide
     * what follows.
     */
    protected abstract void paySuccess();

}
