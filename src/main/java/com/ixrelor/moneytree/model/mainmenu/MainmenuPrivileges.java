/*
 * Carries a menu entry's three privilege strings and lets Android pass them between components as
 * a Parcel. writeToParcel and CREATOR must keep the same field order, because a Parcel holds
 * values by position only.
 */
package com.ixrelor.moneytree.model.mainmenu;

import android.os.Parcel;
import android.os.Parcelable;

public class MainmenuPrivileges implements Parcelable {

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

    @Override
    public int describeContents() {
        // No file descriptors are stored, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Written in the order userPri, priMsg, noPriUrl; the reader below must read in this same
        // order.
        parcel.writeString(userPri);
        parcel.writeString(priMsg);
        parcel.writeString(noPriUrl);
    }

    /**
     * Builds an empty object and fills it through the setters, reading the strings back in write
     * order.
     */
    public static final Creator<MainmenuPrivileges> CREATOR = new Creator<MainmenuPrivileges>() {

        @Override
        public MainmenuPrivileges createFromParcel(Parcel source) {
            MainmenuPrivileges p = new MainmenuPrivileges();
            p.setUserPri(source.readString());
            p.setPriMsg(source.readString());
            p.setNoPriUrl(source.readString());
            return p;
        }

        @Override
        public MainmenuPrivileges[] newArray(int size) {
            return new MainmenuPrivileges[size];
        }
    };

}
