package com.ixrelor.moneytree.exception;

/**
 * <p>
 * MT结果值
 * </p>
 */
public final class MTResultCode {
	/** 正确 */
	public final static String SUCCESS = "200";

	/** 错误令牌 */
	public final static String TOKEN_INVALID = "990502";

	/** 注册成功 */
	public final static int SUCCESS_REGIST = 8201;

	/** 没有查询到结果 */
	public final static int STOCK_NO_RESULT = 8401;

	/** 个股异常 */
	public final static int STOCK_EXCEPTION = 8402;

	/** 查询的ID错误 */
	public final static int STOCK_ID_ERROR = 8403;

	/** 查询的date格式异常 */
	public final static int STOCK_DATE_FORMAT_ERROR = 8404;

	/** 诊断范围异常 */
	public final static int STOCK_DIAGNOSIS_OUT = 8405;

	/** 没有诊断指数 */
	public final static int STOCK_DIAGNOSIS_INDEX = 8406;

	/** 用户不存在 */
	public final static int USER_INEXISTENCE = 8333;

	/** 密码错误 */
	public final static int USER_PASSWORD_ERROR = 8306;

	/** 用户已存在 */
	public final static int USER_EXSIT = 8300;

	/** 没有结果 */
	public final static int USER_NO_RESULT = 8302;

	/** 没有权限 */
	public final static int USER_WITHOUT_AUTHORIZATION = 8303;

	/** 请求过于频繁 */
	public final static int TOO_OFEN = 8337;

	/** 验证码过期 */
	public final static int USER_STALE_DATED = 8338;
	/** 用户被冻结 */
	public final static int USER_FREEZE = 8314;
	/** 验证码发送失败 */
	public final static int USER_VARIFICATION_SEND_FAILED = 8305;

	/** 意见反馈发送失败 */
	public final static int USER_SEND_FEED_FAILED = 8308;

	/** 未知错误 */
	public final static int UNKNOW_ERROR = 16777200;

	/** 服务器异常 */
	public final static int SERVER_EXCEPTION = 8999;

	/** 服务器参数为空 */
	public final static int SERVER_PARAMS_EMPTY = 8998;

	/** 普通用户 */
	public final static int USER_LEVEL_NORMAL = 8700;

	/** VIP1用户 */
	public final static int USER_LEVEL_VIP1 = 8701;

	/** VIP2用户 */
	public final static int USER_LEVEL_VIP2 = 8702;

	/** VIP3用户 */
	public final static int USER_LEVEL_VIP3 = 8703;

	/** 网络故障 */
	public final static int NETWORK_ERROR = 16777215;

	/** 没有持仓列表 */
	public final static int NO_POSITION_LIST = 8412;

	/** 没有查询到新闻评论结果 */
	public final static int NEWS_COMMENTS_NO_RESULT = 8501;
	/** 新闻评论异常 */
	public final static int NEWS_COMMENTS_EXCEPTION = 8502;
	/** 其他异常 */
	public final static int USER_OTHER_EXCEPTION = 8304;
	/** 等级错误 */
	public final static int USER_GRADE_ERROR = 8307;
	/** 验证码有误 */
	public final static int USER_VARIFICATION_ERROR = 8301;
	/** 添加股票到自选失败 */
	public final static int USER_ADD_STOCK_FAILED = 8309;
	/** 从自选删除股票失败 */
	public final static int USER_DELETE_STOCK_FAILED = 8310;
	/** 用户更新设置失败 */
	public final static int USER_UPDATE_SETTING_FAILED = 8311;
	/** 用户不存在 */
	public final static int USER_NO_EXSIT = 8312;
	/** 期货登录失败 */
	public final static int USER_FUTURE_TRADE_LOGIN_FAILED = 8341;
	/** 用户已过期 */
	public final static int USER_STALE_OVERDUE = 8344;
}
