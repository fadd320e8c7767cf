/*
 * Shows one adapter view at a time and lets callers jump to any screen by index. setAdapter resets
 * to screen 0, and snapToScreen moves to a screen within range. Both go through showScreen, which
 * swaps the single child and then tells the ViewSwitchListener the new view and its position.
 * Measuring and layout size the container to that one child, which is placed at its top-left.
 */
package com.obveRia.view.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * 一屏一项的横向翻页控件：显示adapter中当前屏的view，snapToScreen切换到指定屏并通知切换监听。
 */
public class ViewFlow extends AdapterView<Adapter> {

	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private int mCurrentScreen;
	private ViewSwitchListener switchListener;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPostViewSwitchedListener(ViewSwitchListener listener) {
		switchListener = listener;
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		mCurrentScreen = 0;
		showScreen();
	}

	public int getmCurrentScreen() {
		return mCurrentScreen;
	}

	public void snapToScreen(int screen) {
		// Requests out of range, or made with no adapter, are ignored, so the screen and the
		// listener stay untouched: with 4 items, both 4 and -1 do nothing.
		if (adapter == null || screen < 0 || screen >= adapter.getCount()) {
			return;
		}
		mCurrentScreen = screen;
		showScreen();
	}

	private void showScreen() {
		// The outgoing child is passed to getView as its convertView, so the adapter can reuse it.
		View old = getChildAt(0);
		removeAllViewsInLayout();
		// An empty or absent adapter leaves the flow with no child and sends no switch callback.
		if (adapter != null && adapter.getCount() > 0) {
			View view = adapter.getView(mCurrentScreen, old, this);
			// addViewInLayout does not request layout by itself, which is why requestLayout and
			// invalidate follow once the swap is done.
			addViewInLayout(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT), true);
			if (switchListener != null) {
				switchListener.onSwitched(view, mCurrentScreen);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return getChildAt(0);
	}

	@Override
	public void setSelection(int position) {
		snapToScreen(position);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View child = getChildAt(0);
		if (child == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// The child is measured with the flow's own specs, and resolveSize then fits the flow's
		// size to them.
		measureChild(child, widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(resolveSize(child.getMeasuredWidth(), widthMeasureSpec),
				resolveSize(child.getMeasuredHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View child = getChildAt(0);
		if (child != null) {
			// Child coordinates are relative to the flow, so the child always sits at 0,0 whatever
			// left and top are.
			child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
		}
	}
}
