/*
 * Holds the given context and a LayoutInflater built from it once, so subclass adapters can
 * inflate item views without fetching an inflater each time.
 */
package com.calletro.card.lingqi.android.lib.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * BaseAdapter的基类
 */

public abstract class BaseCacheAdapter extends BaseAdapter {

    public Context mContext;
    protected LayoutInflater mInflater;

    public BaseCacheAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

}
