package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class ModifyUserInfoUtils extends BaseNextNetUtils {
    public ModifyUserInfoUtils(Object obj) {
        super(obj);
    }

    public void modifyUserInfo(String type, String content){
        // The null result class means only success or failure is reported; type selects which
        // field content replaces.
        forNet(getMainApi().modifyUserInfo(SharedPreferenceUtil.getUserSessionKey(), type, content), null);
    }
}
