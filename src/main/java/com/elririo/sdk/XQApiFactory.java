/*
 * A singleton through which the host sets up the SDK. init stores the credentials in XQApiConfig,
 * keeps the application context and asks MdidOaidProvider for the device's OAID, which arrives
 * later through a callback. Until that callback runs, getMsaOaid returns null.
 * startCpaAdListActivity opens the ad list, titled with the string resource adwall_ad_list.
 */
package com.elririo.sdk;

import android.app.Activity;
import android.content.Context;

import com.elririo.sdk.cpa.activity.CpaAdListActivity;
import com.elririo.sdk.oaid.MdidOaidProvider;
import com.elririo.sdk.oaid.OaidHelper;
import com.elririo.sdk.util.ResourceUtil;

/**
 * Entry point of the ad wall for the host app.
 */
public class XQApiFactory {
    private static final XQApiFactory INSTANCE = new XQApiFactory();

    private Context context;
    private String msaOaid;

    public static XQApiFactory getInstance() {
        return INSTANCE;
    }

    /**
     * userId is the host's user; it travels as appsign.
     */
    public void init(Context context, String appId, String userId, String appSecret) {
        XQApiConfig.appId = appId;
        XQApiConfig.appSign = userId;
        XQApiConfig.appSecret = appSecret;
        init(context);
    }

    public void init(Context context) {
        // The application context is kept instead of the caller's context, so a passed Activity is
        // never held by this singleton.
        this.context = context.getApplicationContext();
        // The MSA SDK answers later, if it is in the app at all
        new MdidOaidProvider().getOaid(this.context, new OaidHelper.OaidCallback() {
            @Override
            public void onResult(boolean supported, String oaid) {
                // The supported flag is not checked here; only the oaid string the provider passes
                // is kept.
                msaOaid = oaid;
            }
        });
    }

    public Context getContext() {
        return context;
    }

    public String getMsaOaid() {
        return msaOaid;
    }

    public void startCpaAdListActivity(Activity activity) {
        CpaAdListActivity.start(activity, 0, ResourceUtil.getString(activity, "adwall_ad_list"));
    }
}
