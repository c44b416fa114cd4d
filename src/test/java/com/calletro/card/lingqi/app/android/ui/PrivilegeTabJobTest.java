/*
 * Runs the main tab activity from HomeJobsTestBase and reaches through the SDK WebView of the
 * privilege tab to its android.webkit.WebView, so Robolectric's ShadowWebView can fake browsing
 * history. After the tab click, the main looper is idled to run the queued work before the URL is
 * read.
 */
package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.calletro.card.lingqi.app.android.HomeJobsTestBase;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.ui.fragment.PrivilegeFragment;
import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** The privilege tab shows its page; coming back to the tab returns to the page's start. */
public class PrivilegeTabJobTest extends HomeJobsTestBase {

    @Test
    public void tabLoadsItsPageAndGoesBackToItsStart() {
        mainTab();
        main.findViewById(R.id.btn_tab_privilege).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.webkit.WebView page = (android.webkit.WebView) ((WebView) main.findViewById(R.id.wv_privilege)).getView();
        assertEquals(PrivilegeFragment.PRIVILEGE_URL, page.getUrl());

        // the page's own history as the user follows two links in it; then another tab and back
        ShadowWebView history = shadowOf(page);
        // The three entries leave the history two links past the start page. The final asserts
        // pass only if leaving the tab and coming back resets the same page to PRIVILEGE_URL,
        // rather than leaving it on 2.html.
        history.pushEntryToHistory(PrivilegeFragment.PRIVILEGE_URL);
        history.pushEntryToHistory("http://m.sample-portal.example/privilege/1.html");
        history.pushEntryToHistory("http://m.sample-portal.example/privilege/2.html");
        main.findViewById(R.id.btn_tab_home).performClick();
        main.findViewById(R.id.btn_tab_privilege).performClick();
        assertEquals(PrivilegeFragment.PRIVILEGE_URL, page.getUrl());
        assertEquals(true, page.isShown());
    }
}
