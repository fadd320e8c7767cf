/*
 * Read-only holder for a url, a title, five share* strings, a sinaDesc, a callback url, a version
 * and a head type. All eleven fields are private strings with getters only and no annotation, so
 * they are filled by reflection or stay null.
 */
package com.obveRia.response;

public class CustomEventResponse extends ModelResponse {
    private String url;
    private String title;
    private String shareType;
    private String shareTitle;
    private String shareLink;
    private String shareDesc;
    private String shareImage;
    private String sinaDesc;
    
    private String shareSucceedBackUrl; // 分享成功回调地址

    private String version;//版本号
    private String headType;//头部类型

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getShareDesc() {
        return shareDesc;
    }


    public String getShareImage() {
        return shareImage;
    }

    public String getSinaDesc() {
        return sinaDesc;
    }

    public String getShareSucceedBackUrl() {
        return shareSucceedBackUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getShareType() {
        return shareType;
    }

    public String getHeadType() {
        return headType;
    }
}
