/*
 * Starts an online payment: payOnline sends the stored session key, the long applyId and the int
 * applyType through the main API's payOnline, then passes the call to forNet with
 * PayOnlineBean.class.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.PayOnlineBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class PayOnlineUtils extends BaseNextNetUtils {
    public PayOnlineUtils(Object obj) {
        super(obj);
    }

    /**
     * 在线支付
     */
    public void payOnline(long applyId, int applyType) {
        // The apply type's accepted values are decided by the server.
        forNet(getMainApi().payOnline(SharedPreferenceUtil.getUserSessionKey(), applyId, applyType), PayOnlineBean.class);
    }
}
