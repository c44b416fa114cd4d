package com.calletro.card.lingqi.app.android.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.blankj.utilcode.util.SPUtils;
import com.calletro.card.lingqi.app.android.AppTestBase;
import com.calletro.card.lingqi.app.android.utils.SFGlobal;

import org.junit.Before;

import java.time.Duration;

/** The start's screens: utilcode's SPUtils keeps its preferences in statics, so each test starts them empty. */
abstract class UiTestBase extends AppTestBase {

    @Before
    public void clearPreferences() {
        SPUtils.getInstance("base_sp_user").clear();
        SPUtils.getInstance(SFGlobal.SP_NAME).clear();
        SPUtils.getInstance().clear();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The class name of the next screen the app started, or null. */
    String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
