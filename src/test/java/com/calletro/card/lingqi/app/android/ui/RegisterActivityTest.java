/*
 * Drives RegisterActivity directly with a registration-type extra against the stub server, which
 * records each SMS code it sends, so requestCode() can type the real one. The VIP test is refused
 * for a missing card number and then for a wrong password. It then registers with the card and a
 * real name, and ends on the main tab with a session key and a level-1 account. The common test
 * checks the order of validation messages: phone, then code, then agreement.
 */
package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.AppTestBase;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.stub.AppStubServer;

import org.junit.Test;

public class RegisterActivityTest extends AppTestBase {
    private static final String PHONE = "13800000003";
    private RegisterActivity register;

    private void open(int type) {
        register = build(RegisterActivity.class,
                new Intent(app, RegisterActivity.class).putExtra("EXTRA_REGISTER_TYPE", type)).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) register.findViewById(id)).setText(text);
    }

    private void requestCode() throws InterruptedException {
        type(R.id.edit_phone_number, PHONE);
        register.findViewById(R.id.tv_get_sms_code).performClick();
        // The code is sent asynchronously; lastCode stays null until the stub has issued one for
        // this phone.
        waitFor(() -> server.lastCode(PHONE) != null);
        type(R.id.edit_phone_code, server.lastCode(PHONE));
    }

    private void submit() {
        register.findViewById(R.id.tv_to_register).performClick();
    }

    @Test
    public void vipNeedsACardNumberThenRegistersWithTheCard() throws Exception {
        open(RegisterActivity.TYPE_VIP);
        assertEquals("灵麒星卡VIP", ((TextView) register.findViewById(R.id.tv_register_title)).getText().toString());
        requestCode();
        register.findViewById(R.id.tv_user_agreement).performClick();
        UserAgreementActivity read = next(UserAgreementActivity.class);
        read.findViewById(R.id.img_back).performClick();
        assertTrue(read.isFinishing());

        submit();
        assertEquals("请输入灵麒星卡的卡号", toast());
        type(R.id.edit_black_card_number, "8860000000000001");
        type(R.id.edit_black_card_password, "654321");
        submit();
        // The wrong-password reply comes from the server, so it is polled for; the card-number
        // check above toasts at once.
        waitFor(() -> "卡号或密码错误".equals(toast()));
        type(R.id.edit_black_card_password, "123456");
        type(R.id.edit_real_name, "张三");
        submit();
        waitFor(register::isFinishing);
        assertEquals(MainTabActivity.class.getName(), nextScreen());
        assertFalse(SharedPreferenceUtil.getUserSessionKey().isEmpty());
        AppStubServer.Account account = server.account(PHONE);
        assertEquals(1, account.level);
        assertEquals("张三", account.name);
    }

    @Test
    public void commonRefusesMissingPhoneCodeOrAgreement() throws Exception {
        open(RegisterActivity.TYPE_COMMON);
        assertEquals(View.GONE, register.findViewById(R.id.ll_vip).getVisibility());
        submit();
        assertEquals("请输入手机号", toast());
        type(R.id.edit_phone_number, PHONE);
        submit();
        assertEquals("请输入验证码", toast());
        requestCode();
        // The agreement row is tapped twice, and the submit after it must still be refused for the
        // agreement while the screen stays open.
        register.findViewById(R.id.ll_user_agreement).performClick();
        register.findViewById(R.id.ll_user_agreement).performClick();
        submit();
        assertEquals("请阅读《用户协议》", toast());
        assertFalse(register.isFinishing());
    }
}
