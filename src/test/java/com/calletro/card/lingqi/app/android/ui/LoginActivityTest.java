/*
 * Exercises the login screen against the stub server. Asking for an SMS code starts a 60-second
 * countdown on the button. The code the server issued logs the user into the main tabs and stores
 * the session. Missing or wrong input is refused with toasts. Each test builds a fresh
 * LoginActivity in openLogin and works through its phone, code and get-code views.
 */
package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.AppTestBase;
import com.calletro.card.lingqi.app.android.R;

import org.junit.Before;
import org.junit.Test;

public class LoginActivityTest extends AppTestBase {
    private static final String PHONE = "13800000002";
    private LoginActivity login;
    private EditText phone, code;
    private TextView getCode;

    @Before
    public void openLogin() {
        // setup() takes the built activity through create, start and resume so its views exist
        // before they are looked up.
        login = build(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        phone = login.findViewById(R.id.edit_phone_number);
        code = login.findViewById(R.id.edit_phone_code);
        getCode = login.findViewById(R.id.tv_get_sms_code);
    }

    @Test
    public void printedCodeLogsInToMainTabsWithTokenSaved() throws Exception {
        phone.setText(PHONE);
        getCode.performClick();
        // The button is disabled while the countdown runs, so waiting for that means the code
        // request went through.
        waitFor(() -> !getCode.isEnabled());
        assertEquals("验证码已发送", toast());
        assertEquals("60秒后重发", getCode.getText().toString());
        // Advancing the clock one second moves the label from 60 to 59 seconds.
        idle(1000);
        assertEquals("59秒后重发", getCode.getText().toString());

        // server.lastCode gives the code issued to the phone; after login it returns null, so each
        // code works once.
        code.setText(server.lastCode(PHONE));
        login.findViewById(R.id.tv_to_login).performClick();
        waitFor(login::isFinishing);
        assertEquals(MainTabActivity.class.getName(), nextScreen());
        assertFalse(SharedPreferenceUtil.getUserSessionKey().isEmpty());
        assertEquals(PHONE, SharedPreferenceUtil.getUserAccount());
        assertNull(server.lastCode(PHONE));
        // Sixty more seconds end the countdown: the button is enabled again and shows the retry
        // label.
        idle(60000);
        assertTrue(getCode.isEnabled());
        assertEquals("重新获取", getCode.getText().toString());
    }

    @Test
    public void refusesMissingPhoneOrCodeAndAWrongCode() throws Exception {
        getCode.performClick();
        assertEquals("请输入手机号", toast());
        login.findViewById(R.id.tv_to_login).performClick();
        assertEquals("请输入手机号", toast());
        // A seven-digit number passes the empty check but fails the format check; that toast is
        // awaited, not read at once.
        phone.setText("1380000");
        getCode.performClick();
        waitFor(() -> "请输入正确的手机号".equals(toast()));
        phone.setText(PHONE);
        login.findViewById(R.id.tv_to_login).performClick();
        assertEquals("请输入验证码", toast());
        code.setText("000000");
        login.findViewById(R.id.tv_to_login).performClick();
        waitFor(() -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());
        // A wrong code leaves the session key empty and keeps the login screen open.
        assertEquals("", SharedPreferenceUtil.getUserSessionKey());
    }
}
