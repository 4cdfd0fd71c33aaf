/*
 * Carries one text value and four int counters or flags with no logic; the numbers read 0 and
 * callRate reads null until their setters run.
 */
package com.chat.fidaa.bean;

public class LikeAndRateBean {

    /**
     * Kept as a String, so no parsing or formatting happens here and the text is returned exactly
     * as set.
     */
    private String callRate;
    private int followers;
    private int redHeartNums;
    private int redHeartStatus;
    private int viewers;

    public String getCallRate() {
        return callRate;
    }

    public int getFollowers() {
        return followers;
    }

    public int getRedHeartNums() {
        return redHeartNums;
    }

    public int getRedHeartStatus() {
        return redHeartStatus;
    }

    public int getViewers() {
        return viewers;
    }

    public void setCallRate(String callRate) {
        this.callRate = callRate;
    }

    public void setFollowers(int followers) {
        this.followers = followers;
    }

    public void setRedHeartNums(int redHeartNums) {
        this.redHeartNums = redHeartNums;
    }

    public void setRedHeartStatus(int redHeartStatus) {
        this.redHeartStatus = redHeartStatus;
    }

    public void setViewers(int viewers) {
        this.viewers = viewers;
    }
}
