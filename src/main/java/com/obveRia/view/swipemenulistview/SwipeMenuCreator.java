package com.obveRia.view.swipemenulistview;

/**
 * 为每种item类型创建侧滑菜单。
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
