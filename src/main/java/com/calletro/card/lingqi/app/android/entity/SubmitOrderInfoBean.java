/*
 * Wraps the submitted recharge order, whose applyId and applyType are read-only and read 0 when
 * the data leaves them out.
 */
package com.calletro.card.lingqi.app.android.entity;

public class SubmitOrderInfoBean {

    private SubmitRechargePhoneDtoBean submitRechargePhoneDto;

    public SubmitRechargePhoneDtoBean getSubmitRechargePhoneDto() {
        return submitRechargePhoneDto;
    }

    /**
     * The order that payTrans/rechargePayOnline opens a payment for.
     */
    public static class SubmitRechargePhoneDtoBean {

        /**
         * A long, so ids beyond the int range keep their value.
         */
        private long applyId;
        private int applyType;

        public long getApplyId() {
            return applyId;
        }

        public int getApplyType() {
            return applyType;
        }
    }
}
