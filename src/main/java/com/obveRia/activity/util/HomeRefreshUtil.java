/*
 * Runs a ten-minute refresh cycle for the home fragment on a background thread. startCountDown
 * interrupts any earlier thread and starts a new one. After its sleep, run posts to handler, which
 * refreshes the fragment in place when the app is in front and reloads the home page otherwise,
 * then starts the next countdown. Interrupting a sleeping thread throws InterruptedException,
 * which run catches, so a cancelled cycle ends without posting.
 */
package com.obveRia.activity.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.obveRia.fragment.IndexFragment;
import com.obveRia.uiController.HomeHeadController;
import com.obveRia.util.ApkUtil;

import java.util.concurrent.TimeUnit;

public class HomeRefreshUtil implements Runnable {
	private static HomeRefreshUtil refreshUtil;
	private IndexFragment homeFragment;
	private static Thread refreshTask;

	private HomeRefreshUtil(IndexFragment homeFragment) {
		this.homeFragment = homeFragment;
	}

	public synchronized static void startCountDown(IndexFragment homeFragment) {
		if (refreshTask != null) {
			refreshTask.interrupt();
		}

		refreshUtil = null;
		refreshUtil = new HomeRefreshUtil(homeFragment);
		refreshTask = new Thread(refreshUtil);
		refreshTask.start();
	}

	/**
	 * startCountDown must have run before, since refreshUtil and refreshTask are read without null
	 * checks.
	 */
	public static void resetCountDown() {
		cancleCountDown();
		startCountDown(refreshUtil.homeFragment);
	}

	public static void cancleCountDown() {
		refreshTask.interrupt();
	}

	@SuppressLint("NewApi")
	@Override
	public void run() {
		try {
			// 10分钟
			int sleepTime = 10;
			TimeUnit.MINUTES.sleep(sleepTime);
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Built without a Looper, so it posts to the looper of the thread that constructs this
	 * instance, which is the thread calling startCountDown.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {
				Activity tabMainActivity = homeFragment.getActivity();
				boolean isRunningFore = ApkUtil.isRunningForeground(tabMainActivity);

				if (isRunningFore) {
					// 在前台
					HomeHeadController.stayScroll();
					homeFragment.setData(false);
				} else {
					// 在后台 - 重启主页
					IndexFragment.refreshHomePage();
				}

				startCountDown(homeFragment);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

}
