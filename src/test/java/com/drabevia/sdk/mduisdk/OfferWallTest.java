/*
 * Checks how CplWebViewActivity builds the offer-wall address, both from stored preferences and
 * from a cpah5_url override. It also checks how HttpUtils maps status codes to callbacks and what
 * onAppExit does. UrlBuilder.baseUrl is captured when the test object is built and restored after
 * each test, so a change made in one test does not carry into the next.
 */
package com.drabevia.sdk.mduisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.webkit.WebView;

import com.drabevia.sdk.mduisdk.url.UrlBuilder;
import com.drabevia.sdk.mduisdk.util.HttpUtils;
import com.drabevia.sdk.mduisdk.util.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The offer-wall address, HttpUtils' outcomes and the app-exit hook. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest extends SdkTestBase {
    private final String wall = UrlBuilder.baseUrl;

    @After
    public void restoreWall() {
        UrlBuilder.baseUrl = wall;
    }

    @Test
    public void gamePageOpensTheOfferWallWithItsParameters() {
        // Key/value pairs go into the SDK's preferences before the page is built, since the page
        // reads them when it starts.
        prefs(Constants.KEY_CID, "c1", Constants.KEY_CUID, "u1", "token", "t1");
        CplWebViewActivity page = Robolectric.buildActivity(CplWebViewActivity.class).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        String deviceId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        // sign may be any run without '&'; imei carries the device's ANDROID_ID, and both version
        // fields carry SDK_VERSION.
        assertTrue(url, url.matches("http://cpah5\\.offerwall\\.example/#/aso&sign=[^&]+&token=t1&cid=c1&imei="
                + deviceId + "&cuid=u1&versionCode=" + AdManager.SDK_VERSION + "&sdkversion=" + AdManager.SDK_VERSION));
    }

    @Test
    public void offerWallAddressFromTheSettings() {
        // The cpah5_url preference replaces the default wall address; the same parameters are then
        // appended to it.
        prefs("cpah5_url", server.url("/wall/#/aso"));
        CplWebViewActivity page = Robolectric.buildActivity(CplWebViewActivity.class).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url("/wall/#/aso&sign=")));
    }

    @Test
    public void httpOutcomes() throws Exception {
        // The callbacks run on worker threads, hence a thread-safe list; entries are kept in
        // arrival order.
        List<String> got = new CopyOnWriteArrayList<>();
        HttpCallback record = new HttpCallback() {
            public void onSuccess(String content) {
                got.add("success " + content.trim());
            }

            public void onFailure(String message) {
                got.add("failure " + message);
            }

            public void onFailure() {
                got.add("failure");
            }
        };
        // A 401 reaches onFailure(message) with the code, and a 500 reaches the no-argument
        // onFailure, as the expected list shows.
        HttpUtils.get(server.url("/status/401?"), record);
        HttpUtils.get(server.url("/status/500?"), record);
        HttpUtils.post(server.url("/api/dd/crash/"), "a=1", record);
        await(() -> got.size() == 3);
        assertEquals(List.of("failure 401", "failure", "success {\"code\":1,\"msg\":\"ok\"}"), got);
        // The POST body gets &sdkversion appended to the caller's own parameters.
        awaitRecord("POST 127.0.0.1:", "/api/dd/crash/", "a=1&sdkversion=" + AdManager.sdkVersion);
    }

    @Test
    public void appExitDropsTheSessionLog() {
        AdManager.logEnabled = true;
        Logger.info("CplWeb", "apkName:game.apk");
        AdManager manager = AdManager.getInstance(app);
        // onAppExit clears the session log and drops the singleton, so getInstance builds a new
        // manager.
        manager.onAppExit();
        assertTrue(AdManager.logList.isEmpty());
        assertNotSame(manager, AdManager.getInstance(app));
    }
}
