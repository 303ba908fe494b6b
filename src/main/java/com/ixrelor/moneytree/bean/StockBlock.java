/*
 * Holds one block's data as a plain bean built on BaseStock: its code, name, average change, stock
 * counts, agency rates over five windows and the stocks it contains. Most members only read or
 * write one field. Three members derive values. getSdl picks one agency rate using a value read at
 * call time. getStockids joins the code with the market type. equals identifies a block by code
 * and market type alone.
 */
package com.ixrelor.moneytree.bean;

import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.NumberUtil;

import java.util.List;

public class StockBlock extends BaseStock {

    private String bcode;//板块代码
    private String bname;//板块名称
    private Float atraderate;//板块平均卡牌涨跌幅；
    private String blocktype;//板块类型
    /**
     * blockstocks and cnt are two separate counts, and no code here links them, so each one has to
     * be set on its own.
     */
    private Integer blockstocks;//板块包含股票数
    private Float agency1bsvolrate;//1日机构交易热度
    private Float agency3bsvolrate;//3日机构交易热度
    private Float agency5bsvolrate;//5日机构交易热度
    private Float agency10bsvolrate;//10日机构交易热度
    private Float agency20bsvolrate;//20日机构交易热度
    private Integer continuedays;//连续流入流出天数
    private Integer cnt;//板块或概念包含股票数
    private String simplename;//板块简称
    private String fixvalue;//是否固定值(0：非固定值，1：固定值)
    private String rtime;//时间
    private String calstatus;//是否计算
    private List<MarketStock> block_stocks;//板块内标的
    /**
     * This count is not derived from block_stocks, because setBlock_stocks leaves it untouched;
     * the two agree only when both are set.
     */
    private Integer block_stocks_num;//板块内标的数量

    public Integer getBlock_stocks_num() {
        return block_stocks_num;
    }

    public void setBlock_stocks_num(Integer block_stocks_num) {
        this.block_stocks_num = block_stocks_num;
    }

    public List<MarketStock> getBlock_stocks() {
        return block_stocks;
    }

    public void setBlock_stocks(List<MarketStock> block_stocks) {
        this.block_stocks = block_stocks;
    }

    public Float getAtraderate() {
        return atraderate;
    }

    /**
     * Returns "--" when atraderate is null, so display code always gets a string; otherwise it
     * formats the value through NumberUtil.signFloat2String, passing 2 as the second argument.
     */
    public String getAtraderateSpe() {
        return atraderate != null ? NumberUtil.signFloat2String
                (getAtraderate().floatValue(), 2) :
                "--";
    }

    public void setAtraderate(Float atraderate) {
        this.atraderate = atraderate;
    }

    public Integer getContinuedays() {
        return continuedays;
    }

    public void setContinuedays(Integer continuedays) {
        this.continuedays = continuedays;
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


    public Integer getBlockstocks() {
        return blockstocks;
    }

    public void setBlockstocks(Integer blockstocks) {
        this.blockstocks = blockstocks;
    }

    public Integer getCnt() {
        return cnt;
    }

    public void setCnt(Integer cnt) {
        this.cnt = cnt;
    }

    public String getBcode() {
        return bcode;
    }

    public void setBcode(String bcode) {
        this.bcode = bcode;
    }

    public String getBname() {
        return bname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public String getBlocktype() {
        return blocktype;
    }

    public void setBlocktype(String blocktype) {
        this.blocktype = blocktype;
    }

    public String getSimplename() {
        return simplename;
    }

    public void setSimplename(String simplename) {
        this.simplename = simplename;
    }

    public String getFixvalue() {
        return fixvalue;
    }

    public void setFixvalue(String fixvalue) {
        this.fixvalue = fixvalue;
    }

    public String getRtime() {
        return rtime;
    }

    public void setRtime(String rtime) {
        this.rtime = rtime;
    }

    public String getCalstatus() {
        return calstatus;
    }

    public void setCalstatus(String calstatus) {
        this.calstatus = calstatus;
    }

    /**
     * Chooses the rate whose window matches the int from MTStringFilter.getChipAuth(): 1, 3, 5 and
     * 10 select the field with that number, and any other value, such as 20, 0 or 7, falls through
     * to the 20-day field. The choice is made again on every call, so the same block can return
     * different values if that static call starts returning something else.
     */
    public float getSdl() {
        int authType = MTStringFilter.getChipAuth();
        float sdl;

        switch (authType) {
            case 1:
                sdl = agency1bsvolrate;
                break;
            case 3:
                sdl = agency3bsvolrate;
                break;
            case 5:
                sdl = agency5bsvolrate;
                break;
            case 10:
                sdl = agency10bsvolrate;
                break;
            default:
                sdl = agency20bsvolrate;
                break;
        }
        return sdl;
    }

    /**
     * Joins the code and the integer market type with a dot, so bcode "BK01" with market type 1
     * gives "BK01.1"; getMarkettype() is inherited from BaseStock.
     */
    public String getStockids() {
        return bcode + "." + getMarkettype().intValue();
    }

    /**
     * Identity is code plus market type only; rates, names and the stock list are ignored, so two
     * loads of the same block taken at different times compare equal. The receiver's bcode must be
     * non-null, since equals is called on it.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof StockBlock && (bcode.equals(((StockBlock) o).getBcode()) && getMarkettype() == ((StockBlock) o).getMarkettype());
    }
}
