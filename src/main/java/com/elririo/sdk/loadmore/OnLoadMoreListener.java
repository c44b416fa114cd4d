/*
 * A one-method callback, with no arguments or result, for a load-more request.
 */
package com.elririo.sdk.loadmore;

public interface OnLoadMoreListener {
    void onLoadMore();
}
