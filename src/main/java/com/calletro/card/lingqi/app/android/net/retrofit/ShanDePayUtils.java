/*
 * Sends the toShanDepay request through forNet with the stored session key, the order id and the
 * type. Results reach this object's listeners, and ShandePayReturn only names the class used in
 * error logs.
 */
package com.calletro.card.lingqi.app.android.net.retrofit;

import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil;
import com.calletro.card.lingqi.app.android.entity.shop.ShandePayReturn;

public class ShanDePayUtils extends BaseNextNetUtils {
    public ShanDePayUtils(Object activity) {
        super(activity);
    }


    public void doShanDepay(long orderId, int shandeType) {
        forNet(getMainApi().toShanDepay(SharedPreferenceUtil.getUserSessionKey(), orderId, shandeType),
                ShandePayReturn.class);
    }
}
