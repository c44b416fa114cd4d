/*
 * Checks the receiver for completed system downloads, reached by broadcasting DOWNLOAD_COMPLETE
 * for a chosen id. download() queues a request for the server's APK and sets its status on the
 * Robolectric request. The test fills AdManager's per-id maps, and complete() broadcasts the id
 * and runs the main looper. A successful id with a file on disk must start an install intent, show
 * a toast, drop its ad id and send a report carrying the stored extras. Failed ids start nothing,
 * including an id that has no ad id entry.
 */
package com.drabevia.sdk.mduisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

/** A finished system download is reported and installed. */
@RunWith(RobolectricTestRunner.class)
public class CompleteReceiverTest extends SdkTestBase {

    /**
     * The status is set on the Robolectric request, because nothing downloads; the receiver reads
     * the status back by this id.
     */
    private long download(int status) {
        DownloadManager downloads = app.getSystemService(DownloadManager.class);
        long id = downloads.enqueue(new DownloadManager.Request(Uri.parse(server.url("/game.apk"))));
        ShadowDownloadManager.ShadowRequest request = shadowOf(((ShadowDownloadManager) org.robolectric.shadow.api.Shadow.extract(downloads)).getRequest(id));
        request.setStatus(status);
        return id;
    }

    private void complete(long id) {
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // The broadcast is delivered on the main looper, so idling it runs the receiver before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void finishedDownloadIsReportedAndInstalled() throws Exception {
        // The file must exist under Download/external_files, the path the FileProvider content URI
        // below maps to.
        File apk = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "external_files/game.apk");
        apk.getParentFile().mkdirs();
        new FileOutputStream(apk).close();
        long id = download(DownloadManager.STATUS_SUCCESSFUL);
        AdManager ads = AdManager.getInstance(app);
        // The receiver looks up name, ad id and extras by download id, so all three maps get
        // entries under the same id.
        ads.getDownloadNames().put(id, "game.apk");
        ads.getDownloadAdIds().put(id, 9);
        Map<String, String> extras = new HashMap<>();
        extras.put("from", "wall");
        extras.put("packageName", "com.example.game");
        ads.getDownloadExtras().put(id, extras);

        complete(id);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.calletro.card.lingqi.app.android.fileProvider/external_files/game.apk", install.getDataString());
        assertEquals("下载成功，开始安装", ShadowToast.getTextOfLatestToast());
        // A handled download removes its ad id entry, so the map holds no entries afterwards.
        assertTrue(ads.getDownloadAdIds().isEmpty());
        // Ad id, success code and each stored extra end up as query parameters of one report.
        awaitRecord("adserver.example/api/dd?", "adid=9", "code=" + Constants.downloadSuccessCode, "from=wall", "packageName=com.example.game");
    }

    @Test
    public void failedDownloadIsFinishedWithoutInstallEvenWithoutAnAdId() {
        AdManager ads = AdManager.getInstance(app);
        long failed = download(DownloadManager.STATUS_FAILED);
        ads.getDownloadNames().put(failed, "a.apk");
        ads.getDownloadAdIds().put(failed, 5);
        // This id has a file name but no ad id, so the receiver must also handle a missing ad id
        // lookup.
        long unknown = download(DownloadManager.STATUS_FAILED);
        ads.getDownloadNames().put(unknown, "b.apk");

        complete(failed);
        complete(unknown);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Both failed ids leave no ad id entries behind and start no install.
        assertTrue(ads.getDownloadAdIds().isEmpty());
    }
}
