/*
 * A list footer that shows one of three child views, for loading, load failure and end of list, or
 * hides itself when idle. The status field drives everything: setLoadMoreStatus stores a value and
 * refreshState maps it to child visibilities. The layout and ids are looked up by name through
 * ResourceUtil at construction.
 */
package com.elririo.sdk.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elririo.sdk.util.ResourceUtil;

/**
 * 加载更多视图
 */
public class LoadMoreView extends FrameLayout {
	/** 加载中状态 */
	public static final int LOAD_MORE_STATUS_LOADING = 2;
	/** 加载异常状态 */
	public static final int LOAD_MORE_STATUS_ERROR = 3;
	/** 加载结束状态 */
	public static final int LOAD_MORE_STATUS_END = 4;
	/** 为空闲状态 */
	public static final int LOAD_MORE_STATUS_NORMAL = 1;

	/**
	 * inflate with a root returns that root, so this is this FrameLayout itself, and hiding it
	 * hides the whole footer.
	 */
	private final View contentView;
	private ViewGroup loadingView;
	private ViewGroup loadFailView;
	private ViewGroup loadEndView;

	/** 加载更多状态(空闲、加载中、加载异常、加载结束) */
	private int status = LOAD_MORE_STATUS_NORMAL;

	public LoadMoreView(Context context) {
		super(context);

		// Inflating with this as root puts the layout inside this FrameLayout, and the view
		// lookups below search it.
		contentView = LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "adwall_layout_load_more_view"), this);
		// The layout must contain all three ids. A missing one leaves its field null, and the
		// first refreshState then throws.
		loadingView = findViewById(ResourceUtil.getId(context, "ad_load_more_loading_view"));
		loadFailView = findViewById(ResourceUtil.getId(context, "ad_load_more_load_fail_view"));
		loadEndView = findViewById(ResourceUtil.getId(context, "ad_load_more_load_end_view"));

		// Applies the idle state at once, so a new footer starts with nothing showing.
		refreshState();
	}

	/**
	 * 获取加载更多状态
	 */
	public int getLoadMoreStatus() {
		// Returns the stored value as given, including a value outside the four constants.
		return status;
	}

	/**
	 * 设置加载更多状态
	 */
	public void setLoadMoreStatus(int status) {
		// Any int is stored as given, and the view is redrawn on every call even when the value is
		// unchanged.
		this.status = status;
		refreshState();
	}

	/**
	 * 根据状态更新视图
	 */
	private void refreshState(){
		// A value outside the four constants changes no child view, yet the content below is still
		// shown because it is not the idle value.
		switch (status){
			case LOAD_MORE_STATUS_LOADING: // 加载中
				setLoadingVisible(true);
				setLoadFailVisible(false);
				setLoadEndVisible(false);
				break;
			case LOAD_MORE_STATUS_ERROR: // 加载异常提示
				setLoadingVisible(false);
				setLoadFailVisible(true);
				setLoadEndVisible(false);
				break;
			case LOAD_MORE_STATUS_END: // 已加载全部内容
				setLoadingVisible(false);
				setLoadFailVisible(false);
				setLoadEndVisible(true);
				break;
			case LOAD_MORE_STATUS_NORMAL: // 空闲状态，什么都不显示
				setLoadingVisible(false);
				setLoadFailVisible(false);
				setLoadEndVisible(false);
				break;
		}
		// When idle the whole content is gone, so the footer takes no space at the end of the
		// list.
		contentView.setVisibility(status == LOAD_MORE_STATUS_NORMAL ? GONE : VISIBLE);
	}

	/**
	 * The three setters use GONE rather than INVISIBLE, so hidden children take no space in the
	 * frame.
	 */
	private void setLoadEndVisible(boolean loadEndVisible) {
		loadEndView.setVisibility(loadEndVisible ? VISIBLE : GONE);
	}

	private void setLoadFailVisible(boolean loadFailVisible) {
		loadFailView.setVisibility(loadFailVisible ? VISIBLE : GONE);
	}

	private void setLoadingVisible(boolean loadingVisible) {
		loadingView.setVisibility(loadingVisible ? VISIBLE : GONE);
	}
}
