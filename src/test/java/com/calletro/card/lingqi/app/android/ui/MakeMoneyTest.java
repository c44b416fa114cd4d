/*
 * Checks the earn tab: a first sign-in adds 10 gold on the server and disables the button, the
 * task rows open the try-play list or report that no video is available, and the first back press
 * only warns instead of leaving.
 */
package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.calletro.card.lingqi.app.android.HomeJobsTestBase;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.biz.tryplay.TryPlayProductListActivity;

import org.junit.Test;

public class MakeMoneyTest extends HomeJobsTestBase {

    @Test
    public void todaysSignInRaisesTheBalanceAndTasksOpen() throws Exception {
        mainTab();
        main.findViewById(R.id.btn_tab_shop).performClick();
        // A fresh account shows a streak of 0 days; both texts come from the server, so they are
        // awaited.
        waitFor(() -> findText(root(main), "已连续签到0天") != null && findText(root(main), "试玩应用") != null);
        assertNotNull(findText(root(main), "第1天"));
        assertNotNull(findText(root(main), "+20"));

        findText(root(main), "立即签到").performClick();
        waitFor(() -> findText(root(main), "今日已签到") != null);
        assertEquals("签到成功，获得10金币", toast());
        assertNotNull(findText(root(main), "已连续签到1天"));
        assertFalse(findText(root(main), "今日已签到").isEnabled());
        // The server account's balance must end at 10 after the sign-in.
        assertEquals(10, server.account(PHONE).balance);

        tapRow(findText(root(main), "试玩应用"));
        started(TryPlayProductListActivity.class);
        tapRow(findText(root(main), "看激励视频"));
        // With no rewarded video available, the row only shows a toast.
        waitFor(() -> "暂无视频，请稍后再试".equals(toast()));

        // onKeyDown returns true on the first back press, consuming it so the screen stays open.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", toast());
        assertFalse(main.isFinishing());
    }
}
