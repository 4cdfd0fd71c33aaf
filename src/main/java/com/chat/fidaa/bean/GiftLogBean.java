/*
 * Holds one gift log record: a code, icon, price and num, a creation time kept as both a Date and
 * a Long timestamp, a relateNickname and relateUid, and a source type, description and diamond
 * value. All fields are plain getter and setter properties.
 */
package com.chat.fidaa.bean;

import java.util.Date;

public class GiftLogBean {

    private String code;
    /**
     * getCreatedTime returns the stored Date itself, so mutating the returned object changes this
     * record; createdTimestamp is set separately and is not kept in step.
     */
    private Date createdTime;
    private Long createdTimestamp;
    private String icon;
    /**
     * The numeric fields here are boxed, so each can be null when it was never set; unboxing one,
     * as in int n = getNum(), then throws NullPointerException.
     */
    private Integer id;
    private Integer num;
    /**
     * price is a String, unlike the numeric num, so computing a total needs parsing first.
     */
    private String price;
    private String relateNickname;
    private Long relateUid;
    private String sourceDesc;
    private Integer sourceDiamond;
    private Integer sourceType;
    private String type;

    public String getCode() {
        return code;
    }

    public Date getCreatedTime() {
        return createdTime;
    }

    public Long getCreatedTimestamp() {
        return createdTimestamp;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }

    public Integer getNum() {
        return num;
    }

    public String getPrice() {
        return price;
    }

    public String getRelateNickname() {
        return relateNickname;
    }

    public Long getRelateUid() {
        return relateUid;
    }

    public String getSourceDesc() {
        return sourceDesc;
    }

    public Integer getSourceDiamond() {
        return sourceDiamond;
    }

    public Integer getSourceType() {
        return sourceType;
    }

    public String getType() {
        return type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreatedTime(Date createdTime) {
        this.createdTime = createdTime;
    }

    public void setCreatedTimestamp(Long createdTimestamp) {
        this.createdTimestamp = createdTimestamp;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRelateNickname(String relateNickname) {
        this.relateNickname = relateNickname;
    }

    public void setRelateUid(Long relateUid) {
        this.relateUid = relateUid;
    }

    public void setSourceDesc(String sourceDesc) {
        this.sourceDesc = sourceDesc;
    }

    public void setSourceDiamond(Integer sourceDiamond) {
        this.sourceDiamond = sourceDiamond;
    }

    public void setSourceType(Integer sourceType) {
        this.sourceType = sourceType;
    }

    public void setType(String type) {
        this.type = type;
    }
}
