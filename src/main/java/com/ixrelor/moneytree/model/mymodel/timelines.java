/*
 * Holds one snapshot of a security's market data as a plain bean. It carries counts of rising,
 * falling, flat and suspended securities, the time and date strings, price, volume and turnover
 * figures, derived change and ratio values, take-profit and stop-loss prices, and five levels of
 * bid and ask price with quoted volume. Each field is private and reached through a getter and
 * setter pair that returns or stores the value as given, with no validation, conversion or shared
 * state. All fields are boxed types, so any field never set reads back as null.
 */
package com.ixrelor.moneytree.model.mymodel;

/**
 * 
 *时间轴参数设置类
 */
public class timelines {
	// 上涨家数
	private Integer risecnt;
	// 下跌家数
	private Integer fallcnt;
	// 平家数
	private Integer zerocnt;
	// 停牌家数
	private Integer stopcnt;
	// 时间 HH:MI:00.000 进程被停掉后，该记录会顺延发送、
	// 不代表该时间所代表的数据。
	// 当日收盘行情结束后，行情库会定时更新了历史时间轴行情数据，
	// 字段为HH:MI:00.000、 而盘中真实行情推送，该字段的值为：“真实行情”，以示区分！
	private String ttime;
	// 证券代码
	private String scode;
	// 证券名称
	private String scodename;
	// 证券类型
	// label:1 STOCKA_SECUM A股
	// label:2 STOCKB_SECUM B股
	// label:3 BOARD_SECU 板块指数
	// label:4 OPT_SECU 权证
	// label:5 HGT_SECU 沪港通
	// label:6 SGT_SECU 深港通
	// label:8 OTCFUND证券类别-场外基金
	// label:16 STOCKWH_SECUA 香港A股
	// label:17 STOCKWH_SECUB 香港B股
	// label:22 STOCKU_SECUA 美国A股
	// label:23 STOCKU_SECUB 美国B股
	private Integer markettype;
	// 实时均价线
	private Float aopen;
	// 实时最高价
	private Float ahigh;
	// 实时最低价
	private Float alow;
	// 实时成交价
	private Float atrade;
	// 实时收盘价
	private Float aclose;
	// 昨日收盘价
	private Float yclose;
	// 成交量
	private Long vol;
	// 成交额
	private Float amt;
	// 是否一档 取值： 0 否 1 是
	private Integer onevol;
	// 内盘成交量
	private Float innervol;
	// 外盘成交量
	private Float outervol;
	// 买卖标识(0买 1卖 2中性盘 空代表其他) 当是缓存行情推送时，该字段无意义。
	private Integer borsflag;
	// 交易阶段代码 E0 开市前 E1 开市
	// String O0 开盘集合竞价 O1 连续竞价 O4 收盘集合竞价 P0 盘后固定价格行情 P1
	// 盘后波动性中断
	private String tradingphasecode;
	// 个股止盈价
	private Float sprofitprice;
	// 个股止损价
	private Float slossprice;
	// 交易日期
	private String tdate;
	// 涨跌
	private Float atycdiff;
	// 涨跌幅
	private Float atraderate;
	// 量比（昨日同时段5日平均成交量）
	private Float volrate;
	// 量比（昨日同时段成交量）
	private Float voltradablerate;
	// 换手率
	private Float perate;
	/**
	 * 买盘
	 */
	// 买一价格
	private Float b1;
	// 买二价格
	private Float b2;
	// 买三价格
	private Float b3;
	// 买四价格
	private Float b4;
	// 买五价格
	private Float b5;
	// 买一报价量
	private Integer b1vol;
	// 买二报价量
	private Integer b2vol;
	// 买三报价量
	private Integer b3vol;
	// 买四报价量
	private Integer b4vol;
	// 买五报价量
	private Integer b5vol;

	/**
	 * 卖盘
	 */
	// 卖一价格
	private Float s1;
	// 卖二价
	private Float s2;
	// 卖三价
	private Float s3;
	// 卖四价
	private Float s4;
	// 卖五价
	private Float s5;
	// 卖一报价量
	private Integer s1vol;
	// 卖二报价量
	private Integer s2vol;
	// 卖三报价量
	private Integer s3vol;
	// 卖四报价量
	private Integer s4vol;
	// 卖五报价量
	private Integer s5vol;

