/*
 * Binds a card for the current user: bindCard builds a request body holding the card number and
 * password with the getNetJson builder, then passes the bindCard call, with the session key, to
 * forNet with a null result class.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class BindCardUtils extends BaseNextNetUtils {
    public BindCardUtils(Object obj) {
        super(obj);
    }

    /**
     * 绑定银行卡接口
     *
     * @param cardNo 卡号
     * @param pass   密码
     */
    public void bindCard(String cardNo, String pass) {
        forNet(getMainApi().bindCard(SharedPreferenceUtil.getUserSessionKey(), getNetJson()
                .set_cardNo(cardNo)
                .set_pass(pass)
                .builder()), null);
    }
}
