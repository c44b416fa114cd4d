/*
 * Covers the gold and payout screens reached from the Me tab: My gold's balance and paged income
 * and expense lists, and Alipay withdrawal with its success, review and refusal outcomes. It also
 * covers the older withdraw screen with account editing, name editing, and the share, poster and
 * copy actions on Invite friends. The helpers openMyGold, openWithdraw and openMaker build on
 * openMeTab so each test starts on a loaded screen. Assertions read the stub server's account me
 * after each action.
 */
package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;

import com.alipay.sdk.app.OpenAuthTask;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.ui.fragment.AccountDetailFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

public class MoneyJobsTest extends AccountTestBase {

    /** The Me tab's gold row opens My gold, and the balance has loaded. */
    private MyGoldActivity openMyGold() throws InterruptedException {
        MainTabActivity main = openMeTab();
        main.accountFragment.getView().findViewById(R.id.ll_my_gold).performClick();
        MyGoldActivity gold = next(MyGoldActivity.class);
        // The total income line is the load signal; the balance is then checked against the seeded
        // or changed value.
        waitFor(() -> findText(root(gold), "累计赚取 " + me.totalIncome + "个金币") != null);
        assertNotNull(findText(root(gold), String.valueOf(me.balance)));
        return gold;
    }

    /**
     * Page 0 of My gold is income and page 1 expense; this relies on the fragment manager listing
     * the page fragments in that order.
     */
    private static RecyclerView list(MyGoldActivity gold, int page) {
        return ((AccountDetailFragment) gold.getSupportFragmentManager().getFragments().get(page)).getView().findViewById(R.id.recyclerview);
    }

    /** My gold's withdraw button opens the Alipay withdrawal with the loaded amounts. */
    private WithDrawWxActivity openWithdraw() throws InterruptedException {
        MyGoldActivity gold = openMyGold();
        gold.findViewById(R.id.bt_withdraw).performClick();
        return next(WithDrawWxActivity.class);
    }

    private static void pick(WithDrawWxActivity wx, int grid, int position) {
        // Runs pending main-looper work so the amount grid is populated before the click.
        shadowOf(Looper.getMainLooper()).idle();
        clickItem(wx.findViewById(grid), position);
    }

    /** Withdraws through the real Alipay SDK, then hands the code the auth result as the SDK would. */
    private void authorise(WithDrawWxActivity wx) throws InterruptedException {
        OpenAuthTask.f = 0; // the SDK's last-call time, as in a fresh process
        ShadowSystemClock.advanceBy(Duration.ofMinutes(1)); // a device up for a while
        ((EditText) wx.findViewById(R.id.txt_alipay_no)).setText("zhangsan@alipay.example");
        wx.findViewById(R.id.bt_withdraw).performClick();
        // Alipay isn't installed here: the SDK answers so at once
        waitFor(() -> "支付宝未安装或签名错误".equals(toast()));
        // The auth result is posted on the main looper with status 9000 and an auth_code, and the
        // activity finishes once the withdrawal that follows it completes.
        Bundle result = new Bundle();
        result.putString("auth_code", "ac-0001");
        new Handler(Looper.getMainLooper()).post(() -> wx.openAuthCallback.onResult(9000, "处理成功", result));
        waitFor(wx::isFinishing);
    }

