/*
 * Holds the title, banners and custom modules for the custom activity page. It is serialized
 * through ModelResponse, so the elements of both lists must also be Serializable at runtime, or
 * serializing the object fails.
 */
package com.obveRia.response;

import com.obveRia.model.BannerInfo;
import com.obveRia.model.HomeCustomActivityInfo;

import java.util.List;

/**
 * 原生自定义活动页（resource/customActivity）的数据：标题、横幅和自定义模块。
 * CustomActivityCallback解析后作为Intent extra "response"交给CustomActivityActivity，所以需可序列化。
 */
public class CustomActivityResponse extends ModelResponse {
    private String title;
    private List<BannerInfo> bannerList;
    private List<HomeCustomActivityInfo> activityList;

    public String getTitle() {
        return title;
    }

    public List<BannerInfo> getBannerList() {
        return bannerList;
    }

    public List<HomeCustomActivityInfo> getActivityList() {
        return activityList;
    }
}
