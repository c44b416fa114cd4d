/*
 * Shows withdrawal amounts as tiles, each integer rendered with 元, and highlights the tile whose
 * layout position equals the selected index.
 */
package com.calletro.card.lingqi.app.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calletro.card.lingqi.app.android.R;

public class WithdrawAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    /**
     * -1 means no tile is selected. The setter redraws every row so the old highlight clears.
     */
    private int mSelectIndex=-1;
    public WithdrawAdapter() {
        super(R.layout.item_whitdraw);
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    public void setSelectIndex(int mSelectIndex) {
        this.mSelectIndex = mSelectIndex;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        helper.setText(R.id.tv_price,item+"元").setBackgroundRes(R.id.rl_root_withdraw,mSelectIndex==helper.getLayoutPosition()? R.drawable.ic_withdraw_selected_bg: R.drawable.ic_withdraw_unselect_bg);
        View view=helper.getView(R.id.rl_root_withdraw);
        RecyclerView.LayoutParams params=(RecyclerView.LayoutParams)view.getLayoutParams();
        // Tiles fill three columns across the screen width minus 56dp and are half a column tall.
        // On a 1080px screen where 56dp is 168px, (1080 - 168) / 3 = 304, so the height is 152px,
        // with integer division dropping any remainder.
        params.height=((ScreenUtils.getScreenWidth()-SizeUtils.dp2px(56))/3)/2;
        view.setLayoutParams(params);
    }
}
