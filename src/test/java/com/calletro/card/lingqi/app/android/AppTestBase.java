package com.calletro.card.lingqi.app.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.stub.AppStubServer;
import com.calletro.card.lingqi.app.android.utils.SFGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** The app's tests run against a fresh stand-in server, which SFGlobal.BASE_URL points at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected AppStubServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppStubServer.start();
        SFGlobal.BASE_URL = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A logged-in user, as LoginActivity leaves one. */
    protected String login(String phone) {
        String token = server.openSession(phone);
        SharedPreferenceUtil.setUserSessionKey(token);
        SharedPreferenceUtil.setUserAccount(phone);
        return token;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The first shown view under root whose text is the given one, or null. */
    protected static View findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
