/*
 * Holds the confirm-order details read from the response fields named in the ApiField and
 * ApiListField annotations: seller name, send address, total price, the ordered products and the
 * freight entries. The list getters return the same list references that the setters stored. The
 * total price is kept as text, and getTotalPrice rewrites it through MathUtil each time it is
 * read.
 */
package com.obveRia.model;

import com.obveRia.parse.ApiField;
import com.obveRia.parse.ApiListField;
import com.obveRia.util.MathUtil;

import java.util.List;

/**
 * 确认订单详情类
 */
public class ConfirmOrderInfo extends MyBaseModle {

    @ApiField("sellerName")
    private String sellerName;
    @ApiField("sendAddress")
    private String sendAddress;
    @ApiField("totalPrice")
    private String totalPrice;

    // 订单商品列表
    @ApiListField("orderDetailList")
    private List<OrderProductInfo> orderDetailList;

    // 运费列表
    @ApiListField("freights")
    private List<FreightInfo> freights;

    public List<OrderProductInfo> getOrderDetailList() {
        return orderDetailList;
    }

    public void setOrderDetailList(List<OrderProductInfo> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getSendAddress() {
        return sendAddress;
    }

    public void setSendAddress(String sendAddress) {
        this.sendAddress = sendAddress;
    }

    public List<FreightInfo> getFreights() {
        return freights;
    }

    public void setFreights(List<FreightInfo> freights) {
        this.freights = freights;
    }

    /**
     * Parses the stored text as a float and overwrites totalPrice with the string form of
     * MathUtil.transformFloat's result, so each read also changes the field and a later read
     * transforms the already transformed text again. If the text is null or not numeric, parsing
     * throws, the stack trace is printed and the unchanged text is returned.
     */
    public String getTotalPrice() {
        try {
            float price = Float.valueOf(totalPrice);
            totalPrice = String.valueOf(MathUtil.transformFloat(price));
        }catch (Exception e) {
            e.printStackTrace();
        }
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
