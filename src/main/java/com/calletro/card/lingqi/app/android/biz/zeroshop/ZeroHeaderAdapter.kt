/*
 * Shows a header row whose click opens the rule page in ThemeWebViewActivity and whose three text
 * views count down to an end time. onCreateViewHolder copies the holder's hour, minute and second
 * views into adapter fields. updateTime and showCountDown work only through those fields, so calls
 * made before a holder exists change nothing on screen.
 */
package com.calletro.card.lingqi.app.android.biz.zeroshop

import android.os.CountDownTimer
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.calletro.card.lingqi.app.android.R
import com.calletro.card.lingqi.app.android.biz.base.LinearAdapter
import com.calletro.card.lingqi.app.android.ui.ThemeWebViewActivity
import com.calletro.card.lingqi.app.android.ui.fragment.AccountSlidingMenuFragment

class ZeroHeaderAdapter(layoutId: Int) : LinearAdapter(layoutId) {

    /**
     * Point at the views of the most recently created holder and stay null until
     * onCreateViewHolder runs; the safe calls below allow for that.
     */
    var hour: TextView? = null
    var min: TextView? = null
    var second: TextView? = null

    companion object {
        val R_URL = "http://${AccountSlidingMenuFragment.env}m.shop.example/rule.html"
        /**
         * Milliseconds per hour, minute and second, used by onTick to split the remaining time.
         */
        const val HOUR : Int = 1000 * 60 * 60
        const val MIN : Int = 1000 * 60
        const val SEC : Int = 1000
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
        val holder = BaseViewHolder(view)
        hour = holder.hour
        min = holder.min
        second = holder.secoond

        holder.holderView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                ThemeWebViewActivity.jump(parent.context, R_URL)
            }
        })

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
    }


    /**
     * Holds the running timer so the next updateTime call can cancel it, which keeps two timers
     * from writing to the same views.
     */
    var countDownTimer: CountDownTimer? = null

    public fun updateTime(time: Long) {
        // A non-positive end time hides the countdown and starts no timer, and it leaves any
        // earlier timer running.
        if (time <= 0) {
            showCountDown(false)
            return
        }

        // time is an end timestamp in seconds
        val totalTime = time * 1000 - System.currentTimeMillis()

        countDownTimer?.cancel()
        showCountDown(true)

        // Ticks once per second until totalTime ms have passed; onFinish does nothing, so the last
        // values shown stay on screen.
        countDownTimer = object : CountDownTimer(totalTime, 1000) {
            override fun onFinish() {
            }

            override fun onTick(millisUntilFinished: Long) {

                // Example: 3,725,000 ms left gives thour 1, withouthour 125,000, tmin 2 and
                // tsecond 5. Hours are not capped at 24, and values are shown without zero
                // padding.
                val thour : Long = millisUntilFinished / HOUR
                val withouthour : Long = millisUntilFinished - thour*HOUR
                val tmin : Long = withouthour / MIN
                val tsecond : Long = (withouthour - tmin * MIN) / 1000

                hour?.setText(thour.toString())
                min?.setText(tmin.toString())
                second?.setText(tsecond.toString())
            }


        }

        countDownTimer?.start()
    }

    public fun showCountDown(show: Boolean) {
        // GONE rather than INVISIBLE, so hidden views take no space in the header.
        val visibility = if (show) View.VISIBLE else View.GONE
        hour?.visibility = visibility
        min?.visibility = visibility
        second?.visibility = visibility
    }

    class BaseViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val hour = itemview.findViewById<TextView>(R.id.hour)
        val min = itemview.findViewById<TextView>(R.id.min)
        val secoond = itemview.findViewById<TextView>(R.id.second)
        val holderView = itemview.findViewById<View>(R.id.holder)
    }
}
