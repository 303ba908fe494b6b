/*
 * Holds one minslines row for a code as a mutable bean. It carries atrade, aopen through yclose,
 * vol and amt, two integer flags, and buy and sell totals for agency and all trades. It also holds
 * integer scores, net amounts and rates over several minute windows, a five-day minute volume, and
 * tdate and ttime as text. All fields are boxed, so an unset value reads as null. There is no
 * logic: setters store arguments unchecked and getters return them, so no relation among fields,
 * such as agencybvol against allbvol, is enforced here.
 */
package com.ixrelor.moneytree.model.mymodel;

public class minslines {
	private String scode;
	private Integer markettype;
	private Float atrade;
	private Float aopen;
	private Float ahigh;
	private Float alow;
	private Float aclose;
	private Float yclose;
	/**
	 * vol is a Long and counts exactly, while amt is a Float with about seven significant digits,
	 * so an amt of 123456789 is held as 123456792.
	 */
	private Long vol;
	private Float amt;
	/**
	 * istrade and isexp are Integer flags with no range check; any int, or null, is accepted and
	 * returned unchanged.
	 */
	private Integer istrade;
	private Integer isexp;
	/**
	 * codetype, like markettype, is a plain Integer; nothing here restricts it to a fixed set of
	 * values.
	 */
	private Integer codetype;
	/**
	 * The four vol totals are Long and the four amt totals Float. The same trades are therefore
	 * counted exactly by volume, but their amount is rounded once a total passes 16777216, the
	 * last point where every whole number is exact in float.
	 */
	private Long agencybvol;//机构买入单数   量：股
	private Long allbvol;//全部买入单数   量：股
	private Long agencysvol;//机构卖出单数     量：股
	private Long allsvol;//全部卖出单数    量：股
	private Float agencybamt;//机构买入总金额
	private Float allbamt;//全部买入总金额
	private Float agencysamt;//机构卖出总金额
	private Float allsamt;//全部卖出总金额
	/**
	 * The score fields are Integer, so a fractional score has to be rounded or cut before it is
	 * set, and a null score unboxed into an int throws NullPointerException.
	 */
	private Integer agencybsco;//机构买入分数（千）
	private Integer agencyssco;//机构卖出分数（千）
	private Integer priteambsco;//私募买入评分（千）
	private Integer priteamssco;//私募卖出评分（千）
	private Integer publicbsco;//公募买入评分（千）
	private Integer publicssco;//公募卖出评分（千）
	private Integer allsco;//评分（千）  主动买卖分析
	private Integer avg5allsco;//5日平均评分（千）  主动买卖分析
	/**
	 * The windowed groups do not share one set of windows. These agency amounts use 1, 3, 5 and 7,
	 * the agency rates below use 1, 3, 5, 10 and 20, and the all amounts use 1, 3, 5 and 10, so
	 * code that walks the windows must follow each group's own set.
	 */
	private Float agency1bsamt;//1分钟机构净买入金额
	private Float agency3bsamt;//3分钟机构净买入金额
	private Float agency5bsamt;//5分钟机构净买入金额
	private Float agency7bsamt;//7分钟机构净买入金额
	/**
	 * The rate fields take any Float with no range check, so nothing here fixes whether a rate is
	 * a fraction or a percentage, and a negative value or NaN is stored as given.
	 */
	private Float allvolrate;//全天占比
	private Float agencybvolrate;//机构买入占比
	private Float allbvolrate;//市场买入占比
	private Float agencysvolrate;//机构卖出占比
	private Float allsvolrate;//市场卖出占比

	private Float agency1bsvolrate;//1分钟机构净买入占比
	private Float agency3bsvolrate;//3分钟机构净买入占比
	private Float agency5bsvolrate;//5分钟机构净买入占比
	private Float agency10bsvolrate;//10分钟机构净买入占比
	private Float agency20bsvolrate;//20分钟机构净买入占比


	private Float all1bsamt;//1分钟所有机构净买入金额
	private Float all3bsamt;//3分钟所有机构净买入金额
	private Float all5bsamt;//5分钟所有机构净买入金额
	private Float all10bsamt;//10分钟所有机构净买入金额

	/**
	 * avg5daysminsvol is a Float while vol is a Long, so converting a vol to float to compare them
	 * is exact only up to 16777216; 16777217 becomes 16777216.
	 */
	private Float avg5daysminsvol;//5日分钟均量

