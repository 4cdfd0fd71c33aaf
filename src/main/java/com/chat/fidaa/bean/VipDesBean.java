/*
 * Holds one VIP banner slide's name, description, image resource and background resource, all
 * filled through the setters. The banner library reads the image through getXBannerUrl.
 */
package com.chat.fidaa.bean;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/**
 * One slide of the VIP benefits banner, built locally.
 */
public class VipDesBean extends SimpleBannerInfo {

    private String name;
    private String desc;
    private int imgRes;
    private int bgRes;

    /**
     * The banner asks for its image here; the int resource id is returned boxed, and it is 0 until
     * setImgRes is called.
     */
    @Override
    public Object getXBannerUrl() {
        return imgRes;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getImgRes() {
        return imgRes;
    }

    public int getBgRes() {
        return bgRes;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setBgRes(int bgRes) {
        this.bgRes = bgRes;
    }
}
