/*
 * Groups three pieces of market data that come together: two text fields holding ';'-separated
 * values and a nested OrgData.
 */
package com.ixrelor.moneytree.model;

/**
 * Top 资金、资金流向和机构数据，前两项是以 ";" 分隔的文本。
 */
public class Data {

    /**
     * Kept as raw text; this class does no splitting, so each reader must split on ";" itself.
     */
    private String topData;
    private String flowAction;
    private OrgData orgData;

    public String getTopData() {
        return topData;
    }

    public void setTopData(String topData) {
        this.topData = topData;
    }

    public String getFlowAction() {
        return flowAction;
    }

    public void setFlowAction(String flowAction) {
        this.flowAction = flowAction;
    }

    public OrgData getOrgData() {
        return orgData;
    }

    public void setOrgData(OrgData orgData) {
        this.orgData = orgData;
    }
}
