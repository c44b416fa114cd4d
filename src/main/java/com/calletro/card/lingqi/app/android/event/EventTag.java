/*
 * String tag constants, each equal to its own name, for comparing event tags.
 */
package com.calletro.card.lingqi.app.android.event;

public interface EventTag {
    String TAG_BIND_SUCCESS = "TAG_BIND_SUCCESS";
    String TAG_REFRESH_USERINFO = "TAG_REFRESH_USERINFO";
    String TAG_DRAG_UPDATE = "TAG_DRAG_UPDATE";
}
