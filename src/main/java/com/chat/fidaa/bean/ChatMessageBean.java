/*
 * Holds one chat message for a list adapter: fromUid and toUid, the text, a type code, paging ids,
 * a status, timestamps and an optional answer list. Because it implements MultiItemEntity,
 * messageType also serves as the adapter's view type, and the class is Serializable through
 * BaseBean.
 */
package com.chat.fidaa.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ChatMessageBean extends BaseBean implements MultiItemEntity {

    private String createdTime;
    private long fromUid;
    private String message;
    private int messageType;
    private int minMessageId;
    private int preMessageId;
    private int status;
    /**
     * timestamp is a long kept apart from the createdTime string, and neither setter updates the
     * other.
     */
    private long timestamp;
    private long toUid;
    /**
     * Stored and returned as the same List reference with no copying, so changes made through
     * getAnswerList show in this bean; it is null until setAnswerList is called.
     */
    private List<String> answerList;

    public List<String> getAnswerList() {
        return answerList;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public long getFromUid() {
        return fromUid;
    }

    /**
     * Returns messageType, so setMessageType also changes which item layout a multi-type adapter
     * picks for this message; getItemType and getMessageType therefore return the same value.
     */
    @Override
    public int getItemType() {
        return messageType;
    }

    public String getMessage() {
        return message;
    }

    public int getMessageType() {
        return messageType;
    }

    public int getMinMessageId() {
        return minMessageId;
    }

    public int getPreMessageId() {
        return preMessageId;
    }

    public int getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getToUid() {
        return toUid;
    }

    public void setAnswerList(List<String> answerList) {
        this.answerList = answerList;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setMinMessageId(int minMessageId) {
        this.minMessageId = minMessageId;
    }

    public void setPreMessageId(int preMessageId) {
        this.preMessageId = preMessageId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }
}
