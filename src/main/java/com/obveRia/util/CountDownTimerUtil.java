/*
 * Calls onTick every countDownInterval until a stop time, then calls onFinish; the stop time is
 * clamped so a huge duration cannot overflow. start computes the stop time and posts one runnable
 * that posts itself again. cancel and the cancelled flag stop that chain between ticks and inside
 * them.
 */
package com.obveRia.util;

import android.os.Handler;
import android.os.SystemClock;

/**
 * 同android.os.CountDownTimer，但millisInFuture可为Long.MAX_VALUE（结束时间不溢出）；
 * 须在有Looper的线程（主线程）创建
 */
public abstract class CountDownTimerUtil {

	private final long millisInFuture;
	private final long countDownInterval;
	/**
	 * The handler is bound to the creating thread's looper, and every tick runs there.
	 */
	private final Handler handler = new Handler();
	private long stopTime;
	/**
	 * Starts as true, so the runnable does nothing until start.
	 */
	private boolean cancelled = true;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (cancelled) {
				return;
			}
			// elapsedRealtime is not affected by changes to the wall clock.
			long left = stopTime - SystemClock.elapsedRealtime();
			if (left <= 0) {
				cancelled = true;
				onFinish();
			} else {
				onTick(left);
				// onTick may call cancel, so the flag is checked again; the delay is capped at the
				// time left, so the last wait ends at the stop time.
				if (!cancelled) {
					handler.postDelayed(this, Math.min(countDownInterval, left));
				}
			}
		}
	};

	public CountDownTimerUtil(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void onFinish();

	/** 开始（或重新开始）；第一次onTick立即执行 */
	public final synchronized void start() {
		// Removing a pending tick first means a restart never leaves two chains running.
		handler.removeCallbacks(tick);
		cancelled = false;
		long now = SystemClock.elapsedRealtime();
		stopTime = now + millisInFuture;
		// now + Long.MAX_VALUE wraps negative and so falls below now; it is clamped to the largest
		// value.
		if (stopTime < now) {
			stopTime = Long.MAX_VALUE;
		}
		handler.post(tick);
	}

	public final synchronized void cancel() {
		cancelled = true;
		handler.removeCallbacks(tick);
	}
}
