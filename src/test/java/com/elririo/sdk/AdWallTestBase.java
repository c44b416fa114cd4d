/*
 * Gives every ad-wall test the same start. The shared AdWallServer is reset and XQApiConfig.HOST
 * points at it. Singletons and static caches left by earlier tests are cleared through reflection,
 * and the SDK is initialised on this test's application. Subclasses then use waitFor to run the
 * main looper until a condition holds, and findText, view and openDetail to reach the screens.
 */
package com.elririo.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elririo.sdk.ad.AdManager;
import com.elririo.sdk.cpa.activity.CpaAdDetailActivity;
import com.elririo.sdk.db.AdDatabase;
import com.elririo.sdk.image.CacheManager;
import com.elririo.sdk.stub.AdWallServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Points the SDK at the stand-in ad-wall server and gives each test a fresh SDK state.
 */
public abstract class AdWallTestBase {
    protected AdWallServer server;
    protected Application app;

    @Before
    public void setUpServer() throws Exception {
        // One server object serves the whole run, so reset clears what the previous test recorded,
        // such as started ads and errors.
        server = AdWallServer.get();
        server.reset();
        XQApiConfig.HOST = server.url();
        app = RuntimeEnvironment.getApplication();
        // singletons that keep the first test's application
        for (Class<?> type : new Class<?>[]{CacheManager.class, AdDatabase.class}) {
            // If a class has no instance field, this throws NoSuchFieldException and every test
            // fails at setup.
            Field field = type.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        // FileProvider keeps each authority's roots for the whole run; each test has its own folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // ad configs that a test registered as a host would
        Field configs = AdManager.class.getDeclaredField("mAdConfigMap");
        configs.setAccessible(true);
        ((Map<?, ?>) configs.get(AdManager.getInstance())).clear();
        // init runs after every reset, so it sees this test's application and the server's host.
        XQApiFactory.getInstance().init(app, "app-1", "user-1", "secret-1");
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is 10 s (10_000_000_000 ns). Each pass idles the main looper, then sleeps 5
        // ms so that background work such as HTTP calls can progress.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // The condition is checked once more after the loop, so one that turns true on the last
        // pass still counts.
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    protected void grantPermissions() {
        // Allows drawing over other apps and sets the usage-stats app-op to allowed for this uid
        // and package.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((AppOpsManager) app.getSystemService(AppOpsManager.class))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    protected ActivityController<CpaAdDetailActivity> openDetail(String adId) throws InterruptedException {
        Intent intent = new Intent(app, CpaAdDetailActivity.class).putExtra("ad_id", adId);
        ActivityController<CpaAdDetailActivity> controller = Robolectric.buildActivity(CpaAdDetailActivity.class, intent).setup();
        View root = controller.get().getWindow().getDecorView();
        // The detail counts as loaded once 推荐任务 is shown. The controller is returned so tests can
        // pause and resume the activity.
        waitFor(() -> findText(root, "推荐任务") != null);
        return controller;
    }

    /**
     * The shown TextView with exactly this text, or null.
     */
    protected static TextView findText(View view, String text) {
        // An invisible or gone view ends the search for its whole subtree, so text inside a hidden
        // parent is never found.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        // The search is depth-first in child order, so when the text appears twice, the first
        // match wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static <T extends View> T view(android.app.Activity activity, String id) {
        // Resolves the id name at run time. The result is cast to whatever the caller assigns it
        // to, so a wrong view type fails with ClassCastException at the call site.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }
}
