/*
 * Binds each phone string into item_local_contact's phone text through BaseQuickAdapter, which
 * creates and recycles the holders.
 */
package com.calletro.card.lingqi.app.android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calletro.card.lingqi.app.android.R;

/**
 * Phone numbers recharged before, one per row, in the contact row layout.
 */
public class RechargeRecordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RechargeRecordAdapter() {
        super(R.layout.item_local_contact);
    }

    @Override
    protected void convert(BaseViewHolder holder, String phone) {
        // Only the phone view is set; the layout's other views keep what the layout gives them.
        holder.setText(R.id.tv_contact_phone, phone);
    }
}
