package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.stub.AppStubServer;

import org.junit.After;
import org.junit.Before;

/** A logged-in user on the Me tab of the main screen, and the screens opened from it. */
abstract class AccountTestBase extends UiTestBase {
    static final String PHONE = "13812345678";
    protected AppStubServer.Account me;
    protected String token;

    /** Tests change the account before opening screens. */
    @Before
    public void seedUser() {
        token = login(PHONE);
        me = server.account(PHONE);
        me.name = "张三";
        me.balance = 5000;
        me.totalIncome = 8000;
    }

    /** Leaves no session behind for test classes that don't clear utilcode's preferences. */
    @After
    public void clearAfter() {
        clearPreferences();
    }

    /** Opens the main screen, taps the Me tab and waits for the user info. */
    protected MainTabActivity openMeTab() throws InterruptedException {
        MainTabActivity main = launch(new Intent(app, MainTabActivity.class));
        main.findViewById(R.id.btn_tab_person).performClick();
        waitFor(() -> findText(root(main), "张三") != null);
        return main;
    }

    /** The activity the app started last, which must be of this class, created and shown. */
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) {
        try {
            return build((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
