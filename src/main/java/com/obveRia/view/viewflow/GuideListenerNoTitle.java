/*
 * Keeps a row of page dots in step with a ViewFlow: initView fills dotParent with one ImageView
 * per url, and onSwitched lights the dot of each new screen. initView must run before the flow's
 * adapter is set, because setting the adapter already reports screen 0 to this listener.
 */
package com.obveRia.view.viewflow;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obveRia.R;

import java.util.List;

/**
 * ViewFlow的页码圆点：每张图一个点，切换时点亮当前页的点。
 */
public class GuideListenerNoTitle implements ViewFlow.ViewSwitchListener {

	private Activity activity;
	private ViewGroup dotParent;
	private List<String> urls;

	public GuideListenerNoTitle(Activity activity, ViewGroup dotParent, List<String> urls) {
		this.activity = activity;
		this.dotParent = dotParent;
		this.urls = urls;
	}

	/** 建立圆点，第一个点亮 */
	public void initView() {
		// Clearing first means a second call rebuilds the row instead of adding to it.
		dotParent.removeAllViews();
		for (int i = 0; i < urls.size(); i++) {
			ImageView dot = new ImageView(activity);
			dot.setImageResource(i == 0 ? R.drawable.slides_dot_active : R.drawable.slides_dot);
			dotParent.addView(dot);
		}
	}

	@Override
	public void onSwitched(View view, int position) {
		// Positions wrap by the child count: with 3 dots, position 4 lights dot 1. Every child is
		// cast to ImageView, so dotParent must hold only these dots.
		int count = dotParent.getChildCount();
		for (int i = 0; i < count; i++) {
			((ImageView) dotParent.getChildAt(i)).setImageResource(
					i == position % count ? R.drawable.slides_dot_active : R.drawable.slides_dot);
		}
	}
}
