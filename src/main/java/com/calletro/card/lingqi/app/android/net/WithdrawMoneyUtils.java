/*
 * Submits a withdrawal: withdrawMoney sends the stored session key with the amount string and the
 * nickname, head image URL, open id and alipay id as given, passing the call to forNet with
 * WithdrawBean.class.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.WithdrawBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class WithdrawMoneyUtils extends BaseNextNetUtils {
    public WithdrawMoneyUtils(Object obj) {
        super(obj);
    }

    public void withdrawMoney(String withdrawAmount, String nickname, String headImgUrl, String openId, String alipayId) {
        forNet(getMainApi().withdrawMoney(SharedPreferenceUtil.getUserSessionKey(), withdrawAmount, nickname, headImgUrl, openId, alipayId), WithdrawBean.class);
    }
}
