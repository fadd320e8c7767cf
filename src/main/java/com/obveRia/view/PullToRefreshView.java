package com.obveRia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obveRia.R;

/**
 * 包住一个列表的下拉刷新/上拉加载布局。头部(refresh_header)藏在顶部的负margin里，
 * 尾部(refresh_footer)在列表下面；拖动时改变头部的topMargin，整体上下移动。
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}

	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = -1;

	private View header;
	private View footer;
	private int headerHeight;
	private int footerHeight;
	private float lastY;
	private int pullState = PULL_NONE;
	private boolean refreshing;
	private boolean enablePullToRefresh = true;
	private boolean enableLoadMore = true;
	private boolean footerHidden;
	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		header = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		params.topMargin = -headerHeight;
		addView(header, params);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		footer = LayoutInflater.from(getContext()).inflate(R.layout.refresh_footer, this, false);
		footer.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		footerHeight = footer.getMeasuredHeight();
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	/** 隐藏尾部，不再能上拉加载 */
	public void setfooterhidden() {
		footerHidden = true;
		if (footer != null) {
			footer.setVisibility(View.GONE);
		}
	}

	public void setEnablePullTorefresh(boolean enable) {
		enablePullToRefresh = enable;
	}

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		enableLoadMore = enable;
	}

	public void onHeaderRefreshComplete() {
		reset();
	}

	public void onFooterRefreshComplete() {
		reset();
	}

	/** The pulled list: the child between header and footer. */
	private View content() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	/** Decides from the first move whether this gesture pulls the header or the footer. */
	private boolean startPull(float dy) {
		View content = content();
		if (refreshing || content == null || Math.abs(dy) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
			return false;
		}
		if (dy > 0 && enablePullToRefresh && !content.canScrollVertically(-1)) {
			pullState = PULL_DOWN;
		} else if (dy < 0 && enableLoadMore && !footerHidden && !content.canScrollVertically(1)) {
			pullState = PULL_UP;
		}
		return pullState != PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pullState = PULL_NONE;
			return false;
		case MotionEvent.ACTION_MOVE:
			return startPull(ev.getRawY() - lastY);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (pullState == PULL_NONE && !startPull(y - lastY)) {
				return true;
			}
			int top = headerTop() + (int) ((y - lastY) / 2);
			lastY = y;
			if (pullState == PULL_DOWN) {
				top = Math.max(top, -headerHeight);
				setText(header, R.id.pull_to_refresh_text, top >= 0 ? R.string.pull_to_refresh_release_label
						: R.string.pull_to_refresh_pull_label);
			} else {
				top = Math.min(top, -headerHeight);
				setText(footer, R.id.pull_to_load_text, top <= -headerHeight - footerHeight
						? R.string.pull_to_refresh_footer_release_label : R.string.pull_to_refresh_footer_pull_label);
			}
			setHeaderTop(top);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean up = ev.getAction() == MotionEvent.ACTION_UP;
			if (up && pullState == PULL_DOWN && headerTop() >= 0) {
				refreshing = true;
				setHeaderTop(0);
				showRefreshing(header, R.id.pull_to_refresh_progress, R.id.pull_to_refresh_text,
						R.string.pull_to_refresh_refreshing_label);
				if (headerListener != null) {
					headerListener.onHeaderRefresh(this);
				}
			} else if (up && pullState == PULL_UP && headerTop() <= -headerHeight - footerHeight) {
				refreshing = true;
				setHeaderTop(-headerHeight - footerHeight);
				showRefreshing(footer, R.id.pull_to_load_progress, R.id.pull_to_load_text,
						R.string.pull_to_refresh_footer_refreshing_label);
				if (footerListener != null) {
					footerListener.onFooterRefresh(this);
				}
			} else if (pullState != PULL_NONE) {
				reset();
			}
			pullState = PULL_NONE;
			return true;
		default:
			return true;
		}
	}

	private void reset() {
		refreshing = false;
		setHeaderTop(-headerHeight);
		header.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.GONE);
		setText(header, R.id.pull_to_refresh_text, R.string.pull_to_refresh_pull_label);
		if (footer != null) {
			footer.findViewById(R.id.pull_to_load_progress).setVisibility(View.GONE);
			setText(footer, R.id.pull_to_load_text, R.string.pull_to_refresh_footer_pull_label);
		}
	}

	private void showRefreshing(View parent, int progressId, int textId, int textRes) {
		parent.findViewById(progressId).setVisibility(View.VISIBLE);
		setText(parent, textId, textRes);
	}

	private static void setText(View parent, int textId, int textRes) {
		((TextView) parent.findViewById(textId)).setText(textRes);
	}

	private int headerTop() {
		return ((LayoutParams) header.getLayoutParams()).topMargin;
	}

	private void setHeaderTop(int top) {
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) header.getLayoutParams();
		params.topMargin = top;
		header.setLayoutParams(params);
	}
}
