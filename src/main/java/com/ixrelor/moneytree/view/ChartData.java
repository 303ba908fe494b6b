/*
 * Base chart point whose price, volume and date getters default to 0 or null for subclasses to
 * override; it also holds 5-, 10- and 20-day average fields.
 */
package com.ixrelor.moneytree.view;

public class ChartData {

	double avg5Day;
	double avg10Day;
	double avg20Day;

	protected double getHighValue() {
		return 0;
	}

	protected double getLowValue() {
		return 0;
	}

	protected double getOpenValue() {
		return 0;
	}

	protected double getCloseValue() {
		return 0;
	}

	protected double getPriceValue() {
		return 0;
	}

	protected double getAvgValue() {
		return 0;
	}

	protected String getDateValue() {
		return null;
	}

	protected double getTradeVolume() {
		return 0;
	}
}
