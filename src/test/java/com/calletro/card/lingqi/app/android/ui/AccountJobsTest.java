/*
 * Drives the Me tab and the screens it opens for a logged-in user, against the stub server. It
 * covers the shown account figures, the info rows that open the themed web view, logout, card
 * binding, feedback and the customer-service dialog. Each test starts from the account seeded
 * before it and reaches the tab through openMeTab. It then checks both what the UI does (toasts,
 * started intents, finishing screens) and what the server recorded, such as me.level or
 * server.feedback.
 */
package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;

import com.calletro.card.lingqi.app.android.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

public class AccountJobsTest extends AccountTestBase {

    @Test
    public void meTabShowsTheUserOpensItsPagesAndLogsOut() throws Exception {
        MainTabActivity main = openMeTab();
        View tab = root(main);
        // The masked phone and the seeded balance 5000 and total income 8000 must all appear,
        // which shows the user info request reached the tab.
        assertNotNull(findText(tab, "138****5678"));
        assertNotNull(findText(tab, "5000"));
        assertNotNull(findText(tab, "8000"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_bind_card).getVisibility());
        // The invite card and the banner are not asserted at once but polled, since they may show
        // up after the user info has rendered.
        waitFor(() -> main.findViewById(R.id.rl_invite_friend).isShown() && main.findViewById(R.id.me_banner).isShown());

        // titles and rows are parallel arrays: tapping rows[i] must open the web view titled
        // titles[i], so the two must be reordered together.
        String[] titles = {"常见问题", "用户隐私", "协议政策", "关于我们", "商务合作"};
        int[] rows = {R.id.ll_sliding_question, R.id.ll_user_privacy, R.id.ll_user_agreement, R.id.ll_sliding_about, R.id.ll_sliding_cooperation};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            // Reads the title extra from the web view launch that the row just triggered, before
            // the next row is tapped.
            assertEquals(titles[i], started(ThemeWebViewActivity.class).getStringExtra("WEB_VIEW_TITLE"));
        }

        main.findViewById(R.id.tv_logo_out).performClick();
        waitFor(main::isFinishing);
        assertEquals("退出成功", toast());
        started(LoginActivity.class);
        // The session token kept at login must now be refused with 403, so logout has to end the
        // session on the server and not only on the device.
        assertEquals(403, ((HttpURLConnection) new URL(server.baseUrl() + "usrInfo?type=1&sessionKey=" + token).openConnection()).getResponseCode());
    }

    /**
     * Shared entry for the bind-card tests: the Me tab is loaded by openMeTab before the bind row
     * is tapped.
     */
    private BindCardActivity openBindCard() throws InterruptedException {
        openMeTab().findViewById(R.id.ll_bind_card).performClick();
        return next(BindCardActivity.class);
    }

    @Test
    public void bindCardMakesTheUserVip() throws Exception {
        BindCardActivity bind = openBindCard();
        ((EditText) bind.findViewById(R.id.edit_black_card_number)).setText("8860000000000001");
        ((EditText) bind.findViewById(R.id.edit_black_card_password)).setText("123456");
        bind.findViewById(R.id.tv_to_bind).performClick();
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", toast());
        // A successful bind shows up as level 1 on the server's account record; the refusal test
        // checks that the seeded account stays at 0.
        assertEquals(1, me.level);
    }

    @Test
    public void bindCardRefusesAnEmptyNumberOrPassword() throws Exception {
        BindCardActivity bind = openBindCard();
        bind.findViewById(R.id.tv_to_bind).performClick();
        // With both fields empty the number check fires first; filling only the number then brings
        // out the password check.
        assertEquals("请填写灵麒星卡卡号", toast());
        ((EditText) bind.findViewById(R.id.edit_black_card_number)).setText("8860000000000001");
        bind.findViewById(R.id.tv_to_bind).performClick();
        assertEquals("请填写灵麒星卡密码", toast());
        // Neither refused attempt may change the account level on the server.
        assertEquals(0, me.level);
    }

    @Test
    public void feedbackIsSentToTheServer() throws Exception {
        MainTabActivity main = openMeTab();
        main.findViewById(R.id.ll_sliding_feedback).performClick();
        FeedbackActivity feedback = next(FeedbackActivity.class);
        feedback.findViewById(R.id.tv_submit).performClick();
        // An empty submission is refused with a toast, and the screen stays open for the second
        // attempt.
        assertEquals("请输入反馈内容", toast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("提现能再快一点吗");
        feedback.findViewById(R.id.tv_submit).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("提交成功", toast());
        assertEquals(1, server.feedback.size());
        assertEquals("提现能再快一点吗", server.feedback.get(0).get("content").getAsString());
        // The stored feedback entry must carry the typed content and the logged-in phone as
        // mobile.
        assertEquals(PHONE, server.feedback.get(0).get("mobile").getAsString());
    }

    @Test
    public void customerDialogShowsAndCallsTheStoredNumber() throws Exception {
        MainTabActivity main = openMeTab();
        // The dialog shows the number kept under the SPUtils key tel_number, which is filled after
        // the tab loads, so the click waits until that key holds the expected number.
        waitFor(() -> "400-800-0000".equals(SPUtils.getInstance().getString("tel_number")));
        main.accountFragment.getView().findViewById(R.id.img_top_phone).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(findText(dialog.getWindow().getDecorView(), "400-800-0000"));
        // CALL_PHONE is granted before the click so the dialog button can start an ACTION_CALL
        // intent with a tel: URI for the stored number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        dialog.findViewById(R.id.bt_customer).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-0000", call.getDataString());
    }
}
