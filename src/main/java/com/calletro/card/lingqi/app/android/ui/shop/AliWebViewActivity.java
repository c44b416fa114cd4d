/*
 * Opens the page given in the "url" extra as a plain web page titled "淘宝". It does this by
 * rewriting the intent's extras before the parent screen sets itself up.
 */
package com.calletro.card.lingqi.app.android.ui.shop;

import com.calletro.card.lingqi.app.android.ui.ThemeWebViewIconActivity;

/**
 * A Taobao goods or coupon page (extra url). The PID extra is Baichuan's taoke id, which only
 * Baichuan's trade page reads; here the page opens as a plain web page.
 */
public class AliWebViewActivity extends ThemeWebViewIconActivity {

    @Override
    public void initView() {
        // The extras are set before super.initView so the parent finds them when it runs.
        getIntent().putExtra(WEBVIEW_URL, getIntent().getStringExtra("url"));
        getIntent().putExtra(WEBVIEW_TITLE, "淘宝");
        super.initView();
    }
}
