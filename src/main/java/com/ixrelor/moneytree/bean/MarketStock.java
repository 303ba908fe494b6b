/*
 * Holds one stock's market snapshot on top of BaseStock's code and market identity: quote prices,
 * limit-up and streak figures, indicator flags, scores, news fields and per-share financials. Most
 * members are plain getters and setters that hand back what was stored, so boxed fields can come
 * back null. A few accessors derive values instead: getSdl picks one of five agency rates by the
 * current chip auth level, the atraderate, atradechangevalue and atrade getters replace missing
 * data with 0 or "--", and getStockColors maps the pj string to a color type.
 */
package com.ixrelor.moneytree.bean;

import com.ixrelor.moneytree.bean.enums.StockColorType;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.NumberUtil;

/**
 * Inherits equals and hashCode unchanged, so two snapshots with the same code and market are equal
 * even when their prices differ.
 */
public class MarketStock extends BaseStock {
	
	
	private String bname; //所属板块

	private Integer rn; //排序用

	private Integer nowislimitup;//是否涨停股 0：不是，1：是


	private Integer islimitdown;

	private Integer islimitup;


	private Float aopenrate;//开盘涨跌幅

	private Integer ytoptrain;//是否连板(昨日)

	private String concept; //所属概念

	/**
	 * Boxed and able to hold null, kept apart from the primitive mgsy field below; nothing here
	 * keeps the two in step.
	 */
	private Float eps; //EPS

	/**
	 * Boxed counterpart of the primitive ltag field below; the two are set and read separately.
	 */
	private Float tradableashare; //可流通A股

	private Float aopen; //A开

	private Float aclose; //A收/A现 

	private Float alow; //A低

	private Float ahigh; //A高

	private Float yclose; //昨收

	private Float htopahigh;//高位涨停涨幅

	/**
	 * A day count held as text, not as a number.
	 */
	private String htoptdate;//高位涨停天数

	private Integer htopnum;//高位连板

	private Float stopahigh;//涨停涨幅

	/**
	 * Also a day count held as text.
	 */
	private String stoptdate;//持续涨停天数

	private Integer stopnum;//连续涨停

	private Float h200topahigh;//一字连板涨幅

	
	private Integer istrade;
	

	private Integer kdj_gxdx;
	
	private Integer rsi_gxdx;
	

	private Integer macd_rgflip;

	private Float h20aclose;//股价20日均线
	
	private Float voltradablearate;//换手率


	private Float perate;//涨跌幅

	/**
	 * Boxed; getAtraderate reports null as 0, and getAtraderateSpe reports it as "--".
	 */
	private Float atraderate;

	private Float amt;//成交额
	
	/**
	 * getAtradechangevalueStr shows null or zero as "--"; the plain getter returns the value
	 * unchanged.
	 */
	private Float atradechangevalue;
	
	

	private Integer trend;

	private Float lman_times1; //均值


	private Float lmaval; // 当前均值

	private Float lman_times4; //资金流向

	private Integer dynamicval; //人气值

	private Float topdata1; //连板

	private Float topdata3; //主力追

	private Float topdata5; //题材热

	private Float topscore;

	private Float ytopscore;

	private Integer toptrain; //连板

	private Integer y3toptrainsum;

	private Integer allsco; //连板评分
	
	private Integer goldLinenum;
	
	private String continueupdate;
	
	private Integer continuedays;



	private Integer goldyelloweyenum;


	private Integer goldGreeneyenum;


	private Integer goldholenum;

	
	/**
	 * getAtrade turns a null here into 0.
	 */
	private Float atrade;
	
	/**
	 * Only getSdl chooses among these five, keyed by the chip auth level; their own getters and
	 * setters pass the boxed values straight through.
	 */
	private Float agency1bsvolrate;
	private Float agency3bsvolrate;  
	private Float agency5bsvolrate;   
	private Float agency10bsvolrate;
	private Float agency20bsvolrate;
	
	private Integer checknews;
	private String newsinfo;
	private Integer checkhot;
	private String hotinfo;
	private Integer checkorg;
	private String orginfo;
	private Integer checkprivate;
	private String privateinfo;
	
	/**
	 * Kept as text; nothing in this class parses these dates.
	 */
	private String goldholestartdate;
	
	private String goldholestopdate;
	
	private String tradingphasecode;
	
	private Integer isnewstock;
	
