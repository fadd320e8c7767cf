package com.obveRia.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字从0滚动到目标值的TextView（积分显示）。
 */
public class CountView extends TextView {

	private static final long DURATION = 1000;
	private ValueAnimator animator;

	public CountView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Counts the text up from 0 to number; the text ends on number.
	 */
	public void showNumberWithAnimation(int number) {
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofInt(0, number);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setText(String.valueOf(animation.getAnimatedValue()));
			}
		});
		animator.start();
	}
}
