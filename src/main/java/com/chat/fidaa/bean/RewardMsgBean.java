/*
 * Plain holder of two int fields, id and value, and three strings, key, reward_type and remoteUid,
 * each with a getter and setter that pass values through unchanged.
 */
package com.chat.fidaa.bean;

public class RewardMsgBean {
    private int id;
    private String key;
    private String reward_type;
    /**
     * value is a primitive int, so an unset value reads 0.
     */
    private int value;
    private String remoteUid;

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getRemoteUid() {
        return remoteUid;
    }

    public String getReward_type() {
        return reward_type;
    }

    public int getValue() {
        return value;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setRemoteUid(String remoteUid) {
        this.remoteUid = remoteUid;
    }

    public void setReward_type(String reward_type) {
        this.reward_type = reward_type;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
