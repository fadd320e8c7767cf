/*
 * Exposes a list of GrowPartner entries with a getter only; it is null until reflection fills it.
 */
package com.obveRia.response;

import com.obveRia.model.GrowPartner;

import java.util.List;

public class GrowPartnerResponse extends ModelResponse {

    private List<GrowPartner> infos;

    public List<GrowPartner> getInfos() {
        return infos;
    }


}
