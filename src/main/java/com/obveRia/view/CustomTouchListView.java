package com.obveRia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 首页商品列表。
 */
public class CustomTouchListView extends ListView {

	public CustomTouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
