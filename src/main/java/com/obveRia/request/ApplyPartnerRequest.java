/*
 * Sends the partner application form to partner/apply. Nine values, all strings, are filled
 * through setters and copied to same-named keys in setParams; any left unset goes out as null.
 * jobType and monthlyIncomeType are the only fields that also have getters, so only they can be
 * read back from the request object after being set.
 */
package com.obveRia.request;

import com.obveRia.response.BaseResponse;

import java.util.Map;

//申请成为合伙人
public class ApplyPartnerRequest extends BaseRequest<BaseResponse> {

    private String accountId;
    private String name;
    /**
     * Age is kept as text, so no number or range check happens here.
     */
    private String age;
    private String mobileNumber;
    private String jobType;
    private String monthlyIncomeType;
    private String weixinName;
    /**
     * The friend count is also text and is passed on exactly as given.
     */
    private String weixinFriendsCount;
    private String recommendedReason;

    @Override
    public String getApiMethodName() {
        return "partner/apply";
    }

    @Override
    public Class<BaseResponse> getResponseClass() {
        return BaseResponse.class;
    }

    @Override
    protected Map<String, Object> setParams() {
        map.put("accountId", accountId);
        map.put("name", name);
        map.put("age", age);
        map.put("mobileNumber", mobileNumber);
        map.put("jobType", jobType);
        map.put("monthlyIncomeType", monthlyIncomeType);
        map.put("weixinName", weixinName);
        map.put("weixinFriendsCount", weixinFriendsCount);
        map.put("recommendedReason", recommendedReason);
        return map;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getMonthlyIncomeType() {
        return monthlyIncomeType;
    }

    public void setMonthlyIncomeType(String monthlyIncomeType) {
        this.monthlyIncomeType = monthlyIncomeType;
    }

    public void setWeixinName(String weixinName) {
        this.weixinName = weixinName;
    }

    public void setWeixinFriendsCount(String weixinFriendsCount) {
        this.weixinFriendsCount = weixinFriendsCount;
    }

    public void setRecommendedReason(String recommendedReason) {
        this.recommendedReason = recommendedReason;
    }
}
