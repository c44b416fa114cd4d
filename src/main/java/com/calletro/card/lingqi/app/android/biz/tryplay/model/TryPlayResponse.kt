/*
 * Pairs page information with the list of trial items on top of the shared return base type; both
 * fields are non-null.
 */
package com.calletro.card.lingqi.app.android.biz.tryplay.model

import com.calletro.card.lingqi.app.android.entity.BaseReturn
import com.calletro.card.lingqi.app.android.entity.PageBean

data class TryPlayResponse(
    var page: PageBean,
    var taskTrialList: List<TryPlayProduct>
) : BaseReturn()
