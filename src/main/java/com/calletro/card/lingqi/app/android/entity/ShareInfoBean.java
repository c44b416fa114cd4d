/*
 * Wraps one invite configuration holding a link, title, description, image link and two integer
 * gold amounts. Only the nested InviteConfBean implements Serializable, so the configuration can
 * be passed on by itself while the wrapper cannot be serialized.
 */
package com.calletro.card.lingqi.app.android.entity;

import java.io.Serializable;

/**
 * inviteConf stays null until setInviteConf runs, so getInviteConf().getX() calls need a null
 * check first.
 */
public class ShareInfoBean {

    private InviteConfBean inviteConf;

    public InviteConfBean getInviteConf() {
        return inviteConf;
    }

    public void setInviteConf(InviteConfBean inviteConf) {
        this.inviteConf = inviteConf;
    }

    /**
     * Serializable on its own, so this object can be handed on without the ShareInfoBean that
     * holds it.
     */
    public static class InviteConfBean implements Serializable {

        private String inviteLink;
        /**
         * vipInviteGold and inviteGold are separate ints defaulting to 0. Nothing here picks
         * between them; the caller decides which amount applies.
         */
        private int vipInviteGold;
        private String inviteTitle;
        private int inviteGold;
        private String imgUrl;
        private String inviteDes;

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getInviteGold() {
            return inviteGold;
        }

        public void setInviteGold(int inviteGold) {
            this.inviteGold = inviteGold;
        }

        public int getVipInviteGold() {
            return vipInviteGold;
        }

        public void setVipInviteGold(int vipInviteGold) {
            this.vipInviteGold = vipInviteGold;
        }

        public String getInviteTitle() {
            return inviteTitle;
        }

        public void setInviteTitle(String inviteTitle) {
            this.inviteTitle = inviteTitle;
        }

        public String getInviteDes() {
            return inviteDes;
        }

        public void setInviteDes(String inviteDes) {
            this.inviteDes = inviteDes;
        }

        public String getInviteLink() {
            return inviteLink;
        }

        public void setInviteLink(String inviteLink) {
            this.inviteLink = inviteLink;
        }
    }
}
