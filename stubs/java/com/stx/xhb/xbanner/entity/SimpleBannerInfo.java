// Stand-in for XBanner's SimpleBannerInfo (1.x API): a banner model.
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo {

    public abstract Object getXBannerUrl();
}
