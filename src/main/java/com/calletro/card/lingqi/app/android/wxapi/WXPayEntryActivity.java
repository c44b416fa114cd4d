/*
 * Receives WeChat's answer to a payment and hands it to the rest of the app as a broadcast. On
 * each launch it passes the intent to the WeChat API, which calls onReq or onResp. onResp sends
 * the pay result and closes the activity, so it shows no screen of its own.
 */
package com.calletro.card.lingqi.app.android.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calletro.card.lingqi.app.android.utils.SFGlobal;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat hands the pay result here; it goes on to the pay screens as the errCode (0 paid, -2 cancelled)
 * in the extra_wexin_pay_type of an action_wx_pay broadcast.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is built with the app id that WeChat checks against the registered app.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // handleIntent reads WeChat's data from the intent and calls back onReq or onResp on this
        // handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent is stored so that getIntent returns the latest one, not the one from the
        // first launch.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses are forwarded; other response types just close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(SFGlobal.ACTION_WX_PAY);
            // The package is set so that only this app's receivers get the result.
            intent.setPackage(getPackageName());
            intent.putExtra("extra_wexin_pay_type", resp.errCode);
            sendBroadcast(intent);
        }
        // The activity always closes, whether or not the response was a payment.
        finish();
    }
}
