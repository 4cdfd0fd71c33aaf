/*
 * Holds one conversation entry for a chat list: an avatar, nickname and relateUid, the lastMessage
 * text with its messageType and time, a message id range, a chatStatus code, and total and unread
 * counts. Each field is a plain property with a getter and setter. The class inherits Serializable
 * from BaseBean, so an instance can be Java-serialized as a whole.
 */
package com.chat.fidaa.bean;

public class ChatUserBean extends BaseBean {

    private String avatar;
    private int chatStatus;
    private String createdTime;
    private String lastMessage;
    /**
     * maxMessageId and minMessageId are longs set independently, and nothing here checks that min
     * does not exceed max.
     */
    private long maxMessageId;
    private int messageType;
    private long minMessageId;
    private String nickname;
    private long relateUid;
    /**
     * timestamp and createdTime are independent, and setTimestamp does not reformat createdTime.
     */
    private long timestamp;
    /**
     * totalCount and unReadCount are separate ints, with no check that unread stays between zero
     * and the total; code that marks messages read must update unReadCount itself.
     */
    private int totalCount;
    private int unReadCount;

    public String getAvatar() {
        return avatar;
    }

    public int getChatStatus() {
        return chatStatus;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public long getMaxMessageId() {
        return maxMessageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public long getMinMessageId() {
        return minMessageId;
    }

    public String getNickname() {
        return nickname;
    }

    public long getRelateUid() {
        return relateUid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChatStatus(int chatStatus) {
        this.chatStatus = chatStatus;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public void setMaxMessageId(long maxMessageId) {
        this.maxMessageId = maxMessageId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMinMessageId(long minMessageId) {
        this.minMessageId = minMessageId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRelateUid(long relateUid) {
        this.relateUid = relateUid;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
