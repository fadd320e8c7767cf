/*
 * Read-only model for the result of starting a group: the fields are private and have only
 * getters, so values arrive by deserialization. count is a String, so it must be parsed first; for
 * example, "2" means one more member is still needed.
 */
package com.obveRia.response;

/**
 * 发起拼团的结果；isSucceed为"1"表示已成团，否则还差3-count人
 */
public class AddGroupResponse extends ModelResponse {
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

    /**
     * Returns the stored array itself, so changes made by one caller are visible to later callers.
     */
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
