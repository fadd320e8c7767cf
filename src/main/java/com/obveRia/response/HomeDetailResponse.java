/*
 * Gathers five lists from a response, each tied by ApiListField to a key of the same name: banner
 * entries, NowInfo and LaterInfo details, and two lists of id strings split into success and fail.
 * The fields have package access, so classes in this package can read them without the getters.
 */
package com.obveRia.response;

import com.obveRia.model.BannerInfo;
import com.obveRia.model.LaterInfo;
import com.obveRia.model.NowInfo;
import com.obveRia.parse.ApiListField;

import java.util.List;

public class HomeDetailResponse extends ModelResponse {
    @ApiListField("bannerDetailList")
    List<BannerInfo> bannerDetailList;
    @ApiListField("nowDetailList")
    List<NowInfo> nowDetailList;
    @ApiListField("laterDetailList")
    List<LaterInfo> laterDetailList;
    /**
     * Ids are kept as raw strings, and nothing here checks that an id appears in only one of the
     * success and fail lists.
     */
    @ApiListField("successIdList")
    List<String> successIdList;
    @ApiListField("failIdList")
    List<String> failIdList;

    public List<BannerInfo> getBannerDetailList() {
        return bannerDetailList;
    }

    public void setBannerDetailList(List<BannerInfo> bannerDetailList) {
        this.bannerDetailList = bannerDetailList;
    }

    public List<NowInfo> getNowDetailList() {
        return nowDetailList;
    }

    public void setNowDetailList(List<NowInfo> nowDetailList) {
        this.nowDetailList = nowDetailList;
    }

    public List<LaterInfo> getLaterDetailList() {
        return laterDetailList;
    }

    public void setLaterDetailList(List<LaterInfo> laterDetailList) {
        this.laterDetailList = laterDetailList;
    }

    public List<String> getSuccessIdList() {
        return successIdList;
    }

    public void setSuccessIdList(List<String> successIdList) {
        this.successIdList = successIdList;
    }

    public List<String> getFailIdList() {
        return failIdList;
    }

    public void setFailIdList(List<String> failIdList) {
        this.failIdList = failIdList;
    }
}
