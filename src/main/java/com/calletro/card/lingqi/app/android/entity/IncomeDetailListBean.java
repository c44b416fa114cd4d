/*
 * One page of money transaction details: the entry list and its PageBean. Each entry holds an
 * amount, a time, a name, a direction in signType, and a status for withdrawals.
 */
package com.calletro.card.lingqi.app.android.entity;

import java.util.List;

public class IncomeDetailListBean {

    /**
     * Null until filled. The name is kept exactly as the reply spells it.
     */
    private List<MoneyAmountTransDetailDTODTOListBean> moneyAmountTransDetailDTODTOList;
    private PageBean page;

    public List<MoneyAmountTransDetailDTODTOListBean> getMoneyAmountTransDetailDTODTOList() {
        return moneyAmountTransDetailDTODTOList;
    }

    public PageBean getPage() {
        return page;
    }

    public static class MoneyAmountTransDetailDTODTOListBean {

        /**
         * A double. The direction is carried separately, in signType.
         */
        private double transAmount;
        /**
         * Kept as text, not parsed into a date.
         */
        private String orderTime;
        private String transName;
        /**
         * 1 is income, 2 is expense.
         */
        private int signType;
        /**
         * 3 is a withdrawal, whose state is withdrawalStatus (10 to 50).
         */
        private int type;
        private int withdrawalStatus;

        public double getTransAmount() {
            return transAmount;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getTransName() {
            return transName;
        }

        public int getSignType() {
            return signType;
        }

        public int getType() {
            return type;
        }

        public int getWithdrawalStatus() {
            return withdrawalStatus;
        }
    }
}
