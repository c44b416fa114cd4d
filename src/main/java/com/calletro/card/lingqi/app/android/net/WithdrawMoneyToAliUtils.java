package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.AddWithdrawalDTO;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class WithdrawMoneyToAliUtils extends BaseNextNetUtils {
    public WithdrawMoneyToAliUtils(Object obj) {
        super(obj);
    }

    public void withdrawMoney(String withdrawAmount, String authCode) {
        // Amount and auth code are sent unchanged; the result is parsed as AddWithdrawalDTO.
        forNet(getMainApi().aliTransfer(SharedPreferenceUtil.getUserSessionKey(), withdrawAmount, authCode), AddWithdrawalDTO.class);
    }
}
