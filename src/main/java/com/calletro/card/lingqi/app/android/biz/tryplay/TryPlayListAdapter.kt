/*
 * Shows a paged list of try-play products as one row of a vlayout DelegateAdapter, with an inner
 * RecyclerView driven by a BaseQuickAdapter. The outer adapter creates the inner adapter when it
 * is constructed. Each created row holder attaches that inner adapter to its RecyclerView and
 * wires up the load-more listener. setRefreshListener must therefore be called before the row is
 * created, because onCreateViewHolder reads the lateinit listener. Each item shows a name, a
 * remaining count, an image and a coin amount, and a tap opens that product's web page.
 */
package com.calletro.card.lingqi.app.android.biz.tryplay

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.calletro.card.lingqi.android.lib.utils.Constant
import com.calletro.card.lingqi.android.lib.utils.FeedLoadMoreView
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil
import com.calletro.card.lingqi.app.android.R
import com.calletro.card.lingqi.app.android.biz.base.RecyclerViewDivider
import com.calletro.card.lingqi.app.android.biz.tryplay.model.TryPlayProduct
import com.calletro.card.lingqi.app.android.ui.ThemeWebViewActivity
import com.calletro.card.lingqi.app.android.ui.fragment.AccountSlidingMenuFragment
import com.calletro.card.lingqi.app.android.utils.GlideUtils

class TryPlayListAdapter : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the most recently created row holder and is overwritten on each creation.
     */
    lateinit var viewHolder: ListViewHolder
    lateinit var listenr: BaseQuickAdapter.RequestLoadMoreListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every holder gets the same inner adapter, so products added to it show in whichever
        // holder is on screen.
        viewHolder = ListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_try_play_list, parent, false), adapter)
        // Throws UninitializedPropertyAccessException if setRefreshListener was not called first.
        viewHolder.setRefreshListener(listenr)
        return viewHolder
    }

    override fun onCreateLayoutHelper(): LayoutHelper? {
        return LinearLayoutHelper()
    }

    /**
     * Made with this adapter, so a page that answers before the row is laid out is kept.
     */
    val adapter = ListViewAdpater(R.layout.layout_try_play_list_item)

    fun setRefreshListener(listenr: BaseQuickAdapter.RequestLoadMoreListener) {
        this.listenr = listenr
    }

    override fun getItemCount(): Int {
        return 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    class ListViewHolder(itemView: View, val listAdapter: ListViewAdpater) : RecyclerView.ViewHolder(itemView) {

        private val listView: RecyclerView

        init {
            listView = itemView.findViewById(R.id.rv_play_list) as RecyclerView
            listView.setFocusableInTouchMode(false)
            listView.setHasFixedSize(true)
            //ItemView缓存个数
            listView.setItemViewCacheSize(10)
            listView.setLayoutManager(LinearLayoutManager(itemView.context))
            listView.addItemDecoration(RecyclerViewDivider(
                    itemView.context, 1, 20, itemView.context.resources.getColor(R.color.white)))
            listView.setAdapter(listAdapter)
            // Binds the inner adapter to this RecyclerView so it can attach the load-more view set
            // next.
            listAdapter.bindToRecyclerView(listView)
            listAdapter.setLoadMoreView(FeedLoadMoreView())
        }

        fun setRefreshListener(listenr: BaseQuickAdapter.RequestLoadMoreListener) {
            // The listener fires when the inner list scrolls near its end, and it is the caller's
            // job to append the next page to listAdapter.
            listAdapter.setOnLoadMoreListener(listenr, listView)
        }

    }

    class ListViewAdpater(layoutId: Int) : BaseQuickAdapter<TryPlayProduct, BaseViewHolder>(layoutId) {
        override fun convert(helper: BaseViewHolder?, product: TryPlayProduct?) {
            val container = helper?.getView<RelativeLayout>(R.id.rl_container)
            helper?.getView<TextView>(R.id.name)?.setText(product?.name)
            helper?.getView<TextView>(R.id.times)?.setText("剩余${product?.count}份")
            GlideUtils.display(helper?.getView<ImageView>(R.id.image)!!, product?.imgUrl)
            // Chooses the amount at bind time: with IS_VIP true, vipAmount 20 and amount 10, the
            // text reads "+ 20金币".
            helper?.getView<TextView>(R.id.coin)?.setText("+ ${if (Constant.IS_VIP) product?.vipAmount else product?.amount}金币")

            // The click listener is replaced on each bind, so a recycled row opens the product it
            // currently shows.
            container?.let { container ->
                container.setOnClickListener {
                    // For a product with id 7, this appends "?sessionKey=<key>&id=7&trialId=0" to
                    // JUMP_URL.
                    ThemeWebViewActivity.jump(container.context, JUMP_URL + "?sessionKey=${SharedPreferenceUtil.getUserSessionKey()}&id=" + product?.id + "&trialId=0")
                }
            }
        }

    }

    companion object {
        /**
         * Built once when the companion object initializes, so the env prefix is read once and
         * later changes to it are not picked up.
         */
        val JUMP_URL = "https://${AccountSlidingMenuFragment.env}m.cardapp.example/tryPlay.html"
    }
}
