/*
 * getRechargeAdList takes no arguments; it sends the stored session key through the main API's
 * getRechargeAdList and passes the call to forNet with RechargeAdListBean.class as the result
 * type.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.RechargeAdListBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

/***
 * 获取充话费的广告
 */
public class GetRechargeAdListUtils extends BaseNextNetUtils {
    public GetRechargeAdListUtils(Object obj) {
        super(obj);
    }

    public void getRechargeAdList() {
        forNet(getMainApi().getRechargeAdList(SharedPreferenceUtil.getUserSessionKey()), RechargeAdListBean.class);
    }
}
