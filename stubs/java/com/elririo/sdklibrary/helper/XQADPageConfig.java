// Stand-in for the second ad wall's page config (vendor ad SDK, absent): the values its Builder is given.
package com.elririo.sdklibrary.helper;

public class XQADPageConfig {
    public String userId, actionBarBgColor, actionBarTitle, actionBarTitleColor, msaOAID;
    public int pageType, actionBarBackImageRes;

    public static class Builder {
        private final XQADPageConfig config = new XQADPageConfig();

        public Builder(String userId) {
            config.userId = userId;
        }

        public Builder pageType(int pageType) {
            config.pageType = pageType;
            return this;
        }

        public Builder actionBarBgColor(String color) {
            config.actionBarBgColor = color;
            return this;
        }

        public Builder actionBarBackImageRes(int res) {
            config.actionBarBackImageRes = res;
            return this;
        }

        public Builder actionBarTitle(String title) {
            config.actionBarTitle = title;
            return this;
        }

        public Builder actionBarTitleColor(String color) {
            config.actionBarTitleColor = color;
            return this;
        }

        public Builder msaOAID(String oaid) {
            config.msaOAID = oaid;
            return this;
        }

        public XQADPageConfig build() {
            return config;
        }
    }
}
