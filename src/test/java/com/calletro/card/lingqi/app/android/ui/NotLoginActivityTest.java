/*
 * Drives the not-logged-in screen under Robolectric against the stub server from AppTestBase.
 * start() builds the activity with an empty login_from_to extra, then blocks until the service
 * number fetched at startup is in SPUtils, so every check after it sees the server's answer. The
 * first test taps each entry and reads the intent that tap started. The second test removes the
 * version field from the catalogue first, which shows the number is stored even then.
 */
package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.calletro.card.lingqi.app.android.AppTestBase;
import com.calletro.card.lingqi.app.android.R;

import org.junit.Test;

public class NotLoginActivityTest extends AppTestBase {

    private NotLoginActivity start() throws InterruptedException {
        NotLoginActivity screen = build(NotLoginActivity.class,
                new Intent(app, NotLoginActivity.class).putExtra("login_from_to", "")).setup().get();
        // Polls instead of asserting at once, because the number arrives from an asynchronous
        // request; an empty string means it has not been written yet.
        waitFor(() -> !SPUtils.getInstance().getString("tel_number").isEmpty());
        return screen;
    }

    @Test
    public void opensRegisterAsVipOrCommonAndLoginWithTheFetchedCardUrl() throws Exception {
        NotLoginActivity screen = start();
        assertEquals("400-800-0000", SPUtils.getInstance().getString("tel_number"));

        screen.findViewById(R.id.tv_get_black_card).performClick();
        Intent vip = started(RegisterActivity.class);
        assertEquals(RegisterActivity.TYPE_VIP, vip.getIntExtra("EXTRA_REGISTER_TYPE", -1));
        assertEquals("http://m.cardapp.example/blackCard.html", vip.getStringExtra("blackCarUrl"));

        screen.findViewById(R.id.tv_black_member).performClick();
        // The common entry uses the same EXTRA_REGISTER_TYPE key as the VIP one, but carries
        // TYPE_COMMON.
        assertEquals(RegisterActivity.TYPE_COMMON, shadowOf(app).getNextStartedActivity().getIntExtra("EXTRA_REGISTER_TYPE", -1));

        screen.findViewById(R.id.tv_contact_service).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void answerWithoutVersionStillKeepsTheServiceNumber() throws Exception {
        // The shared catalogue is changed before start(), so the screen's first request gets a
        // reply without the version field.
        server.catalogue().getAsJsonObject("clientVersion").remove("clientVersion");
        start();
        assertEquals("400-800-0000", SPUtils.getInstance().getString("tel_number"));
    }
}
