/*
 * Checks the app's web screens by opening them the way the app does, through the home tab's loan
 * banner. The open method rewrites the banner link in the server catalogue and then taps the
 * banner. It returns the shadow of the platform WebView that sits inside the SDK WebView, and that
 * shadow reports loaded URLs and the installed clients. Through it the tests check scheme
 * handling, sharing to WeChat and outside-scheme links. They also check the file chooser round
 * trip, that a screen with no URL closes, and that the three other web screens load their URL
 * extra.
 */
package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.calletro.card.lingqi.app.android.HomeJobsTestBase;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.ui.credit.CreditWebViewActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

/** The app's web pages, opened the way the app opens them (the home tab's loan banner). */
public class WebPagesJobTest extends HomeJobsTestBase {

    /**
     * Set by open() and used by the test afterwards; null until open() has run.
     */
    private ThemeWebViewActivity page;

    /** Opens the page behind the home tab's loan banner, whose link is set to the given one. */
    private ShadowWebView open(String link) throws InterruptedException {
        // Catalogue banner group "1", entry 0, is the loan banner the tap below hits; the link
        // must be changed before the tap so the app reads the new value.
        server.catalogue().getAsJsonObject("banners").getAsJsonArray("1").get(0).getAsJsonObject().addProperty("linkParam", link);
        tapBanner(mainTab());
        page = next(ThemeWebViewActivity.class);
        // The SDK WebView wraps a platform android.webkit.WebView returned by getView(); only that
        // inner view has a Robolectric shadow with load and client records.
        return shadowOf((android.webkit.WebView) ((WebView) page.findViewById(R.id.wv_theme)).getView());
    }

    @Test
    public void pageLoadsWithHttpAddedAndIsSharedToWechat() throws Exception {
        ShadowWebView web = open("m.cardapp.example/news.html");
        assertEquals("http://m.cardapp.example/news.html", web.getLastLoadedUrl());
        page.findViewById(R.id.iv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_weixin).performClick();
        // Platform keeps the last share target and params statically, so the share is checked
        // without a real share sheet.
        assertEquals(Wechat.NAME, Platform.lastSharePlatform);
        assertEquals("http://m.cardapp.example/news.html", Platform.lastShareParams.url);
    }

    @Test
    public void outsideSchemesGoToOtherAppsAndFilesComeFromThePicker() throws Exception {
        ShadowWebView web = open("http://m.cardapp.example/pay.html");
        android.webkit.WebView view = (android.webkit.WebView) ((WebView) page.findViewById(R.id.wv_theme)).getView();
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(view, "weixin://dl/business/?t=abc"));
        assertEquals(Uri.parse("weixin://dl/business/?t=abc"), shadowOf(app).getNextStartedActivity().getData());

        // A one-slot array lets the callback lambda store the chosen URIs, since a captured local
        // must be effectively final.
        Uri[][] chosen = new Uri[1][];
        // null FileChooserParams: the page must build its own chooser intent without them.
        web.getWebChromeClient().onShowFileChooser(view, uris -> chosen[0] = uris, null);
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, picker.getAction());
        Uri photo = Uri.parse("content://media/external/images/1");
        // A RESULT_OK reply whose data is one URI reaches the callback as a one-element array.
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, chosen[0][0]);
    }

    @Test
    public void pageWithoutUrlCloses() {
        // Built with no intent extras, so there is no URL and the screen finishes itself during
        // setup.
        ThemeWebViewActivity closed = Robolectric.buildActivity(ThemeWebViewActivity.class).setup().get();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void theOtherWebScreensLoadTheirUrl() {
        // All three screens read the same WEB_VIEW_URL and WEB_VIEW_TITLE extras; the class name
        // is the assertion message so a failure shows which screen broke.
        for (Class<? extends Activity> screen : java.util.List.of(ThemeWebViewIconActivity.class, AccountWebViewActivity.class, CreditWebViewActivity.class)) {
            Intent intent = new Intent(app, screen).putExtra("WEB_VIEW_URL", "http://m.cardapp.example/credit.html").putExtra("WEB_VIEW_TITLE", "信用卡");
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            WebView web = activity.findViewById(R.id.wv_theme);
            assertEquals(screen.getName(), "http://m.cardapp.example/credit.html", shadowOf((android.webkit.WebView) web.getView()).getLastLoadedUrl());
        }
    }
}
