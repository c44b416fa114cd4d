/*
 * Describes one free-buy product whose title, prices, coupon, sales, image and item id fill each
 * row of ZeroShopListAdapter and build its detail link.
 */
package com.calletro.card.lingqi.app.android.biz.zeroshop.model

data class FreeBuyProduct(

        var product_id: Int,
        var seller_id: Int,
        var itemid: String,
        var itemtitle: String,
        var itemshorttitle: String,
        var itemdesc: String,
        var itemprice: Float,
        var couponmoney: Float,
        var tkmoney: Float,
        var itemsale: Int,
        var fqcat: Int,
        var itemsale2: Int,
        var todaysale: Int,
        var itempic_copy: String?,
        var itempic: String,
        var couponurl: String,
        var couponendtime: Long = -1,
        var end_time: Long
)
