/*
 * Shared setup for the account tests: before each test the fixed phone is logged in, its session
 * token is kept, and the stub account's name, balance and total income are set to the values the
 * Me tab and gold screens later display.
 */
package com.calletro.card.lingqi.app.android.ui;

import android.content.Intent;

import com.calletro.card.lingqi.app.android.AppTestBase;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.stub.AppStubServer;

import org.junit.Before;

/** A logged-in user on the Me tab of the main screen, and the screens opened from it. */
abstract class AccountTestBase extends AppTestBase {
    static final String PHONE = "13812345678";
    protected AppStubServer.Account me;
    protected String token;

    /** Tests change the account before opening screens. */
    @Before
    public void seedUser() {
        // The token is kept so a test can call the server directly with the same session, as the
        // logout check does.
        token = login(PHONE);
        me = server.account(PHONE);
        me.name = "张三";
        me.balance = 5000;
        me.totalIncome = 8000;
    }

    /** Opens the main screen, taps the Me tab and waits for the user info. */
    protected MainTabActivity openMeTab() throws InterruptedException {
        MainTabActivity main = launch(new Intent(app, MainTabActivity.class));
        main.findViewById(R.id.btn_tab_person).performClick();
        // The seeded name appearing is the sign that user info has loaded; tests read balances and
        // other figures only after this wait.
        waitFor(() -> findText(root(main), "张三") != null);
        return main;
    }
}
