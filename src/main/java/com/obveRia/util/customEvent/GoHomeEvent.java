/*
 * Switches to the home tab of TabMainActivity after moving the shared custom-activity history into
 * CustomEventActivity's id stack. It first sets mainPageBackCustom to true in the global map,
 * pushes each recorded id in list order, and pushes historyActivityID too unless it is empty or
 * equals the last recorded id. Then it empties the list so the same ids cannot be pushed again by
 * a later event.
 */
package com.obveRia.util.customEvent;

import android.content.Intent;
import android.text.TextUtils;

import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.CustomEventActivity;
import com.obveRia.activity.TabMainActivity;
import com.obveRia.activity.util.TabMainActivityConfig;
import com.obveRia.util.GlobalMapManager;

import java.util.List;

/**
 * 我的首页
 */
public class GoHomeEvent extends CustomEvent {

	private String goHomeUrl = "xkj://redirect/resource/home";
	private BaseActivity baseActivity;
	private String historyActivityID;

	public GoHomeEvent(BaseActivity baseActivity, String historyActivityID) {
		setKey(goHomeUrl);
		this.baseActivity = baseActivity;
		this.historyActivityID = historyActivityID;
	}

	@Override
	public void executeEvent() {
		Boolean isBackCustomActivity = new Boolean(true);
		GlobalMapManager.putData("mainPageBackCustom", isBackCustomActivity);
		List<String> historyCustomActivityList = CustomEventActivity.getCustomActivityList();
		// 当前的自定义ID入栈
		for(String historyID:historyCustomActivityList){
			CustomEventActivity.pushIDtoStack(historyID);
		}
		if(!TextUtils.isEmpty(historyActivityID)){
			// Example: list [a, b] with historyActivityID b pushes a then b; with
			// historyActivityID c it pushes a, b, then c.
			String currentID = historyCustomActivityList.get(historyCustomActivityList.size()-1);
			if(!historyActivityID.equals(currentID)){
				CustomEventActivity.pushIDtoStack(historyActivityID);
			}
		}
		historyCustomActivityList.clear();
		// 跳转到主页
		Intent intent = new Intent(baseActivity, TabMainActivity.class);
		intent.putExtra("tab", TabMainActivityConfig.HOME_TAG);
		baseActivity.startActivity(intent);
	}
}
