/*
 * Describes one gift choice with an image resource id, a name and a diamond value kept as a
 * string.
 */
package com.chat.fidaa.bean;

public class GiftItemBean {
    /**
     * The field name is capitalized, so the constructor and setImgRes assign it without using
     * this, while the getter is still named getImgRes.
     */
    int ImgRes;
    String name;
    String diamond;

    public GiftItemBean() {
    }

    public GiftItemBean(int imgRes, String name, String diamond) {
        ImgRes = imgRes;
        this.name = name;
        this.diamond = diamond;
    }

    public String getDiamond() {
        return diamond;
    }

    public int getImgRes() {
        return ImgRes;
    }

    public String getName() {
        return name;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public void setImgRes(int imgRes) {
        ImgRes = imgRes;
    }

    public void setName(String name) {
        this.name = name;
    }
}
