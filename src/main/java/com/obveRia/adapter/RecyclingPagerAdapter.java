/*
 * Lets a ViewPager reuse page views. destroyItem detaches a page and adds it to a pool.
 * instantiateItem takes the most recently pooled view and hands it to the subclass's getView as
 * the reusable view, or passes null when the pool is empty.
 */
package com.obveRia.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 回收View的PagerAdapter：移出的页面View放入回收池，下一页通过getView的view参数复用（可能为null）。
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

	/**
	 * Holds detached page views. It grows only in destroyItem and shrinks only in instantiateItem,
	 * so it never holds more views than have been destroyed.
	 */
	private final List<View> recycled = new ArrayList<View>();

	/** 与BaseAdapter.getView相同：view为可复用的旧View或null */
	public abstract View getView(int position, View view, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		recycled.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
