/*
 * Receives WeChat SDK callbacks: every intent that starts or reaches the activity goes to the
 * IWXAPI, which calls back onReq or onResp. A pay response is reported in a toast, and the
 * activity then closes.
 */
package com.ixrelor.moneytree.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.ixrelor.moneytree.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private Context mContext;

	String  APP_ID="WECHAT_APP_ID_PLACEHOLDER";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wx_pay_result);
		mContext = this;
		api = WXAPIFactory.createWXAPI(this, APP_ID);

		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent() pointing at the latest callback rather
		// than the one that created the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "微信支付结果回调启动");
		// 5: pay response
		if (resp.getType() == 5) {
			// errCode -2, -1 and 0 map to CANCEL, FAIL and SUCCES, and any other code shows
			// OTHERS.
			switch (resp.errCode) {
				case -2:
					Toast.makeText(mContext, CANCEL, Toast.LENGTH_LONG).show();
					break;
				case -1:
					Toast.makeText(mContext, FAIL, Toast.LENGTH_LONG).show();
					break;
				case 0:
					Toast.makeText(mContext, SUCCES, Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(mContext, OTHERS, Toast.LENGTH_LONG).show();
					break;
			}
		}
		// Runs for every response type, so the screen never stays open after a callback.
		finish();
	}

	public static final String CANCEL = "取消支付";
	public static final String SUCCES = "支付成功";
	public static final String FAIL = "支付失败";
	public static final String OTHERS = "未知错误";
	public static final String TAG = "WXEntryActivity";
}
