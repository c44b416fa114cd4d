/*
 * getMyMakerInfo sends only the stored session key through the main API's getMyMakerInfo and
 * passes that call to forNet with MyMakerInfoBean.class as the result type.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.MyMakerInfoBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class GetMyMakerInfoUtils extends BaseNextNetUtils {
    public GetMyMakerInfoUtils(Object obj) {
        super(obj);
    }

    public void getMyMakerInfo(){
        forNet(getMainApi().getMyMakerInfo(SharedPreferenceUtil.getUserSessionKey()), MyMakerInfoBean.class);
    }
}
