/*
 * Carries one danmu socket payload: an avatar, nickname and remoteUid, a requestId, a type, a key
 * and value pair, a temp string and a levelType. Every field is a plain property with no
 * validation. All of them except levelType are strings, so the caller must parse any numeric
 * content.
 */
package com.chat.fidaa.bean;

public class DanmuSocketBean {
    private String avatar;

    /**
     * key and value are separate strings, and setting one leaves the other unchanged.
     */
    private String key;
    private String nickname;
    private String remoteUid;
    private String requestId;
    private String temp;
    private String type;
    private String value;
    /**
     * The only int field here; it reads as 0 when the payload never sets it.
     */
    private int levelType;

    public String getAvatar() {
        return avatar;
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

    public String getRemoteUid() {
        return remoteUid;
    }

    public String getRequestId() {
        return requestId;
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

    public void setKey(String key) {
        this.key = key;
    }

    public void setLevelType(int levelType) {
        this.levelType = levelType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRemoteUid(String remoteUid) {
        this.remoteUid = remoteUid;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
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
