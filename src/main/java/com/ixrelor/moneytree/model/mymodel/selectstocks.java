/*
 * Carries a start date and a stop date as text, through getters that never return null.
 */
package com.ixrelor.moneytree.model.mymodel;

public class selectstocks {
    private String goldholestartdate;//金钻起始下跌日
    private String goldholestopdate;//金钻截止下跌日
    /**
     * A null stop date, whether never set or set explicitly, reads back as an empty string, while
     * the field itself still holds null.
     */
    public String getGoldholestopdate() {
        return goldholestopdate==null?"":goldholestopdate;
    }

    public void setGoldholestopdate(String goldholestopdate) {
        this.goldholestopdate = goldholestopdate;
    }

    public String getGoldholestartdate() {
        return goldholestartdate==null?"":goldholestartdate;
    }

    public void setGoldholestartdate(String goldholestartdate) {
        this.goldholestartdate = goldholestartdate;
    }
}
