package com.obveRia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 订单页的ScrollView，带滚动监听接口。
 */
public class RLScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		void onScrollChanged(int x, int y, int oldX, int oldY);
	}

	public RLScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
