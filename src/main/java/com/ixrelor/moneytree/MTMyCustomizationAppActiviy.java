/*
 * Lets the user pick one of three watch-list types and turn two push switches on or off.
 * setupViews loads the saved type and switches from MTUserInfoManager. Each change is saved there
 * at once and sent to the server through UserAPI, and onResponse handles the reply to the switch
 * request. The type lives in mUserType and the switches in mGraveNewsFlag and mEverydayServesFlag,
 * while setBackground keeps one type marker highlighted.
 */
package com.ixrelor.moneytree;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.util.MTLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 个性化订阅
 * 
 */
public class MTMyCustomizationAppActiviy extends MTActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private final String TAG = "MTRegisterAcitivity";
	private UserAPI mUserAPI;
	private String mUserToken;
	/**
	 * Watch-list type: 1, 2 or 3 for the stock, spot and futures rows, overwritten from the saved
	 * user type in setupViews.
	 */
	private int mUserType = 1;// 设置自选类型
	/**
	 * Both switch flags mirror the two toggle buttons and are sent together on every change, so
	 * each must hold the current value of its button.
	 */
	private boolean mGraveNewsFlag = true;// 大盘关键点news
	private boolean mEverydayServesFlag = true;// 理财营养
	private ImageView mReturnBtn;
	private RelativeLayout mMy_stock_layout;// 股票自选
	private ImageView mStock_select_img;
	private RelativeLayout mMy_spot_layout;// 现货自选
	private ImageView mSpot_select_img;
	private RelativeLayout mMy_futures_layout;// 期货自选
	private ImageView mFutures_select_img;
	private ToggleButton mGraveNews;
	private ToggleButton mEverydayServes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customization_app_layout);
		setupViews();
	}

	private void setupViews() {
		mUserAPI = new UserAPI();
		mUserToken = MTUserInfoManager.getInstance(this).getAuthToken();
		mUserType = MTUserInfoManager.getInstance(this).getUserType();// 添加股票自选标示
		mGraveNewsFlag = MTUserInfoManager.getInstance(this).getNewsSwitch();
		mEverydayServesFlag = MTUserInfoManager.getInstance(this)
				.getManageMoneySwitch();
		mReturnBtn = (ImageView) findViewById(R.id.return_img);// 返回按钮
		mMy_stock_layout = (RelativeLayout) findViewById(R.id.my_stock_layout);
		mMy_spot_layout = (RelativeLayout) findViewById(R.id.my_spot_layout);
		mMy_futures_layout = (RelativeLayout) findViewById(R.id.my_futures_layout);
		mStock_select_img = (ImageView) findViewById(R.id.stock_select_img);
		mSpot_select_img = (ImageView) findViewById(R.id.spot_select_img);
		mFutures_select_img = (ImageView) findViewById(R.id.futures_select_img);
		mGraveNews = (ToggleButton) findViewById(R.id.toggle_btn1);
		mEverydayServes = (ToggleButton) findViewById(R.id.toggle_btn2);
		// The toggles are checked before their listeners are attached, so restoring the saved
		// state does not fire onCheckedChanged and send a request.
		mGraveNews.setChecked(mGraveNewsFlag);
		mEverydayServes.setChecked(mEverydayServesFlag);
		// Stock is highlighted first so that a type other than 1, 2 or 3 still leaves one row
		// marked; the switch below overrides it, e.g. type 3 resets all three images and marks the
		// futures one.
		setBackground(mStock_select_img);// 默认股票自选
		mReturnBtn.setOnClickListener(this);
		mMy_stock_layout.setOnClickListener(this);
		mMy_spot_layout.setOnClickListener(this);
		mMy_futures_layout.setOnClickListener(this);
		mGraveNews.setOnCheckedChangeListener(this);
		mEverydayServes.setOnCheckedChangeListener(this);
		switch (mUserType) {
		case 1://添加股票自选标示
			setBackground(mStock_select_img);
			break;
		case 2://添加现货自选标示
			setBackground(mSpot_select_img);
			break;
		case 3://添加期货自选标示
			setBackground(mFutures_select_img);
			break;
		default:
			break;
		}
		mMy_spot_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.return_img:// 返回按钮
			finish();
			break;
		case R.id.my_stock_layout:// 股票自选
			// Each row click sets the type, moves the highlight, then saves and sends it; the type
			// is saved locally before the server replies.
			mUserType = 1;
			setBackground(mStock_select_img);
			changeUserType();
			break;
		case R.id.my_spot_layout:// 现货自选
			mUserType = 2;
			setBackground(mSpot_select_img);
			changeUserType();
			break;
		case R.id.my_futures_layout:// 期货自选
			mUserType = 3;
			setBackground(mFutures_select_img);
			changeUserType();
			break;
		default:
			break;
		}
	}

	/**
	 * Resets all three markers to the normal drawable, then sets the given one to checked, so
	 * exactly one is highlighted when image is one of the three fields.
	 */
	public void setBackground(ImageView image) {
		mStock_select_img.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.custom_type_normal));
		mSpot_select_img.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.custom_type_normal));
		mFutures_select_img.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.custom_type_normal));
		image.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.custom_type_checked));
	}

	// 修改类型
	private void changeUserType() {
		MTUserInfoManager.getInstance(this).setUserType(mUserType);// 添加股票自选标示
		// Shows the loading dialog that onResponse later dismisses; only the token and the last
		// argument carry data in this call.
		showLoadingDialog();
		mUserAPI.modifyUserInfo(this, mUserToken, 4, null, null, null, null,
				null, mUserType);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the flag of the button that changed is updated, but setToggle always sends both,
		// e.g. turning off the second switch while the first is on sends true and false.
		if (buttonView == mGraveNews) {
			if (isChecked) {// 大盘关键点
				mGraveNewsFlag = true;
				setToggle(mGraveNewsFlag, mEverydayServesFlag);
			} else {
				mGraveNewsFlag = false;
				setToggle(mGraveNewsFlag, mEverydayServesFlag);

			}
		} else if (buttonView == mEverydayServes) {
			if (isChecked) {
				mEverydayServesFlag = true;
				setToggle(mGraveNewsFlag, mEverydayServesFlag);
			} else {
				mEverydayServesFlag = false;
				setToggle(mGraveNewsFlag, mEverydayServesFlag);
			}
		}
	}

	/**
	 * Writes both switches to MTUserInfoManager, then sends them keyed "9" and "21" together with
	 * the current type.
	 */
	private void setToggle(boolean graveNews, boolean everydayServes) {
		MTUserInfoManager.getInstance(this).setNewsSwitch(graveNews);
		MTUserInfoManager.getInstance(this).setManageMoneySwitch(
				everydayServes);
		Map<String, Boolean> param = new HashMap<String, Boolean>();
		param.put("9", graveNews);
		param.put("21", everydayServes);
		mUserAPI.setAppConfig(this, mUserToken, mUserType, param);
	}

	@Override
	public void onResponse(Object object, String task, boolean isCache) {
		super.onResponse(object, task, isCache);
		// The dialog is dismissed for every reply, including ones that are not for the switch
		// request.
		dismissLoadingDialog();
		try {
			// 数据校验
			if (object == null)
				throw new MTException(16777215);
			String json = (String) object;
			MTLog.d(TAG + "response", "json=" + json);
			// Only replies whose task name contains "SetAppConfig" are parsed; replies for other
			// tasks are only logged.
			if (task.contains("SetAppConfig")) {// 设置开关
				MTBaseModel toggleConfig = FastJSONParser.getBean(json,
						MTBaseModel.class);
				if (toggleConfig != null) {
					String code = toggleConfig.getCode();
					// Code "200" stores the flags again, "990502" goes to setTokenInvalid, any
					// other code shows the server's message, and a null parsed model is ignored.
					if (code.equals("200")) {// 设置成功
						toggleConfig.getResult();
						MTUserInfoManager.getInstance(this).setNewsSwitch(
								mGraveNewsFlag);
						MTUserInfoManager.getInstance(this).setManageMoneySwitch(
								mEverydayServesFlag);
					} else if (code.equals("990502")) {
						setTokenInvalid(this);
					}else{
						Toast.makeText(this,toggleConfig.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (MTException e) {
			// Every MTException code falls to the default branch, so all of them show the same
			// toast.
			int code = e.getCode();
			switch (code) {
			default:
				Toast.makeText(this, "网络连接失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}
}
