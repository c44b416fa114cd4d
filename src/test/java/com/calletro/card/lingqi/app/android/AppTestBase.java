/*
 * Base for screen tests under Robolectric. A test builds screens through build or launch, so
 * teardown can destroy them, then reads back what they started: started and next take intents from
 * the shadow application's record, and launch turns an intent into a live screen. idle and waitFor
 * advance the main looper, and the view helpers search the decor view depth-first.
 */
package com.calletro.card.lingqi.app.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.stub.AppStubServer;
import com.calletro.card.lingqi.app.android.utils.SFGlobal;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * The app's tests run against a fresh stand-in server, which SFGlobal.BASE_URL points at. utilcode's SPUtils and
 * EventBus live in statics: each test starts and ends with empty preferences (no session is left for the next class)
 * and destroys the screens it opened, so that none answers another test's events.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * A new server is started for every test, so data one test changes on it does not reach the
     * next.
     */
    protected AppStubServer server;
    protected Application app;
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time and holds
     * only that test's controllers.
     */
    protected final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Clearing first as well means a test begins empty even if preferences were written before
        // its setup ran.
        clearPreferences();
        app = RuntimeEnvironment.getApplication();
        server = AppStubServer.start();
        // Set before the test body builds any screen.
        SFGlobal.BASE_URL = server.baseUrl();
    }

    @After
    public void stopServer() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
        clearPreferences();
        server.stop();
    }

    private static void clearPreferences() {
        // Three files are cleared: one named directly, the one SFGlobal names, and utilcode's
        // default file.
        SPUtils.getInstance("base_sp_user").clear();
        SPUtils.getInstance(SFGlobal.SP_NAME).clear();
        SPUtils.getInstance().clear();
    }

    /** A logged-in user, as LoginActivity leaves one. */
    protected String login(String phone) {
        // The server issues the token, and storing it with the account signs the user in without
        // going through the login screen.
        String token = server.openSession(phone);
        SharedPreferenceUtil.setUserSessionKey(token);
        SharedPreferenceUtil.setUserAccount(phone);
        return token;
    }

    protected <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller;
    }

    /** Creates and shows the screen the intent names, which must be in the manifest. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) {
        // Fails at once with the intent in the message when the manifest has no activity for it,
        // before any build is tried.
        if (app.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new AssertionError("no activity in the manifest for " + intent);
        }
        try {
            // The class comes from the intent's component name, so the intent must be explicit.
            // setup runs create, start, postCreate, resume and visible, and build records the
            // controller for teardown.
            return build((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent of the screen the app started last, which must be of this class. */
    protected Intent started(Class<?> type) {
        // getNextStartedActivity removes the intent it returns from the shadow application's
        // record, so a second call sees the one after it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen the app asked for last, which must be of this class. */
    protected <T extends Activity> T next(Class<T> type) {
        return launch(started(type));
    }

    /** The class name of the next screen the app started, or null. */
    protected String nextScreen() {
        // Also removes the intent, so started cannot read the same screen afterwards.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    protected static void idle(long millis) {
        // Runs every task posted to the main looper that falls due within this time, delayed ones
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 10_000_000_000 nanoseconds is ten seconds.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            // Responses posted back from worker threads only run when the paused main looper is
            // idled, and the short sleep gives those threads time to post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Checked once more after the loop, so a condition that becomes true on the last pass
        // still passes.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** The latest toast's text, a plain one's or utilcode's own view's. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // utilcode may give a toast its own view with the standard message id; a toast with no
        // view, or whose view lacks that id, falls back to the text Robolectric recorded.
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The first view under root, itself included, that matches, or null. */
    protected static View find(View root, Predicate<View> match) {
        // Pre-order, depth-first: a parent is tested before its children, and earlier children
        // before later ones.
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first shown view under root whose text is the given one, or null. */
    protected static View findText(View root, String text) {
        // isShown also requires every ancestor to be visible, so text on hidden pages or in gone
        // containers is skipped; contentEquals compares styled text by its characters.
        return find(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown());
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    protected static void clickItem(RecyclerView list, int position) {
        // Only positions already laid out have a view holder.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
