/*
 * Holds one diagnosis result as a serializable bean: a score, fund flow, BeFund and MainCy blocks,
 * a count, and two series that arrive as text. setGolds() and setActValue() keep the raw text and
 * also parse it, one line per entry with comma-separated fields, into lists of MTGoldRegion and
 * MTActValue. getGoldRegions() and getActValues() return those parsed lists. The list setters
 * replace a list without touching the raw text, while the text setters refill whatever list is
 * currently held. The nested static classes are plain value holders whose numbers default to 0
 * until set.
 */
package com.ixrelor.moneytree.util.json;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MTJSONDiagnosisData implements Serializable{
	
	/**
	 * A fixed value lets serialized instances still be read back while the class stays compatible;
	 * changing it makes older serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Null until setActValue() with non-empty text or setActValues() is called.
	 */
	private List<MTActValue> mActValues;//主力动向
	/**
	 * Raw text as given; a null or empty value is ignored and the previous value kept.
	 */
	private String golds;//黄金区域
	/**
	 * Built from golds by setGolds(), or set directly.
	 */
	private List<MTGoldRegion> mGoldRegions;
	private int resultID;
	private String requestID;
	private Score score;//诊断信息
	private FundFlow fundFlow;
	/**
	 * Raw text that setActValue() parses into mActValues.
	 */
	private String actValue;
	private MainCy mainCy;
	
    public List<MTActValue> getActValues() {
        return mActValues;
    }
    /**
     * Stores the given list itself, so a later setActValue() clears and refills the caller's list
     * object.
     */
    public void setActValues(List<MTActValue> mActValues) {
        this.mActValues = mActValues;
    }
    public List<MTGoldRegion> getGoldRegions() {
        return mGoldRegions;
    }
    /**
     * Stores the given list itself, so a later setGolds() clears and refills the caller's list
     * object.
     */
    public void setGoldRegions(List<MTGoldRegion> mGoldRegions) {
        this.mGoldRegions = mGoldRegions;
    }
    public int getResultID() {
		return resultID;
	}
	public void setResultID(int resultID) {
		this.resultID = resultID;
	}
	public String getRequestID() {
		return requestID;
	}
	public void setRequestID(String requestID) {
		this.requestID = requestID;
	}
	public Score getScore() {
		return score;
	}
	public void setScore(Score score) {
		this.score = score;
	}
	public FundFlow getFundFlow() {
		return fundFlow;
	}
	public void setFundFlow(FundFlow fundFlow) {
		this.fundFlow = fundFlow;
	}
	public MainCy getMainCy() {
		return mainCy;
	}
	public void setMainCy(MainCy mainCy) {
		this.mainCy = mainCy;
	}
	
	public String getGolds() {
		return golds;
	}
	public void setGolds(String golds) {
		// Null or "" leaves both golds and mGoldRegions unchanged.
		if(golds != null && !golds.equals("")){
		    this.golds = golds;
		    if(mGoldRegions == null){
		        mGoldRegions = new ArrayList<MTGoldRegion>();
		    }
		    // Clearing first makes each call replace the parsed entries instead of adding to them.
		    mGoldRegions.clear();
	        // Splits on newlines; String.split drops trailing empty lines, and an empty line in
	        // the middle yields one field and is skipped below.
	        String[] temp = golds.split("\\n");
	        for(int i=0;i<temp.length;i++){
	            String[] dateRegion = temp[i].split(",");
	            MTGoldRegion goldRegion = new MTGoldRegion();
	            // Lines with fewer than three fields are skipped without error, and any fields
	            // after the third are ignored.
	            if(dateRegion.length>=3){
		            // Every hyphen is removed, so the line "a-b,c-d,T" gives date1 "ab", date2
		            // "cd" and type "T".
		            String reDate1 = dateRegion[0].replaceAll("-", "");
		            String reDate2 = dateRegion[1].replaceAll("-", "");
		            goldRegion.setDate1(reDate1);
		            goldRegion.setDate2(reDate2);
		            goldRegion.setType(dateRegion[2]);
		            mGoldRegions.add(goldRegion);
	            }
	        }
		}
	}
	public String getActValue() {
		return actValue;
	}
	public void setActValue(String act) {
		// Null or "" leaves both actValue and mActValues unchanged.
		if(act != null && !act.equals("")){
		    this.actValue = act;
    		if(mActValues == null){
    		    mActValues = new ArrayList<MTActValue>();
    		}
    		mActValues.clear();
    		String[] temp = act.split("\\n");
    		for(int i=0;i<temp.length;i++){
    		    String[] actString = temp[i].split(",");
    		    // This local variable shadows the actValue field, so inside the loop the name
    		    // means the MTActValue being built, not the raw text.
    		    MTActValue actValue = new MTActValue();
    		    // Needs at least four fields, read in the order date, low, high, middle; shorter
    		    // lines are skipped, and the date keeps its hyphens, unlike in setGolds().
    		    if(actString.length>=4){
        		    actValue.setDate(actString[0]);
        		    actValue.setLow(actString[1]);
        		    actValue.setHigh(actString[2]);
        		    actValue.setMiddle(actString[3]);
    		
        		    mActValues.add(actValue);
    		    }
    		}
		}
	}
	
	
	/***
	 * 主力彩蛋信息
	 */
	public static class MainCy implements Serializable{
	
		/**
		 * The four values default to 0 until their setters are called.
		 */
		private static final long serialVersionUID = -4114121043370781015L;
		private double data1;
		private double data3;
		private double data5;
		private double data7;
		public double getData1() {
			return data1;
		}
		public void setData1(double data1) {
			this.data1 = data1;
		}
		public double getData3() {
			return data3;
		}
		public void setData3(double data3) {
			this.data3 = data3;
		}
		public double getData5() {
			return data5;
		}
		public void setData5(double data5) {
			this.data5 = data5;
		}
		public double getData7() {
			return data7;
		}
		public void setData7(double data7) {
			this.data7 = data7;
		}
	}
	/**
	 * 诊断信息
	 *
	 */
	public static class Score implements Serializable{
		/**
		 * rank, score, hits, yDownSo and dRank default to 0 and desc to null until set.
		 */
		private static final long serialVersionUID = -8369554090226211333L;
		private int rank;
		private double score;
		private int hits;
		private double yDownSo;
		private int dRank;
		private String desc;
		public int getRank() {
			return rank;
		}
		public void setRank(int rank) {
			this.rank = rank;
		}
		public double getScore() {
			return score;
		}
		public void setScore(double score) {
			this.score = score;
		}
		public int getHits() {
			return hits;
		}
		public void setHits(int hits) {
			this.hits = hits;
		}
		public double getyDownSo() {
			return yDownSo;
		}
		public void setyDownSo(double yDownSo) {
			this.yDownSo = yDownSo;
		}
		public int getdRank() {
			return dRank;
		}
		public void setdRank(int dRank) {
			this.dRank = dRank;
		}
		public String getDesc() {
			return desc;
		}
		public void setDesc(String desc) {
			this.desc = desc;
		}
	}
	/**
	 * 资金流向
	 *
	 */
	public static class FundFlow implements Serializable{
		
		private static final long serialVersionUID = 4310682279671423305L;
		
		/**
		 * The main* values and the pub* values below have the same four fields, buy, sell, profit
		 * and rate, stored as separate doubles.
		 */
		private double mainBuy;
		private double mainSell;
		private double mainProfit;
		private double mainRate;
		
		private double pubBuy;
		private double pubSell;
		private double pubProfit;
		private double pubRate;
		
		public double getMainBuy() {
			return mainBuy;
		}
		public void setMainBuy(double mainBuy) {
			this.mainBuy = mainBuy;
		}
		public double getMainSell() {
			return mainSell;
		}
		public void setMainSell(double mainSell) {
			this.mainSell = mainSell;
		}
		public double getMainProfit() {
			return mainProfit;
		}
		public void setMainProfit(double mainProfit) {
			this.mainProfit = mainProfit;
		}
		public double getMainRate() {
			return mainRate;
		}
		public void setMainRate(double mainRate) {
			this.mainRate = mainRate;
		}
		public double getPubBuy() {
			return pubBuy;
		}
		public void setPubBuy(double pubBuy) {
			this.pubBuy = pubBuy;
		}
		public double getPubSell() {
			return pubSell;
		}
		public void setPubSell(double pubSell) {
			this.pubSell = pubSell;
		}
		public double getPubProfit() {
			return pubProfit;
		}
		public void setPubProfit(double pubProfit) {
			this.pubProfit = pubProfit;
		}
		public double getPubRate() {
			return pubRate;
		}
		public void setPubRate(double pubRate) {
			this.pubRate = pubRate;
		}
	}
	
	/**
	 * 下个涨跌幅区域
	 */
	public static class BeFund implements Serializable{
		
		private static final long serialVersionUID = -8442175605040578902L;
		
		private double beSo; // 下个涨跌幅区域
		
		/**
		 * The buy/sell pairs for the pub, pri and agen groups follow beSo and default to 0 until
		 * set.
		 */
		private double bePubBuySo;
		private double bePubSellSo;
		private double bePriBuySo;
		private double bePriSellSo;
		
		private double beAgenBuySo;
		private double beAgenSellSo;
		
		public double getBeSo() {
			return beSo;
		}
		public void setBeSo(double beSo) {
			this.beSo = beSo;
		}
		public double getBePubBuySo() {
			return bePubBuySo;
		}
		public void setBePubBuySo(double bePubBuySo) {
			this.bePubBuySo = bePubBuySo;
		}
		public double getBePubSellSo() {
			return bePubSellSo;
		}
		public void setBePubSellSo(double bePubSellSo) {
			this.bePubSellSo = bePubSellSo;
		}
		public double getBePriBuySo() {
			return bePriBuySo;
		}
		public void setBePriBuySo(double bePriBuySo) {
			this.bePriBuySo = bePriBuySo;
		}
		public double getBePriSellSo() {
			return bePriSellSo;
		}
		public void setBePriSellSo(double bePriSellSo) {
			this.bePriSellSo = bePriSellSo;
		}
		public double getBeAgenBuySo() {
			return beAgenBuySo;
		}
		public void setBeAgenBuySo(double beAgenBuySo) {
			this.beAgenBuySo = beAgenBuySo;
		}
		public double getBeAgenSellSo() {
			return beAgenSellSo;
		}
		public void setBeAgenSellSo(double beAgenSellSo) {
			this.beAgenSellSo = beAgenSellSo;
		}
	}
	
	/**
	 * Ordinary instance fields declared after the nested classes; count defaults to 0 and beFund
	 * to null until set.
	 */
	private int count;
	private BeFund beFund;
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public BeFund getBeFund() {
		return beFund;
	}
	public void setBeFund(BeFund beFund) {
		this.beFund = beFund;
	}
}
