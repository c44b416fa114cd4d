// Not a stand-in: the start, beside the stand-in servers it runs (see the class comment).
package com.calletro.card.lingqi.app.android.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calletro.card.lingqi.app.android.utils.SFGlobal;
import com.drabevia.sdk.mduisdk.stub.TaskSdkServer;
import com.elririo.sdk.XQApiConfig;
import com.elririo.sdk.stub.AdWallServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The start (mvn -B test -Dtest=Start): does the host's part under Robolectric. It starts the
 * stand-in servers on 127.0.0.1, points the app's settings at them, launches the manifest's
 * LAUNCHER activity and prints what the screen holds.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        AppStubServer app = AppStubServer.start();
        SFGlobal.BASE_URL = app.baseUrl();
        XQApiConfig.HOST = AdWallServer.get().url();
        TaskSdkServer tasks = TaskSdkServer.start();
        try {
            Application context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity activity = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
            // two seconds of the app's time, while the servers answer
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            System.out.println("== " + activity.getClass().getName());
            print(activity.getWindow().getDecorView(), "");
            PopupWindow popup = shadowOf(context).getLatestPopupWindow();
            if (popup != null && popup.isShowing()) {
                System.out.println("== popup");
                print(popup.getContentView(), "");
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                print(dialog.getWindow().getDecorView(), "");
            }
        } finally {
            tasks.stop();
            app.stop();
        }
    }

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
