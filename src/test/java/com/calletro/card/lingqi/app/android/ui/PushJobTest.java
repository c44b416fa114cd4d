/*
 * Sends the notification-opened broadcast that JPush would send, with a JSON payload in its extra,
 * and checks which activity the receiver starts. A noticeType of 1 goes to MyGoldActivity only
 * while a session key is set. Any other type, or any type once the key is cleared, goes to
 * WelcomeActivity with the raw payload passed along unchanged.
 */
package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.HomeJobsTestBase;

import org.junit.Test;

/** A tapped push notification (JPush's broadcast to MyMsgReceiver) opens its screen. */
public class PushJobTest extends HomeJobsTestBase {

    /** JPush's broadcast for an opened notification with the given payload; the screen it leads to. */
    private Intent open(String extra) {
        // setPackage limits delivery to the app's own package, and the category repeats the
        // package name, so the broadcast is addressed to the app itself.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", extra));
        // Broadcasts are delivered on the main looper, so idling it runs the receiver before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void goldNoticeOpensMyGoldWhenLoggedIn() {
        login(PHONE);
        assertEquals(MyGoldActivity.class.getName(), open("{\"noticeType\":1}").getComponent().getClassName());
    }

    @Test
    public void otherwiseTheLauncherGetsTheNotice() {
        login(PHONE);
        Intent other = open("{\"noticeType\":2}");
        assertEquals(WelcomeActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("{\"noticeType\":2}", other.getStringExtra("cn.jpush.android.EXTRA"));

        // Clearing the session key stands for a logout; after it, the same gold notice falls
        // through to the launcher.
        SharedPreferenceUtil.setUserSessionKey("");
        Intent gold = open("{\"noticeType\":1}");
        assertEquals(WelcomeActivity.class.getName(), gold.getComponent().getClassName());
        assertEquals("{\"noticeType\":1}", gold.getStringExtra("cn.jpush.android.EXTRA"));
    }
}
