/*
 * Static helpers that hand phone features to other apps through intents: the dialer, the
 * clipboard, the camera and the gallery. Taking a photo spans two calls. openCamera builds the
 * intent through getCameraIntent, which picks a new file and stores its path in the shared static
 * cameraPath. After onActivityResult the caller reads that path back with getCameraResponse. A
 * second openCamera before then overwrites the path.
 */
package com.obveRia.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;

/**
 * 手机功能：拨号、剪贴板、拍照、相册
 */
public class PhoneUtil {

	/** 最近一次拍照保存的路径 */
	private static String cameraPath = "";

	/** 打开拨号界面；number可为号码或"tel:"开头的链接 */
	public static void callPhone(Activity activity, String number) {
		// Any text before "tel:" is dropped, so "Call tel:123" becomes "tel:123", while a bare
		// "123" gets the prefix added.
		int index = number.indexOf("tel:");
		String tel = index >= 0 ? number.substring(index) : "tel:" + number;
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(tel));
		activity.startActivity(intent);
	}

	/** 复制text到剪贴板并提示hint */
	public static void copy(String text, Activity activity, String hint) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
		ToastUtil.showToast(activity, hint);
	}

	/** 拍照，结果在onActivityResult中按requestCode返回，照片路径见getCameraResponse */
	public static void openCamera(Activity activity, int requestCode) {
		activity.startActivityForResult(getCameraIntent(activity), requestCode);
	}

	public static void openCamera(Fragment fragment, int requestCode) {
		fragment.startActivityForResult(getCameraIntent(fragment.getActivity()), requestCode);
	}

	/** 从相册选图片 */
	public static void openAlbum(Fragment fragment, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		fragment.startActivityForResult(intent, requestCode);
	}

	/** 最近一次拍照的图片路径 */
	public static String getCameraResponse() {
		return cameraPath;
	}

	/** 相册返回的图片路径，取不到时为null */
	public static String getAlbumeResponse(Intent data, Activity activity) {
		if (data == null || data.getData() == null) {
			return null;
		}
		Uri uri = data.getData();
		// A file URI already holds the path. Other URIs, such as content URIs, are resolved by
		// asking the content resolver for the DATA column of the row.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty cursor gives null. The finally closes the cursor on every path, including
			// when the column lookup throws.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(proj[0])) : null;
		} finally {
			cursor.close();
		}
	}

	private static Intent getCameraIntent(Context context) {
		// getExternalFilesDir returns null when external storage is unavailable, so internal
		// storage is used instead. The timestamped name keeps each photo distinct.
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		dir.mkdirs();
		File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
		cameraPath = file.getPath();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}
}
