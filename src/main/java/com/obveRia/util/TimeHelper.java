/*
 * Handler-driven countdown. showTime cancels any earlier run, sets an end time and posts tick.
 * tick reposts itself and sends the remaining time until it reaches zero. cancel stops the
 * countdown.
 */
package com.obveRia.util;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

/**
 * 倒计时：每秒向handler发送what为1、obj为剩余毫秒（Long）的消息，发出不大于0的剩余时间后停止
 */
public class TimeHelper {

	private final Handler handler;
	private final long millis;
	private long endTime;
	private boolean running;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!running) {
				return;
			}
			// elapsedRealtime counts from boot and is unaffected by wall-clock changes, so the
			// countdown survives the user changing the time.
			long left = endTime - SystemClock.elapsedRealtime();
			if (left <= 0) {
				running = false;
			} else {
				// The delay is capped at the time left, so the last tick lands on the end: 2500 ms
				// sends 1500, then 500, then 0.
				handler.postDelayed(this, Math.min(1000, left));
			}
			Message msg = handler.obtainMessage(1, Long.valueOf(left > 0 ? left : 0));
			handler.sendMessage(msg);
		}
	};

	/** millis：倒计时的毫秒数 */
	public TimeHelper(Handler handler, long millis) {
		this.handler = handler;
		this.millis = millis;
	}

	/** 开始倒计时，第一条消息在一秒后 */
	public void showTime() {
		cancel();
		running = true;
		endTime = SystemClock.elapsedRealtime() + millis;
		handler.postDelayed(tick, Math.max(0, Math.min(1000, millis)));
	}

	public void cancel() {
		running = false;
		handler.removeCallbacks(tick);
	}
}
