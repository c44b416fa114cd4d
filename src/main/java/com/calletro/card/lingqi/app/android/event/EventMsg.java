/*
 * Pairs a string tag with an untyped data object; the fields are public and are also returned by
 * getters.
 */
package com.calletro.card.lingqi.app.android.event;

public class EventMsg {
    public String mTag;
    public Object mData;

    public EventMsg(String tag, Object data) {
        mTag = tag;
        mData = data;
    }

    public String getTag() {
        return mTag;
    }

    public Object getData() {
        return mData;
    }
}
