/*
 * Holds one stock_info row as a mutable bean of boxed fields, with plain getters and setters and
 * no logic, so an unset field reads as null.
 */
package com.ixrelor.moneytree.model.mymodel;

public class stock_info {
    //scode,scodename,la,markettype,codetype,tsc,tradableashare,Eps,pne,quarterlyearnings

    private String scode;
    private String scodename;
    private String la;
    private Integer markettype;
    private Integer codetype;
    /**
     * tsc and tradableashare are Long, while the fields below them are Float. Arithmetic that
     * mixes the two widens to float and keeps only about seven significant digits.
     */
    private Long tsc;
    private Long tradableashare;
    private Float Eps;
    private Float pne;
    private Float quarterlyearnings;

    public Float getQuarterlyearnings() {
        return quarterlyearnings;
    }

    public void setQuarterlyearnings(Float quarterlyearnings) {
        this.quarterlyearnings = quarterlyearnings;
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

    public String getLa() {
        return la;
    }

    public void setLa(String la) {
        this.la = la;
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

    public Long getTsc() {
        return tsc;
    }

    public void setTsc(Long tsc) {
        this.tsc = tsc;
    }

    public Long getTradableashare() {
        return tradableashare;
    }

    public void setTradableashare(Long tradableashare) {
        this.tradableashare = tradableashare;
    }

    public Float getEps() {
        return Eps;
    }

    /**
     * The field is Eps with a capital E and the parameter is eps, so the bare assignment reaches
     * the field. Renaming the parameter to Eps would shadow the field and make this line assign
     * the parameter to itself.
     */
    public void setEps(Float eps) {
        Eps = eps;
    }

    public Float getPne() {
        return pne;
    }

    public void setPne(Float pne) {
        this.pne = pne;
    }
}
