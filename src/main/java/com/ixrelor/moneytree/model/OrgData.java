/*
 * Carries a result code, a message and two string payloads from one response; nothing here checks
 * the code or parses the payloads.
 */
package com.ixrelor.moneytree.model;

public class OrgData {

	/**
	 * Primitive int, so an absent code reads 0.
	 */
	private int resultID;
	private String msg;
	private String orgData;
	private String orgFund;
	
	public int getResultID() {
		return resultID;
	}
	public void setResultID(int resultID) {
		this.resultID = resultID;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getOrgData() {
		return orgData;
	}
	public void setOrgData(String orgData) {
		this.orgData = orgData;
	}
	public String getOrgFund() {
		return orgFund;
	}
	public void setOrgFund(String orgFund) {
		this.orgFund = orgFund;
	}
	
	
}
