/*
 * Supplies the load-more footer layout and the ids of its three state views. The adapter library's
 * LoadMoreView base finds these ids inside that layout and switches between them as loading runs,
 * fails or ends.
 */
package com.calletro.card.lingqi.android.lib.utils;

import com.chad.library.adapter.base.loadmore.LoadMoreView;

import net.base.library.R;

/**
 * The lists' load-more footer: loading, failed (tap to retry) and no-more states.
 */
public class FeedLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.lib_feed_load_more;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
