/*
 * Holds one call log entry in plain fields: an avatar, nickname and relateUid, a caller flag and
 * caller type, a chatNo, a creation time in two forms, a diamond count and a duration. Each getter
 * and setter copies its value straight through, with no validation and no derived values.
 */
package com.chat.fidaa.bean;

public class CallLogBean {

    private String avatar;
    /**
     * Boolean property, so its getter is named isCaller rather than getCaller, and JavaBean-style
     * mappers pair it with setCaller.
     */
    private boolean caller;
    private int callerType;
    private String chatNo;
    /**
     * createTimestamp and createdTime are set independently; nothing here keeps the numeric and
     * string forms in step, so code that changes one must update the other.
     */
    private long createTimestamp;
    private String createdTime;
    private int diamond;
    private String nickname;
    private long relateUid;
    /**
     * second and secondDesc are also separate, and setSecond does not refresh secondDesc.
     */
    private int second;
    private String secondDesc;

    public String getAvatar() {
        return avatar;
    }

    public int getCallerType() {
        return callerType;
    }

    public String getChatNo() {
        return chatNo;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getDiamond() {
        return diamond;
    }

    public String getNickname() {
        return nickname;
    }

    public long getRelateUid() {
        return relateUid;
    }

    public int getSecond() {
        return second;
    }

    public String getSecondDesc() {
        return secondDesc;
    }

    public boolean isCaller() {
        return caller;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCaller(boolean caller) {
        this.caller = caller;
    }

    public void setCallerType(int callerType) {
        this.callerType = callerType;
    }

    public void setChatNo(String chatNo) {
        this.chatNo = chatNo;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRelateUid(long relateUid) {
        this.relateUid = relateUid;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public void setSecondDesc(String secondDesc) {
        this.secondDesc = secondDesc;
    }

}