	/**
	 * From here on the fields are primitive floats, so an unset value reads as 0 instead of null
	 * and their getters never return null.
	 */
	private float amplitude;
	/**
	 * Compared with the StockColorType states in getStockColors; a value matching none of them
	 * yields Gray_Color.
	 */
	private String pj;
	private float jzcsyl;   //净资产收益率
	private float jlrzzl;   //净利润增长率
	private float mggjj;   //每股公积金
	private float mgsy;   //每股收益
	private float mgjzc;  //每股净资产
	private float mgxjl;  //每股现金流
	private float tsc;    //投入资本
	private float zcfzl;  //资产负债率
	private float gdqybl;  //股东权益比例
	private float xsmll;
	private float zysrzzl; //主营收入增长率
	private float ltag;    //流通A股
	private float zgb;    //总股本
	
	
	/**贫富指数
	 *  0、1:展现A1  3:展现A3  5:展现A5  10:展现A10  其它:展现A20
    */
    public float getSdl(){
		// Starts at 0, so a failure below still returns 0.
		float currentSdl = 0f;
    	// Assigning a Float field to the float local unboxes it, so a null rate throws
    	// NullPointerException; the catch prints the trace and 0 is returned.
    	try {
    	// Levels 0 and 1 both read the 1 rate, 3, 5 and 10 read their own rates, and every other
    	// level, for example 2 or 20, falls to the 20 rate.
    	switch (MTStringFilter.getChipAuth()) {
			case 0:
				currentSdl = this.agency1bsvolrate;
				break;
			case 1:
				currentSdl = this.agency1bsvolrate;
				break;
				
			case 3:
				currentSdl = this.agency3bsvolrate;
				break;
				
			case 5:
				currentSdl = this.agency5bsvolrate;
				break;
				
			case 10:
				currentSdl = this.agency10bsvolrate;
				break;
				
			default:
				currentSdl = this.agency20bsvolrate;
				break;
			}
    } catch (Exception e) {
        // Catches failures from getChipAuth as well as from unboxing.
        e.printStackTrace();
    }
	// Returns a primitive, so the chosen rate never comes back as null.
	return currentSdl;
    }
	
	public String getBname() {
		return bname;
	}

	public void setBname(String bname) {
		this.bname = bname;
	}


	
	/**
	 * Returned boxed; null when unset, and unboxing it for a comparison would then throw
	 * NullPointerException.
	 */
	public Integer getRn() {
		return rn;
	}


	public void setRn(Integer rn) {
		this.rn = rn;
	}




	/**
	 * The field note gives 0 or 1, but any Integer, or null, is stored and returned as is.
	 */
	public Integer getNowislimitup() {
		return nowislimitup;
	}


	public void setNowislimitup(Integer nowislimitup) {
		this.nowislimitup = nowislimitup;
	}


	public Integer getIslimitdown() {
		return islimitdown;
	}


	public void setIslimitdown(Integer islimitdown) {
		this.islimitdown = islimitdown;
	}


	public Integer getIslimitup() {
		return islimitup;
	}


	public void setIslimitup(Integer islimitup) {
		this.islimitup = islimitup;
	}

	public Float getAopenrate() {
		return aopenrate;
	}
	

	public void setAopenrate(Float aopenrate) {
		this.aopenrate = aopenrate;
	}
	



	public String getConcept() {
		return concept;
	}


	public void setConcept(String concept) {
		this.concept = concept;
	}


	public Float getEps() {
		return eps;
	}


	public void setEps(Float eps) {
		this.eps = eps;
	}


	public Float getTradableashare() {
		return tradableashare;
	}


	public void setTradableashare(Float tradableashare) {
		this.tradableashare = tradableashare;
	}

	
	
	public Integer getYtoptrain() {
		return ytoptrain;
	}


	public void setYtoptrain(Integer ytoptrain) {
		this.ytoptrain = ytoptrain;
	}


	
	public Float getAopen() {
		return aopen;
	}


	public void setAopen(Float aopen) {
		this.aopen = aopen;
	}


	public Float getAclose() {
		return aclose;
	}


	public void setAclose(Float aclose) {
		this.aclose = aclose;
	}


	public Float getAlow() {
		return alow;
	}


	public void setAlow(Float alow) {
		this.alow = alow;
	}


	public Float getAhigh() {
		return ahigh;
	}


	public void setAhigh(Float ahigh) {
		this.ahigh = ahigh;
	}


	public Float getYclose() {
		return yclose;
	}


	public void setYclose(Float yclose) {
		this.yclose = yclose;
	}
	


	public Float getHtopahigh() {
		return htopahigh;
	}


