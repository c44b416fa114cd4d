/*
 * Holds a money summary: a link, a ratio string, a withdrawal limit, an exchange ratio, and a
 * nested pair of integer amounts. Both classes are Serializable, so a whole instance can be
 * written out, nested amounts included, as long as each field holds a serializable value.
 * Accessors only read and write fields, except that vipRegLink is reached under other names.
 */
package com.calletro.card.lingqi.app.android.entity;

import java.io.Serializable;

public class MoneyAmountBean implements Serializable {

    private String vipRegLink;
    private String vipAddRatio;
    private MyMoneyAmountDTOBean myMoneyAmountDTO;
    /**
     * Both doubles start at 0.0 when never set, so a zero limit or ratio cannot be told apart from
     * a missing value.
     */
    private double withdrawalLimit;
    private double exchangeRatio;

    // vipRegLink is exposed under the linkUrl accessor names
    public String getLinkUrl() {
        return vipRegLink;
    }

    public void setLinkUrl(String vipRegLink) {
        this.vipRegLink = vipRegLink;
    }

    public String getVipAddRatio() {
        return vipAddRatio;
    }

    public void setVipAddRatio(String vipAddRatio) {
        this.vipAddRatio = vipAddRatio;
    }

    public double getWithdrawalLimit() {
        return withdrawalLimit;
    }

    public void setWithdrawalLimit(double withdrawalLimit) {
        this.withdrawalLimit = withdrawalLimit;
    }

    public double getExchangeRatio() {
        return exchangeRatio;
    }

    public void setExchangeRatio(double exchangeRatio) {
        this.exchangeRatio = exchangeRatio;
    }

    public MyMoneyAmountDTOBean getMyMoneyAmountDTO() {
        return myMoneyAmountDTO;
    }

    public void setMyMoneyAmountDTO(MyMoneyAmountDTOBean myMoneyAmountDTO) {
        this.myMoneyAmountDTO = myMoneyAmountDTO;
    }

    /**
     * Must stay Serializable because MoneyAmountBean is Serializable and holds this type as a
     * field. Otherwise, serializing an outer instance with a non-null myMoneyAmountDTO throws
     * NotSerializableException.
     */
    public static class MyMoneyAmountDTOBean implements Serializable {

        /**
         * Both amounts are whole ints that default to 0 when never set.
         */
        private int moneyAmount;
        private int totalMoneyAmount;

        public int getMoneyAmount() {
            return moneyAmount;
        }

        public void setMoneyAmount(int moneyAmount) {
            this.moneyAmount = moneyAmount;
        }

        public int getTotalMoneyAmount() {
            return totalMoneyAmount;
        }

        public void setTotalMoneyAmount(int totalMoneyAmount) {
            this.totalMoneyAmount = totalMoneyAmount;
        }
    }
}
