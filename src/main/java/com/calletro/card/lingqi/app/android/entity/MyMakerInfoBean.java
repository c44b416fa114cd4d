/*
 * Holds maker data: three strings and one nested MyChuangkeDTOBean with a name, two level numbers,
 * counts, amounts, an upgrade target and links. The only logic is getMakerLevelStr, which turns
 * the numeric sharedLevel into a fixed display label. Neither class implements Serializable,
 * unlike several other beans in this package, so instances cannot be put into Java serialization
 * as they are.
 */
package com.calletro.card.lingqi.app.android.entity;

public class MyMakerInfoBean {

    /**
     * tuiguangyu, vipAddRatio and vipRegLink have no initialiser and stay null until their setters
     * run.
     */
    private String tuiguangyu;
    private String vipAddRatio;
    private String vipRegLink;
    private MyChuangkeDTOBean myChuangkeDTO;

    public String getTuiguangyu() {
        return tuiguangyu;
    }

    public void setTuiguangyu(String tuiguangyu) {
        this.tuiguangyu = tuiguangyu;
    }

    public String getVipAddRatio() {
        return vipAddRatio;
    }

    public void setVipAddRatio(String vipAddRatio) {
        this.vipAddRatio = vipAddRatio;
    }

    public String getVipRegLink() {
        return vipRegLink;
    }

    public void setVipRegLink(String vipRegLink) {
        this.vipRegLink = vipRegLink;
    }

    public MyChuangkeDTOBean getMyChuangkeDTO() {
        return myChuangkeDTO;
    }

    public void setMyChuangkeDTO(MyChuangkeDTOBean myChuangkeDTO) {
        this.myChuangkeDTO = myChuangkeDTO;
    }

    /**
     * Every int field here defaults to 0 and every String field to null when no value is set. That
     * matters for getMakerLevelStr, which gives "" at level 0.
     */
    public static class MyChuangkeDTOBean {

        private String name;

        /**
         * level is stored and returned only; getMakerLevelStr reads sharedLevel, not this field,
         * so changing level never changes the label.
         */
        private int level;
        private int sharedLevel;//maker level


        private String chuangKeRulePic;

        /**
         * These five counters are ints, so amounts are whole numbers, and a value that was never
         * set reads as 0.
         */
        private int totalMoneyAmount;
        private int inviteNum;
        private int totalSharedAmount;
        private int todaySharedAmount;
        private int upgradeInviteNum;
        private String upgradeSharedLevelName;
        private String inviteLink;

        public String getChuangKeRulePic() {
            return chuangKeRulePic;
        }

        public void setChuangKeRulePic(String chuangKeRulePic) {
            this.chuangKeRulePic = chuangKeRulePic;
        }

        /**
         * Maps sharedLevel to one of five fixed labels by switch. For example, sharedLevel 1
         * returns the first label and 5 the last. Any value outside 1 to 5 falls through to "",
         * including 0 on an unset bean, and the method never returns null. Adding a tier means
         * adding a case here.
         */
        public String getMakerLevelStr() {
            switch (sharedLevel) {
                case 1:
                    return "青铜创客";
                case 2:
                    return "白银创客";
                case 3:
                    return "黄金创客";
                case 4:
                    return "铂金创客";
                case 5:
                    return "钻石创客";
                // The "" fallback lets callers put the result into a text field without a null
                // check, but a blank label cannot tell an unknown level from an unset one.
                default:
                    return "";
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getSharedLevel() {
            return sharedLevel;
        }

        public void setSharedLevel(int sharedLevel) {
            this.sharedLevel = sharedLevel;
        }

        public int getTotalMoneyAmount() {
            return totalMoneyAmount;
        }

        public void setTotalMoneyAmount(int totalMoneyAmount) {
            this.totalMoneyAmount = totalMoneyAmount;
        }

        public int getInviteNum() {
            return inviteNum;
        }

        public void setInviteNum(int inviteNum) {
            this.inviteNum = inviteNum;
        }

        public int getTotalSharedAmount() {
            return totalSharedAmount;
        }

        public void setTotalSharedAmount(int totalSharedAmount) {
            this.totalSharedAmount = totalSharedAmount;
        }

        public int getTodaySharedAmount() {
            return todaySharedAmount;
        }

        public void setTodaySharedAmount(int todaySharedAmount) {
            this.todaySharedAmount = todaySharedAmount;
        }

        public int getUpgradeInviteNum() {
            return upgradeInviteNum;
        }

        public void setUpgradeInviteNum(int upgradeInviteNum) {
            this.upgradeInviteNum = upgradeInviteNum;
        }

        public String getUpgradeSharedLevelName() {
            return upgradeSharedLevelName;
        }

        public void setUpgradeSharedLevelName(String upgradeSharedLevelName) {
            this.upgradeSharedLevelName = upgradeSharedLevelName;
        }

        public String getInviteLink() {
            return inviteLink;
        }

        public void setInviteLink(String inviteLink) {
            this.inviteLink = inviteLink;
        }
    }
}
