/*
 * Holds two long timestamps and an int count in package-private fields, so same-package code may
 * use them directly as well as through the accessors.
 */
package com.chat.fidaa.bean;

public class SwipeDataBean {
    long timeStamp;
    long firstTimeStamp;
    int count;

    public int getCount() {
        return count;
    }

    public long getFirstTimeStamp() {
        return firstTimeStamp;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFirstTimeStamp(long firstTimeStamp) {
        this.firstTimeStamp = firstTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
