package com.obveRia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滚动位置的ScrollView。
 */
public class RLScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(int x, int y, int oldX, int oldY);
	}

	private OnScrollChangedListener listener;

	public RLScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
		if (listener != null) {
			listener.onScrollChanged(x, y, oldX, oldY);
		}
	}
}