	/**
	 * Returns the stored count unchanged; it is null until setRisecnt is called, so callers that
	 * unbox it to int must check first.
	 */
	public Integer getRisecnt() {
		return risecnt;
	}

	/**
	 * Stores the value without checks; negative counts and null are accepted as given.
	 */
	public void setRisecnt(Integer risecnt) {
		this.risecnt = risecnt;
	}

	public Integer getFallcnt() {
		return fallcnt;
	}

	public void setFallcnt(Integer fallcnt) {
		this.fallcnt = fallcnt;
	}

	public Integer getZerocnt() {
		return zerocnt;
	}

	public void setZerocnt(Integer zerocnt) {
		this.zerocnt = zerocnt;
	}

	public Integer getStopcnt() {
		return stopcnt;
	}

	public void setStopcnt(Integer stopcnt) {
		this.stopcnt = stopcnt;
	}

	/**
	 * Returns the raw time string with no parsing, so callers must tell the clock form from the
	 * other value described on the field themselves.
	 */
	public String getTtime() {
		return ttime;
	}

	public void setTtime(String ttime) {
		this.ttime = ttime;
	}

	public String getScode() {
		return scode;
	}

	public void setScode(String scode) {
		this.scode = scode;
	}

	public String getScodename() {
		return scodename;
	}

	public void setScodename(String scodename) {
		this.scodename = scodename;
	}

	/**
	 * Returns the type code as stored; the setter does not restrict it to the labelled codes, so
	 * any integer or null may come back.
	 */
	public Integer getMarkettype() {
		return markettype;
	}

