/*
 * Holds one danmu list item with msg, name, num and remoteUid strings, and exposes its view type
 * to a multi-type adapter through MultiItemEntity.
 */
package com.chat.fidaa.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DanmuBean implements MultiItemEntity {
    /**
     * Defaults to 0 when setItemType is never called, unlike CommentBean, which starts at 1; the
     * adapter's layout choice depends on this value.
     */
    int itemType;
    String msg;
    String name;
    String num;
    String remoteUid;

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getMsg() {
        return msg;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getRemoteUid() {
        return remoteUid;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setRemoteUid(String remoteUid) {
        this.remoteUid = remoteUid;
    }
}
