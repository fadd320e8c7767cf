package com.obveRia.response;

/**
 * 拼团信息；isSucceed：1已成团 0拼团中
 */
public class GroupInfoResponse extends ModelResponse {
    private String code;
    private String shareUrl;
    private String role;
    private String[] images;
    private String count;
    private String isSucceed;

    public String getCode() {
        return code;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getRole() {
        return role;
    }

    public String[] getImages() {
        return images;
    }

    public String getCount() {
        return count;
    }

    public String getIsSucceed() {
        return isSucceed;
    }
}
