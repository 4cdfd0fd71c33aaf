/*
 * Holds one comment for a multi-type list: an avatar, nickname and uid, the content, a creation
 * time, an id, an objectId, a replyUid and a linked DiscoverBean. It implements MultiItemEntity
 * through its own itemType field and is Serializable through BaseBean.
 */
package com.chat.fidaa.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class CommentBean extends BaseBean implements MultiItemEntity {
    /**
     * Starts at 1 so a comment has a view type even if setItemType is never called; setting a
     * different value makes a multi-type adapter pick another layout.
     */
    private int itemType = 1;

    private String avatar;
    private String content;
    private String createdTime;
    /**
     * Java serialization of this bean also serializes the referenced DiscoverBean, so when this
     * field is non-null that object must be serializable too.
     */
    private DiscoverBean discoverBean;
    private String id;
    private String nickname;
    private String objectId;
    /**
     * replyUid is a long while uid is a String, so the two cannot be compared without converting
     * one of them.
     */
    private long replyUid;
    private String uid;


    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public DiscoverBean getDiscoverBean() {
        return discoverBean;
    }

    public String getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getNickname() {
        return nickname;
    }

    public String getObjectId() {
        return objectId;
    }

    public long getReplyUid() {
        return replyUid;
    }

    public String getUid() {
        return uid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDiscoverBean(DiscoverBean discoverBean) {
        this.discoverBean = discoverBean;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setReplyUid(long replyUid) {
        this.replyUid = replyUid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
