/*
 * Switches one container between fragments registered by tag. put registers a fragment; show
 * builds a single transaction that hides, adds and shows, then commits it before returning.
 */
package com.calletro.card.lingqi.android.lib.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tabs as fragments in one container: show(tag) adds the fragment the first time and hides the others,
 * at once, so the shown fragment has its views when show returns.
 */
public class UIFragmentManager {
    private final int containerId;
    private final FragmentManager fragmentManager;
    /**
     * Keeps insertion order. Putting a tag again replaces its fragment.
     */
    private final Map<String, Fragment> fragments = new LinkedHashMap<>();

    public UIFragmentManager(FragmentActivity activity, int containerId, FragmentManager fragmentManager) {
        this.containerId = containerId;
        this.fragmentManager = fragmentManager;
    }

    public void put(String tag, Fragment fragment) {
        fragments.put(tag, fragment);
    }

    public void show(String tag) {
        // Precondition: tag was registered with put.
        Fragment shown = fragments.get(tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragments.values()) {
            // Only fragments already added get hidden. A fragment is added the first time it is
            // shown, not when it is put.
            if (fragment != shown && fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        if (!shown.isAdded()) {
            transaction.add(containerId, shown, tag);
        }
        // commitNow finishes before returning. Allowing state loss lets the commit run after the
        // activity has saved its state, but the change is then missing from that saved state.
        transaction.show(shown).commitNowAllowingStateLoss();
    }
}
