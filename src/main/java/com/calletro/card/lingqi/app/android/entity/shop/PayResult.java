/*
 * Copies two keys out of the map once, at construction, into final fields.
 */
package com.calletro.card.lingqi.app.android.entity.shop;

import java.util.Map;

/**
 * The map that Alipay's PayTask.payV2 returns: resultStatus ("9000" paid, "6001" cancelled) and
 * result.
 */
public class PayResult {

    private final String resultStatus;
    private final String result;

    /**
     * A null rawResult throws NullPointerException, and a missing key leaves its field null.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
