// Stand-in for YwSDK (vendor Kotlin game-wall SDK, not served): its Companion records the debug switch and
// init's arguments.
package com.component.dly.xzzq_ywsdk;

import android.app.Application;

public final class YwSDK {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public boolean debugMode;
        public Application app;
        public String secret, appId, userId, channel, oaid;

        private Companion() {
        }

        public void setDebugMode() {
            debugMode = true;
        }

        public void init(Application app, String secret, String appId, String userId, String channel, String oaid) {
            this.app = app;
            this.secret = secret;
            this.appId = appId;
            this.userId = userId;
            this.channel = channel;
            this.oaid = oaid;
        }
    }
}