	/**
	 * tdate and ttime are text, so ordering on them is lexical and matches time order only when
	 * every value uses the same zero-padded layout.
	 */
	private String tdate;
	private String ttime;

	public String getScode() {
		return scode;
	}

	public void setScode(String scode) {
		this.scode = scode;
	}

	public Integer getMarkettype() {
		return markettype;
	}

	public void setMarkettype(Integer markettype) {
		this.markettype = markettype;
	}

	public Float getAtrade() {
		return atrade;
	}

	public void setAtrade(Float atrade) {
		this.atrade = atrade;
	}

	public Float getAopen() {
		return aopen;
	}

	public void setAopen(Float aopen) {
		this.aopen = aopen;
	}

	public Float getAhigh() {
		return ahigh;
	}

	public void setAhigh(Float ahigh) {
		this.ahigh = ahigh;
	}

	public Float getAlow() {
		return alow;
	}

	public void setAlow(Float alow) {
		this.alow = alow;
	}

	public Float getAclose() {
		return aclose;
	}

	public void setAclose(Float aclose) {
		this.aclose = aclose;
	}

	public Float getYclose() {
		return yclose;
	}

	public void setYclose(Float yclose) {
		this.yclose = yclose;
	}

	public Long getVol() {
		return vol;
	}

	public void setVol(Long vol) {
		this.vol = vol;
	}

	public Float getAmt() {
		return amt;
	}

	public void setAmt(Float amt) {
		this.amt = amt;
	}

	public Integer getIstrade() {
		return istrade;
	}

	public void setIstrade(Integer istrade) {
		this.istrade = istrade;
	}

	public Integer getIsexp() {
		return isexp;
	}

	public void setIsexp(Integer isexp) {
		this.isexp = isexp;
	}

	public Integer getCodetype() {
		return codetype;
	}

	public void setCodetype(Integer codetype) {
		this.codetype = codetype;
	}

	public Long getAgencybvol() {
		return agencybvol;
	}

	public void setAgencybvol(Long agencybvol) {
		this.agencybvol = agencybvol;
	}

	public Long getAllbvol() {
		return allbvol;
	}

	public void setAllbvol(Long allbvol) {
		this.allbvol = allbvol;
	}

	public Long getAgencysvol() {
		return agencysvol;
	}

	public void setAgencysvol(Long agencysvol) {
		this.agencysvol = agencysvol;
	}

	public Long getAllsvol() {
		return allsvol;
	}

	public void setAllsvol(Long allsvol) {
		this.allsvol = allsvol;
	}

	public Float getAgencybamt() {
		return agencybamt;
	}

	public void setAgencybamt(Float agencybamt) {
		this.agencybamt = agencybamt;
	}

	public Float getAllbamt() {
		return allbamt;
	}

	public void setAllbamt(Float allbamt) {
		this.allbamt = allbamt;
	}

	public Float getAgencysamt() {
		return agencysamt;
	}

	public void setAgencysamt(Float agencysamt) {
		this.agencysamt = agencysamt;
	}

	public Float getAllsamt() {
		return allsamt;
	}

	public void setAllsamt(Float allsamt) {
		this.allsamt = allsamt;
	}

	public Integer getAgencybsco() {
		return agencybsco;
	}

	public void setAgencybsco(Integer agencybsco) {
		this.agencybsco = agencybsco;
	}

	public Integer getAgencyssco() {
		return agencyssco;
	}

	public void setAgencyssco(Integer agencyssco) {
		this.agencyssco = agencyssco;
	}

	public Integer getPriteambsco() {
		return priteambsco;
	}

	public void setPriteambsco(Integer priteambsco) {
		this.priteambsco = priteambsco;
	}

	public Integer getPriteamssco() {
		return priteamssco;
	}

	public void setPriteamssco(Integer priteamssco) {
		this.priteamssco = priteamssco;
	}

	public Integer getPublicbsco() {
		return publicbsco;
	}

	public void setPublicbsco(Integer publicbsco) {
		this.publicbsco = publicbsco;
	}

	public Integer getPublicssco() {
		return publicssco;
	}

	public void setPublicssco(Integer publicssco) {
		this.publicssco = publicssco;
	}

	public Integer getAllsco() {
		return allsco;
	}

	public void setAllsco(Integer allsco) {
		this.allsco = allsco;
	}

	public Integer getAvg5allsco() {
		return avg5allsco;
	}

