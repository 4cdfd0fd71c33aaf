/*
 * Groups two diamond totals with a list of GiftLogBean entries; the list is returned and replaced
 * as a whole reference.
 */
package com.chat.fidaa.bean;

import java.util.List;

public class RewardWeeklyRecordDto {
    /**
     * Boxed Integer, so each total reads null until set, and unboxing an unset value into an int
     * throws NullPointerException.
     */
    private Integer lastWeeklyDiamond;

    private Integer totalDiamond;
    private List<GiftLogBean> recordList;

    public Integer getLastWeeklyDiamond() {
        return lastWeeklyDiamond;
    }

    public List<GiftLogBean> getRecordList() {
        return recordList;
    }

    public Integer getTotalDiamond() {
        return totalDiamond;
    }

    public void setLastWeeklyDiamond(Integer lastWeeklyDiamond) {
        this.lastWeeklyDiamond = lastWeeklyDiamond;
    }

    public void setRecordList(List<GiftLogBean> recordList) {
        this.recordList = recordList;
    }

    public void setTotalDiamond(Integer totalDiamond) {
        this.totalDiamond = totalDiamond;
    }
}
