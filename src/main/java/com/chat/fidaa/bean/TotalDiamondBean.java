/*
 * Holds six int counters, split by name into last-week, this-week and overall figures for call
 * counts, diamonds and time, each with a getter and setter that copy the value unchanged.
 */
package com.chat.fidaa.bean;

public class TotalDiamondBean {

    /**
     * All six are primitive ints, unlike the boxed Integer totals in RewardWeeklyRecordDto, so a
     * missing value reads 0 rather than null and callers cannot tell an absent value from zero.
     */
    private int lastWeeklyCallNums;
    private int lastWeeklyDiamond;
    private int lastWeeklyTime;
    private int thisWeeklyCallNums;
    /**
     * No setter checks sign or range, so negative values are stored as given.
     */
    private int totalDiamond;
    private int totalTime;

    public int getLastWeeklyCallNums() {
        return lastWeeklyCallNums;
    }

    public int getLastWeeklyDiamond() {
        return lastWeeklyDiamond;
    }

    public int getLastWeeklyTime() {
        return lastWeeklyTime;
    }

    public int getThisWeeklyCallNums() {
        return thisWeeklyCallNums;
    }

    public int getTotalDiamond() {
        return totalDiamond;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setLastWeeklyCallNums(int lastWeeklyCallNums) {
        this.lastWeeklyCallNums = lastWeeklyCallNums;
    }

    public void setLastWeeklyDiamond(int lastWeeklyDiamond) {
        this.lastWeeklyDiamond = lastWeeklyDiamond;
    }

    public void setLastWeeklyTime(int lastWeeklyTime) {
        this.lastWeeklyTime = lastWeeklyTime;
    }

    public void setThisWeeklyCallNums(int thisWeeklyCallNums) {
        this.thisWeeklyCallNums = thisWeeklyCallNums;
    }

    public void setTotalDiamond(int totalDiamond) {
        this.totalDiamond = totalDiamond;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }
}
