/*
 * Shows the amount, discount text and divider colour for one of five order plans, chosen by the
 * ORDER_TYPE extra, and closes itself from either the back image or the pay button.
 */
package com.ixrelor.moneytree;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 支付订购
 * 
 * 
 */
public class MTMyInfoOrderActivity extends MTActivity implements
		View.OnClickListener {
	public final String TAG = MTMyInfoOrderActivity.class.getSimpleName();
	private ImageView mReturn_btn;
	private Button mPay_btn;
	private TextView mMoney_text;// 支付金额
	private TextView mDiscount_money_text;
	private RelativeLayout mAlipay_layout;
	private View mLine;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info_order_layout);
		setupViews();
	}

	private void setupViews() {
		Intent intent = getIntent();
		// A missing extra gives 0, the first plan; values outside 0 to 4 leave the texts and line
		// colour as set in the layout.
		int typeId = intent.getIntExtra("ORDER_TYPE", 0);
		mMoney_text = (TextView) findViewById(R.id.money_text);
		mReturn_btn = (ImageView) findViewById(R.id.return_img);
		mPay_btn = (Button) findViewById(R.id.pay_btn);
		mDiscount_money_text = (TextView) findViewById(R.id.discount_money_text);
		mAlipay_layout = (RelativeLayout) findViewById(R.id.alipay_layout);
		mLine = findViewById(R.id.line);
		mReturn_btn.setOnClickListener(this);
		mPay_btn.setOnClickListener(this);
		mAlipay_layout.setOnClickListener(this);
		// Each case sets the same three views from its own resources, e.g. type 2 uses the
		// rmb_three and unit_three strings and the vertical_line3 colour.
		switch (typeId) {
		case 0:
			mMoney_text.setText(R.string.string_my_treasure_rmb_one);
			mDiscount_money_text.setText(R.string.string_my_treasure_unit_one);
			mLine.setBackgroundColor(getResources().getColor(R.color.vertical_line1));
			break;
		case 1:
			mMoney_text.setText(R.string.string_my_treasure_rmb_two);
			mDiscount_money_text.setText(R.string.string_my_treasure_unit_two);
			mLine.setBackgroundColor(getResources().getColor(R.color.vertical_line2));
			break;
		case 2:
			mMoney_text.setText(R.string.string_my_treasure_rmb_three);
			mDiscount_money_text
					.setText(R.string.string_my_treasure_unit_three);
			mLine.setBackgroundColor(getResources().getColor(R.color.vertical_line3));
			break;
		case 3:
			mMoney_text.setText(R.string.string_my_treasure_rmb_four);
			mDiscount_money_text
					.setText(R.string.string_my_treasure_unit_four);
			mLine.setBackgroundColor(getResources().getColor(R.color.vertical_line4));
			break;
		case 4:
			mMoney_text.setText(R.string.string_my_treasure_rmb_five);
			mDiscount_money_text
					.setText(R.string.string_my_treasure_unit_five);
			mLine.setBackgroundColor(getResources().getColor(R.color.vertical_line5));
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.return_img:// 返回
			finish();
			break;
		// The pay button only calls finish, the same as the back image.
		case R.id.pay_btn:// 购买
			finish();
			break;
		default:
			break;
		}
	}
}
