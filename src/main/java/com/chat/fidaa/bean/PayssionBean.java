/*
 * Read-only holder of a pay URL and its order number.
 */
package com.chat.fidaa.bean;

public class PayssionBean {

    private String payUrl;
    private String orderNo;

    public String getPayUrl() {
        return payUrl;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