    @Test
    public void myGoldShowsTheBalanceAndPagesThroughIncomeAndExpense() throws Exception {
        // Twelve credits fill more than one income page: the first page shows 10, and scrolling to
        // the end loads the other 2.
        for (int i = 1; i <= 12; i++) {
            server.credit(me, 100, "签到" + i);
        }
        server.withdraw(me, "1000", "提现到支付宝");
        MyGoldActivity gold = openMyGold();
        assertNotNull(findText(root(gold), "20%"));

        RecyclerView income = list(gold, 0);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) income.getAdapter();
        waitFor(() -> adapter.getData().size() == 10);
        income.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> adapter.getData().size() == 12);
        gold.findViewById(R.id.rl_expend_detail).performClick();
        RecyclerView expense = list(gold, 1);
        // The 1000 withdrawal appears in the expense list as a negative amount with the success
        // status.
        waitFor(() -> findText(expense, "- 1000") != null);
        assertNotNull(findText(expense, "提现成功"));

        gold.findViewById(R.id.bt_withdraw).performClick();
        WithDrawWxActivity wx = next(WithDrawWxActivity.class);
        // The withdraw screen shows the balance My gold loaded.
        assertNotNull(findText(root(wx), String.valueOf(me.balance)));
    }

    @Test
    public void myGoldRefusesToWithdrawNothing() throws Exception {
        me.balance = 0;
        MyGoldActivity gold = openMyGold();
        gold.findViewById(R.id.bt_withdraw).performClick();
        // A zero balance is refused on My gold itself, and no screen opens.
        assertEquals("暂无可提现金额", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void withdrawToAlipayTransfersAfterTheAuth() throws Exception {
        WithDrawWxActivity wx = openWithdraw();
        // Fast-grid position 1 is the 2 yuan option; the balance falls from 5000 to 3000, so 2
        // yuan costs 2000 gold.
        pick(wx, R.id.rv_fast, 1);
        authorise(wx);
        WithdrawSuccessActivity done = next(WithdrawSuccessActivity.class);
        assertNotNull(findText(root(done), "2元"));
        assertNotNull(findText(root(done), "微信:张三"));
        assertEquals(3000, me.balance);
    }

    @Test
    public void largeWithdrawalWaitsForReview() throws Exception {
        // Slow-grid position 0 is 100 yuan: 100000 gold is taken from 200000, and the result goes
        // to the review screen though the gold is already deducted.
        me.balance = 200000;
        WithDrawWxActivity wx = openWithdraw();
        pick(wx, R.id.rv_slow, 0);
        authorise(wx);
        WithdrawFailActivity wait = next(WithdrawFailActivity.class);
        assertNotNull(findText(root(wait), "100元"));
        assertEquals(100000, me.balance);
    }

    @Test
    public void withdrawToAlipayRefusesNoAmountTooMuchOrNoAccount() throws Exception {
        WithDrawWxActivity wx = openWithdraw();
        wx.findViewById(R.id.bt_withdraw).performClick();
        assertEquals("请先选择提现金额", toast());
        // The checks run in order: no amount, then an amount above the balance (position 5), then
        // position 0, which fits and leaves only the missing account.
        pick(wx, R.id.rv_fast, 5);
        wx.findViewById(R.id.bt_withdraw).performClick();
        assertEquals("提现金额大于账户余额", toast());
        pick(wx, R.id.rv_fast, 0);
        wx.findViewById(R.id.bt_withdraw).performClick();
        assertEquals("请输入您的支付宝账号！", toast());
        // None of the refused attempts may take gold from the account.
        assertEquals(5000, me.balance);
    }

    @Test
    public void withdrawAccountIsEditedOnTheServer() throws Exception {
        MyGoldActivity gold = openMyGold();
        gold.findViewById(R.id.bt_withdraw).performClick();
        // nothing opens the older withdraw screen: it gets what My gold hands the newer one
        WithdrawActivity withdraw = launch(new Intent(shadowOf(app).getNextStartedActivity()).setClass(app, WithdrawActivity.class));
        withdraw.findViewById(R.id.bt_withdraw).performClick();
        assertEquals("请先填写支付宝号", toast());

        withdraw.findViewById(R.id.rl_select_weixin).performClick();
        // The account row starts the editor for a result; the test launches that intent itself and
        // hands the editor's result back through receiveResult.
        Intent request = shadowOf(withdraw).getNextStartedActivityForResult().intent;
        EditPersonInfoActivity edit = launch(request);
        ((EditText) edit.findViewById(R.id.et_info)).setText("zhangsan@alipay.example");
        edit.findViewById(R.id.bt_confirm).performClick();
        waitFor(edit::isFinishing);
        // Confirming saves the text on the server as the account's wechatNumber.
        assertEquals("zhangsan@alipay.example", me.wechatNumber);
        shadowOf(withdraw).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertNotNull(findText(root(withdraw), "zhangsan@alipay.example"));

        withdraw.findViewById(R.id.bt_withdraw).performClick();
        // The amount is checked for empty first, then against the minimum of 1 gold.
        assertEquals("请输入提现金币数量", toast());
        ((EditText) withdraw.findViewById(R.id.et_money)).setText("0");
        withdraw.findViewById(R.id.bt_withdraw).performClick();
        assertEquals("提现金币不得低于1个/次", toast());
    }

    @Test
    public void editNameKeepsFourCharacters() throws Exception {
        EditPersonInfoActivity edit = launch(new Intent(app, EditPersonInfoActivity.class).putExtra("extra_edit_type", 1));
        ((EditText) edit.findViewById(R.id.et_info)).setText("欧阳小明明");
        edit.findViewById(R.id.bt_confirm).performClick();
        waitFor(edit::isFinishing);
        // extra_edit_type 1 edits the name: the five-character input is cut to its first four
        // before saving, and that cut value is also returned in extra_edit_value.
        assertEquals("欧阳小明", me.name);
        assertEquals("欧阳小明", shadowOf(edit).getResultIntent().getStringExtra("extra_edit_value"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp") // a phone's height leaves the tabs room under the maker card
    public void inviteFriendsShowsTheMakerSharesPostsAndCopies() throws Exception {
        // Two accounts whose inviteCode is the user's id count as invited friends; substring(10)
        // of an 11-digit phone is its last digit, giving 好友1 and 好友2.
        for (String phone : new String[]{"13900000001", "13900000002"}) {
            server.account(phone).inviteCode = String.valueOf(me.userId);
            server.account(phone).name = "好友" + phone.substring(10);
        }
        JoinMakerActivity maker = openMaker();
        // The invite count of 2 appears along with the next-level text and 3人, both from the maker
        // info.
        assertNotNull(findText(root(maker), "2人"));
        assertNotNull(findText(root(maker), "晋升白银创客"));
        assertNotNull(findText(root(maker), "3人"));
        ImageView rule = maker.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.iv_reward_pic);
        // The rule image is checked by the model handed to Glide, not by its pixels.
        assertEquals("http://img.example/maker/rule.png", glideModel(rule));
        maker.findViewById(R.id.ll_friend_list).performClick();
        View friends = maker.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor(() -> findText(friends, "好友1") != null && findText(friends, "好友2") != null);

        // The invite link carries the user id as code; the share and the poster QR code are both
        // checked against it.
        String link = "http://m.cardapp.example/invite.html?code=" + me.userId;
        maker.findViewById(R.id.tv_invite).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_weixin).performClick();
        // The WeChat friends share must be a web page pointing at the invite link.
        assertEquals(Wechat.NAME, Platform.lastSharePlatform);
        assertEquals(Platform.SHARE_WEBPAGE, Platform.lastShareParams.shareType);
        assertEquals(link, Platform.lastShareParams.url);

        maker.findViewById(R.id.tv_get_poster).performClick();
        Bitmap code = ((BitmapDrawable) ((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_code)).getDrawable()).getBitmap();
        // The poster's QR bitmap is read into pixels and decoded with ZXing, and the decoded text
        // must equal the invite link.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());

        maker.findViewById(R.id.tv_copy_link).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_copy).performClick();
        String promotion = server.catalogue().getAsJsonObject("maker").get("tuiguangyu").getAsString();
        // Copying puts the server's promotion text (tuiguangyu) on the clipboard, not the link.
        assertEquals(promotion, ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
    }

    @Test
    public void inviteFriendsHasNoPromotionTextToCopy() throws Exception {
        // An empty promotion text makes the copy button show a toast.
        server.catalogue().getAsJsonObject("maker").addProperty("tuiguangyu", "");
        JoinMakerActivity maker = openMaker();
        maker.findViewById(R.id.tv_copy_link).performClick();
        assertEquals("暂无推广语", toast());
    }

    /** The Me tab's invite card, once loaded, opens Invite friends; the maker info has loaded. */
    private JoinMakerActivity openMaker() throws InterruptedException {
        View tab = openMeTab().accountFragment.getView();
        // The invite card is shown only after its data loads, so the click waits until it is
        // visible.
        waitFor(() -> tab.findViewById(R.id.rl_invite_friend).isShown());
        tab.findViewById(R.id.rl_invite_friend).performClick();
        JoinMakerActivity maker = next(JoinMakerActivity.class);
        waitFor(() -> findText(root(maker), "青铜创客") != null);
        return maker;
    }

    /** What Glide was asked to load into the view. */
    private static Object glideModel(ImageView view) throws ReflectiveOperationException {
        // Glide keeps its request on the view under glide_tag; its model field is private, so it
        // is read by reflection, and a missing field throws NoSuchFieldException.
        Object request = view.getTag(R.id.glide_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }
}
