package com.calletro.card.lingqi.app.android.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.calletro.card.lingqi.app.android.AppTestBase;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs reached from the home tab: a logged-in user on the main tabs, and the screens they open. */
public abstract class HomeJobTestBase extends AppTestBase {
    protected static final String PHONE = "13800000001";
    protected MainTabActivity main;

    /** utilcode's SPUtils keeps its preferences across tests: the session must not outlive this one. */
    @After
    public void forgetUser() {
        SPUtils.getInstance("base_sp_user").clear();
    }

    /** Logs in, opens the main tabs (home first) and taps the given entry of the home tab. */
    protected Activity fromHome(int entry) throws InterruptedException {
        login(PHONE);
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(entry).performClick();
        return next();
    }

    /** Starts the screen the app asked for last. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (app.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new AssertionError("no activity in the manifest for " + intent);
        }
        try {
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void clickItem(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The text of the last toast (the lib's Toaster or utilcode's own view). */
    protected static String toast() {
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && ShadowToast.getLatestToast() != null) {
            text = ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
        }
        return text;
    }
}
