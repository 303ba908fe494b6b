/*
 * String action names gathered as public constants, plus one debug flag. Every field except
 * WEB_DEBUG is final, so WEB_DEBUG is the only value that can change at runtime, and because it is
 * static a change is seen by every reader of the class.
 */
package com.ixrelor.moneytree.phonegap.widget;

public class PGAction {
    /**
     * Not final: any code can flip this at runtime, and the new value applies across the whole
     * process.
     */
    public static boolean WEB_DEBUG = false;

    /**
     * This value and PATH_URL's are all lowercase, unlike the camel-case action names below.
     */
    public static final String BASE_URL = "baseurl";

    public static final String PATH_URL = "pathurl";

    /**
     * The value holds no counterpart to the BH in the field name, so search by value when tracing
     * this string.
     */
    public static final String GET_BH_USERID_AND_SESSIONID = "getUserIdAndSessionId";

    /**
     * 去web中的页面
     */
    public static final String VIEW_URL = "viewUrl";

    /**
     * 去web中的页面（带标题）
     */
    public static final String VIEW_URL_TITLE = "viewUrlTitle";

    /**
     * 查看新闻
     */
    public static final String VIEW_NEWS = "viewNews";

    public static final String GET_XLC_DATA = "getXLCData";

    /**
     * 显示异常
     */
    public static final String SHOW_EXCEPTION = "showException";
    /**
     * 验证是否登录
     */
    public static final String CHECK_IS_LOGIN = "checkIsLogin";

    public static final String REQUEST = "request";

    public static final String FOR_GET_OBJS = "forGetObjs";

    /**
     * 跳转到诊断详情页面
     */
    public static final String VIEW_DIAGNOSIS_DETAIL = "viewDiagnosisDetail";

    /**
     * 跳转到个股页面
     */
    public static final String VIEW_STOCK_DETAIL = "viewStockDetail";

    /**
     * 跳转到龙虎榜的页面
     */
    public static final String GOTO_STOCK_LONGHU_DETAIL = "gotoStockLongHuDetail";

    /**
     * 跳转到融资融券
     */
    public static final String GOTO_STOCK_SM_DETAIL = "gotoStockSMDetail";

    /**
     * 改变皮肤
     */
    public static final String CHANGE_SKIN = "changeSkin";

    /**
     * 获取本地信息
     */
    public static final String GET_NATIVE_INFO = "getNativeInfo";

    /**
     * 显示弹出框
     */
    public static final String SHOW_ALERTDIALOG = "showAlertDialog";

    /**
     * 获取用户信息
     */
    public static final String GET_USER_INFO = "getUserInfo";

    /**
     * 进入商品购买页面
     */
    public static final String GOODS_VIEW = "goodsView";

    /**
     * 进入商店
     */
    public static final String VIEW_STORE = "viewStore";

    /**
     * 获取Token信息
     */
    public static final String GET_TOKEN = "getAuthToken";

}
