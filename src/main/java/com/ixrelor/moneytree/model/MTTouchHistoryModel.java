/*
 * Mutable record of one click: user, app version, time, action code, page and button, plus three
 * free text slots, each read and written through its own getter and setter.
 */
package com.ixrelor.moneytree.model;

/**
 * 一条用户点击记录。
 */
public class MTTouchHistoryModel {

    private String userId;
    private String appVersion;
    /**
     * touchTime is a boxed Long and stays null until set; this class does not fix the unit of the
     * time value.
     */
    private Long touchTime;
    /**
     * touchAction is a boxed Integer whose codes are not interpreted here, so any int or null is
     * accepted.
     */
    private Integer touchAction;
    private String touchPage;
    private String touchButton;
    /**
     * Nothing in this class gives extra1 to extra3 a meaning; they hold whatever text the caller
     * puts in.
     */
    private String extra1;
    private String extra2;
    private String extra3;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public Long getTouchTime() {
        return touchTime;
    }

    public void setTouchTime(Long touchTime) {
        this.touchTime = touchTime;
    }

    public Integer getTouchAction() {
        return touchAction;
    }

    public void setTouchAction(Integer touchAction) {
        this.touchAction = touchAction;
    }

    public String getTouchPage() {
        return touchPage;
    }

    public void setTouchPage(String touchPage) {
        this.touchPage = touchPage;
    }

    public String getTouchButton() {
        return touchButton;
    }

    public void setTouchButton(String touchButton) {
        this.touchButton = touchButton;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public String getExtra3() {
        return extra3;
    }

    public void setExtra3(String extra3) {
        this.extra3 = extra3;
    }
}
