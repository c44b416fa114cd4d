/*
 * getRechargeRecord takes no paging arguments; it calls the main API's getRechargeRecord with the
 * stored session key and passes the call to forNet with RechargeRecordListBean.class.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.RechargeRecordListBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class GetRechargeRecordListUtils extends BaseNextNetUtils {
    public GetRechargeRecordListUtils(Object obj) {
        super(obj);
    }

    public void getRechargeRecord() {
        forNet(getMainApi().getRechargeRecord(SharedPreferenceUtil.getUserSessionKey()), RechargeRecordListBean.class);
    }
}
