/*
 * Opens the hidden debug screen from the Me tab and checks that each of its three buttons launches
 * an ad wall for the logged-in user. The three walls are the CPA list loaded from the ad-wall stub
 * server, the XQ page configuration, and the YwSDK web screen in debug mode. The SDK host and the
 * recorded page config are reset first, so state left by other tests cannot satisfy the
 * assertions.
 */
package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.calletro.card.lingqi.app.android.HomeJobsTestBase;
import com.calletro.card.lingqi.app.android.play.TestDebugActivity;
import com.calletro.card.lingqi.app.android.utils.SFGlobal;
import com.component.dly.xzzq_ywsdk.YwSDK;
import com.component.dly.xzzq_ywsdk.YwSDK_WebActivity;
import com.elririo.sdk.XQApiConfig;
import com.elririo.sdk.cpa.activity.CpaAdListActivity;
import com.elririo.sdk.stub.AdWallServer;
import com.elririo.sdklibrary.helper.XQADPage;

import org.junit.Test;

/** The hidden ad-wall test screen, a long press on the Me tab's version name. */
public class AdWallTestScreenJobTest extends HomeJobsTestBase {

    @Test
    public void itsButtonsOpenTheThreeAdWalls() throws Exception {
        // Points the ad SDK at the local ad-wall server so the CPA list can load without a
        // network.
        XQApiConfig.HOST = AdWallServer.get().url();
        // lastConfig is static, so it is cleared here; that way the later assertions can only pass
        // on this test's click.
        XQADPage.lastConfig = null;
        mainTab();
        main.findViewById(com.calletro.card.lingqi.app.android.R.id.btn_tab_person).performClick();
        long userId = server.account(PHONE).userId;
        // The buttons hand the walls SFGlobal.USER_ID, so the test waits until the Me tab has
        // stored the server's user id before opening the debug screen.
        waitFor(() -> SFGlobal.USER_ID == userId);
        main.findViewById(com.calletro.card.lingqi.app.android.R.id.tv_version_name).performLongClick();
        TestDebugActivity screen = next(TestDebugActivity.class);

        screen.findViewById(com.calletro.card.lingqi.app.android.R.id.xianwan_pcm_test).performClick();
        CpaAdListActivity list = next(CpaAdListActivity.class);
        ListView ads = list.findViewById(com.elririo.sdk.R.id.ad_list_view);
        // The adapter count includes footer views, so only a count above the footer count means
        // real ad rows arrived.
        waitFor(() -> ads.getAdapter() != null && ads.getAdapter().getCount() > ads.getFooterViewsCount());
        assertNotNull(findText(ads, "星空消消乐"));

        screen.findViewById(com.calletro.card.lingqi.app.android.R.id.xianwan_test).performClick();
        // The XQ config carries the user id as a string, so the numeric id is compared through
        // String.valueOf.
        assertEquals(String.valueOf(userId), XQADPage.lastConfig.userId);
        assertEquals("嘻趣", XQADPage.lastConfig.actionBarTitle);
        assertEquals("#FA6B24", XQADPage.lastConfig.actionBarBgColor);

        screen.findViewById(com.calletro.card.lingqi.app.android.R.id.yuwan_test).performClick();
        assertTrue(YwSDK.Companion.debugMode);
        Activity wall = next(YwSDK_WebActivity.class);
        assertNotNull(findText(root(wall), "YwSDK stand-in: " + YwSDK.Companion.userId));
    }
}
