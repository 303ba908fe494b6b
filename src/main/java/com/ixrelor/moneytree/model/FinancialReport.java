/*
 * Subclasses MarketStock without adding any members, giving a separately named type with the same
 * state.
 */
package com.ixrelor.moneytree.model;

import com.ixrelor.moneytree.bean.MarketStock;

public class FinancialReport extends MarketStock{
	
}