	public void setMarkettype(Integer markettype) {
		this.markettype = markettype;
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

	public Float getAtrade() {
		return atrade;
	}

	public void setAtrade(Float atrade) {
		this.atrade = atrade;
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

	/**
	 * Volume is the only Long field, while inner and outer volumes are Float and order-book
	 * volumes are Integer, so combining them needs explicit conversion.
	 */
	public Long getVol() {
		return vol;
	}

	public void setVol(Long vol) {
		this.vol = vol;
	}

	public Float getAmt() {
		return amt;
	}

	/**
	 * Turnover is held as a Float with about seven significant decimal digits, so setting
	 * 123456789.0f stores 123456792.0.
	 */
	public void setAmt(Float amt) {
		this.amt = amt;
	}

	/**
	 * Bid accessors come in price and volume pairs per level, b1 with b1vol through b5 with b5vol;
	 * each is set on its own, so nothing here keeps a level's price and volume consistent.
	 */
	public Float getB1() {
		return b1;
	}

	public void setB1(Float b1) {
		this.b1 = b1;
	}

	public Integer getB1vol() {
		return b1vol;
	}

	public void setB1vol(Integer b1vol) {
		this.b1vol = b1vol;
	}

	public Float getB2() {
		return b2;
	}

	public void setB2(Float b2) {
		this.b2 = b2;
	}

	public Integer getB2vol() {
		return b2vol;
	}

	public void setB2vol(Integer b2vol) {
		this.b2vol = b2vol;
	}

	public Float getB3() {
		return b3;
	}

	public void setB3(Float b3) {
		this.b3 = b3;
	}

	public Integer getB3vol() {
		return b3vol;
	}

	public void setB3vol(Integer b3vol) {
		this.b3vol = b3vol;
	}

	public Float getB4() {
		return b4;
	}

	public void setB4(Float b4) {
		this.b4 = b4;
	}

	public Integer getB4vol() {
		return b4vol;
	}

	public void setB4vol(Integer b4vol) {
		this.b4vol = b4vol;
	}

	public Float getB5() {
		return b5;
	}

	public void setB5(Float b5) {
		this.b5 = b5;
	}

	public Integer getB5vol() {
		return b5vol;
	}

	public void setB5vol(Integer b5vol) {
		this.b5vol = b5vol;
	}

	/**
	 * Ask accessors follow the same pairing as the bid side, s1 with s1vol through s5 with s5vol,
	 * each set independently.
	 */
	public Float getS1() {
		return s1;
	}

	public void setS1(Float s1) {
		this.s1 = s1;
	}

	public Integer getS1vol() {
		return s1vol;
	}

	public void setS1vol(Integer s1vol) {
		this.s1vol = s1vol;
	}

	public Float getS2() {
		return s2;
	}

	public void setS2(Float s2) {
		this.s2 = s2;
	}

	public Integer getS2vol() {
		return s2vol;
	}

	public void setS2vol(Integer s2vol) {
		this.s2vol = s2vol;
	}

	public Float getS3() {
		return s3;
	}

	public void setS3(Float s3) {
		this.s3 = s3;
	}

	public Integer getS3vol() {
		return s3vol;
	}

	public void setS3vol(Integer s3vol) {
		this.s3vol = s3vol;
	}

	public Float getS4() {
		return s4;
	}

	public void setS4(Float s4) {
		this.s4 = s4;
	}

	public Integer getS4vol() {
		return s4vol;
	}

	public void setS4vol(Integer s4vol) {
		this.s4vol = s4vol;
	}

	public Float getS5() {
		return s5;
	}

	public void setS5(Float s5) {
		this.s5 = s5;
	}

	public Integer getS5vol() {
		return s5vol;
	}

	public void setS5vol(Integer s5vol) {
		this.s5vol = s5vol;
	}

	public Float getInnervol() {
		return innervol;
	}

	public void setInnervol(Float innervol) {
		this.innervol = innervol;
	}

	public Float getOutervol() {
		return outervol;
	}

	public void setOutervol(Float outervol) {
		this.outervol = outervol;
	}

	/**
	 * Returns the flag as stored; nothing restricts it to the two values listed on the field.
	 */
	public Integer getOnevol() {
		return onevol;
	}

	public void setOnevol(Integer onevol) {
		this.onevol = onevol;
	}

	public Integer getBorsflag() {
		return borsflag;
	}

	/**
	 * Stores the side flag without range checks; null and any integer are accepted.
	 */
	public void setBorsflag(Integer borsflag) {
		this.borsflag = borsflag;
	}

	/**
	 * Returns the phase code string exactly as set; it is not mapped to any enumeration here.
	 */
	public String getTradingphasecode() {
		return tradingphasecode;
	}

	public void setTradingphasecode(String tradingphasecode) {
		this.tradingphasecode = tradingphasecode;
	}

	public Float getSprofitprice() {
		return sprofitprice;
	}

	public void setSprofitprice(Float sprofitprice) {
		this.sprofitprice = sprofitprice;
	}

	public Float getSlossprice() {
		return slossprice;
	}

	public void setSlossprice(Float slossprice) {
		this.slossprice = slossprice;
	}

	public String getTdate() {
		return tdate;
	}

	public void setTdate(String tdate) {
		this.tdate = tdate;
	}

	/**
	 * Returns the change value as stored; it is not computed from atrade and yclose here, so it
	 * can disagree with them if they are set separately.
	 */
	public Float getAtycdiff() {
		return atycdiff;
	}

	public void setAtycdiff(Float atycdiff) {
		this.atycdiff = atycdiff;
	}

	public Float getAtraderate() {
		return atraderate;
	}

	public void setAtraderate(Float atraderate) {
		this.atraderate = atraderate;
	}

	/**
	 * Both volume ratios are stored values; this class derives neither of them from vol.
	 */
	public Float getVolrate() {
		return volrate;
	}

	public void setVolrate(Float volrate) {
		this.volrate = volrate;
	}

	public Float getVoltradablerate() {
		return voltradablerate;
	}

	public void setVoltradablerate(Float voltradablerate) {
		this.voltradablerate = voltradablerate;
	}

	public Float getPerate() {
		return perate;
	}

	public void setPerate(Float perate) {
		this.perate = perate;
	}

}
