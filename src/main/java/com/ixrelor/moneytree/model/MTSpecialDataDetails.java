/*
 * Holds six lists of SpecialDataInfo items: one each for gold hole and gold eye, and four score
 * groups (hot, down, up, high). The lists start null, and each getter returns the stored list
 * itself, so a caller's edits change this object.
 */
package com.ixrelor.moneytree.model;

import java.util.List;

public class MTSpecialDataDetails {

    private List<SpecialDataInfo> goldHoleList;
    private List<SpecialDataInfo> goldEyeList;
    private List<SpecialDataInfo> scoreHot;
    private List<SpecialDataInfo> scoreDownList;
    private List<SpecialDataInfo> scoreUpList;
    private List<SpecialDataInfo> scoreHighList;

    public List<SpecialDataInfo> getScoreHighList() {
        return scoreHighList;
    }

    public void setScoreHighList(List<SpecialDataInfo> scoreHighList) {
        this.scoreHighList = scoreHighList;
    }

    public List<SpecialDataInfo> getScoreUpList() {
        return scoreUpList;
    }

    public void setScoreUpList(List<SpecialDataInfo> scoreUpList) {
        this.scoreUpList = scoreUpList;
    }

    public List<SpecialDataInfo> getScoreDownList() {
        return scoreDownList;
    }

    public void setScoreDownList(List<SpecialDataInfo> scoreDownList) {
        this.scoreDownList = scoreDownList;
    }

    public List<SpecialDataInfo> getScoreHot() {
        return scoreHot;
    }

    public void setScoreHot(List<SpecialDataInfo> scoreHot) {
        this.scoreHot = scoreHot;
    }

    public List<SpecialDataInfo> getGoldHoleList() {
        return goldHoleList;
    }

    public void setGoldHoleList(List<SpecialDataInfo> goldHoleList) {
        this.goldHoleList = goldHoleList;
    }

    public List<SpecialDataInfo> getGoldEyeList() {
        return goldEyeList;
    }

    public void setGoldEyeList(List<SpecialDataInfo> goldEyeList) {
        this.goldEyeList = goldEyeList;
    }

    /**
     * One product entry holding code, marketID, name, a score and a date. The score and the date
     * stay text and are never parsed here.
     */
    public static class SpecialDataInfo {
        private String code;       //产品代码
        /**
         * marketID is a primitive int that reads 0 when unset. Joining code, "." and marketID
         * gives the same key form that MTResults looks up; for example, code "600000" and marketID
         * 1 give "600000.1".
         */
        private int marketID;      //市场id
        private String name;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getMarketID() {
            return marketID;
        }

        public void setMarketID(int marketID) {
            this.marketID = marketID;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        /**
         * Declared after the accessors, which has no effect because neither field has an
         * initializer; both stay null until set.
         */
        private String score;      //实时得分
        private String date;       //实时日期时间
    }
}
