/*
 * Builds the "more" screen hosted by MTMyMoreContentActivity: it inflates its layout once and
 * reuses it, routes every row to onClick, and shows the app name and version. On each resume with
 * test mode off, a user who is not logged in is sent to MTMyActivity, while a logged-in user gets
 * a single upgrade request through UserAPI. The network-test row gathers device and network
 * details and sends them through DebugAPI. Both requests come back to onResponse, which dismisses
 * the loading dialog and then, according to the task name and the returned code, toggles the "new"
 * marker or shows a toast.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTAboutMoneytreeActivity;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTGuidancePageActivity;
import com.ixrelor.moneytree.MTMoreContentSelectPopupWindow;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTMyMoreContentActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.DebugAPI;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.NumberUtil;
import com.ixrelor.moneytree.view.MTLogoutDialog;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * 【更多】界面-内容Fragment
 * 
 */
public class MTMyMoreContentFragment extends MTBaseFragment implements
		View.OnClickListener {
	public final String TAG = "MTMyMoreContentFragment";

	private Activity mSelf;
	// 控件
	private View mContentView;
	private TextView mNew_text;
	private TextView mInfo_text;
	// 版本
	private RelativeLayout mVersion_layout;
	// 推荐
	private RelativeLayout mRecommend_layout;
	// 好评
	private RelativeLayout mGood_reputation_layout;
	// 操作及免责
	private RelativeLayout mExceptions_layout;
	// 引导页
	private RelativeLayout mGuidance_layout;
	// 关于招财树
	private RelativeLayout mAbout_moneytree_layout;
	// 测试手机网络
	private RelativeLayout mTestInternetLayout;
	// 退出按钮
	private Button mLogoutBtn;
	// 退出dialog
	private MTLogoutDialog mMTLogoutDialog;

	// 联网更新
	private UserAPI mUserAPI;
	private DebugAPI mDebugAPI;
	/**
	 * Device identifier sent with the network-test upload, taken from TelephonyManager with a
	 * fallback to the Android ID.
	 */
	private String android_ID;

	// 初始化
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only on the first call and kept in the field. On later calls it is
		// detached from its old parent before it is returned, because a view can have only one
		// parent.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.my_more_content_fragment,
					null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	private void setupViews() {
		TelephonyManager tm = (TelephonyManager) mSelf
				.getSystemService(Context.TELEPHONY_SERVICE);
		android_ID = tm.getDeviceId();

		// When telephony returns a null or empty ID, the Android ID from settings is used instead.
		if (android_ID == null || android_ID.equals("")) {
			android_ID = Settings.System.getString(
					mSelf.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		mMTLogoutDialog = new MTLogoutDialog(mSelf, R.style.LoginDialog);
		// The logout dialog can only be closed through its own controls, not by tapping outside
		// it.
		mMTLogoutDialog.setCanceledOnTouchOutside(false);
		// 控件
		mNew_text = (TextView) mContentView.findViewById(R.id.new_text);
		mVersion_layout = (RelativeLayout) mContentView
				.findViewById(R.id.version_layout);
		mRecommend_layout = (RelativeLayout) mContentView
				.findViewById(R.id.recommend_layout);
		mGood_reputation_layout = (RelativeLayout) mContentView
				.findViewById(R.id.good_reputation_layout);

		mExceptions_layout = (RelativeLayout) mContentView
				.findViewById(R.id.exceptions_layout);
		mGuidance_layout = (RelativeLayout) mContentView
				.findViewById(R.id.guidance_layout);
		mAbout_moneytree_layout = (RelativeLayout) mContentView
				.findViewById(R.id.about_moneytree_layout);
		// 测试网络
		mTestInternetLayout = (RelativeLayout) mContentView
				.findViewById(R.id.test_internet);
		mLogoutBtn = (Button) mContentView.findViewById(R.id.logout_btn);
		// -------------------------------------------------------------------------
		mNew_text.setVisibility(View.GONE);
		// 事件监听
		mVersion_layout.setOnClickListener(this);
		mRecommend_layout.setOnClickListener(this);
		mGood_reputation_layout.setOnClickListener(this);

		mExceptions_layout.setOnClickListener(this);
		mGuidance_layout.setOnClickListener(this);
		mAbout_moneytree_layout.setOnClickListener(this);
		mTestInternetLayout.setOnClickListener(this);
		mLogoutBtn.setOnClickListener(this);
		// -------------------------------------------------------------------------
		// 这些渠道不显示推荐
		if (MTConst.CHANNEL_SOURCE.equals("huawei ")
				|| MTConst.CHANNEL_SOURCE.equals("10086")) {
			mRecommend_layout.setVisibility(View.GONE);
		}

		// The logout button appears only for a logged-in user, and a logged-in user also clears
		// the test flag that a double click in MTNotLoginFragment turns on.
		if (!MTUserInfoManager.getInstance(mSelf).haveLogined()) {
			mLogoutBtn.setVisibility(View.GONE);
		} else {
			MTActivity.setmIsTest(false);
			mLogoutBtn.setVisibility(View.VISIBLE);
		}

		// 版本号
		mInfo_text = (TextView) mContentView.findViewById(R.id.info_text);
		// For example, with version name "2.0" the label reads the app name followed by " v2.0".
		StringBuilder string = new StringBuilder();
		string.append(getResources().getString(R.string.app_name)).append(" v")
				.append(MTConst.getAppVersionName(getActivity()));
		mInfo_text.setText(string);
	}

	@Override
	public void onResume() {
		super.onResume();
		// In test mode both the login redirect and the version check are skipped. Because
		// getNewVersion assigns mUserAPI, the upgrade request is sent at most once per fragment
		// instance. Every resume also resets the host's title, which requires the host to be
		// MTMyMoreContentActivity.
		if (!MTActivity.ismIsTest()) {
			if (!MTUserInfoManager.getInstance(mSelf).haveLogined()) {
				startActivity(new Intent(mSelf, MTMyActivity.class));
			} else if (mUserAPI == null) {
				getNewVersion();
			}
		}
		((MTMyMoreContentActivity) mSelf).mTitle_text
				.setText(R.string.string_my_more_content);
	}

	// 获取最新版本信息
	private void getNewVersion() {
		// The login check is repeated here, so the loading dialog is shown only when a request is
		// actually sent; onResponse dismisses it.
		if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
			((MTActivity) mSelf).showLoadingDialog();
			mUserAPI = new UserAPI();
			mUserAPI.upgrade(this, "major", "3", "android");
		}
	}

	// 设置是否显示new图标
	public void isShow(boolean flag) {
		// The same marker also gates the version row, which opens the upgrade popup only while the
		// marker is shown.
		if (flag) {
			mNew_text.setVisibility(View.VISIBLE);
		} else {
			mNew_text.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.version_layout:
			// 版本更新
			if (mNew_text.isShown()) {
				Intent intent = new Intent();
				intent.putExtra("POPUP_TYPE", 0);
				intent.setClass(mSelf, MTMoreContentSelectPopupWindow.class);
				startActivity(intent);
			}
			break;
		case R.id.good_reputation_layout:
			// 好评
			((MTActivity) mSelf).turnToTheAppMarket(mSelf);
			break;
		case R.id.exceptions_layout:
			// 操作及免责
			((MTMyMoreContentActivity) mSelf).changeFragment(
					((MTMyMoreContentActivity) mSelf)
							.getmMTMyMoreExceptionsFragment(), false);
			break;
		case R.id.guidance_layout:
			// 引导页
			Intent intent = new Intent(mSelf, MTGuidancePageActivity.class);
			startActivity(intent);
			// Called right after startActivity so the new screen slides in from the right.
			mSelf.overridePendingTransition(R.anim.come_from_right,
					R.anim.move_to_left);
			break;
		case R.id.about_moneytree_layout:
			// 关于招财树
			startActivity(new Intent(mSelf, MTAboutMoneytreeActivity.class));
			break;
		case R.id.test_internet:
			// 测试当前网络状态
			((MTActivity) mSelf).showLoadingDialog();
			getDebugInfo();
			break;
		case R.id.logout_btn:
			// 退出按钮
			if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
				mMTLogoutDialog.show();
			}
			break;
		}
	}

	// 上传手机及网络信息,测试网络状态
	@SuppressLint("DefaultLocale")
	private void getDebugInfo() {
		// Created lazily on the first network test and reused for later ones.
		if (mDebugAPI == null) {
			mDebugAPI = new DebugAPI();
		}
		String networkType = "networkType=";
		String ip = "ip=";
		String networkTypeName = "";
		// 判断当前网络
		ConnectivityManager cm = (ConnectivityManager) mSelf
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, nothing is uploaded and the dialog shown by onClick is closed
		// here.
		if (info == null) {
			((MTActivity) mSelf).dismissLoadingDialog();
			return;
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			// 当前为wifi
			networkTypeName = "wifi";
			// Network types other than Wi-Fi and mobile leave the type name empty and send "ip="
			// with no address.
			ip += getLocalIpAddress();
		} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
			// 当前为gprs网络
			String extraInfo = info.getExtraInfo();
			if (extraInfo != null) {
				// The mobile type name is the lowercased extra info from NetworkInfo, using the
				// default locale.
				networkTypeName = extraInfo.toLowerCase();
			}
			ip += getPsdnIp();
		}
		networkType += networkTypeName;
		// 获取版本号
		String version = "version=v" + MTConst.getAppVersionName(mSelf);
		// 获取手机型号
		String mobile = "mobile=" + Build.MODEL;
		String androidVersion = "androidVersion=" + Build.VERSION.RELEASE;
		String content = version + ";" + mobile + ";" + androidVersion + ";"
				+ networkType + ";" + ip
				// 需要渠道号
				+ ";channel:" + MTConst.CHANNEL_SOURCE;

		// 发送网络上传
		mDebugAPI.getMobileDebug(this, MTUserInfoManager.getInstance(mSelf)
				.getUserName(), android_ID, content);
	}

	// 获取本地局域网wlan下的ip
	@SuppressLint("DefaultLocale")
	private String getLocalIpAddress() {
		WifiManager wifiManager = (WifiManager) mSelf
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiinfo = wifiManager.getConnectionInfo();
		// The address is packed with the first octet in the low byte, so 0x0501A8C0 formats as
		// 192.168.1.5.
		int ipAddress = wifiinfo.getIpAddress();
		return String.format("%d.%d.%d.%d", (ipAddress & 0xff),
				(ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff),
				(ipAddress >> 24 & 0xff));
	}

	// 获取网络下的ip
	public static String getPsdnIp() {
		try {
			// Returns the first non-loopback IPv4 address found, in the order the interfaces and
			// their addresses are enumerated.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {
		}
		// Returns an empty string when no match is found or when any exception was thrown during
		// the scan.
		return "";
	}

	@Override
	public void onResponse(Object response, String TaskName, boolean flag) {
		super.onResponse(response, TaskName, flag);
		((MTActivity) mSelf).dismissLoadingDialog();
		try {
			// A null response is treated as a network error and turned into MTException 16777215,
			// which the catch below shows as a toast.
			if (response == null) {
				// 网络错误
				throw new MTException(16777215);
			}
			String json = (String) response;

			MTLog.d("response", "json=" + json);
			// The two requests are told apart by a substring of the task name.
			if (TaskName.contains("Upgrade")) {
				// 当前版本和新版本比较
				MTBaseModel map = FastJSONParser.getBean(json,
						MTBaseModel.class);
				if (map != null) {
					String code = map.getCode();
					// Only the code "200" counts as success; any other code shows the server's
					// message as a toast.
					if (code != null && code.equals("200")) {
						MTDataModel dataModel = map.getResult();
						if (dataModel != null) {
							String newestVersion = dataModel.getVersion();
							String nowVersion = MTUserInfoManager.getInstance(
									mSelf).getVersion();
							// A true result means the server version is newer than the stored
							// current version, and the upgrade description is then cached in
							// MTCacheStock.
							boolean haveNewVersion = NumberUtil.compareVersion(
									nowVersion, newestVersion);
							if (haveNewVersion) {
								mNew_text.setVisibility(View.VISIBLE);
								MTCacheStock cacheStock = MTCacheStock
										.getInstance();
								cacheStock.setUpgradeDescription(dataModel
										.getDescription());
							} else {
								mNew_text.setVisibility(View.GONE);
							}
						}
					} else {
						Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else if (TaskName.contains("MobileDebug")) {
				// 上传网络信息并提示当前状态
				MTBaseModel map = FastJSONParser.getBean(json,
						MTBaseModel.class);
				if (map != null) {
					String code = map.getCode();
					if (code != null && code.equals("200")) {
						Toast.makeText(mSelf, "网络通畅", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		} catch (MTException e) {
			int errorCode = e.getCode();
			switch (errorCode) {
			// Only the network-error code is handled here.
			case 16777215:
				((MTMyMoreContentActivity) mSelf)
						.showToast(R.string.string_net_error);
				break;
			}
		}
	}
}
