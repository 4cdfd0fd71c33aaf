/*
 * Mutable record of thirteen fields, combining profile values (nickname, avatar, levelType,
 * remoteUid) with request and room identifiers, a price, and sdp, value and temp strings, exposed
 * through one getter and one setter per field with nothing between them.
 */
package com.chat.fidaa.bean;

import java.io.Serializable;

/**
 * Implementing Serializable works as-is because every field is a String or an int, and both can be
 * serialized, so instances can be written through Java serialization without extra handling.
 */
public class RandomInfoBean implements Serializable {

    private String nickname;
    private String key;

    private String chatNo;

    private String requestId;
    private String type;

    /**
     * Stored and returned as the exact string passed in; nothing here parses or checks it.
     */
    private String sdp;

    private String value;

    private String roomId;

    private String avatar;
    private String remoteUid;

    /**
     * levelType and price are primitive ints, so both read 0 when never set, and a caller cannot
     * tell a missing price from a price of 0.
     */
    private int levelType;

    private int price;

    private String temp;


    public String getAvatar() {
        return avatar;
    }

    public String getChatNo() {
        return chatNo;
    }

    public String getKey() {
        return key;
    }

    public int getLevelType() {
        return levelType;
    }

    public String getNickname() {
        return nickname;
    }

    public int getPrice() {
        return price;
    }

    public String getRemoteUid() {
        return remoteUid;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getSdp() {
        return sdp;
    }

    public String getTemp() {
        return temp;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChatNo(String chatNo) {
        this.chatNo = chatNo;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRemoteUid(String remoteUid) {
        this.remoteUid = remoteUid;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSdp(String sdp) {
        this.sdp = sdp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
