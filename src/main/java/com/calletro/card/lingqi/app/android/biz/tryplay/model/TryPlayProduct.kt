/*
 * Mutable record of one trial item, holding counts, amounts, type codes, status, time strings and
 * image and link URLs.
 */
package com.calletro.card.lingqi.app.android.biz.tryplay.model

/**
 * Only description and the four time fields are nullable; imgUrl, linkUrl and the numeric fields
 * must always hold values.
 */
data class TryPlayProduct(
    var id: Int,
    var name: String,
    var description: String?,
    var count: Int,
    var startTime: String?,
    var endTime: String?,
    var amount: Int,
    var vipAmount: Int,
    var trialType: Int,
    var orderSort: Int,
    var sysType: Int,
    var status: Int,
    var createTime: String?,
    var updateTime: String?,
    var imgUrl: String,
    var linkUrl: String
)