	public void setHtopahigh(Float htopahigh) {
		this.htopahigh = htopahigh;
	}


	public String getHtoptdate() {
		return htoptdate;
	}


	public void setHtoptdate(String htoptdate) {
		this.htoptdate = htoptdate;
	}


	public Integer getHtopnum() {
		return htopnum;
	}


	public void setHtopnum(Integer htopnum) {
		this.htopnum = htopnum;
	}


	public Float getStopahigh() {
		return stopahigh;
	}


	public void setStopahigh(Float stopahigh) {
		this.stopahigh = stopahigh;
	}


	public String getStoptdate() {
		return stoptdate;
	}


	public void setStoptdate(String stoptdate) {
		this.stoptdate = stoptdate;
	}


	public Integer getStopnum() {
		return stopnum;
	}


	public void setStopnum(Integer stopnum) {
		this.stopnum = stopnum;
	}


	public Float getH200topahigh() {
		return h200topahigh;
	}


	public void setH200topahigh(Float h200topahigh) {
		this.h200topahigh = h200topahigh;
	}


	public Integer getIstrade() {
		return istrade;
	}


	public void setIstrade(Integer istrade) {
		this.istrade = istrade;
	}


	public Integer getKdj_gxdx() {
		return kdj_gxdx;
	}


	public void setKdj_gxdx(Integer kdj_gxdx) {
		this.kdj_gxdx = kdj_gxdx;
	}


	public Integer getRsi_gxdx() {
		return rsi_gxdx;
	}


	public void setRsi_gxdx(Integer rsi_gxdx) {
		this.rsi_gxdx = rsi_gxdx;
	}


	public Integer getMacd_rgflip() {
		return macd_rgflip;
	}


	public void setMacd_rgflip(Integer macd_rgflip) {
		this.macd_rgflip = macd_rgflip;
	}


	public Float getH20aclose() {
		return h20aclose;
	}


	public void setH20aclose(Float h20aclose) {
		this.h20aclose = h20aclose;
	}
	
	
	public Float getVoltradablearate() {
		return voltradablearate;
	}


	public void setVoltradablearate(Float voltradablearate) {
		this.voltradablearate = voltradablearate;
	}


	/**
	 * Returned as stored, unlike the atraderate getters below, which replace null.
	 */
	public Float getPerate() {
		return perate;
	}


	public void setPerate(Float perate) {
		this.perate = perate;
	}


	/**
	 * The int 0 and the Float meet in a conditional, so the Float is unboxed only when non-null
	 * and the result is boxed again; a missing rate comes back as 0.0f, never null.
	 */
	public Float getAtraderate() {
		
		return atraderate== null? 0:atraderate;
	}
	
	/**
	 * Unlike getAtraderate, this returns null when unset.
	 */
	public Float getAtradechangevalue() {
		return atradechangevalue;
	}


	public void setAtradechangevalue(Float atradechangevalue) {
		this.atradechangevalue = atradechangevalue;
	}

	/**
	 * 行情使用的涨跌额属性
	 * @return
	 */
	public String getAtradechangevalueStr(){
		// Both 0 and -0 compare equal to 0, so an unchanged price shows "--" just like missing
		// data; other values go to NumberUtil.signFloat2String with 2.
		return (atradechangevalue == null || atradechangevalue.floatValue() == 0) ? "--" : NumberUtil.signFloat2String(atradechangevalue, 2);
	}
	
	/**
	 * Only null becomes "--"; a zero rate is still formatted, unlike the change value above.
	 */
	public String getAtraderateSpe(){
		return atraderate== null? "--":NumberUtil.signFloat2String(atraderate, 2);
	}
	


	/**
	 * Stores null as given, which getAtraderate later reports as 0.
	 */
	public void setAtraderate(Float atraderate) {
		this.atraderate = atraderate;
	}


	public Float getAmt() {
		return amt;
	}


	public void setAmt(Float amt) {
		this.amt = amt;
	}


	public Integer getTrend() {
		return trend;
	}


	public void setTrend(Integer trend) {
		this.trend = trend;
	}


	public Float getLman_times1() {
		return lman_times1;
	}


	public void setLman_times1(Float lman_times1) {
		this.lman_times1 = lman_times1;
	}


	public Float getLmaval() {
		return lmaval;
	}


	public void setLmaval(Float lmaval) {
		this.lmaval = lmaval;
	}


	public Float getLman_times4() {
		return lman_times4;
	}


	public void setLman_times4(Float lman_times4) {
		this.lman_times4 = lman_times4;
	}


