/*
 * Moves a view along a quadratic Bezier curve over 600 ms. The evaluator computes each point from
 * start, control and end, and the update listener places the view there. The end listener hides
 * the view and calls back. points needs at least three entries.
 */
package com.obveRia.util.animaton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PointF;
import android.view.View;

/**
 * 加入购物车动画：view沿二次贝塞尔曲线（起点、控制点、终点）飞到购物车，结束后隐藏并回调
 */
public class GoCartAnim {

	private static final long DURATION = 600;

	private final Activity activity;
	private final View view;
	private final PointF[] points;

	/** points：起点、控制点、终点，单位像素，与view父布局的坐标一致 */
	public GoCartAnim(Activity activity, View view, PointF[] points) {
		this.activity = activity;
		this.view = view;
		this.points = points;
	}

	public void startAnim(final AnimEndCallback callback) {
		final PointF control = points[1];
		ValueAnimator animator = ValueAnimator.ofObject(new TypeEvaluator<PointF>() {
			@Override
			public PointF evaluate(float t, PointF start, PointF end) {
				float u = 1 - t;
				float x = u * u * start.x + 2 * t * u * control.x + t * t * end.x;
				float y = u * u * start.y + 2 * t * u * control.y + t * t * end.y;
				return new PointF(x, y);
			}
		}, points[0], points[2]);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				PointF point = (PointF) animation.getAnimatedValue();
				view.setX(point.x);
				view.setY(point.y);
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				view.setVisibility(View.GONE);
				// The callback is skipped while the activity is finishing, so no follow-up work
				// starts for a closing page.
				if (callback != null && !activity.isFinishing()) {
					callback.animEnd();
				}
			}
		});
		// The view moves to the start point before it is shown, so it doesn't flash at its old
		// position.
		view.setX(points[0].x);
		view.setY(points[0].y);
		view.setVisibility(View.VISIBLE);
		animator.start();
	}

	public interface AnimEndCallback {
		/** 到达购物车 */
		void animEnd();
	}
}
