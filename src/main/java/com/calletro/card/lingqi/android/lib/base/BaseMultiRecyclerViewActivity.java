/*
 * Base screen for a single RecyclerView list with status views: pull-to-refresh comes from
 * SmartRefreshLayout and paging from the adapter's load-more. A subclass supplies the adapter
 * through createAdapter and loads data from refreshListData, whose base version only adjusts
 * paging state. When a page arrives or fails, the subclass calls finishRefresh or loadDataFailed
 * and one of the show methods. mPage, mTime and mIsLoadMore are the shared paging state: a refresh
 * resets them, and pull-to-refresh is off while a load-more runs so the two cannot overlap.
 */
package com.calletro.card.lingqi.android.lib.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.FeedLoadMoreView;
import com.calletro.card.lingqi.android.lib.widget.MultipleStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import net.base.library.R;

public abstract class BaseMultiRecyclerViewActivity<T extends BaseQuickAdapter> extends BaseActivity implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    protected RelativeLayout mRlTopbar;
    protected RelativeLayout mRlTopbarTvRight;
    protected MultipleStatusView mMultipleStatusView;
    protected RecyclerView mRecyclerView;
    protected SmartRefreshLayout mSmartRefreshLayout;
    protected T mAdapter;
    /**
     * Reset to 0 by every refresh; advancing it is left to subclasses.
     */
    protected Integer mPage = 0;
    protected int mTotalPage;
    /**
     * Reset to "0" together with mPage.
     */
    protected String mTime = "0";
    /**
     * Mode of the last refreshListData call: true for load-more, false for refresh.
     */
    protected boolean mIsLoadMore;
    /**
     * Forced to true in initView before the adapter is configured.
     */
    protected boolean mIsEnableLoadMore;

    @Override
    public void initContentView() {
        setContentView(R.layout.layout_multi_recyclerview_lightmode);
    }

    @Override
    protected void initId() {

    }

    @Override
    public void initView() {
        mMultipleStatusView = (MultipleStatusView) findViewById(R.id.multi_status_view);
        // mRetryClickListener is a field initializer, so it already exists when initView runs.
        mMultipleStatusView.setOnRetryClickListener(mRetryClickListener);

        mRlTopbar = (RelativeLayout) findViewById(R.id.rl_topbar);
        mRlTopbarTvRight = (RelativeLayout) findViewById(R.id.rl_topbar_tv_right);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = createAdapter();
        // Set after createAdapter returns, so the load-more branch below is always taken.
        setEnableLoadMore(true);
        if (EmptyUtils.isNotEmpty(mAdapter)) {
            mAdapter.bindToRecyclerView(mRecyclerView);
            if (mIsEnableLoadMore) {
                mAdapter.setLoadMoreView(new FeedLoadMoreView());
                mAdapter.setOnLoadMoreListener(this, mRecyclerView);
                // Keeps load-more from firing when the first page does not fill the screen.
                mAdapter.disableLoadMoreIfNotFullPage(mRecyclerView);
            } else {
                mAdapter.setEnableLoadMore(false);
            }
        }

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        mSmartRefreshLayout.setEnableOverScrollBounce(false);  //是否启用越界回弹
        mSmartRefreshLayout.setEnableFooterFollowWhenLoadFinished(true);  //是否在全部加载结束之后Footer跟随内容
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);  //是否在列表不满一页时候开启上拉加载功能
        // The layout's own footer is off, so paging goes only through the adapter's load-more
        // listener.
        mSmartRefreshLayout.setEnableLoadMore(false); //是否启用上拉加载功能
    }

    protected void setEnableLoadMore(boolean isEnableLoadMore) {
        mIsEnableLoadMore = isEnableLoadMore;
    }

    @Override
    public void initListener() {
        mSmartRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Skipped once the activity is destroyed, because Glide rejects loads for a
                // destroyed activity.
                if (!isDestroyed()) {
                    // Image requests resume when scrolling stops and pause while the list moves.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(BaseMultiRecyclerViewActivity.this).resumeRequests();
                    } else {
                        Glide.with(BaseMultiRecyclerViewActivity.this).pauseRequests();
                    }
                }
            }
        });
    }

    protected void finishRefresh() {
        // Ends either mode at once: stops the pull animation, re-enables pull, and re-enables and
        // completes load-more.
        hideNetProgress();
        mSmartRefreshLayout.finishRefresh();
        mSmartRefreshLayout.setEnableRefresh(true);
        if (EmptyUtils.isNotEmpty(mAdapter)) {
            if (mIsEnableLoadMore) {
                mAdapter.setEnableLoadMore(true);
                mAdapter.loadMoreComplete();
            }
        }
    }

    protected void finishRefresh(boolean isLoadMore) {
        // true ends a load-more: pull is re-enabled, since refreshListData turned it off, and the
        // footer is marked complete.
        if (isLoadMore) {
            mSmartRefreshLayout.setEnableRefresh(true);
            if (mIsEnableLoadMore) {
                mAdapter.loadMoreComplete();
            }
        } else {
            // false ends a refresh, and load-more, which refreshListData turned off, is switched
            // back on.
            hideNetProgress();
            mSmartRefreshLayout.finishRefresh();
            if (mIsEnableLoadMore) {
                mAdapter.setEnableLoadMore(true);
            }
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Without network the list shows the no-network status, and load-more stays off until a
        // later refresh succeeds.
        if (checkNetWork()) {
            mTime = "0";
            mPage = 0;
            refreshListData(false);
        } else {
            hideNetProgress();
            finishRefresh();
            mAdapter.setEnableLoadMore(false);
            mMultipleStatusView.showNoNetwork();
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMoreRequested() {
        if (checkNetWork()) {
            refreshListData(true);
        } else {
            // Without network, pull is re-enabled and the adapter footer shows the load failure.
            mSmartRefreshLayout.setEnableRefresh(true);
            mAdapter.loadMoreFail();
        }
    }

    protected void loadDataFailed(boolean isLoadMore, BaseQuickAdapter adapter, String msg) {
        // finishRefresh runs first. A failed refresh then shows the error status with msg and
        // turns load-more off, while a failed load-more only marks the footer failed.
        finishRefresh();
        if (isLoadMore) {
            adapter.loadMoreFail();
        } else {
            showError(msg);
            adapter.setEnableLoadMore(false);
        }
    }

    protected void loadDataFailed(boolean isLoadMore, String msg) {
        // Same steps as the variant above, applied to mAdapter.
        finishRefresh();
        if (isLoadMore) {
            mAdapter.loadMoreFail();
        } else {
            showError(msg);
            mAdapter.setEnableLoadMore(false);
        }
    }

    protected void showEmpty(String msg) {
        mMultipleStatusView.showEmpty();
        TextView emptyTv = (TextView) mMultipleStatusView.findViewById(R.id.tv_empty);
        // An empty msg keeps the text already in the status layout; the same holds for the error
        // and loading views.
        if (EmptyUtils.isNotEmpty(msg)) {
            emptyTv.setText(msg);
        }
    }

    protected void showError(String msg) {
        mMultipleStatusView.showError();
        TextView errorTv = (TextView) mMultipleStatusView.findViewById(R.id.tv_error);
        if (EmptyUtils.isNotEmpty(msg)) {
            errorTv.setText(msg);
        }
    }

    protected void showLoading(String msg) {
        mMultipleStatusView.showLoading();
        TextView loadingTv = (TextView) mMultipleStatusView.findViewById(R.id.tv_loading);
        if (EmptyUtils.isNotEmpty(msg)) {
            loadingTv.setText(msg);
        }
    }

    protected void showContent() {
        mMultipleStatusView.showContent();
    }

    protected void refreshListData(boolean isLoadMore) {
        // Only records the mode and adjusts paging and gestures; no data is requested here.
        mIsLoadMore = isLoadMore;
        if (!mIsLoadMore) {
            mTime = "0";
            mPage = 0;

            if (EmptyUtils.isNotEmpty(mAdapter)) {
                // A refresh turns load-more off, so the footer cannot request a page until
                // finishRefresh re-enables it.
                mAdapter.setEnableLoadMore(false);
            }
        } else {
            // A load-more turns pull-to-refresh off, so a refresh cannot reset mPage while the
            // next page loads.
            mSmartRefreshLayout.setEnableRefresh(false);
        }
    }

    protected void reLoadData() {
        // Runs the full refresh path from page 0, including its network check.
        onRefresh(mSmartRefreshLayout);
    }

    /**
     * Attached to the status view's retry action in initView.
     */
    final View.OnClickListener mRetryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reLoadData();
        }
    };

    /**
     * Called once from initView; if it returns null, all adapter setup there is skipped.
     */
    protected abstract T createAdapter();
}
