/*
 * A ListView adapter that adds a footer once attached and asks its listener for more data when the
 * last row is drawn. The footer status and the loading flag block repeat requests, so after each
 * load the caller reports the result with resetLoadMore, showLoadEnd or showLoadFailed. Subclasses
 * create and bind the view holders.
 */
package com.elririo.sdk.loadmore;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于实现加载更多功能的Adapter
 */
public abstract class LoadMoreAdapter<T, VH extends LoadMoreAdapter.ViewHolder> extends BaseAdapter {
	/** 数据列表 */
	private List<T> items = new ArrayList<>();
	/** 当前是否正在执行加载更多操作，true用于限制重复执行加载更多 */
	private boolean loading;

	/** 描述适配器所绑定的列表的加载更多状态 */
	private LoadMoreView loadMoreView;

	/** 描述当前Adapter是否已绑定到ListView */
	private boolean attached;

	/**
	 * 尝试触发加载更多操作
	 */
	private void maybeLoadMore(int position)
	{
		// Zero until a listener is set and attachToListView has run, which also guarantees
		// loadMoreView and loadMoreListener are non-null below.
		if (getFooterCount() == 0) {
			return;
		}

		// 还未到达列表最后一项
		if (position < getCount() - 1) {
			return;
		}

		// Only NORMAL proceeds, so END and ERROR block loads until resetLoadMore, setItems or a
		// tap on the error footer restores it.
		if (loadMoreView.getLoadMoreStatus() != LoadMoreView.LOAD_MORE_STATUS_NORMAL){
			return;
		}
		// 加载更多提示
		loadMoreView.setLoadMoreStatus(LoadMoreView.LOAD_MORE_STATUS_LOADING);
		// 避免重复触发加载更多操作
		if (!loading) {
			loading = true;
			loadMoreListener.onLoadMore();
		}
	}

	private OnLoadMoreListener loadMoreListener;

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		maybeLoadMore(position);

		VH viewHolder;
		// A holder is built only for a fresh view and stored as its tag; recycled views give it
		// back from the tag, so subclasses must leave the tag alone.
		if (convertView == null)
		{
			viewHolder = createViewHolder(position, parent);
			convertView = viewHolder.itemView;
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (VH) convertView.getTag();
		}

		bindViewHolder(viewHolder, position, items.get(position));
		return convertView;
	}

	/**
	 * 获取加载更多提示视图数量
	 */
	public int getFooterCount()
	{
		// 未设置监听器或者未绑定ListView
		if (loadMoreListener == null || !attached) {
			return 0;
		}
		return 1;
	}

	/**
	 * 将当前Adapter绑定到listView上
	 */
	public void attachToListView(ListView listView)
	{
		if (attached) {
			return;
		}
		attached = true;
		loadMoreView = new LoadMoreView(listView.getContext());
		loadMoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loadMoreView.getLoadMoreStatus() == LoadMoreView.LOAD_MORE_STATUS_ERROR) {
					loadMoreView.setLoadMoreStatus(LoadMoreView.LOAD_MORE_STATUS_NORMAL);
					// Passing getCount() passes the last-position check, so tapping the error
					// footer retries the load at once.
					maybeLoadMore(getCount());
				}
			}
		});
		listView.addFooterView(loadMoreView);
	}

	/**
	 * 创建和指定位置数据绑定的ViewHolder
	 */
	abstract protected VH createViewHolder(int position, ViewGroup parent);

	/**
	 * 将对象与ViewHolder绑定
	 */
	abstract protected void bindViewHolder(VH viewHolder, int position, T item);

	/**
	 * 设置加载更多监听器
	 */
	public void setLoadMoreListener(OnLoadMoreListener loadMoreListener)
	{
		this.loadMoreListener = loadMoreListener;
	}

	/**
	 * ViewHolder基类
	 */
	public static class ViewHolder
	{
		public View itemView;

		public ViewHolder(View itemView)
		{
			this.itemView = itemView;
		}
	}

	/**
	 * 向列表中添加数据集合，然后刷新界面
	 */
	public void appendItems(List<T> externalItems)
	{
		if(externalItems == null){
			externalItems = new ArrayList<>();
		}
		items.addAll(externalItems);
		notifyDataSetChanged();
	}

	/**
	 * 重置加载更多操作的限制
	 *
	 */
	public void resetLoadMore()
	{
		if (getFooterCount() == 0) {
			return;
		}
		loading = false;
		loadMoreView.setLoadMoreStatus(LoadMoreView.LOAD_MORE_STATUS_NORMAL);
	}

	/**
	 * 外部设置数据
	 */
	public void setItems(List<T> externalItems)
	{
		if(externalItems == null){
			externalItems = new ArrayList<>();
		}
		this.items = externalItems;
		// New data restarts paging: the flag clears and the footer returns to NORMAL so reaching
		// the end can load again.
		if (loadMoreListener != null && loadMoreView != null) {
			// 强制视为已绑定到ListView
			attached = true;
			loading = false;
			loadMoreView.setLoadMoreStatus(LoadMoreView.LOAD_MORE_STATUS_NORMAL);
		}
		notifyDataSetChanged();
	}

	/**
	 * 当上拉加载更多已经获取到了所有数据，没有更多数据的时候
	 */
	public void showLoadEnd(){
		if (getFooterCount() == 0) {
			return;
		}
		// The footer stays in END, so later scrolls to the end do not load until the status is
		// reset.
		loading = false;
		loadMoreView.setLoadMoreStatus(LoadMoreView.LOAD_MORE_STATUS_END);
	}

	/**
	 * 当上拉加载更多失败的时候
	 */
	public void showLoadFailed(){
		if (getFooterCount() == 0) {
			return;
		}
		loading = false;
		loadMoreView.setLoadMoreStatus(LoadMoreView.LOAD_MORE_STATUS_ERROR);
	}
}
