/*
 * Pairs a stock code with its market type as a plain getter-and-setter bean; an unset market type
 * reads as 0 and an unset code as null.
 */
package com.ixrelor.moneytree.phonegap.widget.bean;

    /**
     * 股票码及其市场类型.
     */
    public class marketstocks {
        private String scode; //    股票码
        private int markettype; //    股票码的市场类型

        public int getMarkettype() {
            return markettype;
        }

        public void setMarkettype(int markettype) {
            this.markettype = markettype;
        }

        public String getScode() {
            return scode;
        }

        public void setScode(String scode) {
            this.scode = scode;
        }
    }
