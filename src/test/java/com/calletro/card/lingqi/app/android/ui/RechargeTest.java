package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calletro.card.lingqi.app.android.AppTestBase;
import com.calletro.card.lingqi.app.android.R;
import com.pay.paytypelibrary.PayUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RechargeTest extends AppTestBase {

    private <T extends Activity> T follow(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void aPlanIsOrderedAndStaysUnpaid() throws Exception {
        login("13800000001"); System.out.println("T " + System.currentTimeMillis());
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get(); System.out.println("T setup " + System.currentTimeMillis());
        TextView location = a.findViewById(R.id.tv_default_phone_location);
        waitFor(() -> findText(root(a), "30元") != null && location.getText().toString().contains("上海")); System.out.println("T " + System.currentTimeMillis());
        assertEquals("默认号码  上海上海移动", location.getText().toString());

        EditText phone = a.findViewById(R.id.et_phone_input);
        phone.setText("13912345678");
        assertEquals("139 1234 5678", phone.getText().toString());
        waitFor(() -> location.getText().toString().contains("浙江")); System.out.println("T " + System.currentTimeMillis());

        ((android.view.View) findText(root(a), "30元").getParent()).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertNotNull(findText(sheet.getWindow().getDecorView(), "¥29.70"));
        sheet.findViewById(R.id.ll_ali_pay).performClick();
        waitFor(() -> PayUtil.lastData != null); System.out.println("T " + System.currentTimeMillis());
        assertEquals("Alipay", PayUtil.lastChannel);

        a.findViewById(R.id.tv_charge_record).performClick();
        RechargeOrderActivity orders = follow(RechargeOrderActivity.class);
        waitFor(() -> findText(root(orders), "待付款") != null); System.out.println("T " + System.currentTimeMillis());
        assertNotNull(findText(root(orders), "13912345678"));
    }
}
