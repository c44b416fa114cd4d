package com.calletro.card.lingqi.app.android.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.calletro.card.lingqi.app.android.AppTestBase;
import com.calletro.card.lingqi.app.android.utils.SFGlobal;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start's screens. utilcode's SPUtils and EventBus live in statics: each test starts with empty
 * preferences and destroys the screens it opened, so that none answers another test's events.
 */
abstract class UiTestBase extends AppTestBase {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void clearPreferences() {
        SPUtils.getInstance("base_sp_user").clear();
        SPUtils.getInstance(SFGlobal.SP_NAME).clear();
        SPUtils.getInstance().clear();
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : opened) {
            controller.destroy();
        }
    }

    <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The latest toast's text (utilcode's ToastUtils shows its own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The class name of the next screen the app started, or null. */
    String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
