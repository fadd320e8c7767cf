/*
 * Opens CustomEventActivity for the next custom activity and records both the current and the next
 * id in the list that CustomEventActivity returns from a static getter. GoHomeEvent, GoUserEvent
 * and ThemeEvent later read that list, push its ids onto the CustomEventActivity stack and clear
 * it.
 */
package com.obveRia.util.customEvent;

import android.content.Intent;

import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.CustomEventActivity;

import java.util.List;

/**
 * 自定义活动事件
 */
public class CustomActivityEvent extends CustomEvent {

	private String customUrl = "xkj://redirect/resource/customActivitiesDetail";
	private BaseActivity baseActivity;
	private String nextCustomActivitiesId;//下一个自定义活动ID
	private String currentCustomActivitiesId;//当前自定义活动ID

	public CustomActivityEvent(BaseActivity baseActivity,
			String nextCustomActivitiesId, String currentCustomActivitiesId) {
		this.baseActivity = baseActivity;
		setKey(customUrl);
		this.nextCustomActivitiesId = nextCustomActivitiesId;
		this.currentCustomActivitiesId = currentCustomActivitiesId;
	}

	@Override
	public void executeEvent() {
		List<String> historyCustomActivityList = CustomEventActivity.getCustomActivityList();
		// Current is added before next, so after this call the list's last element is the id being
		// opened; the navigation events compare historyActivityID against that last element.
		historyCustomActivityList.add(currentCustomActivitiesId);
		historyCustomActivityList.add(nextCustomActivitiesId);
		Intent intent = new Intent(baseActivity, CustomEventActivity.class);
		intent.putExtra("customActivitiesId", nextCustomActivitiesId);
		intent.putExtra("historyCustomActivityID", currentCustomActivitiesId);
		baseActivity.startActivity(intent);
	}
}
