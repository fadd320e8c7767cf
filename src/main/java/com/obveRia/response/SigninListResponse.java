/*
 * Holds one month's sign-in data, all read-only: the month, a list of SigninListItem, whether
 * today is signed and today's position. todaySignInIndex is text, so parse it and check it against
 * items.size() before indexing.
 */
package com.obveRia.response;

import com.obveRia.model.SigninListItem;

import java.util.List;

/**
 * 签到列表数据
 *
 */
public class SigninListResponse extends ModelResponse {

    /**
     * 月份
     */
    private String month;

    /**
     * 这个月的签到情况
     */
    private List<SigninListItem> items;

    /**
     * 是否今日已签到
     */
    private String isTodaySignIn;

    /**
     * 今日签到位置
     */
    private String todaySignInIndex;

    public String getMonth() {
        return month;
    }

    public String getIsTodaySignIn() {
        return isTodaySignIn;
    }

    public String getTodaySignInIndex() {
        return todaySignInIndex;
    }

    public List<SigninListItem> getItems() {
        return items;
    }
}
