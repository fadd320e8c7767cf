package com.obveRia.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * 侧滑菜单的一项：背景、宽度(px)、标题、标题字号(sp)和颜色。
 */
public class SwipeMenuItem {

	private final Context context;
	private Drawable background;
	private int width;
	private String title;
	private int titleSize;
	private int titleColor;

	public SwipeMenuItem(Context context) {
		this.context = context;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	Drawable getBackground() {
		return background;
	}

	int getWidth() {
		return width;
	}

	String getTitle() {
		return title;
	}

	/** 标题字号换算成px */
	float getTitleSizePx() {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, titleSize,
				context.getResources().getDisplayMetrics());
	}

	int getTitleColor() {
		return titleColor;
	}
}
