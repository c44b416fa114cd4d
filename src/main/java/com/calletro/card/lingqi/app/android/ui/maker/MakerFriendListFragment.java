/*
 * Lists the users returned by GetPrenticeListUtils, one page at a time, in a pull-to-refresh,
 * load-more list. refreshListData asks for page mPage and shows the result. It then advances mPage
 * and ends load-more once the server's totalPage is reached. Errors go to loadDataFailed, and an
 * empty result shows the "暂无好友" empty state.
 */
package com.calletro.card.lingqi.app.android.ui.maker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calletro.card.lingqi.android.lib.base.BaseMultiRecyclerViewFragment;
import com.calletro.card.lingqi.android.lib.utils.EmptyUtils;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.MakerFirendBean;
import com.calletro.card.lingqi.app.android.net.GetPrenticeListUtils;

import java.util.List;

/**
 * 好友列表: the users invited by this maker (chuangke/getPrenticeList), ten a page.
 */
public class MakerFriendListFragment extends BaseMultiRecyclerViewFragment<BaseQuickAdapter<MakerFirendBean.PrenticeBean, BaseViewHolder>> {

    /**
     * Created on first use and reused afterwards. Its listeners are set again on each request, so
     * the newest isRefresh value is the one captured.
     */
    private GetPrenticeListUtils mUtils;

    @Override
    public void initView() {
        super.initView();
        // The loading state shows first, and onRefresh then starts the first request through the
        // base class.
        showLoading(null);
        onRefresh(mSmartRefreshLayout);
    }

    @Override
    protected BaseQuickAdapter<MakerFirendBean.PrenticeBean, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<MakerFirendBean.PrenticeBean, BaseViewHolder>(R.layout.item_ticket_detail) {
            @Override
            protected void convert(BaseViewHolder holder, MakerFirendBean.PrenticeBean item) {
                // Each row shows the name, phone and creation time, as the bean returns them.
                holder.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_number, item.getPhone())
                        .setText(R.id.tv_time, item.getCreateTime());
            }
        };
    }

    @Override
    protected void refreshListData(boolean isRefresh) {
        super.refreshListData(isRefresh);
        if (mUtils == null) {
            mUtils = new GetPrenticeListUtils(this);
        }
        mUtils.setOnNetListen(data -> {
            finishRefresh();
            MakerFirendBean bean = (MakerFirendBean) data;
            // A null bean gives a null list, which the checks below treat as empty.
            List<MakerFirendBean.PrenticeBean> list = EmptyUtils.isNotEmpty(bean) ? bean.getPrenticeList() : null;
            if (!isRefresh && EmptyUtils.isEmpty(list)) {
                showEmpty("暂无好友");
                return;
            }
            if (isRefresh) {
                if (EmptyUtils.isNotEmpty(list)) {
                    mAdapter.addData(list);
                }
            } else {
                mAdapter.setNewData(list);
                showContent();
            }
            // mPage counts pages already received. For example, after the second page mPage is 2,
            // and with totalPage 2 the list stops offering more.
            mPage++;
            // A missing bean or page info also ends load-more, so a reply without paging data
            // never leaves the list asking again.
            if (bean == null || EmptyUtils.isEmpty(bean.getPage()) || mPage >= bean.getPage().getTotalPage()) {
                mAdapter.loadMoreEnd();
            }
        });
        mUtils.setOnErrorListen(() -> loadDataFailed(isRefresh, "获取数据失败"));
        mUtils.getPrenticeList(mPage);
    }
}
