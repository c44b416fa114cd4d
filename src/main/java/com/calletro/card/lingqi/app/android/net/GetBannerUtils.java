/*
 * Fetches an ad list by int ad type; no session key is sent, and the call goes to forNet with
 * BannerBean.class.
 */
package com.calletro.card.lingqi.app.android.net;

import com.calletro.card.lingqi.app.android.entity.BannerBean;
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils;

public class GetBannerUtils extends BaseNextNetUtils {

    public GetBannerUtils(Object obj) {
        super(obj);
    }

    /***
     * 获取众包的广告
     *
     * @param pageSize
     */
    public void getAdList(int adType) {
        forNet(getMainApi().getAdList(adType), BannerBean.class);
    }
}
