/*
 * Reads sign-in info: getSignInfo calls the main API's getSignInfo with just the stored session
 * key and gives that call to forNet along with SignInfoBean.class.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.SignInfoBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class GetSignInfoUtils extends BaseNextNetUtils {
    public GetSignInfoUtils(Object obj) {
        super(obj);
    }

    public void getSignInfo() {
        forNet(getMainApi().getSignInfo(SharedPreferenceUtil.getUserSessionKey()), SignInfoBean.class);
    }
}
