/*
 * Holds a follow profile: an avatar, nickname, shareCode and uid, the beFollowNum and followNum
 * counts, a followType and a status. Each is a plain getter and setter property with no checks and
 * no derived values.
 */
package com.chat.fidaa.bean;

public class FollowInfoBean {

    private String avatar;
    /**
     * beFollowNum and followNum are independent ints; nothing here keeps them non-negative or
     * updates them when followType or status changes.
     */
    private int beFollowNum;
    private int followNum;
    private int followType;
    private String nickname;
    private String shareCode;
    private int status;
    /**
     * Typed as Object, so any value can be stored; callers must cast the result of getTag, and the
     * cast fails at run time if the stored type differs.
     */
    private Object tag;
    private long uid;

    public String getAvatar() {
        return avatar;
    }

    public int getBeFollowNum() {
        return beFollowNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public int getFollowType() {
        return followType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getShareCode() {
        return shareCode;
    }

    public int getStatus() {
        return status;
    }

    public Object getTag() {
        return tag;
    }

    public long getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBeFollowNum(int beFollowNum) {
        this.beFollowNum = beFollowNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public void setFollowType(int followType) {
        this.followType = followType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
