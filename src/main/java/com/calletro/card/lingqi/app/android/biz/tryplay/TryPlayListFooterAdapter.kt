/*
 * Pins the LinearAdapter footer at the bottom-left of the list's viewport with zero offset, so it
 * stays fixed instead of scrolling with the list.
 */
package com.calletro.card.lingqi.app.android.biz.tryplay

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.FixLayoutHelper
import com.calletro.card.lingqi.app.android.biz.base.LinearAdapter

class TryPlayListFooterAdapter(layoutId: Int) : LinearAdapter(layoutId) {
    override fun onCreateLayoutHelper(): LayoutHelper? {
        return FixLayoutHelper(FixLayoutHelper.BOTTOM_LEFT, 0, 0).apply { setSketchMeasure(true) }
    }
}
