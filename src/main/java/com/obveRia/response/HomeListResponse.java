/*
 * Holds six lists from a home reply. Only nowList and laterList, both lists of id strings, carry
 * ApiListField marks. The banner, theme, hot-sale and activity lists have neither an annotation
 * nor a setter, so they stay null unless reflection fills them.
 */
package com.obveRia.response;

import com.obveRia.model.BannerInfo;
import com.obveRia.model.HomeCustomActivityInfo;
import com.obveRia.model.HotSaleInfo;
import com.obveRia.model.ThemeSimpleInfo;
import com.obveRia.parse.ApiListField;

import java.util.List;

public class HomeListResponse extends ModelResponse {
    private List<BannerInfo> bannerList;
    /**
     * nowList and laterList are the only fields with setters, so code can replace just these two.
     */
    @ApiListField("nowList")
    private List<String> nowList;
    @ApiListField("laterList")
    private List<String> laterList;
    private List<ThemeSimpleInfo> themeList;
    private List<HotSaleInfo> hotList;//人气榜
    private List<HomeCustomActivityInfo> activityList;

    public List<BannerInfo> getBannerList() {
        return bannerList;
    }

    public List<String> getNowList() {
        return nowList;
    }

    public void setNowList(List<String> nowList) {
        this.nowList = nowList;
    }

    public List<String> getLaterList() {
        return laterList;
    }

    public void setLaterList(List<String> laterList) {
        this.laterList = laterList;
    }

    public List<ThemeSimpleInfo> getThemeList() {
        return themeList;
    }

    public List<HotSaleInfo> getHotList() {
        return hotList;
    }

    public List<HomeCustomActivityInfo> getActivityList() {
        return activityList;
    }
}
