/*
 * Drives each job of the ad-wall SDK from its entry point against the stub server. These jobs are
 * the ad list, the ad detail with its daily steps, starting a task, and downloading and installing
 * its app. They also include answering task questions, a reward video after a wrong answer,
 * reporting play time, the overlay over the target app, and the gallery and support pages.
 * Services and activities are built directly with Robolectric from the intents the previous step
 * started, so one test follows a job across components. waitFor polls until background work posts
 * its result.
 */
package com.elririo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elririo.sdk.ad.AdConfig;
import com.elririo.sdk.ad.AdManager;
import com.elririo.sdk.adwall.model.AdInfo;
import com.elririo.sdk.adwall.model.AnswerItem;
import com.elririo.sdk.adwall.model.TaskReward;
import com.elririo.sdk.core.bean.OverlayAdInfo;
import com.elririo.sdk.cpa.activity.CpaAdDetailActivity;
import com.elririo.sdk.cpa.activity.CpaAdListActivity;
import com.elririo.sdk.cpa.overlay.OverlayManager;
import com.elririo.sdk.cpa.service.CpaOverlayService;
import com.elririo.sdk.db.AdDatabase;
import com.elririo.sdk.dialog.DownloadFragment;
import com.elririo.sdk.download.DownloadReceiver;
import com.elririo.sdk.download.DownloadService;
import com.elririo.sdk.web.AdWallWebActivity;
import com.elririo.sdk.widget.gallery.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Collections;

