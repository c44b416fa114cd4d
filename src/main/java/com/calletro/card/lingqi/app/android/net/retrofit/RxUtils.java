/*
 * Hands back a CompositeSubscription that can still take subscriptions.
 */
package com.calletro.card.lingqi.app.android.net.retrofit;

import rx.subscriptions.CompositeSubscription;

public class RxUtils {

    /**
     * An unsubscribed CompositeSubscription cancels all that is added to it, so it is replaced.
     */
    public static CompositeSubscription getNewCompositeSubIfUnsubscribed(CompositeSubscription subscription) {
        // Both null and an unsubscribed instance are replaced by a new one; a live instance is
        // returned as is and keeps what was already added.
        if (subscription == null || subscription.isUnsubscribed()) {
            return new CompositeSubscription();
        }
        return subscription;
    }
}
