/*
 * Describes one entry for a list, holding profile, room and counter values as plain fields with
 * matching accessors. It is Serializable, so instances can be written to object streams or passed
 * where serialization is required. It also implements MultiItemEntity from the
 * BaseRecyclerViewAdapterHelper library, so a multi-type adapter can ask each entry for its view
 * type through getItemType. Apart from itemType, which starts at 0, every field keeps the Java
 * default until it is set.
 */
package com.chat.fidaa.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class LiveItemBean implements Serializable, MultiItemEntity {

    private int age;
    private String avatar;
    private int diamond;
    private String extraImg;
    /**
     * Typed as Object, like followerNum and smallAvatar, so callers must check or cast the runtime
     * type before using the value as a number or as text.
     */
    private Object followNum;
    private Object followerNum;
    private int gender;
    private String myCode;
    private String nickname;
    private int privateStatus;
    private String regionCode;
    private String roomName;
    private int roomType;
    private Object smallAvatar;
    private int sort;
    private String studioRoomId;
    private int studioStatus;
    /**
     * uid and timestamp are long, unlike the int counters, so values beyond the 32-bit range fit
     * here.
     */
    private long timestamp;
    private long uid;
    private int userType;
    private int watcherNum;
    /**
     * Package-private with a default of 0, so every entry reports view type 0 unless setItemType
     * or code in the same package changes it; a multi-type adapter uses this value to pick the
     * layout for the entry.
     */
    int itemType=0;

    public int getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getDiamond() {
        return diamond;
    }

    public String getExtraImg() {
        return extraImg;
    }

    public Object getFollowNum() {
        return followNum;
    }

    public Object getFollowerNum() {
        return followerNum;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Fulfils the MultiItemEntity contract by returning the stored itemType unchanged.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getMyCode() {
        return myCode;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPrivateStatus() {
        return privateStatus;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getRoomType() {
        return roomType;
    }

    public Object getSmallAvatar() {
        return smallAvatar;
    }

    public int getSort() {
        return sort;
    }

    public String getStudioRoomId() {
        return studioRoomId;
    }

    public int getStudioStatus() {
        return studioStatus;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getUid() {
        return uid;
    }

    public int getUserType() {
        return userType;
    }

    public int getWatcherNum() {
        return watcherNum;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setExtraImg(String extraImg) {
        this.extraImg = extraImg;
    }

    /**
     * Accepts any object, including null, with no conversion, so getFollowNum returns exactly the
     * instance passed in.
     */
    public void setFollowNum(Object followNum) {
        this.followNum = followNum;
    }

    public void setFollowerNum(Object followerNum) {
        this.followerNum = followerNum;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * The only setter that affects how the entry is laid out in a list, since its value is what
     * getItemType returns.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMyCode(String myCode) {
        this.myCode = myCode;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPrivateStatus(int privateStatus) {
        this.privateStatus = privateStatus;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setSmallAvatar(Object smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStudioRoomId(String studioRoomId) {
        this.studioRoomId = studioRoomId;
    }

    public void setStudioStatus(int studioStatus) {
        this.studioStatus = studioStatus;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setWatcherNum(int watcherNum) {
        this.watcherNum = watcherNum;
    }
}