	public Integer getDynamicval() {
		return dynamicval;
	}


	public void setDynamicval(Integer dynamicval) {
		this.dynamicval = dynamicval;
	}


	public Float getTopdata1() {
		return topdata1;
	}


	public void setTopdata1(Float topdata1) {
		this.topdata1 = topdata1;
	}


	public Float getTopdata3() {
		return topdata3;
	}


	public void setTopdata3(Float topdata3) {
		this.topdata3 = topdata3;
	}


	public Float getTopdata5() {
		return topdata5;
	}


	public void setTopdata5(Float topdata5) {
		this.topdata5 = topdata5;
	}


	public Float getTopscore() {
		return topscore;
	}


	public void setTopscore(Float topscore) {
		this.topscore = topscore;
	}


	public Float getYtopscore() {
		return ytopscore;
	}


	public void setYtopscore(Float ytopscore) {
		this.ytopscore = ytopscore;
	}


	public Integer getToptrain() {
		return toptrain;
	}


	public void setToptrain(Integer toptrain) {
		this.toptrain = toptrain;
	}


	public Integer getY3toptrainsum() {
		return y3toptrainsum;
	}


	public void setY3toptrainsum(Integer y3toptrainsum) {
		this.y3toptrainsum = y3toptrainsum;
	}


	public Integer getAllsco() {
		return allsco;
	}


	public void setAllsco(Integer allsco) {
		this.allsco = allsco;
	}
	
	
	public Integer getGoldLinenum() {
		return goldLinenum;
	}


	public void setGoldLinenum(Integer goldLinenum) {
		this.goldLinenum = goldLinenum;
	}


	public String getContinueupdate() {
		return continueupdate;
	}


	public void setContinueupdate(String continueupdate) {
		this.continueupdate = continueupdate;
	}


	public Integer getContinuedays() {
		return continuedays;
	}


	public void setContinuedays(Integer continuedays) {
		this.continuedays = continuedays;
	}


	public Integer getGoldyelloweyenum() {
		return goldyelloweyenum;
	}


	public void setGoldyelloweyenum(Integer goldyelloweyenum) {
		this.goldyelloweyenum = goldyelloweyenum;
	}


	public Integer getGoldGreeneyenum() {
		return goldGreeneyenum;
	}


	public void setGoldGreeneyenum(Integer goldGreeneyenum) {
		this.goldGreeneyenum = goldGreeneyenum;
	}


	public Integer getGoldholenum() {
		return goldholenum;
	}


	public void setGoldholenum(Integer goldholenum) {
		this.goldholenum = goldholenum;
	}
	
	
	
	public Float getAtrade() {
		// Same null-to-0 rule as getAtraderate, through the same unbox-and-rebox conditional.
		return atrade==null?0:atrade;
	}


	public void setAtrade(Float atrade) {
		// Stores null as given; only getAtrade substitutes 0.
		this.atrade = atrade;
	}


	/**
	 * Returns null when unset, whereas getSdl reports the same case as 0.
	 */
	public Float getAgency1bsvolrate() {
		return agency1bsvolrate;
	}


	public void setAgency1bsvolrate(Float agency1bsvolrate) {
		// Chip auth levels 0 and 1 both read this field in getSdl.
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
		// getSdl's default branch reads this field, so every unlisted chip auth level depends on
		// it being set.
		this.agency20bsvolrate = agency20bsvolrate;
	}


	public Integer getChecknews() {
		return checknews;
	}


	public void setChecknews(Integer checknews) {
		this.checknews = checknews;
	}


	public String getNewsinfo() {
		return newsinfo;
	}


	public void setNewsinfo(String newsinfo) {
		this.newsinfo = newsinfo;
	}


	public Integer getCheckhot() {
		return checkhot;
	}


	public void setCheckhot(Integer checkhot) {
		this.checkhot = checkhot;
	}


	public String getHotinfo() {
		return hotinfo;
	}


	public void setHotinfo(String hotinfo) {
		this.hotinfo = hotinfo;
	}


	public Integer getCheckorg() {
		return checkorg;
	}


	public void setCheckorg(Integer checkorg) {
		this.checkorg = checkorg;
	}


	public String getOrginfo() {
		return orginfo;
	}


	public void setOrginfo(String orginfo) {
		this.orginfo = orginfo;
	}


	public Integer getCheckprivate() {
		return checkprivate;
	}


	public void setCheckprivate(Integer checkprivate) {
		this.checkprivate = checkprivate;
	}


	public String getPrivateinfo() {
		return privateinfo;
	}


