/*
 * Holds an AddWithdrawalDTO in result, readable directly or through the getter and setter.
 */
package com.calletro.card.lingqi.app.android.ui;

import com.calletro.card.lingqi.app.android.entity.AddWithdrawalDTO;

public class AliTransferResponse {

    public AddWithdrawalDTO result;

    public AddWithdrawalDTO getResult() {
        return result;
    }

    public void setResult(AddWithdrawalDTO result) {
        this.result = result;
    }
}
