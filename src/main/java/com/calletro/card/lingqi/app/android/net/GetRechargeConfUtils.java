/*
 * Fetches the recharge configuration: getRechargePhoneOrderList calls the main API's
 * getRechargeConf with the stored session key and passes it to forNet with RechargeConfBean.class.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.RechargeConfBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

/**
 * 获取充值的配置
 */
public class GetRechargeConfUtils extends BaseNextNetUtils {
    public GetRechargeConfUtils(Object obj) {
        super(obj);
    }

    public void getRechargePhoneOrderList() {
        forNet(getMainApi().getRechargeConf(SharedPreferenceUtil.getUserSessionKey()), RechargeConfBean.class);
    }
}
