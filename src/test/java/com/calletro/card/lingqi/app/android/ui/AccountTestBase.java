package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.calletro.card.lingqi.app.android.AppTestBase;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.stub.AppStubServer;
import com.calletro.card.lingqi.app.android.utils.SFGlobal;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A logged-in user on the Me tab of the main screen, and the screens opened from it. */
abstract class AccountTestBase extends AppTestBase {
    static final String PHONE = "13812345678";
    protected AppStubServer.Account me;
    protected String token;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** A logged-in user; tests change the account before opening screens. */
    @Before
    public void seedUser() {
        token = login(PHONE);
        me = server.account(PHONE);
        me.name = "张三";
        me.balance = 5000;
        me.totalIncome = 8000;
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            c.close();
        }
        // utilcode keeps its SharedPreferences across tests: leave no session or stored number behind
        for (String name : new String[]{"", "base_sp_user", SFGlobal.SP_NAME}) {
            SPUtils.getInstance(name).clear();
        }
    }

    /** Opens the main screen, taps the Me tab and waits for the user info. */
    protected MainTabActivity openMeTab() throws InterruptedException {
        MainTabActivity main = launch(new Intent(app, MainTabActivity.class));
        main.findViewById(R.id.btn_tab_person).performClick();
        waitFor(() -> findText(root(main), "张三") != null);
        return main;
    }

    /** The activity the app started last, which must be of this class, created and shown. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return launch(intent);
    }

    @SuppressWarnings("unchecked")
    protected <T extends Activity> T launch(Intent intent) {
        try {
            ActivityController<T> c = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            opened.add(c);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the last toast, from the app's own toasts or utilcode's. */
    protected static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        Toast t = ShadowToast.getLatestToast();
        if (text == null && t != null && t.getView() != null) {
            text = ((TextView) t.getView().findViewById(android.R.id.message)).getText().toString();
        }
        return text;
    }
}
