/*
 * Scrolls a ListView back to the top in steps instead of one jump. Each static call creates an
 * instance and a CountDownTimer that lasts 3 ms per row above the top. Each tick moves the
 * selection up one row, and onFinish selects row 0, first calling
 * HomeHeadController.disableScroll(0) when isHomePage is true. For example, firstItemIndex 20
 * gives a 60 ms timer ticking every 3 ms.
 */
package com.obveRia.activity.util;

import android.os.CountDownTimer;
import android.widget.ListView;

import com.obveRia.uiController.HomeHeadController;

/**
 * 首页滚动至顶部的工具类
 * 
 */
public class HomeScrollTopUtil {
	private int firstItemIndex;
	private ListView homeListView;
	private boolean isHomePage = true;

	private HomeScrollTopUtil(ListView homeListView, int firstItemIndex) {
		this.homeListView = homeListView;
		this.firstItemIndex = firstItemIndex;
	}

	private HomeScrollTopUtil(ListView homeListView, int firstItemIndex, boolean isHomePage) {
		this.homeListView = homeListView;
		this.firstItemIndex = firstItemIndex;
		this.isHomePage = isHomePage;
	}

	private void startScrollTop() {
		long perSleepTime = 3;
		// The timer may deliver fewer ticks than there are rows, so the final setSelection(0) in
		// onFinish is what makes sure the list ends at the top.
		long totalTime = perSleepTime * firstItemIndex;

		CountDownTask task = new CountDownTask(totalTime, perSleepTime);
		task.start();
	}

	public static void startScrollTop(ListView homeListView, int firstItemIndex) {
		HomeScrollTopUtil scrollTopTask = new HomeScrollTopUtil(homeListView, firstItemIndex);
		scrollTopTask.startScrollTop();
	}

	public static void startScrollTop(ListView homeListView, int firstItemIndex, boolean isHomePage) {
		HomeScrollTopUtil scrollTopTask = new HomeScrollTopUtil(homeListView, firstItemIndex, isHomePage);
		scrollTopTask.startScrollTop();
	}

	/**
	 * 倒计时任务
	 * 
	 */
	private class CountDownTask extends CountDownTimer {

		public CountDownTask(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			if (isHomePage) {
				HomeHeadController.disableScroll(0);
			} 
			
			homeListView.setSelection(0);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The index is decremented before selecting, so the first tick already moves one row
			// up.
			firstItemIndex -= 1;
			homeListView.setSelection(firstItemIndex);
		}

	}
}