/**
 * The ad-wall SDK's jobs, each from its entry point against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWallJobsTest extends AdWallTestBase {

    @Test
    public void adListShowsTheServersAdsAndOpensOneOfThem() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The factory starts the list screen from any host activity; the test takes the started
        // intent and builds the list from it.
        XQApiFactory.getInstance().startCpaAdListActivity(host);
        Intent listIntent = shadowOf(host).getNextStartedActivity();
        CpaAdListActivity list = Robolectric.buildActivity(CpaAdListActivity.class, listIntent).setup().get();
        ListView listView = view(list, "ad_list_view");
        // The adapter count includes footer views, so they are subtracted to count exactly the
        // three ads the server returns.
        waitFor(() -> listView.getAdapter().getCount() - listView.getFooterViewsCount() == 3);

        assertEquals("星空消消乐", ((AdInfo) listView.getItemAtPosition(0)).getTitle());
        assertEquals("3.50元", ((AdInfo) listView.getItemAtPosition(0)).getMoney());
        assertEquals("极速赛车", ((AdInfo) listView.getItemAtPosition(2)).getTitle());
        // Position 1 is the second ad, which is why the detail is started with ad id 1002.
        listView.performItemClick(null, 1, 1);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CpaAdDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("ad_id"));
    }

    @Test
    public void detailShowsTheAdAndTodaysSteps() throws Exception {
        CpaAdDetailActivity detail = openDetail("1001").get();
        View root = detail.getWindow().getDecorView();

        assertEquals("星空消消乐", ((TextView) view(detail, "ad_tv_name")).getText().toString());
        // Ad 1001 has two days of steps, and this shows day 1 of 2 together with that day's
        // question, option, screenshot upload and trial steps.
        assertEquals("第1/2天", ((TextView) view(detail, "ad_tv_days")).getText().toString());
        assertNotNull(findText(root, "第10关的关卡名是？"));
        assertNotNull(findText(root, "蓝色"));
        assertNotNull(findText(root, "上传第10关截图"));
        assertNotNull(findText(root, "试玩"));
        assertNotNull(findText(root, "问答小镇"));
        assertEquals("领取任务并下载", ((TextView) view(detail, "ad_tv_start_task")).getText().toString());
    }

    @Test
    public void startingATaskIsRecordedAndItsAppDownloads() throws Exception {
        grantPermissions();
        CpaAdDetailActivity detail = openDetail("1001").get();
        view(detail, "ad_tv_start_task").performClick();
        waitFor(() -> server.started.contains("1001"));

        List<Intent> services = new ArrayList<>();
        waitFor(() -> {
            // Drains every started service but keeps only intents with extras, so the overlay and
            // download starts are collected in order; the overlay must come first.
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if (next.getExtras() != null) {
                    services.add(next);
                }
            }
            return services.size() == 2;
        });
        Intent overlay = services.get(0);
        Intent download = services.get(1);
        assertEquals(CpaOverlayService.class.getName(), overlay.getComponent().getClassName());
        assertEquals("com.example.stars", ((OverlayAdInfo) overlay.getParcelableExtra("ad_overlay")).getPackageName());
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(server.url() + "/adwall/download/stars.apk", download.getStringExtra("url"));
    }

    @Test
    public void downloadedApkReachesTheReceiverAndIsRecorded() throws Exception {
        String url = server.url() + "/adwall/download/stars.apk";
        DownloadService service = Robolectric.buildService(DownloadService.class,
                DownloadService.createIntent(app, "com.example.stars", url)).create().startCommand(0, 1).get();
        waitFor(() -> !shadowOf(app).getBroadcastIntents().isEmpty());

        Intent complete = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(DownloadReceiver.class.getName(), complete.getComponent().getClassName());
        File apk = new File(complete.getStringExtra("file"));
        assertEquals(apk, service.getFile("com.example.stars", url));
        // Status 8 is DownloadManager.STATUS_SUCCESSFUL, so the service reports the finished file
        // for this package and URL.
        assertEquals(8, service.getStatus("com.example.stars", url)[0]);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is also kept in the SDK's database, keyed by package name, with the APK URL
        // it came from.
        try (Cursor rows = AdDatabase.getInstance(app).getReadableDatabase()
                .rawQuery("SELECT ad_apk_url FROM ad_download_record WHERE ad_package_name = ?", new String[]{"com.example.stars"})) {
            assertTrue(rows.moveToFirst());
            assertEquals(url, rows.getString(0));
        }
    }

    @Test
    public void downloadFragmentAnswersOnceBoundAndLetsTheServiceGoWhenClosed() throws Exception {
        String url = server.url() + "/adwall/download/stars.apk";
        DownloadService service = Robolectric.buildService(DownloadService.class,
                DownloadService.createIntent(app, "com.example.stars", url)).create().startCommand(0, 1).get();
        waitFor(() -> service.getFile("com.example.stars", url) != null);
        // Registers the service's binder, so a bindService from the fragment connects to this same
        // running service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));

        // asked before the screen is up: answered by the service once it connects
        DownloadFragment asked = new DownloadFragment();
        // 0 marks "no answer yet"; the callback overwrites it once the bound service replies.
        int[] state = {0};
        // queryState is called before the fragment is attached; the answer must arrive only after
        // the fragment binds, and must be STATUS_SUCCESSFUL.
        asked.queryState("com.example.stars", url, answer -> state[0] = answer);
        ActivityController<FragmentActivity> first = Robolectric.buildActivity(FragmentActivity.class).setup();
        first.get().getSupportFragmentManager().beginTransaction().add(asked, "ad_download").commitNow();
        waitFor(() -> state[0] != 0);
        assertEquals(DownloadManager.STATUS_SUCCESSFUL, state[0]);
        first.destroy();

        // closed before the service connects, while a status check is posted
        DownloadFragment closed = new DownloadFragment();
        ActivityController<FragmentActivity> second = Robolectric.buildActivity(FragmentActivity.class).setup();
        second.get().getSupportFragmentManager().beginTransaction().add(closed, "ad_download").commitNow();
        // A second start command with start id 2 makes the service post a status check while the
        // fragment is still waiting for its connection.
        closed.start("com.example.stars", url);
        service.onStartCommand(DownloadService.createIntent(app, "com.example.stars", url), 0, 2);
        second.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // After the destroy and the idled looper, no service connection may remain bound.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void rightAnswerComesBackPassedAndAWrongOneCountsAnError() throws Exception {
        CpaAdDetailActivity detail = openDetail("1002").get();
        View root = detail.getWindow().getDecorView();
        TextView start = view(detail, "ad_tv_start_task");
        start.performClick();
        // The start button's text leaves "领取任务" once the server has recorded the start, so the
        // questions are ready to answer.
        waitFor(() -> server.started.contains("1002") && !"领取任务".contentEquals(start.getText()));

        // "小熊" is the right option for question q1, so the server marks q1 passed and the next
        // question, a fill-in, appears.
        findText(root, "小熊").performClick();
        waitFor(() -> server.passed.contains("1002/q1"));
        waitFor(() -> findText(root, "邀请码是？") != null);

        EditText fill = (EditText) ((View) findText(root, "邀请码是？").getParent().getParent()).findViewById(
                detail.getResources().getIdentifier("ad_et_fill", "id", detail.getPackageName()));
        // A wrong invitation code makes the server count one error for ad 1002 and the page toast
        // "答案错误".
        fill.setText("INV-00000");
        findText(root, "提交").performClick();
        waitFor(() -> server.errors.containsKey("1002"));
        assertEquals(Integer.valueOf(1), server.errors.get("1002"));
        waitFor(() -> findText(ShadowToast.getLatestToast().getView(), "答案错误") != null);
    }

    @Test
    public void afterAWrongAnswerTheRewardVideoIsAskedOfTheAdNetwork() throws Exception {
        // Registers a Pangle config with a reward video code, which the retry button must pass to
        // the ad SDK.
        AdConfig pangle = new AdConfig(AdConfig.AdType.TTAD);
        pangle.setRewardVideoCodeId("reward-code-1");
        AdManager.getInstance().addAdConfig(pangle);
        CpaAdDetailActivity detail = openDetail("1002").get();
        View root = detail.getWindow().getDecorView();
        TextView start = view(detail, "ad_tv_start_task");
        start.performClick();
        waitFor(() -> server.started.contains("1002") && !"领取任务".contentEquals(start.getText()));

        // "小猫" is a wrong option: one error is counted, an answer_error dialog is added, and the
        // start button offers a video to try again.
        findText(root, "小猫").performClick();
        waitFor(() -> "看视频再答一次".contentEquals(start.getText()) && start.isShown());
        assertEquals(Integer.valueOf(1), server.errors.get("1002"));
        assertNotNull(detail.getSupportFragmentManager().findFragmentByTag("answer_error"));
        start.performClick();
        // Clicking the button requests a reward video with the configured code; the stub SDK has
        // no ad, so a "no ad" toast appears and the button keeps its retry text.
        assertEquals("reward-code-1", TTAdSdk.lastRewardVideoSlot.getCodeId());
        waitFor(() -> findText(ShadowToast.getLatestToast().getView(), "no ad") != null);
        assertEquals("看视频再答一次", start.getText().toString());
    }

    @Test
    public void playTimeIsReported() throws Exception {
        grantPermissions();
        // Ad 1001 is already in the server's started set before the detail opens.
        server.started.add("1001");
        long now = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("com.example.stars")
                        .setFirstTimeStamp(now - 60000).setLastTimeStamp(now - 1000).setTotalTimeInForeground(400_000).build());
        openDetail("1001");
        waitFor(() -> server.durations.containsKey("1001"));
        assertEquals(Long.valueOf(400), server.durations.get("1001"));
    }

    @Test
    public void overlayShowsOverTheTargetApp() throws Exception {
        AnswerItem step = new AnswerItem();
        step.setTitle("上传第10关截图");
        // Type 4 with this title is the screenshot step the overlay carries for day 0 of 2.
        step.setType(4);
        OverlayAdInfo ad = new OverlayAdInfo("1001", "星空消消乐", null, "com.example.stars",
                Collections.singletonList(new TaskReward(0, 2, Arrays.asList(step))));
        CpaOverlayService.startWithAd(app, ad);
        // A foreground event for the target package is what the overlay service waits for before
        // showing over that app.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addEvent("com.example.stars",
                System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        CpaOverlayService service = Robolectric.buildService(CpaOverlayService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1).get();
        waitFor(() -> OverlayManager.get("cpa_overlay") != null && OverlayManager.get("cpa_overlay").isShowing());

        CpaOverlayService.stop(app);
        service.onDestroy();
        // Stopping and destroying the service removes the overlay from the manager, so the name no
        // longer resolves.
        assertEquals(null, OverlayManager.get("cpa_overlay"));
    }

    @Test
    public void galleryAndSupportPageOpenFromTheDetail() throws Exception {
        CpaAdDetailActivity detail = openDetail("1001").get();
        view(detail, "ad_iv_display_screenshot").performClick();
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        GalleryActivity galleryActivity = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
        ViewPager pager = view(galleryActivity, "ad_view_pager");
        // The gallery opened from the detail shows one page for this ad's screenshot.
        assertEquals(1, pager.getAdapter().getCount());

        view(detail, "ad_support").performClick();
        Intent web = shadowOf(detail).getNextStartedActivity();
        assertEquals(AdWallWebActivity.class.getName(), web.getComponent().getClassName());
        AdWallWebActivity page = Robolectric.buildActivity(AdWallWebActivity.class, web).setup().get();
        // The support page puts its web view as the first child of the content view, and it must
        // load the server's support path.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.url() + "/adwall/support", shadowOf(webView).getLastLoadedUrl());
    }
}
