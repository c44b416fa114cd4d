/*
 * Lists the user's recharge orders in a refreshable list with load-more turned off. initView sets
 * up the top bar, shows the loading state and calls onRefresh. refreshListData delegates to
 * refreshList, which fetches the whole list through GetRechargeOrderListUtils. The result either
 * fills the adapter or leads to an empty or failed state.
 */
package com.calletro.card.lingqi.app.android.ui;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.calletro.card.lingqi.android.lib.base.BaseMultiRecyclerViewActivity;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.app.android.adapter.RechargeOrderAdapter;
import com.calletro.card.lingqi.app.android.entity.RechargeOrderBean;
import com.calletro.card.lingqi.app.android.net.GetRechargeOrderListUtils;
import com.calletro.card.lingqi.app.android.utils.TopBarViewUtils;

import java.util.List;

public class RechargeOrderActivity extends BaseMultiRecyclerViewActivity {

    private GetRechargeOrderListUtils mUtils;

    @Override
    public void initView() {
        super.initView();

        TopBarViewUtils.initTopBarView(mRlTopbar, v -> {
            finish();
        }, "充值记录");

        showLoading(null);

        onRefresh(mSmartRefreshLayout);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new RechargeOrderAdapter();
    }

    @Override
    protected void refreshListData(boolean isRefresh) {
        super.refreshListData(isRefresh);

        refreshList(isRefresh);
    }

    private void refreshList(boolean isRefresh) {
        // The helper is reused, but its listeners are set again on every call, so the error
        // callback captures the current isRefresh.
        if (mUtils == null) {
            mUtils = new GetRechargeOrderListUtils(this);
        }

        mUtils.setOnNetListen(data -> {
            finishRefresh();

            RechargeOrderBean orderBean = (RechargeOrderBean) data;
            // A null response leaves the current state view unchanged, because neither showContent
            // nor showEmpty runs.
            if (EmptyUtils.isNotEmpty(orderBean)) {
                List<RechargeOrderBean.DtoListBean> dtoListBeanList = orderBean.getDtoList();
                if (EmptyUtils.isNotEmpty(dtoListBeanList)) {
                    // setNewData replaces the whole list, which fits a fetch that returns every
                    // order in one response.
                    mAdapter.setNewData(dtoListBeanList);
                    showContent();
                } else {
                    showEmpty(null);
                }
            }
        });

        mUtils.setOnErrorListen(() -> {
            finishRefresh();
            loadDataFailed(isRefresh, mAdapter, "获取数据失败");
        });

        mUtils.getRechargeOrderList();
    }

    @Override
    protected void setEnableLoadMore(boolean isEnable) {
        // Ignores the requested value and always passes false, so load-more can never be enabled.
        super.setEnableLoadMore(false);
    }

}
