/*
 * getShareInfo sends only the stored session key through the main API's getShareInfo and passes
 * the call to forNet with ShareInfoBean.class as the result type.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.ShareInfoBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class GetShareInfoUtils extends BaseNextNetUtils {
    public GetShareInfoUtils(Object obj) {
        super(obj);
    }

    public void getShareInfo() {
        forNet(getMainApi().getShareInfo(SharedPreferenceUtil.getUserSessionKey()), ShareInfoBean.class);
    }
}
