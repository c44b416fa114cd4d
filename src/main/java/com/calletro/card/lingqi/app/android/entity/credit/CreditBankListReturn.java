/*
 * A BaseReturn that adds no fields itself; its nested CreditCardListBean holds one card entry's
 * image URL and title, both read-only.
 */
package com.calletro.card.lingqi.app.android.entity.credit;

import com.calletro.card.lingqi.app.android.entity.BaseReturn;

public class CreditBankListReturn extends BaseReturn {

    public static class CreditCardListBean {

        private String imgUrl;
        private String title;

        public String getImgUrl() {
            return imgUrl;
        }

        public String getTitle() {
            return title;
        }
    }
}
