package com.obveRia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 下拉刷新的ListView（只用到它的下拉监听接口）。
 */
public class DropDownListView extends ListView {

	public interface OnDropDownListener {
		void onDropDown();
	}

	public DropDownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
