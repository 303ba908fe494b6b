/*
 * Groups three strings about a user's privilege state. Each is stored and returned unchanged with
 * no validation, so any of them may be null on its own.
 */
package com.ixrelor.moneytree.model;

public class Privileges {
    private String userPri;
    private String priMsg;
    private String noPriUrl;

    public String getUserPri() {
        return userPri;
    }

    public void setUserPri(String userPri) {
        this.userPri = userPri;
    }

    public String getPriMsg() {
        return priMsg;
    }

    public void setPriMsg(String priMsg) {
        this.priMsg = priMsg;
    }

    public String getNoPriUrl() {
        return noPriUrl;
    }

    public void setNoPriUrl(String noPriUrl) {
        this.noPriUrl = noPriUrl;
    }
}
