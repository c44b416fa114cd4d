/*
 * Performs the sign-in: signIn sends only the stored session key through the main API's signIn and
 * hands the call to forNet with SignResultBean.class as the result type.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.SignResultBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class SignInUtils extends BaseNextNetUtils {
    public SignInUtils(Object obj) {
        super(obj);
    }

    /**
     * 签到
     */
    public void signIn() {
        forNet(getMainApi().signIn(SharedPreferenceUtil.getUserSessionKey()), SignResultBean.class);
    }
}
