/*
 * Looks up details for a phone number: getPhoneInfo sends the stored session key with the phone
 * string as given and passes the call to forNet with PhoneInfoBean.class.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.PhoneInfoBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class GetPhoneInfoUtils extends BaseNextNetUtils {
    public GetPhoneInfoUtils(Object obj) {
        super(obj);
    }

    public void getPhoneInfo(String phone) {
        forNet(getMainApi().getPhoneInfo(SharedPreferenceUtil.getUserSessionKey(), phone), PhoneInfoBean.class);
    }
}
