/*
 * Holds one upgrade-check reply as nine fields with getters and setters and no logic. The caller
 * decides what each value means.
 */
package com.ixrelor.moneytree.act.bean;

/**
 * 升级检查结果：新版本提示、启动广告和 H5 包。
 */
public class ZipUpgradeInfo {

    /**
     * Kept as an int rather than a boolean, so any nonzero test is the caller's.
     */
    private int deprecated;
    private String newandroidver;
    private String newtip;
    /**
     * Both ad fields are plain ints; this class attaches no unit or range to them.
     */
    private int adtime;
    private int adtimeend;
    private String adurl;
    private String adtarget;
    private String zip;
    /**
     * Versions are Strings here, so any ordering between them is left to the caller.
     */
    private String version;

    public int getDeprecated() {
        return deprecated;
    }

    public void setDeprecated(int deprecated) {
        this.deprecated = deprecated;
    }

    public String getNewandroidver() {
        return newandroidver;
    }

    public void setNewandroidver(String newandroidver) {
        this.newandroidver = newandroidver;
    }

    public String getNewtip() {
        return newtip;
    }

    public void setNewtip(String newtip) {
        this.newtip = newtip;
    }

    public int getAdtime() {
        return adtime;
    }

    public void setAdtime(int adtime) {
        this.adtime = adtime;
    }

    public int getAdtimeend() {
        return adtimeend;
    }

    public void setAdtimeend(int adtimeend) {
        this.adtimeend = adtimeend;
    }

    public String getAdurl() {
        return adurl;
    }

    public void setAdurl(String adurl) {
        this.adurl = adurl;
    }

    public String getAdtarget() {
        return adtarget;
    }

    public void setAdtarget(String adtarget) {
        this.adtarget = adtarget;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
