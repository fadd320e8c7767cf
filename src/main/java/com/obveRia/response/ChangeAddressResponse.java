/*
 * Exposes a list of UnSupportPost entries and an endSecond string. It has no setters, so only
 * reflection can fill these private fields.
 */
package com.obveRia.response;

import com.obveRia.model.UnSupportPost;

import java.util.List;

public class ChangeAddressResponse extends ModelResponse {
    private List<UnSupportPost> unSupportAreaProductInfos;
    private String endSecond;

    public List<UnSupportPost> getUnSupportAreaProductInfos() {
        return unSupportAreaProductInfos;
    }

    public String getEndSecond() {
        return endSecond;
    }
}
