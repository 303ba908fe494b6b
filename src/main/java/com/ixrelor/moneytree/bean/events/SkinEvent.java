/*
 * Event carrying an int theme type, set by the constructor and readable or replaceable through the
 * accessors.
 */
package com.ixrelor.moneytree.bean.events;

/**
 * 换肤
 */
public class SkinEvent {

    private int themeType;

    public SkinEvent(int themeType) {
        this.themeType = themeType;
    }

    public int getThemeType() {
        return themeType;
    }

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

}
