/*
 * Carries two user ids, a nickname, an avatar, an int session id and key and type strings, with
 * plain accessors that store and return values unchanged.
 */
package com.chat.fidaa.bean;

public class RTCStreamBean {


    private String toUID;

    private String fromUID;

    private String nickname;

    /**
     * An int field, so an unset value reads 0, the same as a real session id of 0.
     */
    private int sessionID;

    private String avatar;


    /**
     * Package-private, unlike the fields above, so other classes in this package can read or
     * assign key and type directly, bypassing the accessors.
     */
    String key;

    String type;

    public String getAvatar() {
        return avatar;
    }

    public String getFromUID() {
        return fromUID;
    }

    public String getKey() { return key; }

    public String getNickname() {
        return nickname;
    }

    public int getSessionID() {
        return sessionID;
    }

    public String getToUID() {
        return toUID;
    }

    public String getType() { return type; }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFromUID(String fromUID) {
        this.fromUID = fromUID;
    }

    public void setKey(String key) { this.key = key; }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }

    public void setToUID(String toUID) {
        this.toUID = toUID;
    }

    public void setType(String type) { this.type = type; }

}
