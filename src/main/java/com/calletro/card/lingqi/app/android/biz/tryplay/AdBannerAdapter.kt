/*
 * Shows a single auto-playing image banner as one row of a vlayout DelegateAdapter. All of the
 * work happens when the view holder is created. Its init sizes the banner, then configures and
 * starts it with an empty image list, installs a click handler and requests ads over the network.
 * The success callback stores the ads and pushes their image URLs into the banner, and a click
 * opens the link of the ad at the same index in ThemeWebViewActivity.
 */
package com.calletro.card.lingqi.app.android.biz.tryplay

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils
import com.calletro.card.lingqi.android.lib.utils.PixelUtil
import com.calletro.card.lingqi.app.android.R
import com.calletro.card.lingqi.app.android.entity.BannerBean
import com.calletro.card.lingqi.app.android.net.GetBannerUtils
import com.calletro.card.lingqi.app.android.net.retrofit.BaseNetUtils
import com.calletro.card.lingqi.app.android.ui.ThemeWebViewActivity
import com.calletro.card.lingqi.app.android.utils.GlideImageLoader
import com.youth.banner.Banner
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener

class AdBannerAdapter : DelegateAdapter.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BannerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_ad_banner, parent, false))
    }

    override fun onCreateLayoutHelper(): LayoutHelper? {
        return LinearLayoutHelper()
    }

    override fun getItemCount(): Int {
        // The adapter always has exactly one item, and the whole banner is that single row.
        return 1
    }

    /**
     * Left empty because setup and data loading run in the holder's init, so a recycled holder
     * keeps its banner and the ads it already loaded.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set only by a successful fetch. Its order matches the image URLs handed to the banner,
         * which lets a click position index straight into it.
         */
        private lateinit var mAdList: List<BannerBean.AdListBean>

        init {
            val banner = itemView.findViewById<Banner>(R.id.banner)
            initBanner(banner, itemView.context)
        }

        private fun initBanner(banner: Banner, context: Context) {
            val params = banner.getLayoutParams() as LinearLayout.LayoutParams
            // Height is 27% of the window width, so a window 1080 px wide gives 291 px after
            // truncation. The cast requires the banner's parent in the layout to be a
            // LinearLayout.
            params.height = (PixelUtil.getWindowWidth() * 0.27).toInt()
            banner.setLayoutParams(params)
            //设置banner样式
            banner.setBannerStyle(1)
            //设置图片加载器
            banner.setImageLoader(GlideImageLoader())
            //设置图片集合
            banner.setImages(java.util.ArrayList<String>())
            //设置banner动画效果
            banner.setBannerAnimation(Transformer.Default)
            //设置自动轮播
            banner.isAutoPlay(true)
            //设置轮播时间
            banner.setDelayTime(2000)
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(6)
            //banner设置方法全部调用完毕时最后调用
            banner.start()
            //设置点击事件
            banner.setOnBannerListener(object : OnBannerListener {
                override fun OnBannerClick(position: Int) {
                    if (EmptyUtils.isNotEmpty(mAdList)) {
                        val bean = mAdList[position]
                        val intent = Intent(context, ThemeWebViewActivity::class.java)
                        intent.putExtra("WEB_VIEW_URL", bean.linkParam)
                        context.startActivity(intent)
                    }
                }
            })
            //拉取数据
            GetBannerUtils(this).apply {
                setOnNetListen(object : BaseNetUtils.onNetListen<Any> {
                    override fun setSuccessCallBack(t: Any?) {
                        val bean = t as BannerBean
                        // Both the bean and its ad list must be non-empty; otherwise nothing
                        // changes and mAdList stays unset.
                        if (EmptyUtils.isNotEmpty(bean) && EmptyUtils.isNotEmpty(bean.adList)) {
                            banner.visibility = View.VISIBLE
                            mAdList = bean.adList
                            val urlList = ArrayList<String>()
                            for (ad in mAdList) {
                                urlList.add(ad.imgUrl)
                            }
                            // Replaces the empty list given at setup with the fetched URLs, in the
                            // same order as mAdList.
                            banner.update(urlList)
                        }
                    }
                })
            }.getAdList(5)
        }
    }
}
