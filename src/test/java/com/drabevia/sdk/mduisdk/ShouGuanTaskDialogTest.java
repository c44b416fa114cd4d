/*
 * Checks the task dialog's text, its button callbacks and its progress states, and the two reports
 * ShougunaUtil sends to the task service. Before each test the static click debounce is reset, a
 * plain Activity is built as host, and a dialog is created whose listener records each callback
 * with the ad's package. Beans come from Gson, so a test describes only the fields it needs.
 */
package com.drabevia.sdk.mduisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.shouguan.SgConstant;
import com.drabevia.sdk.mduisdk.shouguan.ShouGuanTaskDialog;
import com.drabevia.sdk.mduisdk.shouguan.ShougunaUtil;
import com.drabevia.sdk.mduisdk.shouguan.bean.ShouGuanAdBean;
import com.google.gson.Gson;
import com.tmsdk.module.ad.StyleAdEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The task dialog and the task service's reports. */
@RunWith(RobolectricTestRunner.class)
public class ShouGuanTaskDialogTest extends SdkTestBase {
    /**
     * Each listener callback appends "method package", so the order of the calls is asserted.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity host;
    private ShouGuanTaskDialog dialog;
    private final StyleAdEntity ad = new StyleAdEntity();

    @Before
    public void openHost() throws Exception {
        // The field is private and static, so it is reset through reflection.
        Field last = ShouGuanTaskDialog.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0); // the 800 ms debounce is static
        host = Robolectric.buildActivity(Activity.class).setup().get();
        ad.mPkgName = "com.example.game";
        dialog = new ShouGuanTaskDialog(host, new ShouGuanTaskDialog.shouGuanListener() {
            public void downLoad(StyleAdEntity e) {
                calls.add("downLoad " + e.mPkgName);
            }

            public void install(StyleAdEntity e) {
                calls.add("install " + e.mPkgName);
            }

            public void startApp(StyleAdEntity e) {
                calls.add("startApp " + e.mPkgName);
            }
        });
    }

    private String text(int id) {
        // show() creates the dialog the test reads, so views are looked up on the latest dialog.
        Dialog shown = ShadowDialog.getLatestDialog();
        return ((TextView) shown.findViewById(id)).getText().toString();
    }

    private static ShouGuanAdBean bean(String json) {
        // Gson's default lenient parsing accepts the unquoted names and single-quoted strings used
        // in these tests.
        return new Gson().fromJson(json, ShouGuanAdBean.class);
    }

    @Test
    public void showsTheAdAndCallsBack() {
        dialog.show(bean("{mSubTitle:'消消乐',mMainTitle:'玩到第3关',price:'1.5元',sign_price_total_exdw:'0.5元'}"), ad);
        assertTrue(dialog.isShowing());
        assertEquals("消消乐", text(R.id.mdtec_tv_app_name));
        assertEquals("玩到第3关", text(R.id.mdtec_tv_describe));
        // The content and sign lines put a label in front of price and sign_price_total_exdw.
        assertEquals("安装+1.5元", text(R.id.mdtec_tv_content));
        assertEquals("签到+0.5元", text(R.id.mdtec_tv_sign));

        // Install on an app that is not installed starts the download, which makes the first
        // callback.
        ShadowDialog.getLatestDialog().findViewById(R.id.mdtec_btn_install).performClick();
        dialog.setProgress(40);
        assertEquals("下载应用中，进度 40 %", text(R.id.mdtec_tv_progress));
        // A tap at 40 % adds no callback; the tap at 100 % below calls install.
        ShadowDialog.getLatestDialog().findViewById(R.id.mdtec_tv_progress).performClick();
        dialog.setProgress(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.mdtec_tv_progress).performClick();
        assertEquals(List.of("downLoad com.example.game", "install com.example.game"), calls);
    }

    @Test
    public void installedAppOpensAndNoSignPriceShowsNoSign() {
        install("com.example.game");
        dialog.show(bean("{mSubTitle:'消消乐',price:'1.5元'}"), ad);
        // With no sign_price_total_exdw the sign line is empty.
        assertEquals("", text(R.id.mdtec_tv_sign));
        assertEquals("打开", text(R.id.mdtec_tv_progress));
        // With the package installed the progress area says open, and a tap on the bar calls
        // startApp only.
        ShadowDialog.getLatestDialog().findViewById(R.id.mdtec_progressbar).performClick();
        assertEquals(List.of("startApp com.example.game"), calls);
    }

    @Test
    public void finishingHostShowsNothing() {
        host.finish();
        // The null listener is never used, since a finishing host makes show() do nothing.
        ShouGuanTaskDialog late = new ShouGuanTaskDialog(host, null);
        late.show(bean("{price:'1.5元'}"), ad);
        assertTrue(!late.isShowing());
    }

    @Test
    public void reportsReachTheTaskService() throws Exception {
        ShougunaUtil util = new ShougunaUtil(host);
        // MONITOR_URL is static and pointed at the server, so the monitor POST can be checked; the
        // error report still goes to adserver.example.
        SgConstant.MONITOR_URL = server.url("/api/sgtask/monitor");
        util.sendMonitor("click", ad, 1, "ok", "o-1");
        awaitRecord("POST 127.0.0.1:", "/api/sgtask/monitor", "sign=", "&sdkversion=");
        // Each argument appears as a named query parameter in the GET report.
        util.uploadErrorCode(7, "sgtask.orderok", "1", "o-1", 30, "k1", 5);
        awaitRecord("GET adserver.example/api/dd?", "type=sgtask.orderok", "order_id=o-1", "displayTime=30",
                "mUniqueKey=k1", "openTime=5", "ErrorCode=7");
    }
}
