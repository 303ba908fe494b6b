/*
 * Carries one stock diagnosis result as plain fields with getters and setters: text fields, int
 * codes, Float scores and three NewsBean items. No method checks or converts values, and each
 * setter stores its argument as given.
 */
package com.ixrelor.moneytree.model;

public class DiagnoseData {
	private String description;		//描述
	private String plateName;		//所属板块
	/**
	 * An unset trend or pe reads as 0, the first code listed for each, so a missing value cannot
	 * be told apart from that code.
	 */
	private int trend;				//0---持平，1---上涨，2---下跌，3---V型反转，4---百日新低，5---百日新高，6---百日反转
	private int pe;					//0---低估，1---高估，2---合理
	/**
	 * score, topData and mact are boxed Float and stay null until set; unboxing a null one into a
	 * float throws NullPointerException.
	 */
	private Float score;			//实时综合评分
	private Float topData;			//实用数据
	private Float mact;				//资金性质
	/**
	 * goldHole, goldEye and goldLine are primitive ints, so when unset they read as 0 rather than
	 * null.
	 */
	private int goldHole;			//黄金坑
	private String hotInfo;			//热度
	private int goldEye;			//主力资金数据
	private int goldLine;           //金线
	/**
	 * The three NewsBean fields are null until set, and their getters hand out the stored
	 * reference itself.
	 */
	private NewsBean videoNews;		//视频资讯
	private NewsBean vipReport;		//VIP研报
	private NewsBean suoluosiType;	//索罗斯模型趋势指标
	private String orgInfo;			//机构关注度预测
	private String privateInfo;		//私募指标预测

	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPlateName() {
		return plateName;
	}
	public void setPlateName(String plateName) {
		this.plateName = plateName;
	}
	public int getTrend() {
		return trend;
	}
	public void setTrend(int trend) {
		this.trend = trend;
	}
	public int getPe() {
		return pe;
	}
	public void setPe(int pe) {
		this.pe = pe;
	}
	public Float getScore() {
		return score;
	}
	public void setScore(Float score) {
		this.score = score;
	}
	public Float getTopData() {
		return topData;
	}
	public void setTopData(Float topData) {
		this.topData = topData;
	}
	public Float getMact() {
		return mact;
	}
	public void setMact(Float mact) {
		this.mact = mact;
	}
	public int getGoldHole() {
		return goldHole;
	}
	public void setGoldHole(int goldHole) {
		this.goldHole = goldHole;
	}
	public String getHotInfo() {
		return hotInfo;
	}
	public void setHotInfo(String hotInfo) {
		this.hotInfo = hotInfo;
	}
	public int getGoldEye() {
		return goldEye;
	}
	public void setGoldEye(int goldEye) {
		this.goldEye = goldEye;
	}
	public NewsBean getVideoNews() {
		return videoNews;
	}
	public void setVideoNews(NewsBean videoNews) {
		this.videoNews = videoNews;
	}
	public NewsBean getVipReport() {
		return vipReport;
	}
	public void setVipReport(NewsBean vipReport) {
		this.vipReport = vipReport;
	}
	public NewsBean getSuoluosiType() {
		return suoluosiType;
	}
	public void setSuoluosiType(NewsBean suoluosiType) {
		this.suoluosiType = suoluosiType;
	}
	public String getOrgInfo() {
		return orgInfo;
	}
	public void setOrgInfo(String orgInfo) {
		this.orgInfo = orgInfo;
	}
	public String getPrivateInfo() {
		return privateInfo;
	}
	public void setPrivateInfo(String privateInfo) {
		this.privateInfo = privateInfo;
	}
	public int getGoldLine() {
		return goldLine;
	}
	public void setGoldLine(int goldLine) {
		this.goldLine = goldLine;
	}

}
