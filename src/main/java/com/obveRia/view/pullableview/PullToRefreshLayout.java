package com.obveRia.view.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obveRia.R;

/**
 * 下拉刷新、上拉加载的布局。子控件依次为：头部(refresh_head)、可拉动的内容、尾部(load_more)；
 * 只有一个子控件时它就是内容，没有头尾。内容到顶后下拉、到底后上拉，拉过头部/尾部高度松手即通知监听器，
 * 直到 refreshFinish / loadmoreFinish 才收回。
 */
public class PullToRefreshLayout extends RelativeLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/** refreshFinish / loadmoreFinish 的成功结果，其他值为失败 */
	public static final int SUCCEED = 0;

	private static final int INIT = 0;
	private static final int REFRESHING = 1;
	private static final int LOADING = 2;
	/** 结果文字停留的时间 */
	private static final long RESULT_SHOW_TIME = 500;

	private OnRefreshListener listener;
	private View headView;
	private View contentView;
	private View loadView;
	private int state = INIT;
	private float lastY;
	/** 内容向下(>0)或向上(<0)拉开的距离 */
	private float pullY;
	private boolean cancelSent;

	private final Runnable resetRunnable = new Runnable() {
		@Override
		public void run() {
			state = INIT;
			pullY = 0;
			setState(R.string.pull_to_refresh, R.string.pullup_to_load);
			requestLayout();
		}
	};

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() >= 3) {
			headView = getChildAt(0);
			contentView = getChildAt(1);
			loadView = getChildAt(2);
		} else if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 刷新结束，result为0表示成功 */
	public void refreshFinish(int result) {
		finish(REFRESHING, result == SUCCEED ? R.string.refresh_succeed : R.string.refresh_fail, R.string.pullup_to_load);
	}

	/** 加载结束，result为0表示成功 */
	public void loadmoreFinish(int result) {
		finish(LOADING, R.string.pull_to_refresh, result == SUCCEED ? R.string.load_succeed : R.string.load_fail);
	}

	/** 页面销毁时调用，停止待执行的收回 */
	public void recycle() {
		removeCallbacks(resetRunnable);
	}

	/** Only ends the refresh or load that is running; otherwise does nothing. */
	private void finish(int runningState, int headText, int loadText) {
		if (state != runningState) {
			return;
		}
		setState(headText, loadText);
		removeCallbacks(resetRunnable);
		postDelayed(resetRunnable, RESULT_SHOW_TIME);
	}

	private void setState(int headText, int loadText) {
		setText(headView, R.id.state_tv, headText);
		setText(loadView, R.id.loadstate_tv, loadText);
	}

	private static void setText(View parent, int id, int text) {
		View view = parent == null ? null : parent.findViewById(id);
		if (view instanceof TextView) {
			((TextView) view).setText(text);
		}
	}

	private float distance(View view) {
		if (view != null && view.getMeasuredHeight() > 0) {
			return view.getMeasuredHeight();
		}
		return 60 * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.dispatchTouchEvent(ev);
		}
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = y;
			cancelSent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = (y - lastY) / 2;
			lastY = y;
			if (state != INIT) {
				break;
			}
			boolean canPullUp = loadView == null || loadView.getVisibility() == View.VISIBLE;
			if (pullY > 0 || (pullY == 0 && dy > 0 && !contentView.canScrollVertically(-1))) {
				pullY = Math.max(0, pullY + dy);
				setState(pullY >= distance(headView) ? R.string.release_to_refresh : R.string.pull_to_refresh,
						R.string.pullup_to_load);
			} else if (pullY < 0 || (pullY == 0 && dy < 0 && canPullUp && !contentView.canScrollVertically(1))) {
				pullY = Math.min(0, pullY + dy);
				setState(R.string.pull_to_refresh,
						-pullY >= distance(loadView) ? R.string.release_to_load : R.string.pullup_to_load);
			} else {
				break;
			}
			requestLayout();
			if (pullY != 0) {
				// 拉动时内容本身不再处理这次触摸
				if (!cancelSent) {
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					cancelSent = true;
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
			if (state == INIT && pullY != 0) {
				if (up && pullY >= distance(headView)) {
					state = REFRESHING;
					pullY = distance(headView);
					setState(R.string.refreshing, R.string.pullup_to_load);
					requestLayout();
					if (listener != null) {
						listener.onRefresh(this);
					}
				} else if (up && -pullY >= distance(loadView)) {
					state = LOADING;
					pullY = -distance(loadView);
					setState(R.string.pull_to_refresh, R.string.loading);
					requestLayout();
					if (listener != null) {
						listener.onLoadMore(this);
					}
				} else {
					resetRunnable.run();
				}
			}
			if (cancelSent) {
				return true;
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (contentView == null) {
			super.onLayout(changed, l, t, r, b);
			return;
		}
		int offset = (int) pullY;
		int contentBottom = offset + contentView.getMeasuredHeight();
		if (headView != null) {
			headView.layout(0, offset - headView.getMeasuredHeight(), headView.getMeasuredWidth(), offset);
		}
		contentView.layout(0, offset, contentView.getMeasuredWidth(), contentBottom);
		if (loadView != null) {
			loadView.layout(0, contentBottom, loadView.getMeasuredWidth(), contentBottom + loadView.getMeasuredHeight());
		}
	}
}
