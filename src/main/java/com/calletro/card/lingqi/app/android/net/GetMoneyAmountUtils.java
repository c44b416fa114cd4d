/*
 * Requests the money amount: getMoneyAmount sends only the stored session key through the main API
 * and passes the call to forNet with MoneyAmountBean.class.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.MoneyAmountBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class GetMoneyAmountUtils extends BaseNextNetUtils {
    public GetMoneyAmountUtils(Object obj) {
        super(obj);
    }

    public void getMoneyAmount() {
        forNet(getMainApi().getMoneyAmount(SharedPreferenceUtil.getUserSessionKey()), MoneyAmountBean.class);
    }
}
