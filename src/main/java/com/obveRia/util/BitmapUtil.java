/*
 * Builds Universal Image Loader display options and crops bitmaps into rounded or circular shapes.
 * Both option methods start from one shared builder that sets caching and memory use. Both crop
 * methods draw a mask on a new transparent bitmap and paint the source through it with SRC_IN.
 * Null input returns null.
 */
package com.obveRia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 图片加载配置与图片处理
 */
public class BitmapUtil {

	private static final int FADE_IN_MILLIS = 300;

	/** 内存、磁盘缓存，RGB_565 */
	public static DisplayImageOptions getBitmapConfig() {
		return getBuilder().build();
	}

	/** 加载中、地址为空、加载失败都显示defaultRes；fadeIn为true时渐显 */
	public static DisplayImageOptions getBitmapConfig(int defaultRes, boolean fadeIn) {
		DisplayImageOptions.Builder builder = getBuilder().showImageOnLoading(defaultRes)
				.showImageForEmptyUri(defaultRes).showImageOnFail(defaultRes);
		if (fadeIn) {
			// The fade-in lasts FADE_IN_MILLIS, 300 ms.
			builder.displayer(new FadeInBitmapDisplayer(FADE_IN_MILLIS));
		}
		return builder.build();
	}

	/**
	 * Caches in memory and on disk. RGB_565 uses two bytes per pixel instead of four, and
	 * IN_SAMPLE_INT shrinks by an integer factor toward the target size.
	 */
	private static DisplayImageOptions.Builder getBuilder() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT);
	}

	/** 圆角图片，radius为圆角半径（像素） */
	public static Bitmap getCornerBitmap(Bitmap bitmap, int radius) {
		if (bitmap == null) {
			return null;
		}
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// ARGB_8888 keeps an alpha channel, so the cut-off corners stay transparent.
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The rounded rectangle is drawn first as the mask; SRC_IN then keeps source pixels only
		// where the mask is opaque.
		canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}

	/** 取中间的正方形裁成圆形（头像） */
	public static Bitmap getRoundBitmap(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		// Example: a 200x120 bitmap gives size 120, left 40 and top 0, so the middle 120x120
		// square is used.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		int left = (bitmap.getWidth() - size) / 2;
		int top = (bitmap.getHeight() - size) / 2;
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The circle fills the square with radius size/2 and serves as the SRC_IN mask for the
		// cropped square.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/** 资源图片，读不出时为null */
	public static Bitmap getBitmapByID(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}
}
