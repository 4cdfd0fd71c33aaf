package com.chat.fidaa.bean;

/**
 * One gift kind a user received: value is the gift's diamond value, num how many arrived.
 */
public class GiftReceivedBean {

    private int value;
    private int num;

    public int getValue() {
        return value;
    }

    public int getNum() {
        return num;
    }
}
