/*
 * Describes one country entry with English and Chinese names, a code, a short name and an optional
 * flag resource id. It can be built empty and filled through setters, or built through either
 * field constructor.
 */
package com.chat.fidaa.bean;

public class CountryCodeBean {

    private String enName;
    private String cnName;
    private String code;
    private String shortName;

    /**
     * No-argument constructor for callers or mappers that fill fields through setters; every field
     * stays null or 0 until then.
     */
    public CountryCodeBean() {
    }

    /**
     * Leaves flagRes at 0, so callers that need a flag image must use the five-argument
     * constructor or call setFlagRes.
     */
    public CountryCodeBean(String enName, String cnName, String code, String shortName) {
        this.enName = enName;
        this.cnName = cnName;
        this.code = code;
        this.shortName = shortName;
    }

    private int flagRes;

    public CountryCodeBean(String enName, String cnName, String code, String shortName, int flagRes) {
        this.enName = enName;
        this.cnName = cnName;
        this.code = code;
        this.shortName = shortName;
        this.flagRes = flagRes;
    }

    public String getCnName() {
        return cnName;
    }

    public String getCode() {
        return code;
    }

    public String getEnName() {
        return enName;
    }

    public int getFlagRes() {
        return flagRes;
    }

    public String getShortName() {
        return shortName;
    }

    public void setCnName(String cnName) {
        this.cnName = cnName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public void setFlagRes(int flagRes) {
        this.flagRes = flagRes;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
}
