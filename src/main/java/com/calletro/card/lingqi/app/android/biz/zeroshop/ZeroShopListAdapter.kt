/*
 * Shows free-buy products as one row of a vlayout DelegateAdapter, where that row is a nested
 * vertical RecyclerView with load-more paging. The outer adapter always reports a single item and
 * inflates the list layout. Its ListViewHolder casts that view to RecyclerView, configures it and
 * attaches the shared ListViewAdpater, which renders each FreeBuyProduct and opens a web detail
 * page on tap. setRefreshListener must run before the row is created, because onCreateViewHolder
 * hands the lateinit listener through the holder to the inner adapter's load-more hook.
 */
package com.calletro.card.lingqi.app.android.biz.zeroshop

import android.graphics.Paint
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
import com.calletro.card.lingqi.android.lib.utils.FeedLoadMoreView
import com.calletro.card.lingqi.app.android.R
import com.calletro.card.lingqi.app.android.biz.base.RecyclerViewDivider
import com.calletro.card.lingqi.app.android.biz.zeroshop.model.FreeBuyProduct
import com.calletro.card.lingqi.app.android.ui.ThemeWebViewActivity
import com.calletro.card.lingqi.app.android.ui.fragment.AccountSlidingMenuFragment
import com.calletro.card.lingqi.app.android.utils.GlideUtils

class ZeroShopListAdapter : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    companion object {

        /**
         * Read once when the companion initialises, so later changes to env do not change this
         * URL.
         */
        val DETAIL_URL = "http://" + AccountSlidingMenuFragment.env + "m.storefront.example/goodsDetail.html"
    }

    /**
     * Set only in onCreateViewHolder.
     */
    lateinit var viewHolder: ListViewHolder
    /**
     * Must be assigned through setRefreshListener before onCreateViewHolder runs, or reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var listenr: BaseQuickAdapter.RequestLoadMoreListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_zero_shop_list, parent, false)
        // Every holder created here attaches the same inner adapter instance.
        viewHolder = ListViewHolder(itemView, adapter)
        viewHolder.setRefreshListener(listenr)
        return viewHolder
    }

    /**
     * Left empty because the nested list binds its own rows through the inner adapter.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    override fun getItemCount(): Int {
        // Always one row, the nested list, however many products it holds.
        return 1
    }

    /**
     * Made with this adapter, so a page that answers before the row is laid out is kept.
     */
    val adapter = ListViewAdpater(R.layout.layout_zero_shop_list_item)

    fun setRefreshListener(listenr: BaseQuickAdapter.RequestLoadMoreListener) {
        this.listenr = listenr
    }

    class ListViewAdpater(layoutId: Int) : BaseQuickAdapter<FreeBuyProduct, BaseViewHolder>(layoutId) {
        override fun convert(helper: BaseViewHolder?, product: FreeBuyProduct?) {
            val container = helper?.getView<RelativeLayout>(R.id.rl_container)
            helper?.getView<TextView>(R.id.name)?.setText(product?.itemtitle)
            // Numbers use Kotlin's default formatting, e.g. couponmoney 5.0 shows as "券  5.0"; a
            // null product prints "null".
            helper?.getView<TextView>(R.id.coupn)?.setText("券  ${product?.couponmoney}")
            helper?.getView<TextView>(R.id.returnCash)?.setText("首单返${product?.tkmoney}")
            helper?.getView<TextView>(R.id.sold)?.setText("已售 ${product?.itemsale}")
            val origin = helper?.getView<TextView>(R.id.origin)
            origin?.setText("原价 ¥${product?.itemprice}")
            // OR-ing the strike-through flag keeps the paint's other flags, and reapplying it on
            // every bind is harmless.
            origin?.paint?.run { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
            // The !! throws if helper is null.
            GlideUtils.display(helper?.getView<ImageView>(R.id.image)!!, product?.itempic)

            container?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // An itemid of "123" opens DETAIL_URL + "?id=123"; the id is also passed
                    // separately to jump.
                    ThemeWebViewActivity.jump(container.context, DETAIL_URL + "?id=" + product?.itemid, product?.itemid)
                }
            })
        }

    }

    class ListViewHolder(itemView: View, val listAdapter: ListViewAdpater) : RecyclerView.ViewHolder(itemView) {

        private val listView: RecyclerView

        init {
            // The inflated layout's root must be a RecyclerView, or this cast throws
            // ClassCastException.
            listView = itemView as RecyclerView
            listView?.run {
                isNestedScrollingEnabled = true
                setHasFixedSize(true)
                setItemViewCacheSize(10)   //设置缓存array的大小
                isFocusableInTouchMode = false
                layoutManager = LinearLayoutManager(listView.context)
                addItemDecoration(RecyclerViewDivider(listView.context, LinearLayoutManager.VERTICAL, 13, listView.context.resources.getColor(R.color.page_bg)))
                setAdapter(listAdapter)
                listAdapter.bindToRecyclerView(listView)
                listAdapter.setLoadMoreView(FeedLoadMoreView())
            }
        }

        fun setRefreshListener(listenr: BaseQuickAdapter.RequestLoadMoreListener) {
            // Passing listView ties load-more triggering to scrolling of this nested list.
            listAdapter.setOnLoadMoreListener(listenr, listView)
        }

    }

}
