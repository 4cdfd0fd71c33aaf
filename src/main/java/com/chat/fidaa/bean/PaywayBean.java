package com.chat.fidaa.bean;

/**
 * A pay channel from remote config: payway is the channel id (0 Google Pay, 6 PAYTM).
 */
public class PaywayBean {

    private String name;
    private int payway;
    private String icon;
    private String payParams;

    public String getName() {
        return name;
    }

    public int getPayway() {
        return payway;
    }

    public String getIcon() {
        return icon;
    }

    public String getPayParams() {
        return payParams;
    }
}
