/*
 * Wraps one withdrawal result that adds an amount, a display type and a tip to the fields of
 * AddWithdrawalDTO.
 */
package com.calletro.card.lingqi.app.android.entity;

public class WithdrawBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    /**
     * The withdrawal outcome as the success screen shows it.
     */
    public static class ResultBean extends AddWithdrawalDTO {

        /**
         * Held as an int, so a fractional amount cannot be stored.
         */
        private int withdrawAmount;
        /**
         * 2 shows withdrawTip.
         */
        private int type;
        private String withdrawTip;

        public int getWithdrawAmount() {
            return withdrawAmount;
        }

        /**
         * The only writable field here; type and withdrawTip keep the values they were given.
         */
        public void setWithdrawAmount(int withdrawAmount) {
            this.withdrawAmount = withdrawAmount;
        }

        public int getType() {
            return type;
        }

        public String getWithdrawTip() {
            return withdrawTip;
        }
    }
}
