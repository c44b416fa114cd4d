/*
 * getRechargeOrderList sends only the stored session key, with no paging arguments, through the
 * main API's getRechargeOrderList, and hands the call to forNet with RechargeOrderBean.class.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.RechargeOrderBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

/**
 * 获取充值订单的列表
 */
public class GetRechargeOrderListUtils extends BaseNextNetUtils {
    public GetRechargeOrderListUtils(Object obj) {
        super(obj);
    }

    public void getRechargeOrderList() {
        forNet(getMainApi().getRechargeOrderList(SharedPreferenceUtil.getUserSessionKey()), RechargeOrderBean.class);
    }
}
