/*
 * Carries five text values about a binding: the bound flag, its time, a running total and two
 * exchange values. Each has a getter and setter pair and no parsing.
 */
package com.obveRia.response;

public class GetBindingXiXiAccountInfoResponse extends ModelResponse {
    /**
     * Held as a string, so callers compare text rather than test a boolean; the accepted values
     * are not fixed in this class.
     */
    private String isBinding;//是否已经绑定
    private String bindingDateTime;//绑定时间
    private String historyMoney;//累计提现
    private String exchangePoint;//提现手续费
    private String exchangeMoney;//换算价

    public String getIsBinding() {
        return isBinding;
    }

    public void setIsBinding(String isBinding) {
        this.isBinding = isBinding;
    }

    public String getBindingDateTime() {
        return bindingDateTime;
    }

    public void setBindingDateTime(String bindingDateTime) {
        this.bindingDateTime = bindingDateTime;
    }

    public String getHistoryMoney() {
        return historyMoney;
    }

    public void setHistoryMoney(String historyMoney) {
        this.historyMoney = historyMoney;
    }

    public String getExchangePoint() {
        return exchangePoint;
    }

    public void setExchangePoint(String exchangePoint) {
        this.exchangePoint = exchangePoint;
    }

    public String getExchangeMoney() {
        return exchangeMoney;
    }

    public void setExchangeMoney(String exchangeMoney) {
        this.exchangeMoney = exchangeMoney;
    }
}
