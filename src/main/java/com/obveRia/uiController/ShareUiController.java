/*
 * Shows a share panel at the bottom of the screen in a PopupWindow and sends each platform button
 * to its matching share class, with a listener that toasts the result code. The share content is
 * set up beforehand in those platform classes; this controller only picks the platform. updateUI
 * must run before any click reaches onClick, because onClick dismisses the window that updateUI
 * created.
 */
package com.obveRia.uiController;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obveRia.R;
import com.obveRia.util.ToastUtil;
import com.obveRia.util.baseInterface.UIeventInterface;
import com.obveRia.util.shareUtil.CopyShare;
import com.obveRia.util.shareUtil.ShareFriend;
import com.obveRia.util.shareUtil.ShareQQ;
import com.obveRia.util.shareUtil.ShareQzone;
import com.obveRia.util.shareUtil.ShareSina;
import com.obveRia.util.shareUtil.ShareWechat;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

/**
 * 分享面板（share_umeng）：在parent底部弹出，点一个平台用该平台类里事先设置的分享数据分享
 */
public class ShareUiController implements UIeventInterface, View.OnClickListener {

	private Activity activity;
	private View parent;
	private PopupWindow shareWindow;

	public ShareUiController(Activity activity, View parent) {
		this.activity = activity;
		this.parent = parent;
	}

	/** 显示分享面板 */
	@Override
	public void updateUI() {
		// A new panel and window are built on every call, and the field then points to the new
		// window.
		View board = activity.getLayoutInflater().inflate(R.layout.share_umeng, null);
		int[] ids = { R.id.share_weixin, R.id.share_pengyouq, R.id.share_qq, R.id.share_qzone,
				R.id.share_sina, R.id.share_copy, R.id.share_cancel };
		// All seven buttons, cancel included, report to the same onClick.
		for (int id : ids) {
			board.findViewById(id).setOnClickListener(this);
		}
		// The last argument makes the popup focusable; it is full width and as tall as its
		// content.
		shareWindow = new PopupWindow(board, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A fully transparent background, together with setOutsideTouchable, lets a touch outside
		// the panel or the back key close it.
		shareWindow.setBackgroundDrawable(new ColorDrawable(0));
		shareWindow.setOutsideTouchable(true);
		// Without a parent view, the activity's decor view is the anchor, so the panel still
		// appears at the bottom of the screen.
		View anchor = parent != null ? parent : activity.getWindow().getDecorView();
		shareWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	/** 直接分享到微信朋友圈 */
	public void shareWeixin() {
		// Shares straight to WeChat Moments without opening the panel.
		ShareFriend.share(activity, new ShareResultListener(activity));
	}

	@Override
	public void onClick(View v) {
		// Each click gets its own result listener bound to this activity.
		ShareResultListener listener = new ShareResultListener(activity);
		switch (v.getId()) {
		case R.id.share_weixin:
			ShareWechat.share(activity, listener);
			break;
		case R.id.share_pengyouq:
			ShareFriend.share(activity, listener);
			break;
		case R.id.share_qq:
			ShareQQ.share(activity, listener);
			break;
		case R.id.share_qzone:
			ShareQzone.share(activity, listener);
			break;
		case R.id.share_sina:
			ShareSina.share(activity, listener);
			break;
		case R.id.share_copy:
			// Copy share takes no listener, so no result toast follows it.
			CopyShare.share(activity);
			break;
		}
		// Cancel matches no case and only reaches this dismiss; every other button also closes the
		// panel right after its share starts.
		shareWindow.dismiss();
	}

	/** 分享结果提示：200为成功，其他显示错误码 */
	public static class ShareResultListener implements SnsPostListener {

		private Activity activity;

		public ShareResultListener(Activity activity) {
			this.activity = activity;
		}

		/**
		 * Nothing is shown when a share starts; only the final status code matters.
		 */
		@Override
		public void onStart() {
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
			// Any code other than 200 is shown as it is, e.g. 40000 toasts "分享失败 : error code :
			// 40000".
			if (stCode == 200) {
				ToastUtil.showToast(activity, "分享成功");
			} else {
				ToastUtil.showToast(activity, "分享失败 : error code : " + stCode);
			}
		}
	}
}
