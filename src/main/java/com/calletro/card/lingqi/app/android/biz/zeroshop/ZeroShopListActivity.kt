/*
 * Lists zero-price products in one RecyclerView through a vlayout DelegateAdapter, with
 * ZeroHeaderAdapter's countdown header above ZeroShopListAdapter's product rows. initView
 * configures the list, and initAdapters wires both adapters, registers load-more and fires the
 * first request. Each refreshData call reinstalls the success and error listeners on the shared
 * GetFreeBuyListUtils and then requests mPage. A successful page replaces or appends the list data
 * and restarts the header countdown from the first product's couponendtime. Scrolling down turns
 * the top bar white, and scrolling back to the top restores its transparent look.
 */
package com.calletro.card.lingqi.app.android.biz.zeroshop

import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil
import com.calletro.card.lingqi.app.android.R
import com.calletro.card.lingqi.app.android.biz.tryplay.model.TryPlayProduct
import com.calletro.card.lingqi.app.android.biz.zeroshop.model.FreeBuyProduct
import com.calletro.card.lingqi.app.android.biz.zeroshop.model.FreeResponse
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNetUtils
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils
import com.calletro.card.linqi.app.biz.base.BizBaseActivity

class ZeroShopListActivity : BizBaseActivity() {

    /**
     * Page number sent with the next request; it is reset to 0 for a fresh load and moves forward
     * only after a successful load-more.
     */
    private var mPage : Int = 0
    private var mTotalPage : Int = 0

    private val  layoutManager : VirtualLayoutManager by lazy{ VirtualLayoutManager(this@ZeroShopListActivity) }
    private val delegateAdapter: DelegateAdapter by lazy{DelegateAdapter(layoutManager, true)}
    private val listAdapter : ZeroShopListAdapter by lazy {ZeroShopListAdapter()}
    private val headerAdapter : ZeroHeaderAdapter by lazy{ZeroHeaderAdapter(R.layout.layout_zero_shop_top_image)}

    private val mUtils : GetFreeBuyListUtils by lazy { GetFreeBuyListUtils(this@ZeroShopListActivity) }

    private val list : ArrayList<TryPlayProduct> =  ArrayList()
    private val adapterList = ArrayList<DelegateAdapter.Adapter<RecyclerView.ViewHolder>>()

    override fun initContentView() {
        setContentView(R.layout.activity_zero_shop_product_list)
    }

    override fun initView() {
        super.initView()
        // Turns off item change animations; the pool below keeps up to 10 recycled views of view
        // type 0.
        findViewById<RecyclerView>(R.id.rv_main).itemAnimator = null
        val viewPool = RecyclerView.RecycledViewPool()
        viewPool.setMaxRecycledViews(0, 10)
        findViewById<RecyclerView>(R.id.rv_main).setRecycledViewPool(viewPool)
        findViewById<RecyclerView>(R.id.rv_main).setLayoutManager(layoutManager)
        initAdapters()
        findViewById<RecyclerView>(R.id.rv_main).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Any downward scroll gives the top bar a white background, a dark back icon and a
                // dark title.
                if (dy > 0) {
                    findViewById<RelativeLayout>(R.id.rl_top_bar).setBackgroundColor(resources.getColor(R.color.white))
                    findViewById<ImageView>(R.id.img_back).setImageResource(R.drawable.back_black_icon)
                    findViewById<TextView>(R.id.tv_title).setTextColor(resources.getColor(R.color.color_222222))
                    if (layoutManager.findLastVisibleItemPosition() == list.size)
                    {
                        Toast.makeText(context, "last page", Toast.LENGTH_SHORT).show()

                    }
                }
                else {
                    // The bar returns to no background with a light icon and title only when the
                    // first item is fully visible again, so upward scrolls in the middle of the
                    // list keep the white bar.
                    var firstBackCompletelyVisibleFirstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (firstBackCompletelyVisibleFirstItemPosition == 0) {
                        findViewById<RelativeLayout>(R.id.rl_top_bar).setBackground(null)
                        findViewById<ImageView>(R.id.img_back).setImageResource(R.mipmap.back_white_icon)
                        findViewById<TextView>(R.id.tv_title).setTextColor(resources.getColor(R.color.white))

                    }
                }
            }
        })
    }

    private fun initAdapters() {
        // The header is added first so it renders above the product rows.
        adapterList.add(headerAdapter)
        adapterList.add(listAdapter)
        delegateAdapter.setAdapters(adapterList)
        findViewById<RecyclerView>(R.id.rv_main).setAdapter(delegateAdapter)
        setListener()
        refreshData(false)
    }

    private fun refreshData(isLoadMore : Boolean) {
        if (!isLoadMore) {
            mPage = 0
        }

        // These listeners are replaced on every call, so the next response is handled with the
        // isLoadMore captured here. A failure only marks load-more as failed and leaves the shown
        // data unchanged.
        mUtils.setOnErrorListen(object: BaseNetUtils.onErrorListen<Any>{
            override fun setFailCallBack() {
                listAdapter.adapter.loadMoreFail()
            }

        })

        mUtils.setOnNetListen(object: BaseNetUtils.onNetListen<Any>{
            override fun setSuccessCallBack(o: Any?) {
                var response = o as FreeResponse?
                if (EmptyUtils.isNotEmpty(response)) {
                    val data = response?.data?.data
                    if (EmptyUtils.isNotEmpty(data)) {
                        // The countdown restarts from the first item of every non-empty page,
                        // appended pages included.
                        updateCountdown(data!!.get(0))
                        if (isLoadMore) {
                            // The counter advances only after the appended page arrives, so a
                            // failed load-more asks for the same page again.
                            mPage++
                            listAdapter.adapter.addData(response?.data?.data!!)
                            listAdapter.adapter.loadMoreComplete()
                        }
                        else {
                            if (EmptyUtils.isNotEmpty(response?.data?.page)) {
                                // A fresh load takes the page number the server reports, falling
                                // back to 1 when that value is null.
                                mPage = response?.data?.page ?: 1
                            }
                            listAdapter.adapter.setNewData(response?.data?.data!!)
                        }

                    }
                    else {
                        // An empty page ends load-more while paging, or clears the list on a fresh
                        // load.
                        if (isLoadMore) {
                            listAdapter.adapter.loadMoreEnd()
                        }
                        else {
                            listAdapter.adapter.setNewData(null)
                        }
                    }
                }

            }

        })
        mUtils.getFreeBuyList(mPage)


    }

    private fun updateCountdown(product : FreeBuyProduct?) {

        // A null product leaves the current countdown untouched.
        if (product!= null) {
            headerAdapter.updateTime(product.couponendtime)
        }

    }

    private fun setListener(){

        listAdapter.setRefreshListener(object : BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                refreshData(true)

            }

        })
    }

    class GetFreeBuyListUtils(baseView : Any) : BaseNextNetUtils<FreeResponse>(baseView) {
        fun getFreeBuyList(pageNo : Int) {
            // Sends the session key, the page number and fixed numeric arguments, and parses the
            // reply as FreeResponse for the listeners set in refreshData.
            forNet(mainApi.getFreeBuyList(SharedPreferenceUtil.getUserSessionKey(), pageNo, 10, 5, 0, 10, 1), FreeResponse::class.java)
        }
    }
}
