/*
 * Central store of app-wide values: service base addresses, preference keys, display labels and
 * colours, and public static flags that other classes read and write to share state such as login
 * status and pending refreshes. SERVER_IP and those flags are plain mutable fields shared through
 * the class. getAppVersionName reads the installed version at run time. Both share methods call
 * initUmeng before opening the share panel, so the platform keys are registered first.
 */
package com.ixrelor.moneytree.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 全局常量与状态标志
 */
public class MTConst {

	/** 旧接口（action 接口）的地址，LogoActivity 和调试菜单会改写 */
	public static String SERVER_IP = "http://api.service.example/app/api";

	/** 个股专属报告页面 */
	public static final String STOCK_REPORT_IP = "http://api.service.example/app/stockreport";

	/** 支付宝支付结果回调地址 */
	public static final String ALIPAY_CALLBACK = "http://api.service.example/app/alipay/notify";

	/** 新接口的服务地址 */
	public static class BaseApi {
		/** 用户数据服务 (*.uds) */
		public static final String UDS_URL = "http://api.service.example/webservices/";
		/** 用户消费服务 (*.ucs) */
		public static final String UCS_URL = "http://api.service.example/webservices/";
		/** 资讯与直播服务 (*.ifs, 收藏) */
		public static final String LVD_URL = "http://api.service.example/webservices/";
		/** 自选股与消息 */
		public static final String USE_BASE_API = "http://api.service.example/webservices/";
		/** 行情数据 (tbdp/...)，H5 页面的请求 */
		public static final String USE_TES_API = "http://api.service.example/webservices/";
	}

	/**
	 * Holds the market-data base address apart from BaseApi so that stock services can refer to it
	 * under their own name.
	 */
	public static class StockApi {
		/** 行情数据 (tbdp/...) */
		public static final String Tes_BASE_API = "http://api.service.example/webservices/";
	}

	/** 第三方登录的用户信息 */
	public static class SaveUserInfo {
		/** 本次登录是否由微信发起 */
		public static boolean isWxLogin = false;
		/** 微信昵称的保存键 */
		public static final String WX_NICK_NAME = "WX_NICK_NAME";
	}

	/**
	 * VERSION is a fixed string, separate from the installed package's versionName that
	 * getAppVersionName reads.
	 */
	public static final String OS = "android";
	public static final String VERSION = "1.0.0";
	/** 渠道 */
	public static final String CHANNEL_SOURCE = "official";
	/** 内置股票列表的生成时间 */
	public static final String VERSION_UPDATE_STOCK_TIME = "20170101";

	/** 保存键：外部链接带入的参数 */
	public static final String INTENT_QUERY_DATA = "INTENT_QUERY_DATA";
	/** 保存键：用户最高等级 */
	public static final String USER_TOP_LEVEL = "USER_TOP_LEVEL";

	/**
	 * Display labels that tell whether the market is trading or closed.
	 */
	public static final String ON_TRADING = "交易中";
	public static final String OFF_TRADING = "已收盘";

	/** 调试模式 */
	public static boolean DEBUG = false;
	/** 是否已登录 */
	public static boolean ISLOGIN = false;
	/** 防止重复点击 */
	public static boolean ISCLICK = false;
	/** 消息需要刷新 */
	public static boolean REFRESH_MESSAGE = false;
	/** 是否处于横屏详情 */
	public static boolean IS_HORIZONTAL_SHOW = false;
	/** 从网页添加了自选股 */
	public static boolean OUT_ADD_STOCK = false;
	/** 是否首次刷新自选股 */
	public static boolean isFirstRefreshCustomStocks = false;
	/** 横屏右侧列表的当前位置 */
	public static int RIGHT_LIST_POSITION = 2;
	/** 通知的编号，每条通知递增 */
	public static int NOTIFICATION_MESSAGE_ID = 0;

	// 颜色
	public static final int RED = 0xFFFC3443;
	/**
	 * Each colour is a packed ARGB int whose top byte 0xFF makes it fully opaque, so it can go
	 * straight to setColor or setTextColor.
	 */
	public static final int GREEN = 0xFF75C808;
	public static final int WHITE = 0xFFFFFFFF;
	public static final int SIMPLE_WHITE = 0xFFCCCCCC;
	public static final int WHITE_TEXT = 0xFFEEEEEE;
	public static final int GRAY = 0xFF999999;
	public static final int GRAY_TEXT = 0xFF888888;
	public static final int GRAY_BG = 0xFF2A2D33;
	public static final int BLACK_BG = 0xFF111111;
	public static final int MARKET_TOP_LAYOUT = 0xFF1C1F24;
	public static final int YELLOW = 0xFFFFA200;
	public static final int YELLOW_FOR_LIVE = 0xFFFFC000;
	public static final int DEEP_YELLOW = 0xFFFF8500;
	public static final int LINE_PINK = 0xFFFF6699;
	public static final int LINE_BLUE = 0xFF0D98FA;

	/**
	 * Reads versionName of the context's own package; a NameNotFoundException yields "" instead of
	 * propagating.
	 */
	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 友盟社会化组件的平台配置（微信、QQ、新浪微博）
	 */
	public static void initUmeng() {
		// Registers each platform's app id and key with PlatformConfig. Both share methods call
		// this, so sharing works even if nothing ran it at startup.
		PlatformConfig.setWeixin("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");
	}

	/**
	 * 分享文字和链接
	 */
	public static void share(Activity activity, String text, String url) {
		initUmeng();
		// The panel offers only WeChat, QQ and Sina Weibo, the three platforms registered in
		// initUmeng; withTargetUrl attaches the link that goes with the text.
		new ShareAction(activity)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
				.withText(text)
				.withTargetUrl(url)
				.open();
	}

	/**
	 * 分享标题、文字和图片
	 */
	public static void share(Activity activity, String title, String text, UMImage image) {
		initUmeng();
		// Uses the same panel as the link share, but sends a title and an image instead of a
		// target URL.
		new ShareAction(activity)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ, SHARE_MEDIA.SINA)
				.withTitle(title)
				.withText(text)
				.withMedia(image)
				.open();
	}
}