	public void setAvg5allsco(Integer avg5allsco) {
		this.avg5allsco = avg5allsco;
	}

	public Float getAgency1bsamt() {
		return agency1bsamt;
	}

	public void setAgency1bsamt(Float agency1bsamt) {
		this.agency1bsamt = agency1bsamt;
	}

	public Float getAgency3bsamt() {
		return agency3bsamt;
	}

	public void setAgency3bsamt(Float agency3bsamt) {
		this.agency3bsamt = agency3bsamt;
	}

	public Float getAgency5bsamt() {
		return agency5bsamt;
	}

	public void setAgency5bsamt(Float agency5bsamt) {
		this.agency5bsamt = agency5bsamt;
	}

	public Float getAgency7bsamt() {
		return agency7bsamt;
	}

	public void setAgency7bsamt(Float agency7bsamt) {
		this.agency7bsamt = agency7bsamt;
	}

	public Float getAgencybvolrate() {
		return agencybvolrate;
	}

	public void setAgencybvolrate(Float agencybvolrate) {
		this.agencybvolrate = agencybvolrate;
	}

	public Float getAllbvolrate() {
		return allbvolrate;
	}

	public void setAllbvolrate(Float allbvolrate) {
		this.allbvolrate = allbvolrate;
	}

	public Float getAgencysvolrate() {
		return agencysvolrate;
	}

	public void setAgencysvolrate(Float agencysvolrate) {
		this.agencysvolrate = agencysvolrate;
	}

	public Float getAllsvolrate() {
		return allsvolrate;
	}

	public void setAllsvolrate(Float allsvolrate) {
		this.allsvolrate = allsvolrate;
	}

	public Float getAgency1bsvolrate() {
		return agency1bsvolrate;
	}

	public void setAgency1bsvolrate(Float agency1bsvolrate) {
		this.agency1bsvolrate = agency1bsvolrate;
	}

	public Float getAgency3bsvolrate() {
		return agency3bsvolrate;
	}

	public void setAgency3bsvolrate(Float agency3bsvolrate) {
		this.agency3bsvolrate = agency3bsvolrate;
	}

	public Float getAgency5bsvolrate() {
		return agency5bsvolrate;
	}

	public void setAgency5bsvolrate(Float agency5bsvolrate) {
		this.agency5bsvolrate = agency5bsvolrate;
	}

	public Float getAgency10bsvolrate() {
		return agency10bsvolrate;
	}

	public void setAgency10bsvolrate(Float agency10bsvolrate) {
		this.agency10bsvolrate = agency10bsvolrate;
	}

	public Float getAgency20bsvolrate() {
		return agency20bsvolrate;
	}

	public void setAgency20bsvolrate(Float agency20bsvolrate) {
		this.agency20bsvolrate = agency20bsvolrate;
	}

	/**
	 * getAllvolrate sits after the 20-minute rate pair rather than in field order. The order has
	 * no effect, and each field still has exactly one getter and one setter.
	 */
	public Float getAllvolrate() {
		return allvolrate;
	}

	public void setAllvolrate(Float allvolrate) {
		this.allvolrate = allvolrate;
	}

	public Float getAll1bsamt() {
		return all1bsamt;
	}

	public void setAll1bsamt(Float all1bsamt) {
		this.all1bsamt = all1bsamt;
	}

	public Float getAll3bsamt() {
		return all3bsamt;
	}

	public void setAll3bsamt(Float all3bsamt) {
		this.all3bsamt = all3bsamt;
	}

	public Float getAll5bsamt() {
		return all5bsamt;
	}

	public void setAll5bsamt(Float all5bsamt) {
		this.all5bsamt = all5bsamt;
	}

	public Float getAll10bsamt() {
		return all10bsamt;
	}

	public void setAll10bsamt(Float all10bsamt) {
		this.all10bsamt = all10bsamt;
	}

	/**
	 * Returns the stored value as is; it is not derived from vol or any other field here.
	 */
	public Float getAvg5daysminsvol() {
		return avg5daysminsvol;
	}

	public void setAvg5daysminsvol(Float avg5daysminsvol) {
		this.avg5daysminsvol = avg5daysminsvol;
	}

	public String getTdate() {
		return tdate;
	}

	public void setTdate(String tdate) {
		this.tdate = tdate;
	}

	public String getTtime() {
		return ttime;
	}

	public void setTtime(String ttime) {
		this.ttime = ttime;
	}


}
