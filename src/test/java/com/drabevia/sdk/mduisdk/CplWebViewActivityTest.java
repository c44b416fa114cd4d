package com.drabevia.sdk.mduisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drabevia.sdk.mduisdk.stub.TaskSdkServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The game-task page follows its mdtec://downloadPackage links. */
@RunWith(RobolectricTestRunner.class)
public class CplWebViewActivityTest extends SdkTestBase {

    /**
     * Set by open() and used by every assertion that follows.
     */
    private CplWebViewActivity page;
    private WebView web;

    private void open() {
        // Storage permission is granted before the activity is built, because the download writes
        // into the public Downloads directory.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page = Robolectric.buildActivity(CplWebViewActivity.class,
                new Intent().putExtra("url", server.url("/cpl"))).setup().get();
        web = page.findViewById(R.id.webview);
    }

    private void follow(String link) {
        // Calling the installed client's shouldOverrideUrlLoading directly stands in for the page
        // navigating to the link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
    }

    @Test
    public void downloadLinkDownloadsWithProgressThenAsksToInstall() throws Exception {
        open();
        // The APK URL is encoded so that its own query characters stay inside the appUrl
        // parameter.
        follow("mdtec://downloadPackage?appUrl=" + enc(server.url("/d/com.example.game.apk"))
                + "&packageName=com.example.game&adid=7");
        // The bottom progress bar is shown as soon as the download link is followed.
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_bottom).getVisibility());

        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.calletro.card.lingqi.app.android.fileProvider/external_files/xample.game.apk", install.getDataString());
        // The file in Downloads must hold every byte the stub server sent, which proves the
        // download finished before the install prompt.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "external_files/xample.game.apk");
        assertEquals(TaskSdkServer.APK_SIZE, apk.length());
        await(() -> ((ProgressBar) page.findViewById(R.id.progressbar)).getProgress() == 100);
        assertEquals("当前进度 ：100 %", ((TextView) page.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.rl_bottom).getVisibility());
        // The server must have seen one request to the dd endpoint whose query carries all three
        // fragments.
        awaitRecord("adserver.example/api/dd?", "type=cpldown", "adid=7", "packageName=com.example.game");
    }

    @Test
    public void installedGameIsLaunchedAndUninstallIsAskedFirst() throws Exception {
        // With the package installed, the same link without appUrl launches the game and reports
        // cplopen instead of downloading.
        install("com.example.game");
        open();
        follow("mdtec://downloadPackage?packageName=com.example.game&adid=7");
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.game", launch.getComponent().getPackageName());
        awaitRecord("type=cplopen", "adid=7");

        // isuninstall=1 turns the link into a confirmation dialog carrying uninstallMsg; nothing
        // is started until the user confirms.
        follow("mdtec://downloadPackage?packageName=com.example.game&adid=7&isuninstall=1&uninstallMsg=" + enc("请卸载旧版查理"));
        assertTrue(shadowOf(app).getNextStartedActivity() == null);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals("请卸载旧版查理", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete intent and the click reports run on the main looper after the button click,
        // so it is idled first.
        shadowOf(Looper.getMainLooper()).idle();
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:com.example.game", delete.getDataString());
        awaitRecord("type=removeClick");
        awaitRecord("type=removeConfirm");
    }

    @Test
    public void otherLinksLoadInThePageAndDetailPagesAskForV2() throws Exception {
        open();
        follow("http://ad.vendor.example/cpl/detail.html?id=3");
        // Detail pages of the ad vendor get v=2 added to their query; the server's own pages load
        // unchanged.
        assertEquals("http://ad.vendor.example/cpl/detail.html?id=3&v=2", shadowOf(web).getLastLoadedUrl());
        follow(server.url("/next"));
        assertEquals(server.url("/next"), shadowOf(web).getLastLoadedUrl());

        follow("http://elsewhere.example/page"); // a page of another site asks for no download
        follow("mdtec://downloadPackage?appUrl=" + enc(server.url("/d/com.example.game.apk")) + "&packageName=com.example.game");
        // The download link followed after leaving for another site must not start a download, so
        // the progress bar stays hidden.
        assertEquals(View.GONE, page.findViewById(R.id.rl_bottom).getVisibility());
    }
}
