/*
 * Holds eight fields, seven strings and one int, with a public getter and setter for each and no
 * other logic: there is no constructor with arguments, no validation and no defaults, so every
 * String reads null and levelType reads 0 until it is set.
 */
package com.chat.fidaa.bean;

public class QSBean {

    /**
     * Setters below store whatever they receive, null included, and each later call overwrites the
     * earlier value.
     */
    private String type;
    private String key;
    /**
     * Primitive int, so an unset value reads 0 and cannot be told apart from an explicit 0.
     */
    private int levelType;
    private String nickname;
    private String avatar;
    private String remoteUid;
    private String temp;
    private String requestId;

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

}
