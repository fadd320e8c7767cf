/*
 * Groups two records of a response, a BankInfo and a ZhifubaoInfo. Each is held as given and is
 * null until set, and neither field carries a parse annotation.
 */
package com.obveRia.response;

import com.obveRia.model.BankInfo;
import com.obveRia.model.ZhifubaoInfo;

public class CardListResponse extends ModelResponse {
    private BankInfo bankInfo;
    private ZhifubaoInfo zhifubaoInfo;

    public BankInfo getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    public ZhifubaoInfo getZhifubaoInfo() {
        return zhifubaoInfo;
    }

    public void setZhifubaoInfo(ZhifubaoInfo zhifubaoInfo) {
        this.zhifubaoInfo = zhifubaoInfo;
    }
}
