/*
 * Holds the list of portfolio stocks that a self-built portfolio query returns; it stays null
 * until setResult runs.
 */
package com.ixrelor.moneytree.phonegap.widget.bean;

import java.util.List;

/**
 * 自组合查询结果.
 */
public class ZuheComBean {

    private List<poolstock> result;

    public List<poolstock> getResult() {
        return result;
    }

    public void setResult(List<poolstock> result) {
        this.result = result;
    }
}
