/*
 * Abstract base for the app's screens that runs shared lifecycle work and offers helpers for
 * subclasses to call. Creation registers the screen with the skin manager. Destruction dismisses
 * the dialog, unregisters from the skin manager and cancels network calls keyed by the subclass's
 * simple name. Resume and pause pair analytics calls with registering and unregistering for
 * network callbacks, which update isNetworkConnected and alert the user when the connection drops.
 * One lazily built progress dialog and one reused toast back the dialog and toast helpers. Two
 * inner AsyncTasks download an image URL twice, once to read its bounds and once to decode it,
 * then fill an ImageView on the UI thread.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.autolayout.AutoLayoutActivity;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.helper.CallHelper;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.network.MTINetworkListner;
import com.ixrelor.moneytree.network.MTNetworkManager;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 应用基类Activity 主要封装界面交互操作
 */
public abstract class MTActivity extends AutoLayoutActivity implements
		OnResponseListener, MTINetworkListner {

	/**
	 * Built from MTActivity rather than getClass(), so every subclass logs under the same tag.
	 */
	public final String TAG = MTActivity.class.getSimpleName();
	private ProgressDialog mProDialog;
	private Toast mToast;
	/** 当前网络是否已连接 */
	private boolean isNetworkConnected;
	/**
	 * Static, so isFastDoubleClick throttles clicks across all screens, not per activity.
	 */
	private static long lastClickTime;
	private static boolean mIsTest = false;

	/** 密码和用户名 验证通过的标记 */
	public static final int CHECK_OK = 0;
	/** 密码和用户名错误标记 */
	public static final int CHECK_ERROR_LENGTH = 1;
	/** 密码含非法字符 */
	public static final int CHECK_ERROR_FORMAT = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SkinManager.getInstance().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Checked after super.onStop, so the touch history is only synced when the app as a whole
		// has left the foreground.
		if (!MTMoneyTreeApplication.getIsForeround()) {
			// app 退到后台时 同步从后台，每点击某个feature就提交一次本地点击记录到服务器
			MTTouchHistoryUtil.getInstance(this).syncTouchListToRemote();
			MTLog.d(TAG, "App is in background");
		}

	}

	/**
	 * 
	 * 隐藏键盘
	 * 
	 */
	public void hideKeyboard() {
		// Each step can come back null; the keyboard is only hidden when some view has focus and
		// is attached to a window.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (imm != null) {
			View view = getCurrentFocus();
			if (view != null) {
				IBinder iBinder = view.getApplicationWindowToken();
				if (iBinder != null) {
					imm.hideSoftInputFromWindow(iBinder,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}
	}

	/**
	 * 
	 * 检查用户名长度
	 * 
	 * @param username
	 *            用户名
	 * @return int 验证结果
	 */
	public int checkUserNameLength(String username) {
		// The length check runs first, so a 10-character name returns CHECK_ERROR_LENGTH without
		// its characters being checked; a null name throws from length().
		int length = username.length();
		if (length != 11) {
			return CHECK_ERROR_LENGTH;
		} else if (!MTStringFilter.checkUserNumberText(username)) {
			return CHECK_ERROR_FORMAT;
		}
		return CHECK_OK;
	}

	/**
	 * 
	 * 密码长度检查
	 * 
	 * @param password
	 * @return
	 */
	public int checkPassWordLength(String password) {
		int length = password.length();
		// Accepts 6 to 20 characters inclusive: 5 or 21 gives CHECK_ERROR_LENGTH, and 6 characters
		// that fail the filter give CHECK_ERROR_FORMAT.
		if (length < 6 || length > 20) {
			return CHECK_ERROR_LENGTH;
		} else if (!MTStringFilter.checkPasswordText(password)) {
			return CHECK_ERROR_FORMAT;
		}

		return CHECK_OK;

	}

	/**
	 * 统一toast提示
	 * 
	 * @param resourceID
	 */
	public void showToast(int resourceID) {
		// Reusing one Toast replaces the text of a toast already on screen instead of queueing
		// another behind it.
		if (mToast != null) {
			mToast.setText(resourceID);
			mToast.show();
		} else {
			mToast = Toast.makeText(this, resourceID, Toast.LENGTH_SHORT);
			mToast.show();
		}

	}

	/**
	 * 统一弹出登录进度提示框
	 */
	public void showLoadingDialog() {
		// Shows only when not already showing, then forces the dialog non-cancelable; unlike the
		// overload, it does not check isFinishing.
		setLoadingDialog();
		if (!mProDialog.isShowing()) {
			mProDialog.show();
		}
		mProDialog.setCancelable(false);
	}

	/**
	 * 统一弹出登录进度提示框
	 * 
	 * @param cancelable
	 */
	public void showLoadingDialog(boolean cancelable) {
		// Skips work while finishing, so no dialog is shown over a window that is being torn down.
		if (!isFinishing()) {
			setLoadingDialog();
			mProDialog.show();
			mProDialog.setCancelable(cancelable);
		}

	}

	/**
	 * 设置进度提示框
	 */
	public void setLoadingDialog() {
		// Built once and reused, so the message and drawable are fixed at first use; the
		// cancelable flag set here is overwritten by both show methods.
		if (mProDialog == null) {
			String string = getResources().getString(
					R.string.string_check_loading);
			mProDialog = new ProgressDialog(this);
			mProDialog.setTitle(null);
			mProDialog.setMessage(string);
			mProDialog.setIndeterminate(false);
			mProDialog.setCancelable(true);
			mProDialog.setOnCancelListener(null);
			mProDialog
					.setIndeterminateDrawable(getResources().getDrawable(
							R.drawable.wait_loading_style));

		}

	}

	/**
	 * 取消进度提示框
	 */
	public void dismissLoadingDialog() {
		// Does nothing when no show call has built the dialog yet.
		if (mProDialog != null) {
			mProDialog.dismiss();
		}

	}

	/**
	 * 从网上加载图片，按最长边缩小采样至约120px
	 * 
	 * @param v
	 *            ImageView对象
	 * @param value
	 */
	public void setViewImage(ImageView v, String value) {
		// Both image helpers pass the URL first and the view second, the order the task casts
		// params[0] and params[1].
		new HeadImageDownloadTask().execute(value, v);
	}

	/**
	 * 从网上加载头像图片，按最长边缩小采样至约120px
	 * 
	 * @param v
	 *            ImageView对象
	 * @param value
	 */
	public void setHeadViewImage(ImageView v, String value) {
		new HeadImageDownloadTask().execute(value, v);
	}

	/**
	 * 设置主页的图片大小
	 * 
	 * @param v
	 * @param value
	 */

	public void setHomePageViewImage(ImageView v, String value) {
		// The home page task resizes the view's height and sets the image as its background, so
		// the view's layout params must be LinearLayout ones.
		new HomePageImageDownloadTask().execute(value, v);
	}

	/**
	 * 计算服务器的时间
	 * 
	 * @param day
	 * @param mTime
	 * @param longValue
	 */
	@SuppressLint("SimpleDateFormat")
	public static void setDayAndCurrentTime(TextView day, TextView mTime,
			long longValue) {
		// A negative timestamp leaves both views unchanged. Formatting always uses GMT+08,
		// whatever the device zone: 0 gives "1970.01.01" and "08:00".
		if (longValue >= 0) {
			Date date = new Date(longValue);
			// 获得当前日历时区
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
			String date1 = sdf.format(date);
			SimpleDateFormat sdftime = new SimpleDateFormat("HH:mm");
			sdftime.setTimeZone(TimeZone.getTimeZone("GMT+08"));
			String date2 = sdftime.format(date);
			day.setText(date1);
			mTime.setText(date2);
		}
	}

	/**
	 * 格式化时间长整形
	 * 
	 */
	@SuppressLint("SimpleDateFormat")
	public String transferLongToDate(String dateFormat, Long millSec) {
		// millSec is unboxed here, so null throws; the pattern comes from the caller, but the zone
		// is always GMT+08.
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		Date date = new Date(millSec);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
		return sdf.format(date);
	}

	/**
	 * 设置get上的差值时间
	 * 
	 * @return
	 */
	public static int getDiffTimeZoneRawOffset(String mZoneID) {
		// Difference in raw milliseconds, ignoring daylight saving: with a UTC device and "GMT+08"
		// it returns 0 - 28800000 = -28800000.
		return TimeZone.getDefault().getRawOffset()
				- TimeZone.getTimeZone(mZoneID).getRawOffset();
	}

	/**
	 * 正则表达式验证手机
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// Compiled on every call; the whole string must match an accepted three-digit prefix
		// followed by exactly eight digits.
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * Empty default; subclasses override it to handle results.
	 */
	@Override
	public void onResponse(Object response, String actionId, boolean refreshUI) {

	}

	/**
	 * 网络请求的回调函数
	 */
	@Override
	public boolean isDisable() {
		// 页面关闭的时候不进行UI刷新操作
		return isFinishing();
	}

	/**
	 * 保存的个人信息隐藏
	 */
	public void setTokenInvalid(Activity activity) {
		// The toast and login launch use this activity, while the token is cleared through the
		// activity argument.
		showToast(R.string.string_token_invalid);
		// 清除保存的个人信息
		MTUserInfoManager.getInstance(activity).setAuthToken(null);
		Intent startIntent = new Intent(activity, MTLoginActivity.class);
		startActivity(startIntent);
		// Every screen except MTMyActivity closes after opening login.
		if (!(MTActivity.this instanceof MTMyActivity)) {

			MTActivity.this.finish();
		}

	}

	/**
	 * 数据格式化
	 * 
	 */
	@SuppressLint("DefaultLocale")
	public String setNumber(float data, boolean isAmount) {
		// Same as the three-argument form with isAbs false.
		return MTStringFilter.setNumber(data, isAmount, false);

	}

	/**
	 * 数据格式化（带正负号）
	 * 
	 */
	@SuppressLint("DefaultLocale")
	public String setNumber(float data, boolean isAmount, boolean isAbs) {
		return MTStringFilter.setNumber(data, isAmount, isAbs);

	}

	/**
	 * 设置背景图片，并按图片宽高比调整ImageView高度
	 */
	public class HomePageImageDownloadTask extends
			AsyncTask<Object, Object, Bitmap> {

		/**
		 * Set in doInBackground and read in onPostExecute; AsyncTask runs these in order, and each
		 * task instance is executed only once.
		 */
		private ImageView imageView = null;

		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap bmp = null;
			imageView = (ImageView) params[1];

			try {
				// 先把原图片宽高设置成0，意味着opts就是个配置项，只存储原图的尺寸，并没真实加载图片
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				// The URL is opened again below because this stream is consumed by the bounds-only
				// decode, so each image costs two requests.
				InputStream boundsStream = new URL((String) params[0]).openStream();
				try {
					BitmapFactory.decodeStream(boundsStream, null, opts);
				} finally {
					boundsStream.close();
				}
				// 以上，我们只读了原图的尺寸
				// 不缩放，sampleSize固定为1
				int screenRate = 1;

				// 下面的这个BitmapFactory.Option里面包含的是一些缩放选项
				BitmapFactory.Options options = new BitmapFactory.Options();
				// A sample size of 1 decodes the image at full resolution.
				options.inSampleSize = screenRate;

				// 开始获取图片
				InputStream imageStream = new URL((String) params[0]).openStream();
				try {
					bmp = BitmapFactory.decodeStream(imageStream, null, options);
				} finally {
					imageStream.close();
				}

			} catch (MalformedURLException e) {
				// On either failure bmp stays null and onPostExecute leaves the view unchanged.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return bmp;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				float mapWidth = result.getWidth();
				float mapHeigh = result.getHeight();
				float imageViewWidth = imageView.getWidth();
				// Keeps the bitmap's aspect ratio at the view's current width: a 1080-wide view
				// and a 600x300 bitmap give height 540; a view not yet laid out has width 0 and
				// gets height 0.
				float imageViewHeigh = imageViewWidth * mapHeigh / mapWidth;
				// Throws ClassCastException unless the view's parent is a LinearLayout.
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) (imageView
						.getLayoutParams());
				linearParams.height = (int) imageViewHeigh;
				imageView.setLayoutParams(linearParams);

				BitmapDrawable bitmapDrawable = new BitmapDrawable(
						getResources(), result);
				// Set as background rather than image source, so it stretches to the new height.
				imageView.setBackgroundDrawable(bitmapDrawable);

			}
		}
	}

	/**
	 * 注册连续点击事件监听器 不直接调用View.setOnClickListener，防止setOnClickListener 方法被覆盖
	 */
	@SuppressLint("HandlerLeak")
	public static void registerDoubleClickListener(View view,
			final OnDoubleClickListener listener) {
		// A null listener leaves the view's existing click listener in place.
		if (listener != null) {
			view.setOnClickListener(new View.OnClickListener() {
				// True means no first click is pending. A first click sets it false and starts a
				// 350 ms wait; a second click inside the window resets it and fires OnDoubleClick.
				// Clicks at 0 and 200 ms give one double click; clicks at 0 and 400 ms give a
				// single click near 350 ms, and the 400 ms click starts a new wait.
				private boolean waitDouble = true;
				private final static int DOUBLE_CLICK_TIME = 350;

				// Synchronized on the same listener as onClick, so the waiting thread and a second
				// click cannot both claim the pending click.
				private synchronized boolean takeSingle() {
					if (!waitDouble) {
						waitDouble = true;
						return true;
					}
					return false;
				}
				// Created on the thread that calls registerDoubleClickListener, which needs a
				// Looper; single clicks are delivered back on that thread.
				private Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						listener.OnSingleClick((View) msg.obj);
					}
				};

				@Override
				public synchronized void onClick(final View v) {
					if (waitDouble) {
						waitDouble = false;
						new Thread() {
							public void run() {
								try {
									Thread.sleep(DOUBLE_CLICK_TIME);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if (takeSingle()) {
									// 创建send消息
									Message msg = handler.obtainMessage();
									msg.obj = v;
									handler.sendMessage(msg);
								}
							};

						}.start();
					} else {
						waitDouble = true;
						listener.OnDoubleClick(v);
					}
				}
			});
		}
	}

	/**
	 * 页面可见
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MTLog.d("onResume this=" + this);
		// Analytics resume here is paired with the pause call in onPause.
		MobclickAgent.onResume(this);
		// 注册网络广播
		setRegistNetworkListener();
	}

	/**
	 * 页面不可见
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MTLog.d("onPause this=" + this);
		MobclickAgent.onPause(this);
		// 取消注册网络广播
		setUnregistNetworkListener();
	}

	@Override
	protected void onDestroy() {
		// Dismissed before super.onDestroy while the activity's window still exists.
		dismissLoadingDialog();
		super.onDestroy();
		SkinManager.getInstance().unregister(this);
		// 页面销毁，取消与此页面相关的网络请求
		CallHelper.cancelCall(this.getClass().getSimpleName());

	}

	/**
	 * 设置网络广播注册
	 */
	public void setRegistNetworkListener() {
		// Registered only between onResume and onPause, so onNetworkChanged only reaches visible
		// screens.
		MTNetworkManager.getInstance(this).register(this);
	}

	/**
	 * 取消网络广播的注册
	 */
	public void setUnregistNetworkListener() {
		MTNetworkManager.getInstance(this).unregister(this);
	}

	/**
	 * 接受到广播，网络连接状态变化，网络是否连接的标记
	 */
	@Override
	public void onNetworkChanged(boolean isNetworkConnected) {
		// Ignored while finishing; the flag stays false until the first callback arrives.
		if (!this.isFinishing()) {
			setNetworkConnected(isNetworkConnected);
			if (!isNetworkConnected) {
				// 如未连接网络，提示用户
				MTSimpleDialog.dialog(this,
						R.string.string_alert_can_not_connect_network);
			}
		}
	}

	/**
	 * 当前网络是否已连接
	 * 
	 * @return
	 */
	public boolean isNetworkConnected() {
		return isNetworkConnected;
	}

	/**
	 * 当前网络是否已连接
	 * 
	 * @param flag
	 */
	public void setNetworkConnected(boolean flag) {
		isNetworkConnected = flag;
	}

	/**
	 * 防止connection option 和按钮被重复点击
	 * 
	 * @return isFastDoubleClick
	 */
	public static boolean isFastDoubleClick() {
		// A click 1 to 499 ms after the last accepted click is rejected without updating
		// lastClickTime: after accepted t=1000, t=1300 returns true and t=1600 returns false. A
		// gap of 0 ms counts as a new click.
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 重写系统按钮的摁键方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first press finishes; auto-repeat events from a held key go to the default
		// handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void finish() {
		super.finish();

	}

	/**
	 * 引导用户去应用市场评价应用
	 */
	@SuppressLint("ShowToast")
	public void turnToTheAppMarket(Context context) {
		try {
			// If no app handles the market scheme, startActivity throws ActivityNotFoundException
			// and a toast is shown instead.
			String str = "market://details?id=" + context.getPackageName();
			Intent localIntent = new Intent(Intent.ACTION_VIEW);
			localIntent.setData(Uri.parse(str));
			context.startActivity(localIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "啊哦！您未安装任何电子市场", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 对数字进行四舍五入
	 */
	@SuppressLint("DefaultLocale")
	public void setNumberToText(TextView textView, Float number,
			Boolean isAmount, Boolean isRMB) {

		// Null number leaves the text unchanged; isRMB and isAmount are unboxed and must not be
		// null. Thresholds are strict, so 10000 takes the 万 branch. For example, 123456 with
		// isAmount false gives "12.35万", and with true gives "12万"; 250000000 gives "2.50亿".
		// Formatting follows the default locale.
		if (number != null) {

			if (isRMB) {

				String result = "";
				if (number < 10000) {
					if (isAmount) {
						result = String.format("%.0f", number);
					} else {
						result = String.format("%.2f", number);
					}
				} else if (number < 100000000) {
					Float totalAmountDesc = number / 10000;
					if (isAmount) {
						result = String.format("%.0f", totalAmountDesc) + "万";
					} else {
						result = String.format("%.2f", totalAmountDesc) + "万";
					}
				} else {
					Float totalAmountDesc = number / 100000000;
					if (isAmount) {
						result = String.format("%.0f", totalAmountDesc) + "亿";
					} else {
						result = String.format("%.2f", totalAmountDesc) + "亿";
					}
				}
				textView.setText(result);

			} else {
				if (isAmount) {
					textView.setText(String.format("%.0f", number));
				} else {
					textView.setText(String.format("%.2f", number));
				}
			}
		}
	}

	/**
	 * Static, so one value is shared by the whole process.
	 */
	public static boolean ismIsTest() {
		return mIsTest;
	}

	public static void setmIsTest(boolean mIsTest) {
		MTActivity.mIsTest = mIsTest;
	}

	/**
	 * 当前应用前后台状态，为deprecated状态不保证可用
	 * 
	 * @return boolean true为前台
	 */
	@Deprecated
	public boolean isAppOnForeground() {
		// True only when some process named after the package has foreground importance; a null
		// process list gives false.
		boolean onForeground = false;
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplication().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {

			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

				onForeground = true;
				break;
			}
		}

		return onForeground;
	}

	/**
	 * 设置图片，按原图最长边缩小采样至约120px
	 */
	public class HeadImageDownloadTask extends
			AsyncTask<Object, Object, Bitmap> {

		private ImageView imageView = null;

		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap bmp = null;
			imageView = (ImageView) params[1];
			try {
				// 先把原图片宽高设置成0，意味着opts就是个配置项，只存储原图的尺寸，并没真实加载图片
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				InputStream boundsStream = new URL((String) params[0]).openStream();
				try {
					BitmapFactory.decodeStream(boundsStream, null, opts);
				} finally {
					boundsStream.close();
				}
				// 按原图最长边计算缩放的sampleSize
				int screenRate = 1;
				// The longest side is halved while the half is still at least 120. For 1000x800:
				// 1000 to 500, 250 and 125, so the rate is 8 and the decoded long side is about
				// 125. Sides under 240 keep rate 1.
				int widthOrigin = opts.outWidth;
				int heightOrigin = opts.outHeight;
				int finalValue = widthOrigin > heightOrigin ? widthOrigin
						: heightOrigin;
				while (finalValue / 2 >= 120) {
					finalValue = finalValue / 2;
					screenRate = screenRate * 2;
				}

				// 下面的这个BitmapFactory.Option里面包含的是一些缩放选项
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = screenRate;

				// 开始获取图片
				InputStream imageStream = new URL((String) params[0]).openStream();
				try {
					bmp = BitmapFactory.decodeStream(imageStream, null, options);
				} finally {
					imageStream.close();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			return bmp;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Sets the bitmap as the image source, so the view keeps its size and its scaleType
			// decides the fit.
			BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),
					result);
			imageView.setImageBitmap(bitmapDrawable.getBitmap());
		}
	}

	/**
	 * 设置Cancelable属性值
	 * 
	 * @param flag
	 *            返回值
	 */
	public void setCancelable(boolean flag) {
		// mProDialog is built only by setLoadingDialog or a show method, so one of those must run
		// first.
		mProDialog.setCancelable(flag);
	}

	public void startAct(Class<?> cls) {
		startActivity(new Intent(this, cls));
	}

	/**
	 * The fragment added under tag, or a new instance of cls when none is. A new instance is not
	 * added here: changeFragment adds it to the container under its simple class name, which is
	 * the tag callers pass.
	 */
	@SuppressWarnings("unchecked")
	protected <T extends Fragment> T getFragment(String tag, Class<T> cls, int containerId) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment == null) {
			fragment = Fragment.instantiate(this, cls.getName());
		}
		return (T) fragment;
	}

	/**
	 * Shows fragment in the container and hides every other fragment there, adding it first when
	 * it is not added yet.
	 */
	protected void changeFragment(Fragment fragment, int containerId) {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		// Only fragments in the same container are hidden, so fragments in other containers keep
		// their visibility.
		List<Fragment> fragments = manager.getFragments();
		if (fragments != null) {
			for (Fragment other : fragments) {
				if (other != null && other != fragment && other.getId() == containerId) {
					ft.hide(other);
				}
			}
		}
		if (!fragment.isAdded()) {
			ft.add(containerId, fragment, fragment.getClass().getSimpleName());
		}
		// commitAllowingStateLoss does not throw after the state has been saved, but that change
		// can be lost if the activity is restored.
		ft.show(fragment).commitAllowingStateLoss();
	}
}
