/*
 * Carries three strings, orderId, requestUrl and tradeNo, set and read through plain accessors
 * with no checks or formatting; each is null until its setter runs.
 */
package com.chat.fidaa.bean;

public class SharePayInfoBean {

    private String orderId;
    private String requestUrl;
    private String tradeNo;

    public String getOrderId() {
        return orderId;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
