/*
 * Holds one banner slide for an XBanner carousel: a type code, a drawable resource id, an image
 * string and a link URL, each set through a plain setter and read back unchanged.
 */
package com.chat.fidaa.bean;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

public class BannerSlideBean extends SimpleBannerInfo {

    /**
     * Values meant for the type field; setType accepts any int and does not check against these
     * three.
     */
    public static final int TYPE_INNER_APP =1;
    public static final int TYPE_REMOTE =2;
    public static final int TYPE_GOOGLE_AD =3;

    int type;
    int drawable;
    String img;
    String url;

    public int getDrawable() {
        return drawable;
    }

    public String getImg() {
        return img;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns the url field through getXBannerUrl_2, so it is null until setUrl has been called.
     */
    @Override
    public Object getXBannerUrl() {
        return getXBannerUrl_2();
    }

    public String getXBannerUrl_2() {
        return url;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
