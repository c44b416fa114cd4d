package com.drabevia.sdk.mduisdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elririo.sdk.util.Md5Utils;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The WeChat task page's mdtec:// commands. */
@RunWith(RobolectricTestRunner.class)
public class WechatTaskWebViewActivityTest extends SdkTestBase {

    /** WeChat's side of a mini-program launch: the SDK hands the request to this provider. */
    public static class WeChatProvider extends ContentProvider {
        /**
         * Holds the selection args of the last query; static because the provider instance is
         * created by the framework.
         */
        static String[] request;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the arguments matter, so no cursor is returned.
            request = args;
            return null;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as ready to take queries.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private WechatTaskWebViewActivity page;
    private WebView web;

    private void open() {
        page = Robolectric.buildActivity(WechatTaskWebViewActivity.class).setup().get();
        web = page.findViewById(R.id.webview);
    }

    private void follow(String link) {
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web, link));
    }

    @After
    public void forgetShareApps() {
        // A new two-element array, so an entry found in one test never satisfies another test's
        // await.
        WechatTaskWebViewActivity.miniProgramInfo = new String[2];
    }

    @Test
    public void pageCommands() throws Exception {
        open();
        // Commands put '&' straight after the command name, with no '?'; text is URL-encoded.
        follow("mdtec://copyWord&label=code&text=" + enc("邀请码 42"));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("邀请码 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        follow("mdtec://toastStr&content=" + enc("任务完成"));
        // The toast uses a custom view, so the text is read from tv_toast_text, not from the
        // toast's own text.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text);
        assertEquals("任务完成", toast.getText().toString());

        follow("mdtec://openMarket&marketPackage=com.example.market&keyword=game");
        Intent market = shadowOf(app).getNextStartedActivity();
        // The search runs inside the named market package only.
        assertEquals("market://search?q=game", market.getDataString());
        assertEquals("com.example.market", market.getPackage());

        // This command is written as type=jumpNewPage; the new page receives the URL plus
        // refresh=1.
        follow("mdtec://type=jumpNewPage&pageUrl=" + server.url("/next"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WechatTaskWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.url("/next"), next.getStringExtra("url"));
        assertEquals(1, next.getIntExtra("refresh", 0));

        follow("mdtec://refreshPage");
        // refreshPage reloads the current page exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Reads the signature the WeChat SDK class holds, so the installed package matches what
        // the SDK compares against.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        Robolectric.setupContentProvider(WeChatProvider.class, "com.tencent.mm.sdk.comm.provider");
        follow("mdtec://openMiniProgram&appId=wx1&miniProgramId=gh_1&jumpurl=pages/task&jumptype=2");
        // Only the first four arguments are compared; copyOf pads with nulls if fewer arrive.
        assertArrayEquals(new String[]{"wx1", "gh_1", "pages/task", "2"}, Arrays.copyOf(WeChatProvider.request, 4));
    }

    @Test
    public void defaultPageIsSignedWithTheSdkKey() {
        // The cid, cuid and signing key are written before the page starts, since the default
        // address is built from them.
        prefs(Constants.CID_KEY, "c1", Constants.CUID_KEY, "u1", Constants.SIGN_KEY, "secret");
        open();
        String url = shadowOf(web).getLastLoadedUrl();
        String base = "http://minih5.adsdk.example/#/?api_host=http://ad.adsdk.example/api/&";
        assertTrue(url, url.startsWith(base + "cid=c1&cuid=u1&deviceid="));
        // No parameter may be empty, which would leave a double '&'.
        assertFalse(url, url.contains("&&"));
        // The signed part runs from after the base up to &sign=; the sign is the MD5 of that part
        // followed by the key, and sdkversion comes after it.
        String params = url.substring(base.length(), url.indexOf("&sign="));
        assertTrue(url, url.endsWith("&sign=" + Md5Utils.md5(params + "secret") + "&sdkversion=" + AdManager.sdkVersion));
    }

    @Test
    public void shareAppsAreTheServersListThatIsInstalled() throws Exception {
        install("com.example.partner");
        open();
        // The server's share list is fetched in the background, and the first entry kept is the
        // installed partner package.
        await(() -> "com.example.partner".equals(WechatTaskWebViewActivity.miniProgramInfo[0]));
        awaitRecord("GET 127.0.0.1:", "/api/ads/getThirdShareAppids?&sdkversion=");
    }
}
