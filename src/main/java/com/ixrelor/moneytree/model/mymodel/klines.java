/*
 * Holds one row of klines data for a code as a mutable bean: the code and its two type ids,
 * atrade, aopen through aclose, yclose, vol, amt, an istrade flag, a run of indicator fields, and
 * tdate and ttime as text. Every field is a boxed type, so an unset field reads as null, and
 * unboxing it, as in float c = row.getAclose(), throws NullPointerException. No method computes
 * anything: each setter stores its argument unchecked and each getter returns it.
 */
package com.ixrelor.moneytree.model.mymodel;

public class klines {
    private String scode;
    private Integer markettype;
    private Integer codetype;
    private Float atrade;
    private Long vol;
    /**
     * amt is a Float, which keeps about seven significant digits, so 123456789 is held as
     * 123456792, while vol above it is a Long and holds whole counts exactly.
     */
    private Float amt;
    private Float aopen;
    private Float ahigh;
    private Float alow;
    private Float aclose;
    /**
     * Nothing here links yclose to aclose or the other fields, so any difference between them must
     * be computed by the caller, and either side may still be null.
     */
    private Float yclose;
    /**
     * istrade is an Integer, not a Boolean, so any int is accepted and null is a third state
     * distinct from every number.
     */
    private Integer istrade;
    /**
     * The fields from ma5 down are stored values only. Nothing here derives them from aclose or
     * vol, so they stay null until set and keep their old values if another setter is called
     * later.
     */
    private Float ma5;
    private Float ma10;
    private Float ma20;
    private Float ma30;
    private Float vma5;
    private Float vma10;
    private Float vma20;
    private Float vma30;
    private Float prvk;
    private Float prvd;
    private Float prvj;
    private Float rsi6;
    private Float rsi12;
    private Float rsi24;
    private Float dif;
    private Float dea;
    private Float macd;
    /**
     * The underscore carries into the accessors, so bean introspection on getEma_12 and setEma_12
     * sees a property named ema_12, and any mapping by property name must use it as written.
     */
    private Float ema_12;
    private Float ema_26;
    /**
     * tdate and ttime are text, so ordering by them is lexical: a zero-padded 09:31 sorts before
     * 10:00, while an unpadded 9:31 would sort after it.
     */
    private String tdate;
    private String ttime;//当前时间：09:31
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

    public Integer getCodetype() {
        return codetype;
    }

    public void setCodetype(Integer codetype) {
        this.codetype = codetype;
    }

    public Float getAtrade() {
        return atrade;
    }

    public void setAtrade(Float atrade) {
        this.atrade = atrade;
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

    public Integer getIstrade() {
        return istrade;
    }

    public void setIstrade(Integer istrade) {
        this.istrade = istrade;
    }

    public Float getMa5() {
        return ma5;
    }

    public void setMa5(Float ma5) {
        this.ma5 = ma5;
    }

    public Float getMa10() {
        return ma10;
    }

    public void setMa10(Float ma10) {
        this.ma10 = ma10;
    }

    public Float getMa20() {
        return ma20;
    }

    public void setMa20(Float ma20) {
        this.ma20 = ma20;
    }

    public Float getMa30() {
        return ma30;
    }

    public void setMa30(Float ma30) {
        this.ma30 = ma30;
    }

    public Float getVma5() {
        return vma5;
    }

    public void setVma5(Float vma5) {
        this.vma5 = vma5;
    }

    public Float getVma10() {
        return vma10;
    }

    public void setVma10(Float vma10) {
        this.vma10 = vma10;
    }

    public Float getVma20() {
        return vma20;
    }

    public void setVma20(Float vma20) {
        this.vma20 = vma20;
    }

    public Float getVma30() {
        return vma30;
    }

    public void setVma30(Float vma30) {
        this.vma30 = vma30;
    }

    public Float getPrvk() {
        return prvk;
    }

    public void setPrvk(Float prvk) {
        this.prvk = prvk;
    }

    public Float getPrvd() {
        return prvd;
    }

    public void setPrvd(Float prvd) {
        this.prvd = prvd;
    }

    public Float getPrvj() {
        return prvj;
    }

    public void setPrvj(Float prvj) {
        this.prvj = prvj;
    }

    public Float getRsi6() {
        return rsi6;
    }

    public void setRsi6(Float rsi6) {
        this.rsi6 = rsi6;
    }

    public Float getRsi12() {
        return rsi12;
    }

    public void setRsi12(Float rsi12) {
        this.rsi12 = rsi12;
    }

    public Float getRsi24() {
        return rsi24;
    }

    public void setRsi24(Float rsi24) {
        this.rsi24 = rsi24;
    }

    public Float getDif() {
        return dif;
    }

    public void setDif(Float dif) {
        this.dif = dif;
    }

    public Float getDea() {
        return dea;
    }

    public void setDea(Float dea) {
        this.dea = dea;
    }

    public Float getMacd() {
        return macd;
    }

    public void setMacd(Float macd) {
        this.macd = macd;
    }

    public Float getEma_12() {
        return ema_12;
    }

    public void setEma_12(Float ema_12) {
        this.ema_12 = ema_12;
    }

    public Float getEma_26() {
        return ema_26;
    }

    public void setEma_26(Float ema_26) {
        this.ema_26 = ema_26;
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
