/*
 * Plays a favorite toggle. startAnim swaps the real icon to drawableRes at once, then shows
 * fakeFavImg with the same image. Over 500 ms the fake icon scales to twice its size while fading
 * out. When done, the fake icon is hidden and reset, and the callback runs if there is one.
 */
package com.obveRia.util.animaton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

/**
 * 收藏动画：收藏图标换成drawableRes，同位置的假图标放大并淡出，结束后回调
 */
public class FavAnim {

	private static final long DURATION = 500;
	private static final float SCALE = 2f;

	private final Activity activity;
	private final ImageView favImg;
	private final ImageView fakeFavImg;
	private final int drawableRes;

	public FavAnim(Activity activity, ImageView favImg, ImageView fakeFavImg, int drawableRes) {
		this.activity = activity;
		this.favImg = favImg;
		this.fakeFavImg = fakeFavImg;
		this.drawableRes = drawableRes;
	}

	public void startAnim(final Callback callback) {
		favImg.setImageDrawable(activity.getResources().getDrawable(drawableRes));
		fakeFavImg.setImageDrawable(activity.getResources().getDrawable(drawableRes));
		fakeFavImg.setVisibility(View.VISIBLE);
		AnimatorSet set = new AnimatorSet();
		// The three animators share one set, so scale and fade run in parallel with the same
		// duration and finish together.
		set.playTogether(ObjectAnimator.ofFloat(fakeFavImg, "scaleX", 1f, SCALE),
				ObjectAnimator.ofFloat(fakeFavImg, "scaleY", 1f, SCALE),
				ObjectAnimator.ofFloat(fakeFavImg, "alpha", 1f, 0f));
		set.setDuration(DURATION);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				fakeFavImg.setVisibility(View.GONE);
				// Scale and alpha are reset, so the next run starts from full size and opacity
				// rather than from an invisible, doubled icon.
				fakeFavImg.setScaleX(1f);
				fakeFavImg.setScaleY(1f);
				fakeFavImg.setAlpha(1f);
				if (callback != null) {
					callback.end();
				}
			}
		});
		set.start();
	}

	public interface Callback {
		/** 动画结束 */
		void end();
	}
}
