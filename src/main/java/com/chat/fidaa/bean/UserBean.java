/*
 * Holder of one user. Every field has a getter. Setters exist only for the id, the profile fields,
 * the diamond balance and the three client-only fields; the status, pricing, VIP, code and region
 * fields are read-only.
 */
package com.chat.fidaa.bean;

import java.util.List;

/**
 * A user as the server sends it. anonymous, fakeUrl and chatNo are kept on the client only.
 * gender: 1 male, 2 female. chatStatus: 1 online, 2 busy, other offline. userType 3 or 6 is a VIP.
 */
public class UserBean extends BaseBean {

    /**
     * Compared with a message's fromUid in MessageContent.bindRow to decide whether a chat row is
     * the signed-in user's own.
     */
    private long uid;
    /**
     * Loaded into the own-avatar view of chat rows, with icon_default_head shown while it loads or
     * when it is missing.
     */
    private String avatar;
    private String smallAvatar;
    private String nickname;
    private int age;
    /**
     * Left at 0 when unset, which matches neither 1 nor 2.
     */
    private int gender;
    private String remark;
    private String hobby;
    private int diamond;
    private int preMinuteDiamond;
    private int minConsumeDiamond;
    /**
     * The default of 0 falls under "other", so it reads as offline.
     */
    private int chatStatus;
    private int userStatus;
    private int userType;
    private List<UserVipInfoDto> vipInfos;
    private int tagStatus;
    private int notifyStatus;
    private String myCode;
    private String regionCode;
    /**
     * Because the server does not send it, it is false, and fakeUrl and chatNo are null, in any
     * object built from a reply until the setters are called.
     */
    private boolean anonymous;
    private String fakeUrl;
    private String chatNo;

    public long getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSmallAvatar() {
        return smallAvatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public String getRemark() {
        return remark;
    }

    public String getHobby() {
        return hobby;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getPreMinuteDiamond() {
        return preMinuteDiamond;
    }

    public int getMinConsumeDiamond() {
        return minConsumeDiamond;
    }

    public int getChatStatus() {
        return chatStatus;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public int getUserType() {
        return userType;
    }

    public List<UserVipInfoDto> getVipInfos() {
        return vipInfos;
    }

    public int getTagStatus() {
        return tagStatus;
    }

    public int getNotifyStatus() {
        return notifyStatus;
    }

    public String getMyCode() {
        return myCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public String getFakeUrl() {
        return fakeUrl;
    }

    public String getChatNo() {
        return chatNo;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSmallAvatar(String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public void setFakeUrl(String fakeUrl) {
        this.fakeUrl = fakeUrl;
    }

    public void setChatNo(String chatNo) {
        this.chatNo = chatNo;
    }
}
