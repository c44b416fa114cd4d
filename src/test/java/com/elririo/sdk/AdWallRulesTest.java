/*
 * Checks the rules the ad-wall screens keep beyond the main jobs. The record list shows only
 * started ads, and paging stops at an empty page. All answers on one detail screen go out in a
 * single request, after the screenshot has been uploaded, and a failed detail load ends in a
 * toast. Lists are opened through CpaAdListActivity.start with a list type, and the detail through
 * AdWallTestBase.openDetail, on a freshly reset server.
 */
package com.elririo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.elririo.sdk.adwall.model.AdInfo;
import com.elririo.sdk.cpa.activity.CpaAdDetailActivity;
import com.elririo.sdk.cpa.activity.CpaAdListActivity;
import com.elririo.sdk.loadmore.LoadMoreView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Rules the ad-wall jobs rest on: paging and records of the list, answering all at once with a
 * screenshot, and a failed load.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWallRulesTest extends AdWallTestBase {

    /**
     * Starts the list of the given type from a plain host activity, then builds the real activity
     * from the intent it started. The tests below use 0 for the full ad list and 1 for the record
     * list.
     */
    private ListView openList(int listType) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CpaAdListActivity.start(host, listType, "list");
        CpaAdListActivity list = Robolectric.buildActivity(CpaAdListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        return view(list, "ad_list_view");
    }

    @Test
    public void recordListShowsOnlyStartedAds() throws Exception {
        // Only 1003 is marked started, so the record list must hold exactly that one ad.
        server.started.add("1003");
        ListView records = openList(1);
        waitFor(() -> records.getAdapter().getCount() - records.getFooterViewsCount() == 1);
        assertEquals("1003", ((AdInfo) records.getItemAtPosition(0)).getAdId());
    }

    @Test
    public void loadMoreAsksForTheNextPageAndAnEmptyPageEndsTheList() throws Exception {
        ListView list = openList(0);
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3);
        // The footer makes the adapter a HeaderViewListAdapter. Position 3, just past the three
        // ads, is the LoadMoreView footer.
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        LoadMoreView footer = (LoadMoreView) adapter.getView(3, null, list);
        // showing the last row asks for page 2, which the server has empty
        adapter.getView(2, null, list);
        // The empty page must switch the footer to LOAD_MORE_STATUS_END and add no rows.
        waitFor(() -> footer.getLoadMoreStatus() == LoadMoreView.LOAD_MORE_STATUS_END);
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void answersShownTogetherGoOutAtOnceWithTheScreenshotUploadedFirst() throws Exception {
        // Marks 1001 started and installs com.example.stars, so the test answers with no start
        // click and no download.
        server.started.add("1001");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.stars";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Read access is granted for the picked image, which is a 4×4 PNG written to the cache
        // folder.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File shot = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ActivityController<CpaAdDetailActivity> controller = openDetail("1001");
        CpaAdDetailActivity detail = controller.get();
        View root = detail.getWindow().getDecorView();

        // The screenshot step's row is two parents above its title, and clicking its
        // ad_layout_screenshot asks for an image.
        View shotStep = (View) findText(root, "上传第10关截图").getParent().getParent();
        shotStep.findViewById(detail.getResources().getIdentifier("ad_layout_screenshot", "id", detail.getPackageName())).performClick();
        Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
        // Pausing before receiveResult and resuming after it mirrors coming back from the picker,
        // so the result arrives in the same lifecycle order as on a device.
        controller.pause();
        shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));
        controller.resume();
        EditText fill = view(detail, "ad_et_fill");
        fill.setText("流星雨");
        findText(root, "蓝色").performClick();
        TextView submit = view(detail, "ad_tv_submit");
        // Waits for the submit button to be shown, labelled 提交（1/1）.
        waitFor(() -> submit.getVisibility() == View.VISIBLE);
        assertEquals("提交（1/1）", submit.getText().toString());
        submit.performClick();

        // Three answers must pass, from one upload and one submit whose list has three entries.
        // The third answer must be the uploaded shot's URL under /adwall/shots/, which proves the
        // upload finished before the answers were sent.
        waitFor(() -> server.passed.size() == 3);
        assertEquals(1, server.uploads);
        JSONArray sent = server.submitted.get(0).getJSONArray("list");
        assertEquals(3, sent.length());
        assertTrue(sent.getJSONObject(2).getString("answer").startsWith(server.url() + "/adwall/shots/"));
        // The award notice is a framework fragment, so it is found through getFragmentManager, not
        // the support manager.
        waitFor(() -> detail.getFragmentManager().findFragmentByTag("ad_award_notice") != null);
    }

    @Test
    public void aFailedLoadTellsTheUser() throws Exception {
        // For ad id 9999 the server answers the details call with HTTP 500, and the SDK must toast
        // the status together with the request URL.
        Intent intent = new Intent(app, CpaAdDetailActivity.class).putExtra("ad_id", "9999");
        Robolectric.buildActivity(CpaAdDetailActivity.class, intent).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNotNull(findText(ShadowToast.getLatestToast().getView(), "HTTP 500 " + server.url() + "/adwall/api/cpa/details"));
    }
}
