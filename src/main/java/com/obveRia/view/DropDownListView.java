package com.obveRia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 下拉刷新的ListView：列表在顶部时向下拉过一段距离后松手，通知OnDropDownListener。
 */
public class DropDownListView extends ListView {

	public interface OnDropDownListener {
		void onDropDown();
	}

	private OnDropDownListener onDropDownListener;
	private float downY = -1;

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnDropDownListener(OnDropDownListener listener) {
		this.onDropDownListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			float minDistance = 60 * getResources().getDisplayMetrics().density;
			if (downY >= 0 && atTop() && ev.getY() - downY > minDistance && onDropDownListener != null) {
				onDropDownListener.onDropDown();
			}
			downY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private boolean atTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}
}
