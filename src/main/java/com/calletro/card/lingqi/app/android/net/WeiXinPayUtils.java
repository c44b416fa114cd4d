/*
 * Requests payment for an order: doWxPay calls the main API's toWeiXinPay with the stored session
 * key and the order id, passing the call to forNet with WeiXinPayBean.class.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.WeiXinPayBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class WeiXinPayUtils extends BaseNextNetUtils {
    public WeiXinPayUtils(Object obj) {
        super(obj);
    }

    public void doWxPay(long orderId) {
        forNet(getMainApi().toWeiXinPay(SharedPreferenceUtil.getUserSessionKey(),orderId), WeiXinPayBean.class);
    }
}
