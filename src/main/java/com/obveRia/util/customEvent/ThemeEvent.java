/*
 * Moves the shared custom-activity history into CustomEventActivity's id stack and sets
 * mainPageBackCustom to true, as GoHomeEvent and GoUserEvent do, but starts no activity
 * afterwards. It pushes every recorded id in list order. It adds historyActivityID only when that
 * id is non-empty and differs from the last recorded id.
 */
package com.obveRia.util.customEvent;

import android.text.TextUtils;

import com.obveRia.activity.BaseActivity;
import com.obveRia.activity.CustomEventActivity;
import com.obveRia.util.GlobalMapManager;

import java.util.List;

/**
 * 主题摄影
 */
public class ThemeEvent extends CustomEvent {

    private String themeUrl = "xkj://redirect/resource/themeMenuList";
    private BaseActivity baseActivity;
    private String nextCustomActivitiesId;//下一个自定义活动ID
    private String historyActivityID;

    public ThemeEvent(BaseActivity baseActivity, String nextCustomActivitiesId, String historyActivityID) {
        setKey(themeUrl);
        this.baseActivity = baseActivity;
        this.nextCustomActivitiesId = nextCustomActivitiesId;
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
            String currentID = historyCustomActivityList.get(historyCustomActivityList.size()-1);
            if(!historyActivityID.equals(currentID)){
                CustomEventActivity.pushIDtoStack(historyActivityID);
            }
        }
        // Clearing the list after the pushes keeps a later navigation event from pushing the same
        // ids again.
        historyCustomActivityList.clear();
    }
}
