/*
 * Serializable holder of three strings, regionName, regionCode and regionFlag2, with plain
 * accessors.
 */
package com.chat.fidaa.bean;

import java.io.Serializable;

public class RegionPopularBean implements Serializable {
    /**
     * Fields are package-private, so same-package code can set them without the setters; each
     * reads null until it is assigned.
     */
    String regionName;
    String regionCode;
    String regionFlag2;

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionFlag2() {
        return regionFlag2;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public void setRegionFlag2(String regionFlag2) {
        this.regionFlag2 = regionFlag2;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
