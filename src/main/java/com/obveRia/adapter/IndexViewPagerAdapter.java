/*
 * PagerAdapter for an endlessly scrolling carousel. With more than one view, the page count is
 * Integer.MAX_VALUE and page p shows views.get(p % size). Views are reused across pages:
 * instantiateItem moves a view to its new page, destroyItem leaves it in place, and finishUpdate
 * snaps the scroll position after long jumps so the reused view appears at once.
 */
package com.obveRia.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 轮播图的无限循环PagerAdapter：页数极大，第position页显示views.get(position % size)。
 * 只有一张图时不循环。两张图时调用方已复制成四张，使相邻的三页不是同一个View。
 */
public class IndexViewPagerAdapter extends PagerAdapter {

	private List<View> views;

	public IndexViewPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		// With one view the count is 1, so the carousel does not loop. An empty list gives 0
		// pages.
		return views.size() > 1 ? Integer.MAX_VALUE : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 3 views, page 301 shows views.get(301 % 3), which is views.get(2).
		View view = views.get(position % views.size());
		// 同一个View会被不同的页复用，先从原来的位置取下
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 不移除：View由instantiateItem在下一次使用时取下，避免移除了已被新页用上的View
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		// 跳到远处的页（如开始时的第size*100页）时直接到位，不从原处一路滑过去：
		// 否则原来的页留着同一个View，新页的图要到下次重新布局才显示
		int x = ((ViewPager) container).getCurrentItem() * container.getWidth();
		if (Math.abs(x - container.getScrollX()) > container.getWidth()) {
			container.scrollTo(x, 0);
		}
	}
}
