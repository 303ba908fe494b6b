package com.ixrelor.moneytree.phonegap.widget.bean;

/**
 * 院线诊断返回的股票码及其市场类型，与 marketstocks 相同.
 */
public class diagnoserealtime extends marketstocks {
}
