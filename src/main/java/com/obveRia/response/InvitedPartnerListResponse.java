/*
 * Exposes a list of InvitedPartner entries with a getter only; it is null until reflection fills
 * it.
 */
package com.obveRia.response;

import com.obveRia.model.InvitedPartner;

import java.util.List;

public class InvitedPartnerListResponse extends ModelResponse {

    private List<InvitedPartner> infos;

    public List<InvitedPartner> getInfos() {
        return infos;
    }

}
