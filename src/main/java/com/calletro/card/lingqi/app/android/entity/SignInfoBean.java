/*
 * Holds sign-in data: a check result with a boolean and a day count, and a list of per-day reward
 * entries, each with a day number and two gold amounts. The classes only store values; nothing
 * here links the day count to a list entry or checks that day numbers are unique or in order.
 */
package com.calletro.card.lingqi.app.android.entity;

import java.util.List;

public class SignInfoBean {

    private CheckSignedDTOBean checkSignedDTO;
    /**
     * Null until set, so callers must guard before iterating or indexing into it.
     */
    private List<ConfListBean> confList;

    public CheckSignedDTOBean getCheckSignedDTO() {
        return checkSignedDTO;
    }

    public void setCheckSignedDTO(CheckSignedDTOBean checkSignedDTO) {
        this.checkSignedDTO = checkSignedDTO;
    }

    public List<ConfListBean> getConfList() {
        return confList;
    }

    public void setConfList(List<ConfListBean> confList) {
        this.confList = confList;
    }

    /**
     * result defaults to false and days to 0, so an instance built without data reads as not
     * signed with zero days.
     */
    public static class CheckSignedDTOBean {

        private boolean result;
        private int days;

        public boolean isResult() {
            return result;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }
    }

    /**
     * goldAmount and vipGoldAmount are two separate amounts for the same dayNum. Both default to
     * 0, and nothing here chooses between them.
     */
    public static class ConfListBean {

        private int dayNum;
        private int goldAmount;
        private int vipGoldAmount;

        public int getDayNum() {
            return dayNum;
        }

        public void setDayNum(int dayNum) {
            this.dayNum = dayNum;
        }

        public int getGoldAmount() {
            return goldAmount;
        }

        public void setGoldAmount(int goldAmount) {
            this.goldAmount = goldAmount;
        }

        public int getVipGoldAmount() {
            return vipGoldAmount;
        }

        public void setVipGoldAmount(int vipGoldAmount) {
            this.vipGoldAmount = vipGoldAmount;
        }
    }
}
