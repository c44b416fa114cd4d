/*
 * Home-tab tests all start the same way: log in, build MainTabActivity through build so teardown
 * destroys it, tap an entry view by id, then launch the screen that tap started. Further helpers
 * reach banner pages, list rows and lists by adapter type.
 */
package com.calletro.card.lingqi.app.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calletro.card.lingqi.app.android.ui.MainTabActivity;

/** Jobs reached from the home tab: a logged-in user on the main tabs, and the screens they open. */
public abstract class HomeJobsTestBase extends AppTestBase {
    protected static final String PHONE = "13800000001";
    protected MainTabActivity main;

    /** Logs in and opens the main tabs, home first. */
    protected MainTabActivity mainTab() {
        login(PHONE);
        main = build(MainTabActivity.class, new Intent(app, MainTabActivity.class)).setup().get();
        return main;
    }

    /** Taps the given entry of the home tab and opens the screen it starts, which must be of this class. */
    protected <T extends Activity> T fromHome(int entry, Class<T> type) {
        // The click only records an intent; next then takes and launches it, and fails if it names
        // another class.
        mainTab().findViewById(entry).performClick();
        return next(type);
    }

    /** Waits for the screen's ad banner to fill and taps its first page. */
    protected static void tapBanner(Activity screen) throws InterruptedException {
        // The ad banner's first child is taken to be the pager holding its pages, which get
        // children only after the ad request answers.
        ViewGroup pager = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.ad_banner)).getChildAt(0);
        waitFor(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).performClick();
    }

    /** Taps the list row that shows the given view. */
    protected static void tapRow(View view) {
        // Climbs from the text view to the list's direct child, the row view that handles the
        // click.
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first list under root whose adapter is of the given type. */
    protected static RecyclerView list(View root, Class<?> adapterType) {
        // Matches on adapter type, so a screen with several lists still gives the right one.
        return (RecyclerView) find(root, v -> v instanceof RecyclerView && adapterType.isInstance(((RecyclerView) v).getAdapter()));
    }
}
