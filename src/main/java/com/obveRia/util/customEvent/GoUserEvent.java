/*
 * Switches to the user tab of TabMainActivity, following the same history steps as the home event.
 * It sets mainPageBackCustom to true in the global map, pushes every id in the shared
 * custom-activity list onto CustomEventActivity's stack in order, and adds historyActivityID only
 * when it is non-empty and differs from the last list entry. The list is then cleared before the
 * tab opens.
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
 * 我的假期
 */
public class GoUserEvent extends CustomEvent {

	private String userUrl = "xkj://redirect/account/home";
	private BaseActivity baseActivity;
	private String historyActivityID;

	public GoUserEvent(BaseActivity baseActivity, String historyActivityID) {
		setKey(userUrl);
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
			// Example: list [x, y, z] with historyActivityID z pushes x, y, z; with
			// historyActivityID w it pushes x, y, z, w.
			String currentID = historyCustomActivityList.get(historyCustomActivityList.size()-1);
			if(!historyActivityID.equals(currentID)){
				CustomEventActivity.pushIDtoStack(historyActivityID);
			}
		}
		historyCustomActivityList.clear();
		// 跳转到我的假期主页
		Intent intent = new Intent(baseActivity, TabMainActivity.class);
		intent.putExtra("tab", TabMainActivityConfig.USER_TAG);
		baseActivity.startActivity(intent);
	}

}
