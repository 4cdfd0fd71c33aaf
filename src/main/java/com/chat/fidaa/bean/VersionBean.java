/*
 * Holds one version record: a version string, content text, numeric code, config string, id,
 * platform name and an int force flag. Each is stored and returned unchanged by a plain getter and
 * setter pair, with no validation or derived values.
 */
package com.chat.fidaa.bean;

public class VersionBean {
    private String version;
    private String content;
    private int code;
    private String config;
    private int id;
    private String platform;
    /**
     * Kept as an int rather than a boolean, so any integer set here is returned as is; this class
     * does not interpret it.
     */
    private int force;

    public int getCode() {
        return code;
    }

    public String getConfig() {
        return config;
    }

    public String getContent() {
        return content;
    }

    public int getForce() {
        return force;
    }

    public int getId() {
        return id;
    }

    public String getPlatform() {
        return platform;
    }

    public String getVersion() {
        return version;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setForce(int force) {
        this.force = force;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
