/*
 * Prepares share content when constructed and shows the share UI when executed. The constructor
 * builds ShareBean objects from the response's title, link, description and image, and hands one
 * to each platform class through its static setter. executeEvent builds a ShareUiController over
 * customLayoutView and marks the share as a custom-activity share. When the share type is "2" it
 * calls shareWeixin, and it calls updateUI in every case.
 */
package com.obveRia.util.customEvent;

import android.view.View;

import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.response.CustomEventResponse;
import com.obveRia.uiController.ShareUiController;
import com.obveRia.util.shareUtil.CopyShare;
import com.obveRia.util.shareUtil.ShareBean;
import com.obveRia.util.shareUtil.ShareFriend;
import com.obveRia.util.shareUtil.ShareManager;
import com.obveRia.util.shareUtil.ShareQQ;
import com.obveRia.util.shareUtil.ShareQzone;
import com.obveRia.util.shareUtil.ShareSina;
import com.obveRia.util.shareUtil.ShareWechat;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享事件
 */
public class ShareEvent extends CustomEvent {

	private String shareUrl = "xkj://open/resource/share";
	private BaseActivity baseActivity;
	private CustomEventResponse customEventData;

	public ShareEvent(BaseActivity baseActivity,
					  CustomEventResponse customEventData) {
		setKey(shareUrl);
		this.baseActivity = baseActivity;
		this.customEventData = customEventData;
		// This runs in the constructor, so creating a ShareEvent replaces the share data of every
		// platform even if executeEvent is never called.
		setShareContent(customEventData);
	}

	@Override
	public void executeEvent() {
		View view=baseActivity.findViewById(R.id.customLayoutView);
		ShareUiController shareui = new ShareUiController(baseActivity, view);
		boolean shareToWechatCircle = false;
		// Only the exact string "2" selects the moments path; any other type only refreshes the
		// UI.
		if (customEventData.getShareType().equals("2")) {//如果是2则为朋友圈分享
			shareToWechatCircle = true;
		}
		ShareManager.startCustomActivityShare();
		if (shareToWechatCircle) {
			shareui.shareWeixin();
		}
		shareui.updateUI();
	}

	/**
	 * 配置分享数据
	 */
	private void setShareContent(CustomEventResponse customEventData) {
		String shareLink = customEventData.getShareLink();
		List<String> resUrlList = new ArrayList<String>();
		// The image list holds a single entry, and the same list object is passed to every bean.
		resUrlList.add(customEventData.getShareImage());
		String shareFriendTitle = customEventData.getShareTitle();
		String shareFriendDescrible = customEventData.getShareDesc();
		// 封装分享数据
		ShareBean shareBeanWX = new ShareBean(shareFriendTitle, shareLink,
				shareFriendDescrible, resUrlList);
		// 将分享数据设置到对应分享平台的相关类
		ShareFriend.setShareBean(shareBeanWX);
		ShareBean shareBean = new ShareBean(shareFriendTitle, shareLink,
				shareFriendDescrible, resUrlList);
		ShareWechat.setShareBean(shareBean);
		String shareTitle = customEventData.getShareTitle();
		ShareBean shareBeanqq = new ShareBean(shareTitle, shareLink,
				shareFriendDescrible, resUrlList);
		ShareQQ.setShareBean(shareBeanqq);
		ShareBean shareBeanQzone = new ShareBean(shareTitle,
				shareLink, shareFriendDescrible, resUrlList);
		ShareQzone.setShareBean(shareBeanQzone);
		//设置新浪微博的数据
		String sinaDesc = customEventData.getSinaDesc();
		// Sina gets its own description from getSinaDesc; each other bean uses getShareDesc.
		ShareBean shareBeanSina = new ShareBean(
				shareFriendTitle, shareLink, sinaDesc, resUrlList);
		ShareSina.setShareBean(shareBeanSina);
		// Copy sharing reuses the QQ bean object instead of building a new one.
		CopyShare.setShareBean(shareBeanqq);
	}
}
