/*
 * Opens Taobao's OAuth authorize page in the app's web screen. The redirect_uri points at the app
 * server's freebuy/taobao/auth path, and the item id rides along in state. All of this is written
 * into the intent before the parent screen initializes.
 */
package com.calletro.card.lingqi.app.android.ui.shop;

import android.net.Uri;

import com.calletro.card.lingqi.app.android.ui.ThemeWebViewIconActivity;
import com.calletro.card.lingqi.app.android.utils.SFGlobal;

/**
 * Taobao's authorization page for a free-buy goods (extra itemid): Taobao sends the grant to the
 * app's server, which then lets freebuy/goods/click answer 100.
 */
public class AliauthwebviewActivity extends ThemeWebViewIconActivity {

    /**
     * The redirect address and state are appended after this prefix, which ends at redirect_uri=.
     */
    public static String TAOBAO_AUTH_URL = "https://oauth.m.taobao.com/authorize?response_type=code&client_id=YOUR_TAOBAO_APP_KEY&view=wap&redirect_uri=";

    @Override
    public void initView() {
        // Uri.encode escapes the server URL, so its own ':' '/' and any '?' or '&' stay inside
        // redirect_uri and don't split the outer query.
        getIntent().putExtra(WEBVIEW_URL, TAOBAO_AUTH_URL + Uri.encode(SFGlobal.BASE_URL + "freebuy/taobao/auth")
                + "&state=" + getIntent().getStringExtra("itemid"));
        getIntent().putExtra(WEBVIEW_TITLE, "淘宝授权");
        super.initView();
    }
}
