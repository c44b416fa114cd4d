/*
 * Exercises the phone-recharge screen opened from the home tab against the stub server.
 * openRecharge() waits until both the plan list and the default number's carrier have loaded.
 * enter() types a number and waits for its carrier text. The first test takes a 30-yuan plan
 * through ordering on the Alipay channel, the order list, the saved number history and the pay
 * callback that ends in success. The second backs the contacts authority with a fake
 * ContentProvider for suggestions and picking. The third covers a number range the server refuses.
 */
package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calletro.card.lingqi.app.android.HomeJobsTestBase;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.adapter.RechargeRecordAdapter;
import com.calletro.card.lingqi.app.android.wxapi.WXPayEntryActivity;
import com.google.gson.JsonParser;
import com.pay.paytypelibrary.PayUtil;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RechargeTest extends HomeJobsTestBase {

    /** The phone's address book: 张三 with a mobile number, 客服 with a service number. */
    public static class Contacts extends ContentProvider {
        /**
         * Each row is {_id, display_name, data1}. The second entry holds a service number rather
         * than a mobile, which the pick test expects to be refused.
         */
        private static final String[][] PEOPLE = {{"1", "张三", "13912345678"}, {"2", "客服", "95588"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "display_name", "data1"});
            for (String[] p : PEOPLE) {
                // Answers three query shapes. A contacts/<id> URI matches by id. A selection
                // starting with contact_id matches the row whose id follows the last space. Any
                // other selection matches by number: a "like" selection tests whether the number
                // contains args[0] with its % signs removed (for example "%13912%" matches only
                // 13912345678), and other selections need an exact match.
                boolean match = uri.getPathSegments().get(0).equals("contacts") ? p[0].equals(uri.getLastPathSegment())
                        : selection.startsWith("contact_id") ? selection.endsWith(" " + p[0])
                        : selection.contains("like") ? p[2].contains(args[0].replace("%", "")) : p[2].equals(args[0]);
                if (match) {
                    cursor.addRow(p);
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private RechargeActivity recharge;
    private TextView location;

    /** The recharge screen as the home tab opens it, once its plans and the default number's carrier are in. */
    private void openRecharge() throws Exception {
        recharge = fromHome(R.id.tv_home_recharge, RechargeActivity.class);
        location = recharge.findViewById(R.id.tv_default_phone_location);
        // Both conditions are needed because the plans and the carrier lookup arrive
        // independently, and the exact location text is asserted right after.
        waitFor(() -> findText(root(recharge), "视频会员") != null && location.getText().toString().contains("上海"));
        assertEquals("默认号码  上海上海移动", location.getText().toString());
    }

    private void enter(String number, String place) throws Exception {
        ((EditText) recharge.findViewById(R.id.et_phone_input)).setText(number);
        // Waits on the place only, because the label's prefix depends on where the number came
        // from: 默认号码, 未知号码 or a contact's name.
        waitFor(() -> location.getText().toString().contains(place));
    }

    @Test
    public void aPlanIsOrderedAndStaysUnpaidUntilPaid() throws Exception {
        openRecharge();
        assertEquals(5, ((android.support.v7.widget.RecyclerView) recharge.findViewById(R.id.rv_charge)).getAdapter().getItemCount());
        recharge.findViewById(R.id.iv_advertisement_first).performClick();
        assertEquals("http://m.cardapp.example/oil.html", started(ThemeWebViewActivity.class).getStringExtra("WEB_VIEW_URL"));

        enter("13912345678", "浙江");
        // The input regroups the 11 digits as 3-4-4 with spaces.
        assertEquals("139 1234 5678", ((EditText) recharge.findViewById(R.id.et_phone_input)).getText().toString());
        assertEquals("未知号码  浙江杭州移动", location.getText().toString());
        assertNotNull(findText(root(recharge), "售价: 29.70元"));
        tapRow(findText(root(recharge), "30元"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertNotNull(findText(sheet.getWindow().getDecorView(), "¥29.70"));
        assertNotNull(findText(sheet.getWindow().getDecorView(), "(30元话费)"));
        // Clearing lastData makes sure the wait below can only succeed on the order this tap
        // creates.
        PayUtil.lastData = null;
        sheet.findViewById(R.id.ll_ali_pay).performClick();
        waitFor(() -> PayUtil.lastData != null);
        assertEquals("Alipay", PayUtil.lastChannel);
        // The amount sent to payment is the sale price 29.70, not the 30 face value.
        assertEquals("29.70", JsonParser.parseString(PayUtil.lastData).getAsJsonObject().get("amount").getAsString());

        recharge.findViewById(R.id.tv_charge_record).performClick();
        Activity orders = next(RechargeOrderActivity.class);
        waitFor(() -> findText(root(orders), "待付款") != null);
        assertNotNull(findText(root(orders), "13912345678"));
        assertNotNull(findText(root(orders), "话费充值30元"));
        // A fresh RechargeActivity shows the number history; exactly one entry means the ordered
        // number was saved once.
        RechargeActivity again = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RechargeRecordAdapter history = (RechargeRecordAdapter) ((android.support.v7.widget.RecyclerView) again.findViewById(R.id.rv_record)).getAdapter();
        waitFor(() -> history.getItemCount() == 1);
        assertEquals("13912345678", history.getItem(0));

        // Marks the order paid on the stub using the transId from the payment data, then delivers
        // a success response (errCode 0) to the pay-entry activity, as the pay SDK would.
        server.markPaid(JsonParser.parseString(PayUtil.lastData).getAsJsonObject().get("transId").getAsLong());
        PayResp paid = new PayResp();
        paid.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(paid);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity success = next(RechargeSuccessActivity.class);
        waitFor(() -> success.findViewById(R.id.iv_ad_first).getVisibility() == View.VISIBLE);
        Activity paidOrders = Robolectric.buildActivity(RechargeOrderActivity.class).setup().get();
        // A new order list now shows the same order as 充值成功 instead of 待付款.
        waitFor(() -> findText(root(paidOrders), "充值成功") != null);
    }

    @Test
    public void contactsArePickedAndOnlyMobilesTaken() throws Exception {
        // Registers the fake provider under the contacts authority and grants READ_CONTACTS before
        // the screen opens, so its lookups reach Contacts.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        openRecharge();
        ((EditText) recharge.findViewById(R.id.et_phone_input)).setText("13912");
        waitFor(() -> findText(root(recharge), "张三") != null);
        tapRow(findText(root(recharge), "张三"));
        waitFor(() -> location.getText().toString().contains("浙江"));
        assertEquals("张三  浙江杭州移动", location.getText().toString());

        recharge.findViewById(R.id.iv_contacts).performClick();
        Intent pick = shadowOf(recharge).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Contact 2 holds only a service number, so the pick is refused with a toast; contact 1's
        // mobile is then filled in, formatted.
        shadowOf(recharge).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/2")));
        assertEquals("暂不支持此号码充值", toast());
        shadowOf(recharge).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/1")));
        assertEquals("139 1234 5678", ((EditText) recharge.findViewById(R.id.et_phone_input)).getText().toString());
    }

    @Test
    public void numbersThatCannotBeChargedAreRefused() throws Exception {
        openRecharge();
        // The server refuses this number's range, so the location line shows the refusal instead
        // of a carrier.
        enter("17012345678", "暂不支持");
        assertEquals("暂不支持此号段充值", location.getText().toString());

        ((EditText) recharge.findViewById(R.id.et_phone_input)).setText("13912");
        tapRow(findText(root(recharge), "30元"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // getLatestDialog may be null or a dialog that is no longer showing; either one counts as
        // the payment sheet not opening for this plan.
        assertTrue(sheet == null || !sheet.isShowing());
    }
}
