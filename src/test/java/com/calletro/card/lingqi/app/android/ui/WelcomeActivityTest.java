/*
 * Checks where the welcome screen routes on start-up. On a first start it waits for the user's
 * consent. When a session key is stored it routes to the main tabs. It also checks the splash ad:
 * the screen shows an ad cached from the previous start, with a countdown and a skip button, and
 * routes only once whichever of the ad or the fallback timer fires first. The start helper builds
 * the activity and advances the main looper; the timings in each test are counted from that point.
 */
package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.AppTestBase;
import com.calletro.card.lingqi.app.android.R;
import com.google.gson.JsonArray;
import com.mob.MobSDK;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;

public class WelcomeActivityTest extends AppTestBase {

    @Before
    public void grantPermissions() {
        // Runs before every test, so each start sees the location and storage permissions already
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private WelcomeActivity start() {
        WelcomeActivity welcome = build(WelcomeActivity.class, new Intent(app, WelcomeActivity.class)).setup().get();
        // Advances 1100 ms of looper time so the activity's delayed start-up steps have run before
        // the caller inspects it.
        idle(1100);
        return welcome;
    }

    @Test
    public void firstStartAsksConsentThenRoutesToNotLogin() throws Exception {
        // Clears the SDK's stored consent so this start behaves as a first run and shows the
        // consent popup.
        MobSDK.policyGranted = false;
        WelcomeActivity welcome = start();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        // The first button declines: it only toasts, leaves the popup up, and even after 6 s of
        // idling neither routes nor stores consent.
        popup.getContentView().findViewById(R.id.text_item1).performClick();
        assertEquals("同意后方可使用应用", toast());
        assertTrue(popup.isShowing());
        idle(6000);
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertFalse(SharedPreferenceUtil.getOrotocolConfim());

        // The second button accepts, which closes the popup and stores consent both in preferences
        // and in the SDK flag; routing then follows after the start-up delay.
        popup.getContentView().findViewById(R.id.text_item2).performClick();
        assertFalse(popup.isShowing());
        assertTrue(SharedPreferenceUtil.getOrotocolConfim());
        assertTrue(MobSDK.policyGranted);
        idle(5000);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(NotLoginActivity.class.getName(), next.getComponent().getClassName());
        // The extra is present but empty when coming from the welcome screen.
        assertEquals("", next.getStringExtra("login_from_to"));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void withSessionKeyRoutesToMainTabs() {
        SharedPreferenceUtil.setUserProtcolConfirm(true);
        // Logging in stores a session key, which is what sends the start to the main tabs instead
        // of the not-logged-in screen.
        login("13800000001");
        WelcomeActivity welcome = start();
        assertNull(shadowOf(app).getLatestPopupWindow());
        idle(5000);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        // The default passed here is true, so the assert proves the extra is set to false
        // explicitly.
        assertFalse(next.getBooleanExtra("IS_FROM_LOGIN", true));
    }

    @Test
    public void splashAdCachedOnLastStartShowsWithCountdownAndSkip() throws Exception {
        SharedPreferenceUtil.setUserProtcolConfirm(true);
        WelcomeActivity first = start();
        // On the very first start no ad is cached yet, so the skip button stays hidden; the ad
        // config is only fetched and stored during this start.
        assertEquals(View.GONE, first.findViewById(R.id.tv_jump).getVisibility());
        waitFor(() -> SharedPreferenceUtil.getAdCofig());

        // 1100 ms from start plus 4000 ms passes the 5 s fallback, so the first start routes on
        // its own.
        idle(4000);
        assertEquals(NotLoginActivity.class.getName(), nextScreen());

        // the server takes the ad away: this start still shows the cached one, the next none
        server.catalogue().getAsJsonObject("ads").add("6", new JsonArray());
        WelcomeActivity second = start();
        TextView jump = second.findViewById(R.id.tv_jump);
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_advertisement).getVisibility());
        String before = jump.getText().toString();
        idle(1000);
        // One second into the countdown the label must read between 1 and 4 seconds and differ
        // from its first value.
        assertTrue(jump.getText().toString().matches("[1-4]s跳过"));
        assertFalse(before.equals(jump.getText().toString()));
        // At about 3 s into the countdown the route has not yet fired, so the later route can only
        // come from the skip click.
        idle(2000);
        assertNull(nextScreen());
        jump.performClick();
        assertEquals(NotLoginActivity.class.getName(), nextScreen());
        idle(2000);
        assertNull(nextScreen()); // the ad cancelled the 5 s fallback: one route only
        // The second start fetched the emptied ad list, so the cached config is cleared and the
        // third start shows no skip button.
        waitFor(() -> !SharedPreferenceUtil.getAdCofig());
        WelcomeActivity third = start();
        assertEquals(View.GONE, third.findViewById(R.id.tv_jump).getVisibility());
    }

    @Test
    public void gdtSplashRoutesOnceWhenTheSdkDismissesItAfterTheCountdown() throws Exception {
        SharedPreferenceUtil.setUserProtcolConfirm(true);
        // Setting splash_screen_type to 3 makes the next start use the GDT splash, whose listener
        // the test reaches by reflection below.
        server.catalogue().getAsJsonObject("ads").getAsJsonArray("6").get(0).getAsJsonObject().addProperty("splash_screen_type", 3);
        start();
        waitFor(() -> SharedPreferenceUtil.getAdCofig());
        idle(4000);
        assertEquals(NotLoginActivity.class.getName(), nextScreen());

        WelcomeActivity second = start();
        Field ad = WelcomeActivity.class.getDeclaredField("splashAD");
        ad.setAccessible(true);
        Field listener = SplashAD.class.getDeclaredField("listener");
        listener.setAccessible(true);
        SplashADListener gdt = (SplashADListener) listener.get(ad.get(second));
        // onADPresent starts the app's own countdown; after 5 s that countdown has routed, so the
        // later dismissal must not route a second time.
        gdt.onADPresent();
        idle(5000);
        assertEquals(NotLoginActivity.class.getName(), nextScreen());
        gdt.onADDismissed(); // the SDK's own timer ends after the countdown
        assertNull(nextScreen());
    }
}
