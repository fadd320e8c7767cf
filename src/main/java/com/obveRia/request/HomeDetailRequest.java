/*
 * Builds the parameters for the "resource/homeDetail" call, answered as a BaseResponse. The caller
 * sets type, accountId and whichever of the three string lists type selects, all before setParams
 * runs, which writes them into the inherited map and returns it.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.List;
import java.util.Map;

//首页详情
public class HomeDetailRequest extends BaseRequest<BaseResponse> {

    /**
     * Digits in this string select the lists to send: any "1" sends bannerList, any "2" sends
     * nowList and any "3" sends laterList. It must be set before setParams, because a null type
     * throws NullPointerException at the first contains check.
     */
    private String type;
    private List<String> bannerList;
    private List<String> nowList;
    private List<String> laterList;
    private String accountId;

    @Override
    public String getApiMethodName() {
        return "resource/homeDetail";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("type", type);
        // contains matches anywhere in the string, so type "13" sends bannerList and laterList but
        // leaves nowList out; type and accountId are put whatever type holds.
        if(type.contains("1")){
            map.put("bannerList", bannerList);
        }
        if(type.contains("2")){
            map.put("nowList", nowList);
        }
        if(type.contains("3")){
            map.put("laterList", laterList);
        }
        map.put("accountId", accountId);

        return map;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<String> bannerList) {
        this.bannerList = bannerList;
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

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }
}
