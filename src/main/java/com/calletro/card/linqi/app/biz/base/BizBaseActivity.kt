/*
 * Gives subclasses an initView that closes the activity when its back image is tapped.
 */
package com.calletro.card.linqi.app.biz.base

import android.widget.ImageView

import com.calletro.card.lingqi.android.lib.base.BaseActivity

abstract class BizBaseActivity : BaseActivity() {
    override fun initView() {
        // back button (R.id.video_back)
        findViewById<ImageView>(2131296637).setOnClickListener {
            finish()
        }
    }
}
