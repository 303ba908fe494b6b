/*
 * Base for detail-screen fragments that holds shared state for a stock, future or spot item and
 * packs that item's identity into the fragment's arguments. Each of the three init methods builds
 * a fresh Bundle under its own key set, so a subclass must read back the keys that match the
 * method it called. The loading dialog is built lazily from mSelf and cached in mProgressDialog.
 */
package com.ixrelor.moneytree.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.model.FinancialReport;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.mymodel.timelines;

public class BaseDetailFg extends MTBaseFragment {
	/**
	 * Stock argument keys; futures and spots use separate key sets below, so reading a stock key
	 * after initFuturesArgument finds no value.
	 */
	protected static final String STOCK_ID = "STOCK_ID";
	protected static final String STOCK_NAME = "STOCK_NAME";
	protected static final String MARKET_ID = "MARKET_ID";
	protected static final String STOCK_CHOSEN = "STOCK_CHOSEN";

	protected static final String FUTURE_ID = "FUTURE_ID";
	protected static final String FUTURE_NAME = "FUTURE_NAME";
	protected static final String FUTURE_MARKET_ID = "FUTURE_MARKET_ID";
	protected static final String FUTURE_CHOSEN = "FUTURE_CHOSEN";

	protected static final String SPOT_ID = "SPOT_ID";
	protected static final String SPOT_NAME = "SPOT_NAME";
	protected static final String SPOT_MARKET_ID = "SPOT_MARKET_ID";
	protected static final String SPOT_CHOSEN = "SPOT_CHOSEN";

	protected MTDataModel mDataModel;
	protected MTStockDetailData mStockDetailInfo;
	protected QuotationAPI mQuotationAPI;
	protected Boolean mIsInCustomList;
	protected Context mSelf;
	protected ProgressDialog mProgressDialog;

	protected FinancialReport mFinanceReportData;
	protected timelines mTimelines;

	/**
	 * Replaces any earlier arguments: calling another init method afterward discards these four
	 * values, since each method passes its own new Bundle to setArguments.
	 */
	protected void initStocksArguments(String stockId, String stockName, int marketId, Boolean isChosen) {
		Bundle bundle = new Bundle();
		bundle.putString(STOCK_ID, stockId);
		bundle.putString(STOCK_NAME, stockName);
		bundle.putInt(MARKET_ID, marketId);
		bundle.putBoolean(STOCK_CHOSEN, isChosen);
		this.setArguments(bundle);
	}

	protected void initFuturesArgument(String futureId, String futureName, int marketId, Boolean isChosen) {
		Bundle bundle = new Bundle();
		bundle.putString(FUTURE_ID, futureId);
		bundle.putString(FUTURE_NAME, futureName);
		bundle.putInt(FUTURE_MARKET_ID, marketId);
		bundle.putBoolean(FUTURE_CHOSEN, isChosen);
		this.setArguments(bundle);
	}

	protected void initSpotsArgument(String spotId, String spotName, int marketId, Boolean isChosen) {
		Bundle bundle = new Bundle();
		bundle.putString(SPOT_ID, spotId);
		bundle.putString(SPOT_NAME, spotName);
		bundle.putInt(SPOT_MARKET_ID, marketId);
		bundle.putBoolean(SPOT_CHOSEN, isChosen);
		this.setArguments(bundle);
	}

	/**
	 * Builds the dialog only once and only when mSelf is already set; later calls keep the
	 * existing one. The dialog is not shown here, and its title is left null.
	 */
	protected void newProgressDialog() {
		if (mSelf != null && mProgressDialog == null) {

			String title = null;
			String message = mSelf.getResources().getString(R.string.string_check_loading);
			mProgressDialog = new ProgressDialog(mSelf);
			mProgressDialog.setTitle(title);
			mProgressDialog.setMessage(message);
		}
	}
}
