/*
 * Shows a paged list of trial products below a top image, an ad banner and a header, all stacked
 * in one RecyclerView through a DelegateAdapter. initView sets up the RecyclerView and calls
 * initAdapters, which registers the load-more listener and fetches the first page. Every fetch
 * goes through GetTryPlayListUtils, and refreshData installs fresh success and error callbacks
 * before each request. The scroll listener switches the top bar between a white, dark-text look
 * and a transparent look.
 */
package com.calletro.card.lingqi.app.android.biz.tryplay

import android.support.v7.widget.RecyclerView
import android.widget.Toast

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils
import com.calletro.card.lingqi.android.lib.utils.SharedPreferenceUtil
import com.calletro.card.lingqi.app.android.biz.base.LinearAdapter
import com.calletro.card.lingqi.app.android.biz.tryplay.model.TrialResponse
import com.calletro.card.lingqi.app.android.biz.tryplay.model.TryPlayProduct
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNetUtils
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNextNetUtils
import com.calletro.card.lingqi.app.android.R
import com.calletro.card.linqi.app.biz.base.BizBaseActivity
import kotlinx.android.synthetic.main.activity_try_play_product_list.*

class TryPlayProductListActivity : BizBaseActivity() {

    // Counts pages loaded successfully; it is sent as the page number of the next request and only
    // advances in the success callback.
    private var mPage: Int = 0      //当前页
    // Set only by a non-load-more response. If that response has no page info it stays 0, so after
    // the first success mPage is 1 and load-more ends at once.
    private var mTotalPage: Int = 0   //总页数

    private val layoutManager: VirtualLayoutManager by lazy {
        VirtualLayoutManager(this)
    }

    private val delegateAdapter: DelegateAdapter by lazy { DelegateAdapter(layoutManager, true) }

    private val listAdapter: TryPlayListAdapter by lazy { TryPlayListAdapter() }

    private val mUtils: GetTryPlayListUtils by lazy { GetTryPlayListUtils(this) }

    private val list: ArrayList<TryPlayProduct> = arrayListOf()

    private val adapterList: ArrayList<DelegateAdapter.Adapter<RecyclerView.ViewHolder>> = arrayListOf()

    override fun initContentView() {
        setContentView(R.layout.activity_try_play_product_list)
    }

    override fun initView() {
        super.initView()
        rv_main.itemAnimator = null
        val viewPool = RecyclerView.RecycledViewPool()
        // Holders of view type 0 can keep up to 10 recycled instances.
        viewPool.setMaxRecycledViews(0, 10)
        rv_main.setRecycledViewPool(viewPool)
        rv_main.layoutManager = layoutManager
        initAdapters()
        rv_main.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A positive dy means the content moved up, so the bar turns opaque.
                if (dy > 0) {
                    rl_top_bar.setBackgroundColor(resources.getColor(R.color.white))
                    img_back.setImageResource(R.drawable.back_black_icon)
                    tv_title.setTextColor(resources.getColor(R.color.color_222222))
                    if (layoutManager.findLastVisibleItemPosition() == list.size) {
                        Toast.makeText(context, "last page", Toast.LENGTH_SHORT).show()

                    }
                } else {
                    // The bar goes transparent again only once item 0 is fully visible.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        rl_top_bar.background = null
                        img_back.setImageResource(R.mipmap.back_white_icon)
                        tv_title.setTextColor(resources.getColor(R.color.white))
                    }
                }
            }
        })
    }

    private fun initAdapters() {
        // The order added is the display order from top to bottom, so the list items come after
        // three single-section adapters.
        adapterList.add(LinearAdapter(R.layout.layout_top_image))
        adapterList.add(AdBannerAdapter())
        adapterList.add(LinearAdapter(R.layout.layout_play_list_header))
        adapterList.add(listAdapter)
        adapterList.add(TryPlayListFooterAdapter(R.layout.layout_play_list_footer))
        delegateAdapter.setAdapters(adapterList)
        rv_main.adapter = delegateAdapter
        setListener()

        // Passing false resets mPage to 0 and replaces the list rather than appending.
        refreshData(false)
    }

    private fun refreshData(isLoadMore: Boolean) {
        if (!isLoadMore) {
            mPage = 0
        }

        // The listeners are replaced on every call so that they capture the current isLoadMore
        // value.
        mUtils.setOnErrorListen(object : BaseNetUtils.onErrorListen<Any> {
            override fun setFailCallBack() {
                listAdapter.adapter.loadMoreFail()
            }
        })
        mUtils.setOnNetListen(object : BaseNetUtils.onNetListen<Any> {
            override fun setSuccessCallBack(response: Any?) {
                // This runs on every success, even when the response is null or the list is empty.
                mPage++
                val trialResponse = response as TrialResponse?
                if (EmptyUtils.isNotEmpty(trialResponse)) {
                    val taskTrialList = trialResponse?.data?.taskTrialList
                    if (EmptyUtils.isNotEmpty(taskTrialList)) {
                        if (isLoadMore) {
                            listAdapter.adapter.addData(trialResponse?.data?.taskTrialList!!)
                            listAdapter.adapter.loadMoreComplete()
                        } else {
                            if (EmptyUtils.isNotEmpty(trialResponse?.data?.page)) {
                                // The total page count is read only on first-page loads.
                                mTotalPage = trialResponse?.data?.page!!.totalPage
                            }
                            listAdapter.adapter.setNewData(trialResponse?.data?.taskTrialList!!)
                        }
                        // For example, with totalPage 3 the third success makes mPage 3, and
                        // loadMoreEnd stops further requests.
                        if (mPage >= mTotalPage) {
                            listAdapter.adapter.loadMoreEnd()
                        }
                    } else {
                        // An empty page ends paging on load-more; on a refresh, setNewData(null)
                        // clears the list.
                        if (isLoadMore) {
                            listAdapter.adapter.loadMoreEnd()
                        } else {
                            listAdapter.adapter.setNewData(null)
                        }
                    }
                }
            }
        })
        // For a load-more this is the number of pages already loaded, for example 1 after the
        // first page.
        mUtils.getTryPlayList(mPage)
    }

    private fun setListener() {
        listAdapter.setRefreshListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                refreshData(true)
            }

        })
    }

    /**
     * 获取试玩列表工作类
     */
    class GetTryPlayListUtils(baseView: Any) : BaseNextNetUtils<TrialResponse>(baseView) {
        fun getTryPlayList(pageNum: Int) {
            // Requests 10 items per page with the stored session key; the result is parsed as
            // TrialResponse and handed to the listeners set in refreshData.
            forNet(getMainApi().getTryPlayList(SharedPreferenceUtil.getUserSessionKey(), pageNum, 10), TrialResponse::class.java)
        }

    }

}
