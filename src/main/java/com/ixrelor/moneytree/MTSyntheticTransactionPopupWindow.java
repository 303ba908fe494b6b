/*
 * Activity used as a popup that offers stock, silver and spot-goods trading plus cancel. Every
 * button click finishes it without starting anything, and so does any touch event that reaches the
 * activity itself, such as one outside the buttons.
 */
package com.ixrelor.moneytree;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class MTSyntheticTransactionPopupWindow extends Activity implements View.OnClickListener{
	private Button mTradeStockBtn;
	private Button mTradeSilverBtn;
	private Button mTradeSpotGoodsBtn;
	private Button mTradeCancelBtn;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.synthetic_transaction_popup_window);
		mTradeStockBtn = (Button) findViewById(R.id.stock_btn);
		mTradeSilverBtn = (Button) findViewById(R.id.silver_btn);
		mTradeSpotGoodsBtn = (Button) findViewById(R.id.spot_goods_btn);
		mTradeCancelBtn = (Button) findViewById(R.id.btn_cancel);
		mTradeStockBtn.setOnClickListener(this);
		mTradeSilverBtn.setOnClickListener(this);
		mTradeSpotGoodsBtn.setOnClickListener(this);
		mTradeCancelBtn.setOnClickListener(this);

	}
	
    /**
     * Returning true consumes the event after finish has been requested.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	finish();
    	return true;
    }

	@Override
	public void onClick(View v) {
		// every button closes the popup
		int viewId = v.getId();
		switch (viewId) {
		default:
			finish();
			break;
		}
		
		
	}
}
