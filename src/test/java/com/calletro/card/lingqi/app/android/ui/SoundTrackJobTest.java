/*
 * Drives the video-membership purchase through the real screens, from the home tab to the payment
 * hand-off. openDetail goes from the home tab into the list and opens the detail screen of the
 * first entry, and each test carries on from that screen. The first test types a recharge phone,
 * confirms on the pay screen and picks the option in the latest dialog. It then checks the
 * account's first order on the server against the payload PayUtil captured. The second test shows
 * that an empty phone stops the flow at a toast.
 */
package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.calletro.card.lingqi.app.android.HomeJobsTestBase;
import com.calletro.card.lingqi.app.android.R;
import com.google.gson.JsonObject;
import com.pay.paytypelibrary.PayUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Video memberships, from the home tab to the Sandpay hand-off; the order stays unpaid. */
public class SoundTrackJobTest extends HomeJobsTestBase {

    /**
     * The list fills asynchronously, so the click waits until the expected entry text is found;
     * clicking item 0 earlier could hit an empty list.
     */
    private SoundTrackDetailActivity openDetail() throws InterruptedException {
        Activity list = fromHome(R.id.tv_home_sound_track, SoundTrackActivity.class);
        waitFor(() -> findText(root(list), "爱奇艺") != null);
        clickItem(list.findViewById(R.id.rv_charge), 0);
        SoundTrackDetailActivity detail = next(SoundTrackDetailActivity.class);
        assertNotNull(findText(root(detail), "爱奇艺会员"));
        return detail;
    }

    @Test
    public void membershipIsOrderedAndHandedToSandpayUnpaid() throws Exception {
        // PayUtil.lastData is static and outlives a test, so it is cleared first; otherwise the
        // waitFor below could pass on a payload left by an earlier run.
        PayUtil.lastData = null;
        SoundTrackDetailActivity detail = openDetail();
        // the week card costs "0.00" and is left out: the month card comes first
        assertNull(findText(root(detail), "周卡"));
        ((EditText) detail.findViewById(R.id.et_phone_input)).setText("13900000002");
        // The number typed here is the recharge target, which differs from the logged-in account
        // PHONE; the order check below proves the typed one is sent.
        detail.findViewById(R.id.tv_to_apply).performClick();
        SoundTrackPayActivity pay = next(SoundTrackPayActivity.class);
        assertNotNull(findText(root(pay), "爱奇艺月卡"));
        assertNotNull(findText(root(pay), "-¥10.00"));

        pay.findViewById(R.id.tv_to_apply).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_ali_pay).performClick();
        // The payment call happens after the click returns, so the test polls until PayUtil has
        // received data.
        waitFor(() -> PayUtil.lastData != null);
        assertEquals("Alipay", PayUtil.lastChannel);
        // The order is read from the logged-in account's list, index 0, so this expects the test
        // to have created the only or first order.
        JsonObject order = server.account(PHONE).orders.get(0);
        assertEquals("13900000002", order.get("rechargePhone").getAsString());
        assertEquals("15.00", order.get("payPrice").getAsString());
        assertEquals(10, order.get("status").getAsInt());
        // The amount in the payment payload must match the order's payPrice string exactly, quotes
        // included.
        assertTrue(PayUtil.lastData.contains("\"amount\":\"15.00\""));
    }

    @Test
    public void detailRefusesAnEmptyPhone() throws Exception {
        SoundTrackDetailActivity detail = openDetail();
        detail.findViewById(R.id.tv_to_apply).performClick();
        assertEquals("请输入手机号码", toast());
        // No started activity means the detail screen refused to move on after the toast.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
