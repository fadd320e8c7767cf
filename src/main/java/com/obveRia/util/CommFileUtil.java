/*
 * Checks external storage, shrinks images into a JPEG copy for upload and deletes files.
 * compressFile reads the image size first and picks a power-of-two sample so the longest side
 * falls to 1024 or less. It then writes the decoded bitmap at quality 80. On a failure the caller
 * gets the original file back.
 */
package com.obveRia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件工具（上传图片）
 */
public class CommFileUtil {

	/** 压缩后图片的最长边 */
	private static final int MAX_SIDE = 1024;
	private static final int QUALITY = 80;

	/** 存储卡是否可写 */
	public static boolean checkSDcard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * 把srcPath的图片缩到最长边不超过1024像素，按JPEG存到destPath并返回该文件；
	 * 图片读不出或写不成时返回原文件
	 */
	public static File compressFile(String srcPath, String destPath) {
		File src = new File(srcPath);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode reads width and height without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		int sample = 1;
		// Example: 3000x2000 checks 3000, 1500, then 750 and stops at sample 4, decoding to
		// 750x500; unreadable bounds leave sample at 1.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		// New options turn inJustDecodeBounds off for the real decode.
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return src;
		}
		File dest = new File(destPath);
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(dest);
			bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
			return dest;
		} catch (IOException e) {
			e.printStackTrace();
			return src;
		} finally {
			// The bitmap is recycled and the stream closed on both paths, after compress has
			// finished.
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** 删除文件（不存在时不做处理） */
	public static void delFile(String path) {
		if (!StringUtils.isEmpty(path)) {
			File file = new File(path);
			// isFile skips directories and paths that do not exist.
			if (file.isFile()) {
				file.delete();
			}
		}
	}
}
