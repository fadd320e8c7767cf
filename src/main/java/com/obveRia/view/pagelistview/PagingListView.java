package com.obveRia.view.pagelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obveRia.R;
import com.obveRia.view.pagegridview.PagingBaseAdapter;

import java.util.List;

/**
 * 分页ListView：滑到最后一行且还有更多数据时请求下一页(Pagingable.onLoadMoreItems)，
 * 加载中显示尾部loading_view；onFinishLoading把新数据追加到PagingBaseAdapter。
 */
public class PagingListView extends ListView {

	public interface Pagingable {
		void onLoadMoreItems();
	}

	private boolean isLoading;
	private boolean hasMoreItems;
	private Pagingable pagingableListener;
	private View loadingView;

	public PagingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadingView = LayoutInflater.from(context).inflate(R.layout.loading_view, this, false);
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount
						&& !isLoading && hasMoreItems && pagingableListener != null) {
					isLoading = true;
					pagingableListener.onLoadMoreItems();
				}
			}
		});
	}

	public void setPagingableListener(Pagingable pagingableListener) {
		this.pagingableListener = pagingableListener;
	}

	/** 有更多数据时显示尾部loading，否则去掉 */
	public void setHasMoreItems(boolean hasMoreItems) {
		this.hasMoreItems = hasMoreItems;
		if (!hasMoreItems) {
			removeFooterView(loadingView);
		} else if (getFooterViewsCount() == 0) {
			addFooterView(loadingView);
		}
	}

	@SuppressWarnings("unchecked")
	public void onFinishLoading(boolean hasMoreItems, List<? extends Object> newItems) {
		setHasMoreItems(hasMoreItems);
		isLoading = false;
		if (newItems != null && !newItems.isEmpty()) {
			ListAdapter adapter = getAdapter();
			if (adapter instanceof HeaderViewListAdapter) {
				adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
			}
			if (adapter instanceof PagingBaseAdapter) {
				((PagingBaseAdapter<Object>) adapter).addMoreItems((List<Object>) newItems);
			}
		}
	}
}
