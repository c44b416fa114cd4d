/*
 * Holds one long transaction id, which stays 0 until setTransId is called.
 */
package com.calletro.card.lingqi.app.android.entity;

public class PayOnlineBean {
    private long transId;

    public long getTransId() {
        return transId;
    }

    public void setTransId(long transId) {
        this.transId = transId;
    }
}
