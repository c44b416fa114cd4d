/*
 * Specializes AccountDetailFragment by supplying its row adapter and the signType value.
 */
package com.calletro.card.lingqi.app.android.ui.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calletro.card.lingqi.app.android.adapter.ExpandDetailAdapter;
import com.calletro.card.lingqi.app.android.entity.IncomeDetailListBean;

/**
 * <p>@description: 支出明细 (signType 2), withdrawals with their review status
 */
public class ExpandDetailFragment extends AccountDetailFragment {

    /**
     * Supplies the adapter; its item type is fixed by the base class's generic signature.
     */
    @Override
    protected BaseQuickAdapter<IncomeDetailListBean.MoneyAmountTransDetailDTODTOListBean, BaseViewHolder> createAdapter() {
        return new ExpandDetailAdapter();
    }

    /**
     * A fixed value of 2 for the base fragment to use.
     */
    @Override
    protected int signType() {
        return 2;
    }
}
