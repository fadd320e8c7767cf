/*
 * Wraps a read-only list of SonPartner entries. getInfos returns the stored list itself, or null
 * if it was never set.
 */
package com.obveRia.response;

import com.obveRia.model.SonPartner;

import java.util.List;

/**
 * 下级隽爱卡返回数据
 *
 */
public class SonPartnerResponse extends ModelResponse {

    /**
     * 隽爱卡信息
     */
    private List<SonPartner> infos;

    public List<SonPartner> getInfos() {
        return infos;
    }
}
