/*
 * Holds two strings, refby and source, each read and written through a plain getter and setter;
 * both start as null.
 */
package com.chat.fidaa.bean;

public class DynamicLinkInfoBean {
    String refby;
    String source;

    public String getRefby() {
        return refby;
    }

    public String getSource() {
        return source;
    }

    public void setRefby(String refby) {
        this.refby = refby;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
