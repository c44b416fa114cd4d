/*
 * Shows one row per local contact entry, with its name and phone number, using the
 * item_local_contact layout.
 */
package com.calletro.card.lingqi.app.android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calletro.card.lingqi.app.android.R;
import com.calletro.card.lingqi.app.android.entity.LocalContactBean;

/**
 * <p>
 * 本地通讯录列表适配器
 * <p>
 */
public class LocalContactAdapter extends BaseQuickAdapter<LocalContactBean, BaseViewHolder> {

    public LocalContactAdapter() {
        super(R.layout.item_local_contact);

    }

    /**
     * Both texts are set on every bind, so recycled rows always show the current contact.
     */
    @Override
    protected void convert(BaseViewHolder holder, LocalContactBean item) {
        holder.setText(R.id.tv_contact_name, item.getName())
                .setText(R.id.tv_contact_phone, item.getPhone());

    }
}
