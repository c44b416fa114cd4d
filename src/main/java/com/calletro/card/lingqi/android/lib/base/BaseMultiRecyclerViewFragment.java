/*
 * Base fragment for a paged list: pull-to-refresh reloads from the first page, and the adapter's
 * load-more footer requests later pages. Both entry points check the network and then call
 * refreshListData, which subclasses extend to fetch data. Subclasses end each request with
 * finishRefresh or loadDataFailed, which undo the locks that refreshListData set. The status
 * view's retry button re-enters the refresh path.
 */
package com.calletro.card.lingqi.android.lib.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.FeedLoadMoreView;
import com.calletro.card.lingqi.android.lib.widget.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import net.base.library.R;

public abstract class BaseMultiRecyclerViewFragment<T extends BaseQuickAdapter> extends BaseFragment implements OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    protected MultipleStatusView mMultipleStatusView;
    protected RelativeLayout mRlTopbar;
    protected RelativeLayout mRlTopbarTvRight;
    protected RecyclerView mRecyclerView;
    protected T mAdapter;
    protected SmartRefreshLayout mSmartRefreshLayout;
    protected String mTime = "0"; //时间，第一次请求的时候传0
    protected Integer mPage = 0;//当前页码
    protected int mTotalPage;//总页数
    protected boolean mIsEnableLoadMore;
    /**
     * Restored to the refresh layout after each request, because refreshListData(true) turns
     * pull-to-refresh off while a page loads.
     */
    protected boolean mIsEnableRefresh = true;

    @Override
    public int getLayoutRes() {
        return R.layout.layout_multi_recyclerview;
    }

    @Override
    public void initView() {
        //状态切换view
        mMultipleStatusView = (MultipleStatusView) layoutView.findViewById(R.id.multi_status_view);
        // 设置事件重试监听
        mMultipleStatusView.setOnRetryClickListener(mRetryClickListener);
        mRlTopbar = layoutView.findViewById(R.id.rl_topbar);
        mRlTopbar.setVisibility(View.GONE);
        //顶部栏右方控件
        mRlTopbarTvRight = (RelativeLayout) layoutView.findViewById(R.id.rl_topbar_tv_right);
        if (EmptyUtils.isNotEmpty(mRlTopbarTvRight)) {
            mRlTopbarTvRight.setVisibility(View.GONE);
        }
        mRecyclerView = layoutView.findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = createAdapter();
        // These calls run after createAdapter, so both flags are true here even if createAdapter
        // changed them.
        setEnableLoadMore(true);
        setEnableRefresh(true);
        if (EmptyUtils.isNotEmpty(mAdapter)) {
            mAdapter.bindToRecyclerView(mRecyclerView);
            //设置加载更多的view和监听
            if (mIsEnableLoadMore) {
                mAdapter.setLoadMoreView(new FeedLoadMoreView());
                mAdapter.setOnLoadMoreListener(this, mRecyclerView);
                // Keeps the footer from firing when the first page does not fill the screen.
                mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
            } else {
                mAdapter.setEnableLoadMore(false);
            }
        }
        mSmartRefreshLayout = layoutView.findViewById(R.id.smartrefreshlayout);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);//是否在全部加载结束之后Footer跟随内容
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
        // The refresh layout handles only pull-down, so paging is triggered by the adapter's
        // load-more listener alone.
        mSmartRefreshLayout.setEnableLoadMore(false);
    }

    /**
     * 设置是否允许加载更多
     */
    protected void setEnableLoadMore(boolean isEnableLoadMore) {
        this.mIsEnableLoadMore = isEnableLoadMore;
    }

    /**
     * 设置是否允许刷新
     */
    protected void setEnableRefresh(boolean isEnableRefresh) {
        this.mIsEnableRefresh = isEnableRefresh;
    }

    protected abstract T createAdapter();

    //Retry按钮点击事件监听
    final View.OnClickListener mRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reLoadData();
        }
    };

    @Override
    public void initListener() {
        mSmartRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Ends either kind of request. It stops the refresh header and restores pull-to-refresh. When
     * paging is enabled, it also re-enables the adapter's load-more and marks the current page
     * done.
     */
    protected void finishRefresh() {
        hideNetProgress();
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.setEnableRefresh(mIsEnableRefresh);//完成刷新，是否允许刷新
        if (EmptyUtils.isNotEmpty(mAdapter) && mIsEnableLoadMore) {
            mAdapter.setEnableLoadMore(true);
            mAdapter.loadMoreComplete();
        }
    }

    /**
     * true (a page load) restores pull-to-refresh and completes the footer, leaving the progress
     * and header alone. false (a reload) hides progress, stops the header and re-enables
     * load-more.
     */
    protected void finishRefresh(boolean isRefresh) {
        if (isRefresh) {
            mSmartRefreshLayout.setEnableRefresh(mIsEnableRefresh);//完成刷新，是否允许刷新
            if (mIsEnableLoadMore) {
                mAdapter.loadMoreComplete();
            }
        } else {
            hideNetProgress();
            mSmartRefreshLayout.finishRefresh();
            if (mIsEnableLoadMore) {
                mAdapter.setEnableLoadMore(true);
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (checkNetWork()) {
            mTime = "0";
            mPage = 0;
            // false means a full reload, so refreshListData turns load-more off until
            // finishRefresh turns it back on.
            refreshListData(false);
        } else {
            hideNetProgress();
            finishRefresh();
            // Load-more stays off until a later refresh reaches finishRefresh.
            mAdapter.setEnableLoadMore(false);
            mMultipleStatusView.showNoNetwork();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (checkNetWork()) {
            refreshListData(true);
        } else {
            // The page request never starts, so pull-to-refresh is restored here rather than in
            // finishRefresh.
            mSmartRefreshLayout.setEnableRefresh(mIsEnableRefresh);
            mAdapter.loadMoreFail();
        }
    }

    /**
     * With isRefresh true, a page load failed: the list stays and the footer is marked failed.
     * With false, a reload failed: the error view shows msg and load-more is turned off. This
     * overload acts on the adapter passed in, not on mAdapter.
     */
    protected void loadDataFailed(boolean isRefresh, BaseQuickAdapter adapter, String msg) {
        finishRefresh();
        if (isRefresh) {
            adapter.loadMoreFail();
        } else {
            showError(msg);
            adapter.setEnableLoadMore(false);
        }
    }

    protected void loadDataFailed(boolean isRefresh, String msg) {
        finishRefresh();
        if (isRefresh) {
            mAdapter.loadMoreFail();
        } else {
            showError(msg);
            mAdapter.setEnableLoadMore(false);
        }
    }

    /**
     * A null or empty msg keeps the layout's existing text; showError and showLoading follow the
     * same rule.
     */
    protected void showEmpty(String msg) {
        mMultipleStatusView.showEmpty();
        TextView emptyTextView = (TextView) mMultipleStatusView.findViewById(R.id.tv_empty);
        if (EmptyUtils.isNotEmpty(msg)) {
            emptyTextView.setText(msg);
        }
    }

    protected void showError(String msg) {
        mMultipleStatusView.showError();
        TextView errorTextView = (TextView) mMultipleStatusView.findViewById(R.id.tv_error);
        if (EmptyUtils.isNotEmpty(msg)) {
            errorTextView.setText(msg);
        }
    }

    protected void showLoading(String msg) {
        mMultipleStatusView.showLoading();
        TextView loadingTextView = (TextView) mMultipleStatusView.findViewById(R.id.tv_loading);
        if (EmptyUtils.isNotEmpty(msg)) {
            loadingTextView.setText(msg);
        }
    }

    protected void showContent() {
        if (EmptyUtils.isNotEmpty(mMultipleStatusView)) {
            mMultipleStatusView.showContent();
        }
    }

    /**
     * Subclasses extend this with the actual request. true (next page) locks pull-to-refresh.
     * false (reload) resets mTime and mPage and locks load-more, so a page load and a reload do
     * not overlap.
     */
    protected void refreshListData(boolean isRefresh) {
        if (!isRefresh) {
            mTime = "0";
            mPage = 0;
            if (EmptyUtils.isNotEmpty(mAdapter)) {
                //暂时取消加载更多功能
                mAdapter.setEnableLoadMore(false);
            }
        } else {
            mSmartRefreshLayout.setEnableRefresh(false);
        }
    }

    /**
     * A retry goes through onRefresh, so it repeats the network check and restarts from page 0.
     */
    public void reLoadData() {
        onRefresh(mSmartRefreshLayout);
    }
}
