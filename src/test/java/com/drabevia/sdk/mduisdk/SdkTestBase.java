/*
 * Shared setup for the SDK tests: each test gets a new TaskSdkServer and storage roots that match
 * a device. After each test the base shuts down the SDK's global state. Subclasses use await to
 * poll work that runs on other threads, and the main looper runs on every round so posted
 * callbacks are delivered. The helpers read server records, write SDK preferences, install
 * launchable packages and URL-encode values.
 */
package com.drabevia.sdk.mduisdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.drabevia.sdk.mduisdk.stub.TaskSdkServer;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The task SDK's stand-in server around each test, and waiting for the SDK's worker threads. */
abstract class SdkTestBase {
    /**
     * Both fields are replaced before every test and are valid only from that point on.
     */
    Application app;
    TaskSdkServer server;

    @Before
    public void startServer() throws Exception {
        // External storage is pointed at the Download folder's parent, so a path under Download is
        // also a path under external storage.
        app = RuntimeEnvironment.getApplication();
        // as on a device, the public Download folder lies inside external storage (FileProvider's external-path)
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getParentFile().toPath());
        // FileProvider keeps each authority's roots for the whole run; each test has its own folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so reflection is needed to clear it.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Started after the storage setup, so tests never see a server alongside stale
        // FileProvider roots.
        server = TaskSdkServer.start();
    }

    @After
    public void stopServer() {
        // onAppExit drops the AdManager singleton and its log, so the next test starts with a new
        // instance; logEnabled is static and reset too.
        AdManager.getInstance(app).onAppExit();
        AdManager.logEnabled = false;
        server.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // 10 seconds, in nanoseconds.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            // Posted results are delivered only when the looper idles; the short sleep gives
            // worker threads time to run.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // On timeout the final check fails the test; when done is true early it passes at once.
        assertTrue(done.getAsBoolean());
    }

    /** waits for a request to the stand-in server whose record holds all parts */
    void awaitRecord(String... parts) throws InterruptedException {
        // A record matches only when it contains every part, in any order.
        await(() -> server.records.stream().anyMatch(r -> Arrays.stream(parts).allMatch(r::contains)));
    }

    /**
     * Arguments are key, value pairs; an odd count throws on the last key. commit writes
     * synchronously, so the values are there before the next line.
     */
    void prefs(String... keyValues) {
        android.content.SharedPreferences.Editor editor = app.getSharedPreferences(Constants.SP_NAME, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        editor.commit();
    }

    /** an installed app with a launcher activity */
    void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
        // The launcher activity is named after the package plus ".Main", so a launch intent
        // resolves to that package.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
        filter.addCategory("android.intent.category.LAUNCHER");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
    }

    static String enc(String s) throws Exception {
        // UTF-8 form encoding, so spaces become '+' and other characters become %XX.
        return URLEncoder.encode(s, "UTF-8");
    }
}
