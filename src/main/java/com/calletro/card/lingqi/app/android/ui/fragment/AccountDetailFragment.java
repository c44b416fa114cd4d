/*
 * Shows an income transaction list in a RecyclerView and loads it page by page through
 * GetIncomeDetailListUtils. A full refresh runs on every resume while the fragment is visible, and
 * the adapter's load-more callback fetches the next page. refreshListData serves both: it resets
 * or keeps mPage, registers result and error callbacks on the shared mUtils, and requests page
 * mPage with the type from signType. Subclasses can change the adapter and the type through
 * createAdapter and signType.
 */
package com.calletro.card.lingqi.app.android.ui.fragment;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calletro.card.lingqi.android.lib.BaseApplication;
import com.calletro.card.lingqi.android.lib.base.BaseFragment;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.android.lib.utils.FeedLoadMoreView;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.adapter.AccountDetailAdapter;
import com.calletro.card.lingqi.app.android.entity.IncomeDetailListBean;
import com.calletro.card.lingqi.app.android.net.GetIncomeDetailListUtils;

/**
 * <p>@description: 账户明细
 */
public class AccountDetailFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<IncomeDetailListBean.MoneyAmountTransDetailDTODTOListBean, BaseViewHolder> mAdapter;
    /**
     * Count of pages loaded since the last refresh, which is also the zero-based index of the next
     * page to request.
     */
    private int mPage;
    /**
     * Set only by a refresh whose result carries page info. While it stays 0, the first successful
     * non-empty load already ends load-more.
     */
    private int mTotalPage;
    private GetIncomeDetailListUtils mUtils;

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) layoutView.findViewById(R.id.recyclerview);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(), R.color.common_line_color));

        mAdapter = createAdapter();
        View emptyView = View.inflate(context, R.layout.layout_empty_income, null);
        mAdapter.setEmptyView(emptyView);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setLoadMoreView(new FeedLoadMoreView());
        // Load-more does not reset mPage, so it requests the page after the last one loaded.
        mAdapter.setOnLoadMoreListener(() -> refreshListData(true), mRecyclerView);
    }

    protected BaseQuickAdapter<IncomeDetailListBean.MoneyAmountTransDetailDTODTOListBean, BaseViewHolder> createAdapter() {
        return new AccountDetailAdapter();
    }

    /**
     * The list's signType: 1 income.
     */
    protected int signType() {
        return 1;
    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_list;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisible()) {
            refreshListData(false);
        }
    }

    /**
     * mUtils is created once and reused. Both callbacks are set again on every call so that they
     * see this call's append flag.
     */
    protected void refreshListData(boolean append) {
        if (!append) {
            mPage = 0;
        }

        if (mUtils == null) {
            mUtils = new GetIncomeDetailListUtils(this);
        }

        mUtils.setOnErrorListen(() -> mAdapter.loadMoreFail());
        mUtils.setOnNetListen(result -> {
            // mPage rises on every successful reply, before the list is checked. Example with 3
            // total pages: a refresh asks for page 0 and mPage becomes 1, then load-more asks for
            // pages 1 and 2. After the third reply mPage is 3, so loadMoreEnd stops further
            // loading.
            mPage += 1;
            IncomeDetailListBean incomeDetailListBean = (IncomeDetailListBean) result;
            if (EmptyUtils.isNotEmpty(incomeDetailListBean)) {
                if (EmptyUtils.isNotEmpty(incomeDetailListBean.getMoneyAmountTransDetailDTODTOList())) {
                    if (append) {
                        mAdapter.addData(incomeDetailListBean.getMoneyAmountTransDetailDTODTOList());
                        mAdapter.loadMoreComplete();
                    } else {
                        if (EmptyUtils.isNotEmpty(incomeDetailListBean.getPage())) {
                            mTotalPage = incomeDetailListBean.getPage().getTotalPage();
                        }
                        mAdapter.setNewData(incomeDetailListBean.getMoneyAmountTransDetailDTODTOList());
                    }
                    if (mPage >= mTotalPage) {
                        mAdapter.loadMoreEnd();
                    }
                } else {
                    // An empty page ends load-more when appending, while an empty refresh clears
                    // the list so the empty income view appears.
                    if (append) {
                        mAdapter.loadMoreEnd();
                    } else {
                        mAdapter.setNewData(null);
                    }
                }
            }
        });
        mUtils.getIncomeDetailList(signType(), mPage);
    }
}
