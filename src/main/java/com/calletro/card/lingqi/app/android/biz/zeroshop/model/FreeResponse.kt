/*
 * Wraps a free-buy page that may be null.
 */
package com.calletro.card.lingqi.app.android.biz.zeroshop.model

import com.calletro.card.lingqi.app.android.biz.base.BaseNetModel

data class FreeResponse(
    var data: FreeBuyResponse?
) : BaseNetModel()
