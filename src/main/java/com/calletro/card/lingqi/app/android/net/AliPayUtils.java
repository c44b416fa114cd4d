/*
 * Requests payment for an order: doAlipay calls the main API's toAlipay with the stored user
 * session key and the order id, and hands that call to forNet with AliPayBean.class.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.shop.AliPayBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class AliPayUtils extends BaseNextNetUtils {
    public AliPayUtils(Object obj) {
        super(obj);
    }

    /**
     * 调取支付宝支付
     *
     * @param orderId 订单id
     */
    public void doAlipay(long orderId) {
        forNet(getMainApi().toAlipay(SharedPreferenceUtil.getUserSessionKey(), orderId), AliPayBean.class);
    }
}
