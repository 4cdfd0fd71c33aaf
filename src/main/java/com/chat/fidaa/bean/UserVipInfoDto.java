/*
 * Carries one VIP entitlement record: the calls and days it grants, its start and end timestamps,
 * what remains of each, a vip type, a code and whether it is the current one. Plain getter and
 * setter pairs store and return each field unchanged, and getType derives a call-count or
 * time-based kind from callNums alone.
 */
package com.chat.fidaa.bean;

import java.io.Serializable;

public class UserVipInfoDto implements Serializable {

    /**
     * getType returns one of these two kinds, with TYPE_CALL used only when callNums is positive.
     */
    public static int TYPE_CALL = 1;
    public static int TYPE_TIME = 2;

    public static int TYPE_PKG_LUCKY = 20618777;
    public static int TYPE_PKG_VIP = 20638907;


    //通话次数
    private int callNums;
    //使用天数
    private int callDays;
    //开始时间戳
    private long startTimestamp;
    //结束时间戳
    private long endTimestamp;
    //剩余次数
    private int surplusNums;
    //剩余天数
    private int surplusDays;
    //vip type
    private int vipType;
    /**
     * Defaults to false until setCurrentVip is called.
     */
    private boolean isCurrentVip;
    private String code;

    public int getCallNums() {
        return callNums;
    }

    public int getCallDays() {
        return callDays;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public int getSurplusNums() {
        return surplusNums;
    }

    public int getSurplusDays() {
        return surplusDays;
    }

    /**
     * Classified by callNums only: callNums of 3 gives TYPE_CALL (1), while 0 or any negative
     * value gives TYPE_TIME (2), whatever callDays holds.
     */
    public int getType() {
        return callNums > 0 ? TYPE_CALL : TYPE_TIME;
    }

    public int getVipType() {
        return vipType;
    }

    public boolean isCurrentVip() {
        return isCurrentVip;
    }

    public String getCode() {
        return code;
    }

    public void setCallNums(int callNums) {
        this.callNums = callNums;
    }

    public void setCallDays(int callDays) {
        this.callDays = callDays;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public void setSurplusNums(int surplusNums) {
        this.surplusNums = surplusNums;
    }

    public void setSurplusDays(int surplusDays) {
        this.surplusDays = surplusDays;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setCurrentVip(boolean currentVip) {
        isCurrentVip = currentVip;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
