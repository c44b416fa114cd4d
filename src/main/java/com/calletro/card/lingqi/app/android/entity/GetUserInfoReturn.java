/*
 * A user-info reply: BaseReturn's msg plus usrInfo, which holds image, name, phone, money amounts,
 * level, wechatNumber and userId. Both classes have getters only.
 */
package com.calletro.card.lingqi.app.android.entity;

public class GetUserInfoReturn extends BaseReturn {

    private UserInfoBean usrInfo;

    public UserInfoBean getUsrInfo() {
        return usrInfo;
    }

    public static class UserInfoBean {

        private String image;
        private String name;
        private String phone;
        /**
         * Whole numbers, unlike IncomeDetailListBean's double transAmount.
         */
        private int moneyAmount;
        private int totalMoneyAmount;
        /**
         * 1 is a VIP member.
         */
        private int level;
        private String wechatNumber;
        /**
         * A long, so ids beyond the int limit of 2,147,483,647 are kept whole.
         */
        private long userId;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public int getMoneyAmount() {
            return moneyAmount;
        }

        public int getTotalMoneyAmount() {
            return totalMoneyAmount;
        }

        public int getLevel() {
            return level;
        }

        public String getWechatNumber() {
            return wechatNumber;
        }

        public long getUserId() {
            return userId;
        }
    }
}
