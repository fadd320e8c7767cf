/*
 * Carries two lists from a response, ActInfo activities and TopCateInfo entries, with getter and
 * setter pairs that store and return each list by reference. No annotation or default is applied.
 */
package com.obveRia.response;

import com.obveRia.model.ActInfo;
import com.obveRia.model.TopCateInfo;

import java.util.List;

public class HomeMallResponse extends ModelResponse {
    private List<ActInfo> activityList;
    private List<TopCateInfo> firstCategoryList;

    public List<TopCateInfo> getFirstCategoryList() {
        return firstCategoryList;
    }

    public void setFirstCategoryList(List<TopCateInfo> firstCategoryList) {
        this.firstCategoryList = firstCategoryList;
    }

    public List<ActInfo> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<ActInfo> activityList) {
        this.activityList = activityList;
    }
}
