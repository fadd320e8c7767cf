package com.obveRia.view.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * 一种item类型(adapter的getItemViewType)的侧滑菜单，菜单项从左到右排列。
 */
public class SwipeMenu {

	private final int viewType;
	private final List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public SwipeMenu(int viewType) {
		this.viewType = viewType;
	}

	public int getViewType() {
		return viewType;
	}

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}

	/** 菜单总宽度(px) */
	int getWidth() {
		int width = 0;
		for (SwipeMenuItem item : menuItems) {
			width += item.getWidth();
		}
		return width;
	}
}
