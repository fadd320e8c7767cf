/*
 * Shows a dialog for a group still short of members: a title by role, a remaining count derived
 * from count, the code, and the avatars. The two share buttons pass shareUrl to ShareWechat or
 * ShareFriend with a ShareResultListener tied to the activity and leave the dialog open; only the
 * other button dismisses it. showImages is static and package-visible so GoGrouponDialog can fill
 * the same three avatar slots in its own layout.
 */
package com.obveRia.groupon;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obveRia.R;
import com.obveRia.activity.ProductDetailActivity;
import com.obveRia.common.KplusApplication;
import com.obveRia.uiController.ShareUiController;
import com.obveRia.util.BitmapUtil;
import com.obveRia.util.shareUtil.ShareFriend;
import com.obveRia.util.shareUtil.ShareWechat;

/**
 * 组团未满（三人成团）：显示口令、团员头像和还差人数，可把组团链接分享给微信好友或朋友圈
 */
public class OrgGrouponDialog extends Dialog implements View.OnClickListener {

	/**
	 * Any layout passed to showImages must contain all three ids, since each slot is used without
	 * a null check.
	 */
	private static final int[] IMG_IDS = { R.id.groupon_img1, R.id.groupon_img2, R.id.groupon_img3 };

	private ProductDetailActivity activity;
	private String shareUrl;

	public OrgGrouponDialog(ProductDetailActivity activity, String role, String code,
			String[] images, String count, String shareUrl) {
		super(activity, R.style.dialog);
		this.activity = activity;
		this.shareUrl = shareUrl;
		// The remaining count is 3 minus count, so count "2" gives 1; count must be an integer
		// string.
		setContentView(R.layout.org_groupon);
		((TextView) findViewById(R.id.orgGroupon_title)).setText(
				"1".equals(role) ? "组团已发起" : "参团成功");
		((TextView) findViewById(R.id.orgGroupon_content)).setText(
				"还差" + (3 - Integer.parseInt(count)) + "人即可成团，火速召集小伙伴");
		((TextView) findViewById(R.id.orgGroupon_code)).setText(code);
		showImages(this, images);
		findViewById(R.id.orgGroupon_wxfriend).setOnClickListener(this);
		findViewById(R.id.orgGroupon_wxfriends).setOnClickListener(this);
		findViewById(R.id.orgGroupon_cancel).setOnClickListener(this);
		setOnDismissListener(activity);
	}

	@Override
	public void onClick(View v) {
		// Share buttons keep the dialog open so the user can share again; any other clicked view
		// dismisses it.
		switch (v.getId()) {
		case R.id.orgGroupon_wxfriend:
			ShareWechat.shareGroupon(activity, shareUrl, new ShareUiController.ShareResultListener(activity));
			break;
		case R.id.orgGroupon_wxfriends:
			ShareFriend.shareGroupon(activity, shareUrl, new ShareUiController.ShareResultListener(activity));
			break;
		default:
			dismiss();
			break;
		}
	}

	/** 团员头像（groupon_imgs），空位显示默认头像 */
	static void showImages(Dialog dialog, String[] images) {
		KplusApplication application = KplusApplication.getInstance();
		// Slot i loads images[i] when it exists, and every other slot, or all slots when images is
		// null, gets the default avatar directly; images beyond three are ignored. Example: two
		// images load slots 1 and 2 and leave slot 3 default.
		for (int i = 0; i < IMG_IDS.length; i++) {
			ImageView img = (ImageView) dialog.findViewById(IMG_IDS[i]);
			if (images != null && i < images.length) {
				application.imgLoader.displayImage(images[i], img,
						BitmapUtil.getBitmapConfig(R.drawable.touxiang2, false));
			} else {
				img.setImageResource(R.drawable.touxiang2);
			}
		}
	}
}
