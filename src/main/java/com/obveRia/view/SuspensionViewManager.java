package com.obveRia.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obveRia.R;
import com.obveRia.activity.BaseActivity;
import com.obveRia.util.chatUtil.ChatManager;

/**
 * 每个页面右侧的悬浮客服入口，点击打开客服聊天；商品详情页会带上当前页面和商品链接。
 */
public class SuspensionViewManager {

	private BaseActivity activity;
	private ImageView floatView;
	private String currPage = "";
	private String productUrl = "";

	public SuspensionViewManager(BaseActivity activity) {
		this.activity = activity;
	}

	/** 把悬浮按钮加到页面窗口(decor view)上 */
	public void initView() {
		float density = activity.getResources().getDisplayMetrics().density;
		floatView = new ImageView(activity);
		floatView.setImageResource(R.drawable.chat);
		floatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatManager.openChatUI(activity, currPage, productUrl);
			}
		});
		int size = (int) (48 * density);
		// 放在各页标题栏、标签和底栏之外：用户中心订单栏下方的空白行尾，新人礼弹框的按钮之上
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.RIGHT | Gravity.TOP);
		params.rightMargin = (int) (4 * density);
		params.topMargin = (int) (262 * density);
		((ViewGroup) activity.getWindow().getDecorView()).addView(floatView, params);
	}

	/** 回到页面时把按钮放回最上层 */
	public void updateView() {
		if (floatView != null) {
			floatView.bringToFront();
		}
	}

	public void setProductMsg(String page, String url) {
		currPage = page;
		productUrl = url;
	}

	public void removeView() {
		if (floatView != null && floatView.getParent() != null) {
			((ViewGroup) floatView.getParent()).removeView(floatView);
		}
		floatView = null;
	}
}
