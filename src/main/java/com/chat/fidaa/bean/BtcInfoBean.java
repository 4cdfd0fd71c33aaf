package com.chat.fidaa.bean;

/**
 * BTC pay settings from remote config: price of one BTC in USD, the wallet address and its QR image.
 */
public class BtcInfoBean {

    private double price;
    private String address;
    private String qr_code;

    public double getPrice() {
        return price;
    }

    public String getAddress() {
        return address;
    }

    public String getQr_code() {
        return qr_code;
    }
}