	public void setPrivateinfo(String privateinfo) {
		this.privateinfo = privateinfo;
	}


	public String getGoldholestartdate() {
		return goldholestartdate;
	}


	public void setGoldholestartdate(String goldholestartdate) {
		this.goldholestartdate = goldholestartdate;
	}


	public String getGoldholestopdate() {
		return goldholestopdate;
	}


	public void setGoldholestopdate(String goldholestopdate) {
		this.goldholestopdate = goldholestopdate;
	}


	public String getTradingphasecode() {
		return tradingphasecode;
	}


	public void setTradingphasecode(String tradingphasecode) {
		this.tradingphasecode = tradingphasecode;
	}


	public Integer getIsnewstock() {
		return isnewstock;
	}


	public void setIsnewstock(Integer isnewstock) {
		this.isnewstock = isnewstock;
	}


	public float getAmplitude() {
		return amplitude;
	}


	/**
	 * Takes a primitive, so a caller passing a null Float fails at unboxing before this runs.
	 */
	public void setAmplitude(float amplitude) {
		this.amplitude = amplitude;
	}


	/**
	 * Raw rating string; getStockColors interprets it.
	 */
	public String getPj() {
		return pj;
	}


	/**
	 * A new pj changes what getStockColors returns on its next call, since nothing is cached.
	 */
	public void setPj(String pj) {
		this.pj = pj;
	}


	/**
	 * Primitive getter, so 0 means either a real zero or a value never set; the two cannot be told
	 * apart.
	 */
	public float getJzcsyl() {
		return jzcsyl;
	}


	public void setJzcsyl(float jzcsyl) {
		this.jzcsyl = jzcsyl;
	}


	public float getJlrzzl() {
		return jlrzzl;
	}


	public void setJlrzzl(float jlrzzl) {
		this.jlrzzl = jlrzzl;
	}


	public float getMggjj() {
		return mggjj;
	}


	public void setMggjj(float mggjj) {
		this.mggjj = mggjj;
	}


	public float getMgsy() {
		return mgsy;
	}


	public void setMgsy(float mgsy) {
		this.mgsy = mgsy;
	}


	public float getMgjzc() {
		return mgjzc;
	}


	public void setMgjzc(float mgjzc) {
		this.mgjzc = mgjzc;
	}


	public float getMgxjl() {
		return mgxjl;
	}


	public void setMgxjl(float mgxjl) {
		this.mgxjl = mgxjl;
	}


	public float getTsc() {
		return tsc;
	}


	public void setTsc(float tsc) {
		this.tsc = tsc;
	}


	public float getZcfzl() {
		return zcfzl;
	}


	public void setZcfzl(float zcfzl) {
		this.zcfzl = zcfzl;
	}


	public float getGdqybl() {
		return gdqybl;
	}


	public void setGdqybl(float gdqybl) {
		this.gdqybl = gdqybl;
	}


	public float getXsmll() {
		return xsmll;
	}


	public void setXsmll(float xsmll) {
		this.xsmll = xsmll;
	}


	public float getZysrzzl() {
		return zysrzzl;
	}


	public void setZysrzzl(float zysrzzl) {
		this.zysrzzl = zysrzzl;
	}


	public float getLtag() {
		return ltag;
	}


	public void setLtag(float ltag) {
		this.ltag = ltag;
	}


	/**
	 * Like the other financial figures above, this defaults to 0 rather than null.
	 */
	public float getZgb() {
		return zgb;
	}


	public void setZgb(float zgb) {
		this.zgb = zgb;
	}
	
	 /**
	  * Tests pj in a fixed order, Red, Blue, Green, then Yellow, and returns the first type whose
	  * getStockState equals it; for example, a pj equal to Blue_Color's state gives Blue_Color,
	  * and one matching none gives Gray_Color.
	  */
	 public StockColorType getStockColors() {
		// getStockState is called afresh for each test, so an unmatched pj runs all four checks
		// before Gray_Color is chosen.
		return StockColorType.Red_Color.getStockState().equals(this.pj)?StockColorType.Red_Color
					:
						(
							StockColorType.Blue_Color.getStockState().equals(this.pj)?StockColorType.Blue_Color
									:
									(
										StockColorType.Green_Color.getStockState().equals(this.pj)?StockColorType.Green_Color
											:
												(
														
													StockColorType.Yellow_Color.getStockState().equals(this.pj)?StockColorType.Yellow_Color
														:
															StockColorType.Gray_Color
														
												)
										
									)
							
						);
	 }
}
