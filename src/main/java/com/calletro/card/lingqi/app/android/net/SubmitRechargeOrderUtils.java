/*
 * Submits a recharge order: submitRechargeOrder sends the stored session key, the phone string and
 * the chosen face-value price id through the main API, then passes the call to forNet with
 * SubmitOrderInfoBean.class.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.SubmitOrderInfoBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class SubmitRechargeOrderUtils extends BaseNextNetUtils {
    public SubmitRechargeOrderUtils(Object obj) {
        super(obj);
    }

    public void submitRechargeOrder(String phone, int faceValuePriceId) {
        forNet(getMainApi().submitRechargeOrder(SharedPreferenceUtil.getUserSessionKey(), phone, faceValuePriceId), SubmitOrderInfoBean.class);
    }
}
