package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class ModifyUserInfoUtils extends BaseNextNetUtils {
    public ModifyUserInfoUtils(Object obj) {
        super(obj);
    }

    public void modifyUserInfo(String name, String wechatNumber){
        // The null result class means only success or failure is reported.
        forNet(getMainApi().modifyUserInfo(SharedPreferenceUtil.getUserSessionKey(), name, wechatNumber), null);
    }
}
