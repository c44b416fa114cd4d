/*
 * Holds one page of free-buy products together with its page number.
 */
package com.calletro.card.lingqi.app.android.biz.zeroshop.model

import com.calletro.card.lingqi.app.android.entity.BaseReturn

data class FreeBuyResponse(
    var page: Int,
    var data: MutableList<FreeBuyProduct>
) : BaseReturn()
