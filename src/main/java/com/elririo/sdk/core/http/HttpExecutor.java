/*
 * Collects cancel handles in a synchronized list. cancelAll cancels them in the order they were
 * added and then empties the list, so a second call has nothing left to cancel.
 */
package com.elririo.sdk.core.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the handles of the requests a screen started, so that all of them can be canceled at once.
 */
public class HttpExecutor {
    private final List<Cancelable> cancelables = new ArrayList<>();

    public synchronized void execute(Cancelable cancelable) {
        cancelables.add(cancelable);
    }

    /**
     * The same as execute: it records the handle and nothing else.
     */
    public void add(Cancelable cancelable) {
        execute(cancelable);
    }

    public synchronized void cancelAll() {
        for (Cancelable cancelable : cancelables) {
            cancelable.cancel();
        }
        cancelables.clear();
    }
}
