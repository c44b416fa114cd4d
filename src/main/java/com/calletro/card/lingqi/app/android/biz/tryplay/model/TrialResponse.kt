/*
 * Nests a trial payload inside the shared network base model; data is nullable, so readers must
 * handle its absence.
 */
package com.calletro.card.lingqi.app.android.biz.tryplay.model

import com.calletro.card.lingqi.app.android.biz.base.BaseNetModel

data class TrialResponse(
    var data: TryPlayResponse?
) : BaseNetModel()
