/*
 * Holds a combination query result: the tes map from string keys to MTDataModel entries, read and
 * replaced whole through its getter and setter.
 */
package com.ixrelor.moneytree.phonegap.widget.bean;

import com.ixrelor.moneytree.model.MTDataModel;

import java.util.HashMap;

/**
 * 组合查询结果.
 */
public class ZuheRetBean {

    private HashMap<String, MTDataModel> tes;

    public HashMap<String, MTDataModel> getTes() {
        return tes;
    }

    public void setTes(HashMap<String, MTDataModel> tes) {
        this.tes = tes;
    }

}
