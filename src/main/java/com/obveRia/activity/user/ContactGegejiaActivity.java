/*
 * Shows a contact page in a WebView and lets that page upload one photo from the camera or the
 * gallery. Every navigation goes through ContactWebClient, which lets urlManager act on special
 * links and loads all other links in the same view. When the page asks for a file,
 * MyWebChromeClient stores the callback in mUploadMessage and calls selectImage. onActivityResult
 * then sends a single Uri, or null, to that callback. mUploadMessage is the shared state: while it
 * is non-null, new file requests are ignored, so every path (dialog cancel or activity result)
 * must answer it once and reset it to null.
 */
package com.obveRia.activity.user;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.user.util.ContactUrlManager;
import com.obveRia.util.CommFileUtil;
import com.obveRia.util.PhoneUtil;
import com.obveRia.util.ToastUtil;

import java.io.File;

/**
 * 用户 - 更多 - 联系我们 页面
 */
@SuppressLint("SetJavaScriptEnabled")
public class ContactGegejiaActivity extends BaseActivity {
	public static final String TAG = "MainActivity";
	private WebView mWebView;
	/**
	 * Pending upload callback from the page; non-null means a chooser request is in progress and
	 * openFileChooser will drop new ones.
	 */
	ValueCallback<Uri> mUploadMessage;
	public static final int FILECHOOSER_RESULTCODE = 1;
	private static final int REQ_CAMERA = 2;
	private static final int REQ_CHOOSE = 3;
	private ContactUrlManager urlManager;
	/**
	 * Target path for the compressed copy of the chosen image, rebuilt in the dialog listener each
	 * time an option is picked.
	 */
	private String compressPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_gegejia);

		// initUrlManager has to run first, because initView reads urlManager.getWebViewUrl to
		// decide what to load.
		initUrlManager();
		initView();
	}

	private void initUrlManager() {
		urlManager = new ContactUrlManager(ContactGegejiaActivity.this);
	}

	@SuppressLint("NewApi")
	private void initView() {
		mWebView = (WebView) findViewById(R.id.contactView);

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		// File access stays on, but pages loaded from file URLs may not read other file URLs or
		// content from other origins.
		webSettings.setAllowFileAccessFromFileURLs(false);
		webSettings.setAllowUniversalAccessFromFileURLs(false);
		webSettings.setAllowContentAccess(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		String webUrl = urlManager.getWebViewUrl();

		mWebView.setWebViewClient(new ContactWebClient());
		mWebView.setWebChromeClient(new MyWebChromeClient());
		mWebView.loadUrl(webUrl);
	}

	/**
	 * 弹出选择框
	 */
	protected final void selectImage() {
		if (!CommFileUtil.checkSDcard()) {
			ToastUtil.showToast(ContactGegejiaActivity.this, "请插入手机存储卡再使用本功能");
			return;
		}

		String[] selectPicTypeStr = { "camera", "photo" };
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(selectPicTypeStr,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into selectPicTypeStr, so 0 is "camera" and 1 is
						// "photo".
						switch (which) {
						case 0:
							openCamera();
							break;
						case 1:
							chosePic();
							break;
						default:
							break;
						}

						// The temp directory is created on every pick and the file name is fixed,
						// so compressPath is always the same path once set.
						compressPath = Environment.getExternalStorageDirectory()
								.getPath() + "/fuiou_wmp/temp";
						new File(compressPath).mkdirs();
						compressPath = compressPath + File.separator
								+ "compress.jpg";
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Answering null lets the page know nothing was chosen, and clearing the field
				// lets the next file request through.
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * 打开相机
	 */
	private void openCamera() {
		PhoneUtil.openCamera(this, REQ_CAMERA);
	}

	/**
	 * 打开相机后的处理
	 */
	private void afterOpenCamera() {
		// File.length is 0 when the file does not exist, so a missing or empty capture skips both
		// the gallery insert and the compression.
		File f = new File(PhoneUtil.getCameraResponse());
		if (f.length() > 0) {
			addImageGallery(f);
			CommFileUtil.compressFile(f.getPath(), compressPath);
		}
	}

	/**
	 * 添加到图库
	 */
	private void addImageGallery(File file) {
		// Decodes the whole file into a Bitmap and inserts it into MediaStore, using the file name
		// as the title.
		MediaStore.Images.Media.insertImage(getContentResolver(), BitmapFactory.decodeFile(file.getPath()), file.getName(), null);
	}
	
	/**
	 * 打开相册选择相关图片
	 */
	private void chosePic() {
		CommFileUtil.delFile(compressPath);

		Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		String IMAGE_UNSPECIFIED = "image/*";
		innerIntent.setType(IMAGE_UNSPECIFIED);
		// Wraps the image picker in a system chooser with no title; the answer arrives in
		// onActivityResult under REQ_CHOOSE.
		Intent wrapperIntent = Intent.createChooser(innerIntent, null);
		startActivityForResult(wrapperIntent, REQ_CHOOSE);
		overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}

	/**
	 * 选择图片后，获取图片的路径
	 */
	private Uri afterChosePic(Intent data) {
		// Returns the Uri of the compressed copy, not of the original. It returns null when data
		// is null, when the query gives no cursor, or when the extension is not one of the listed
		// spellings; for example "a.Jpg" is rejected with the toast.
		Uri uri = null;
		if (data != null) {
			String[] proj = { MediaStore.Images.Media.DATA };
			if (proj != null) {
				// 查询多媒体数据库中所选图片的路径
				Cursor cursor = managedQuery(data.getData(), proj, null, null,
						null);
				if (cursor == null) {
					ToastUtil.showToast(ContactGegejiaActivity.this, "上传的图片仅支持png或jpg格式");
				} else {
					// 图片路径所在列的索引
					int column_index = cursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					// 将光标移至开头 ，这个很重要，不小心很容易引起越界
					cursor.moveToFirst();
					// Path comes from the DATA column of the first row of the media query.
					String path = cursor.getString(column_index);
					if (path != null && (path.endsWith(".png") || path.endsWith(".PNG")
							|| path.endsWith(".jpg") || path.endsWith(".JPG")
							|| path.endsWith(".JPEG") || path.endsWith(".jpeg"))) {
						File newFile = CommFileUtil.compressFile(path, compressPath);
						uri = Uri.fromFile(newFile);
					} else {
						ToastUtil.showToast(ContactGegejiaActivity.this, "上传的图片仅支持png或jpg格式");
					}
				}
			}
		}
		return uri;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Results that arrive while no upload is pending are ignored completely, including the
		// call to super.
		if (mUploadMessage != null) {
			Uri uri = null;
			// Only the camera branch checks resultCode. The chooser branch depends on
			// afterChosePic returning null when the intent is null.
			if (requestCode == REQ_CAMERA) {
				// 来自相机，取消拍照时不回传图片
				if (resultCode == RESULT_OK) {
					afterOpenCamera();
					// The page receives the original camera file, while the compressed copy is
					// written separately to compressPath.
					uri = Uri.fromFile(new File(PhoneUtil.getCameraResponse()));
				}
			} else if (requestCode == REQ_CHOOSE) {
				uri = afterChosePic(intent);
			}
			// Exactly one delivery per request, then reset so openFileChooser accepts the next
			// request.
			mUploadMessage.onReceiveValue(uri);
			mUploadMessage = null;
			
			super.onActivityResult(requestCode, resultCode, intent);
		}
	}

	/**
	 * The three openFileChooser overloads are the older single-Uri WebView entry points, and
	 * onShowFileChooser is the platform method that works with Uri[]. All of them end in the
	 * two-argument overload, which ignores acceptType and capture.
	 */
	private class MyWebChromeClient extends WebChromeClient {

		public void openFileChooser(ValueCallback<Uri> valueCallback,
				String acceptType) {
			if (mUploadMessage == null) {
				mUploadMessage = valueCallback;
				selectImage();
			}
		}

		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> valueCallback) {
			openFileChooser(valueCallback, "");
		}

		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> valueCallback,
				String acceptType, String capture) {
			openFileChooser(valueCallback, acceptType);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
				FileChooserParams fileChooserParams) {
			openFileChooser(new ValueCallback<Uri>() {
				@Override
				public void onReceiveValue(Uri uri) {
					// Turns the single result into a one-element array, or passes null straight
					// through when nothing was chosen.
					filePathCallback.onReceiveValue(uri == null ? null : new Uri[] { uri });
				}
			}, "");
			return true;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first walks the WebView history. At the first page it finishes the activity and
		// still passes the key on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Shows the loading indicator from page start until page finish.
	 */
	private class ContactWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			showloading(true);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			showloading(false);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			String webUrl = uri.toString();
			// Every link is offered to urlHandler first. Returning true always keeps the WebView
			// from loading the link itself, so an unhandled link is loaded explicitly; for example
			// "tel:123" is handled and never loaded.
			boolean isHandle = urlManager.urlHandler(webUrl);

			if (!isHandle) {
				view.loadUrl(url);
			}

			return true;
		}
	}

}
