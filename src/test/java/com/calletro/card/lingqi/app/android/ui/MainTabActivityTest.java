/*
 * Tests the main tab screen: switching its four fragments, the update dialog in normal and forced
 * form, the notification prompt and the floating ad. It also covers push extras, tab switching
 * through a new intent, a second copy that is not the task root, and a stale session sending the
 * user to login. open builds and sets up the activity with the extras a normal launch gets,
 * keeping the controller so later intents can be delivered. shownTab and dialogWith find the
 * visible fragment and the showing dialog that the checks read.
 */
package com.calletro.card.lingqi.app.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.AppTestBase;
import com.calletro.card.lingqi.app.android.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class MainTabActivityTest extends AppTestBase {
    private static final String PHONE = "13800000005";
    private ActivityController<MainTabActivity> controller;

    /** The main tabs as WelcomeActivity opens them, with the launch's extras. */
    private MainTabActivity open(String pushExtra) {
        // IS_FROM_LOGIN is false as for a normal launch, and the push extra is added only when one
        // is given.
        Intent intent = new Intent(app, MainTabActivity.class).putExtra("IS_FROM_LOGIN", false);
        if (pushExtra != null) {
            intent.putExtra("cn.jpush.android.EXTRA", pushExtra);
        }
        // The controller is kept in a field so a test can later deliver a new intent to the same
        // instance.
        controller = build(MainTabActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Returns the tag of the first visible fragment, such as main_tab_home, or null when none is
     * visible.
     */
    private static String shownTab(MainTabActivity tabs) {
        for (Fragment fragment : tabs.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                return fragment.getTag();
            }
        }
        return null;
    }

    /** The shown dialog that holds the view, or null. */
    private static Dialog dialogWith(int id) {
        // More than one dialog may be showing at once, so the one wanted is picked by the view it
        // contains, not by being the latest.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theFourTabsSwitch() {
        login(PHONE);
        MainTabActivity tabs = open(null);
        // Home is the tab shown and selected right after launch.
        assertEquals("main_tab_home", shownTab(tabs));
        assertTrue(tabs.findViewById(R.id.btn_tab_home).isSelected());
        tabs.findViewById(R.id.btn_tab_shop).performClick();
        assertEquals("main_tab_shop", shownTab(tabs));
        assertTrue(tabs.findViewById(R.id.btn_tab_shop).isSelected());
        tabs.findViewById(R.id.btn_tab_person).performClick();
        assertEquals("main_tab_person", shownTab(tabs));
        tabs.findViewById(R.id.btn_tab_privilege).performClick();
        assertEquals("main_tab_privilege", shownTab(tabs));
        tabs.findViewById(R.id.btn_tab_home).performClick();
        assertEquals("main_tab_home", shownTab(tabs));
        // Selection follows the tab: going back to home deselects the privilege button.
        assertFalse(tabs.findViewById(R.id.btn_tab_privilege).isSelected());
    }

    @Test
    public void olderVersionOpensTheUpdateDialog() throws Exception {
        // Setting the server's client version to 9.9.9 makes the launch offer an update.
        server.catalogue().getAsJsonObject("clientVersion").addProperty("clientVersion", "9.9.9");
        login(PHONE);
        open(null);
        waitFor(() -> dialogWith(R.id.tv_update) != null);
        Dialog dialog = dialogWith(R.id.tv_update);
        assertEquals("发现新版本V9.9.9", text(dialog, R.id.tv_dialog_title));
        assertEquals("1. 修复已知问题\r\n2. 优化使用体验", text(dialog, R.id.tv_dialog_msg));
        // A normal update leaves cancel visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        dialog.findViewById(R.id.tv_update).performClick();
        // Update opens the download URL with ACTION_VIEW and dismisses the dialog.
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://app.example/download/app.apk", download.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateCannotBeDismissedEvenWithoutADescription() throws Exception {
        JsonObject version = server.catalogue().getAsJsonObject("clientVersion");
        version.addProperty("clientVersion", "9.9.9");
        // mustUpdate is true and updateDes is removed, so this checks that the forced dialog still
        // appears when there is no description.
        version.addProperty("mustUpdate", true);
        version.remove("updateDes");
        login(PHONE);
        open(null);
        waitFor(() -> dialogWith(R.id.tv_update) != null);
        Dialog dialog = dialogWith(R.id.tv_update);
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        // Neither back nor the update click may close a forced dialog.
        dialog.onBackPressed();
        dialog.findViewById(R.id.tv_update).performClick();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void disabledNotificationsPromptToTheSettings() {
        // With notifications disabled, the launch shows a prompt whose button leads to the app's
        // notification settings.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        login(PHONE);
        open(null);
        Dialog prompt = dialogWith(R.id.tv_open_notification);
        prompt.findViewById(R.id.tv_open_notification).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(prompt.isShowing());
    }

    @Test
    public void floatingAdOpensItsPage() throws Exception {
        login(PHONE);
        MainTabActivity tabs = open(null);
        ViewGroup content = tabs.findViewById(android.R.id.content);
        // The floating ad is added to the content frame as a second child once it loads, so its
        // arrival is detected by the child count.
        waitFor(() -> content.getChildCount() == 2);
        content.getChildAt(1).performClick();
        assertEquals("http://m.cardapp.example/float.html", started(ThemeWebViewActivity.class).getStringExtra("WEB_VIEW_URL"));
    }

    @Test
    public void pushOpensMyGoldAndATabIndexSwitchesTheTab() {
        login(PHONE);
        // A push payload with noticeType 1 opens My gold on launch.
        MainTabActivity tabs = open("{\"noticeType\":1}");
        assertEquals(MyGoldActivity.class.getName(), nextScreen());

        // start relaunches with CLEAR_TOP and SINGLE_TOP, so the running instance gets the intent;
        // controller.newIntent delivers it, and the index extra switches to the shop tab.
        MainTabActivity.start(tabs, new Intent().putExtra("extra_viewpager_index", MainTabActivity.FRAGMENT_SHOP));
        Intent again = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, again.getFlags());
        controller.newIntent(again);
        assertEquals("main_tab_shop", shownTab(tabs));
    }

    @Test
    public void otherPushNoticesAndASecondCopyOpenNothing() {
        login(PHONE);
        MainTabActivity tabs = open("{\"noticeType\":2}");
        // noticeType 2 starts nothing, and the home tab stays shown.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("main_tab_home", shownTab(tabs));

        // Notifications are disabled so a normal launch would show a prompt; comparing dialog
        // counts before and after checks that the copy shows none.
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        ActivityController<MainTabActivity> copy = build(MainTabActivity.class,
                new Intent(app, MainTabActivity.class).putExtra("cn.jpush.android.EXTRA", "{\"noticeType\":1}"));
        // Not being the task root makes the copy finish at once without acting on its push extra.
        shadowOf(copy.get()).setIsTaskRoot(false);
        int dialogs = ShadowDialog.getShownDialogs().size();
        copy.setup();
        assertTrue(copy.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void staleSessionIsClearedAndLoginOpens() throws Exception {
        // A session key the server does not accept makes the app clear the key, open login and
        // show the expired-login toast.
        SharedPreferenceUtil.setUserSessionKey("stale");
        MainTabActivity tabs = open(null);
        waitFor(() -> SharedPreferenceUtil.getUserSessionKey().isEmpty());
        waitFor(() -> LoginActivity.class.getName().equals(nextScreen()));
        assertEquals("登录已失效，请重新登录", toast());

        tabs.findViewById(R.id.btn_tab_person).performClick();
        // Without a session, the Me tab button opens login with is_from_main instead of switching,
        // so home stays shown.
        assertEquals("is_from_main", started(LoginActivity.class).getStringExtra("login_from_to"));
        assertEquals("main_tab_home", shownTab(tabs));
    }
}
