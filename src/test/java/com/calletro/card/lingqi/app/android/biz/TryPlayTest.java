/*
 * Runs the trial-play list end to end: it grows the server's trial catalogue, opens the list from
 * the home tab, and checks the row texts, the row count once all trials are loaded, the link of
 * the first banner page, and the page URL a row opens.
 */
package com.calletro.card.lingqi.app.android.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.HomeJobsTestBase;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.biz.tryplay.TryPlayListAdapter;
import com.calletro.card.lingqi.app.android.biz.tryplay.TryPlayProductListActivity;
import com.calletro.card.lingqi.app.android.ui.ThemeWebViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.Test;

public class TryPlayTest extends HomeJobsTestBase {

    @Test
    public void trialsPageOnAndOpenTheirPages() throws Exception {
        // The returned JSON is what the server serves, so edits here change its answers.
        JsonArray trials = server.catalogue().getAsJsonArray("trials");
        // Ten copies of the second trial, with ids 3 to 12 and their own names, bring the total to
        // the 12 checked below.
        for (int id = 3; id <= 12; id++) {
            JsonObject t = trials.get(1).getAsJsonObject().deepCopy();
            t.addProperty("id", id);
            t.addProperty("name", "试玩" + id);
            trials.add(t);
        }
        TryPlayProductListActivity a = fromHome(R.id.tv_home_try_play, TryPlayProductListActivity.class);
        // Waiting for the first row's name means the first response has been bound.
        waitFor(() -> findText(root(a), "星空消消乐") != null);
        assertNotNull(findText(root(a), "剩余500份"));
        assertNotNull(findText(root(a), "+ 300金币"));
        RecyclerView rows = list(root(a), TryPlayListAdapter.ListViewAdpater.class);
        // 12 rows in the adapter means every trial has loaded, however many requests that took.
        waitFor(() -> ((TryPlayListAdapter.ListViewAdpater) rows.getAdapter()).getData().size() == 12);

        ViewPager pages = (ViewPager) ((Banner) a.findViewById(R.id.banner)).getChildAt(0);
        // The banner's first child is its ViewPager; waiting for a count of 2 makes sure its pages
        // exist before the tap.
        waitFor(() -> pages.getAdapter().getCount() == 2);
        pages.getChildAt(0).performClick();
        // started also removes the banner's intent, so the row tap below is read on its own.
        assertEquals("http://m.cardapp.example/vip.html", started(ThemeWebViewActivity.class).getStringExtra("WEB_VIEW_URL"));

        tapRow(findText(root(a), "星空消消乐"));
        Intent page = started(ThemeWebViewActivity.class);
        // The URL carries the key login stored, read back here, along with the trial's ids.
        assertEquals("https://m.cardapp.example/tryPlay.html?sessionKey=" + SharedPreferenceUtil.getUserSessionKey() + "&id=1&trialId=0", page.getStringExtra("WEB_VIEW_URL"));
    }
}
