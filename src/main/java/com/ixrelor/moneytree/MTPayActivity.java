/*
 * Shows a payment confirmation screen for one goods item, lets the user pick WeChat or Alipay, and
 * runs the order-then-pay flow. onCreate reads the GOODSID extra and requests the goods.
 * onResponse parses each server reply and posts work to three handlers: mUIHandler fills the price
 * fields, mHandler runs the Alipay account check, order results, payment launch and Alipay result,
 * and handler reacts to MiCommplatform login and pay callbacks. The pay button's Integer tag, set
 * by the two radio buttons' listeners, chooses which path a click takes. mDataModel must be loaded
 * before an order reply is handled, because the price check reads it.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.ixrelor.moneytree.api.GoodsAPI;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Goods;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.Order;
import com.ixrelor.moneytree.model.PayResult;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.SignUtils;
import com.ixrelor.moneytree.view.PayRadioButton;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付确认Activity
 * */
@SuppressLint("HandlerLeak")
public class MTPayActivity extends MTActivity implements OnClickListener,OnPayProcessListener,OnLoginProcessListener{
    
    /**
     * Used as the prefix of the debug log tag in onResponse.
     */
    private final String TAG = "MTLiveMessageDetailActivity";

	private LinearLayout mPayLinear;
    private TextView mProductName,mProductCreditor,mProductOriginalPrice,mProductNowPrice,mGotoPay;
    private TextView mProductPrivilegePrice;
    private ImageView mBtnBack;
    private PayRadioButton mWXRadioButton;
    private PayRadioButton mZFBRadioButton;

    private Context mContext;
    private MTUserInfoManager mUserInfoManager;
    private UserAPI mUserAPI;
    private GoodsAPI mGoodsAPI;
    private String mUserToken;
    private Goods mGoods;
    private Order mOrder;
    private Boolean mAlipayPay;
    private Handler mUIHandler;
    private String mGoodsId;
    /**
     * The radio button most recently switched on; it starts as the WeChat button. Clicking the
     * other button resets this one first, so at most one shows as chosen.
     */
    private PayRadioButton mLastRadioButton;
    /**
     * Result of the GetGoods reply; read by UPDATE_UI and by the price checks in WX_PAY and
     * ZFB_START.
     */
    private MTDataModel mDataModel;
    /**
     * Filled from getSn in UPDATE_UI and later passed as the product code to createMiBuyInfo.
     */
    private String mGoodName;
    /****************************************微信支付**************************************************/
    public final static String WX_APP_ID = "YOUR_WX_APP_ID";
    IWXAPI iWXApi;
    /**
     * Pay type ids sent to createGoodsOrder; the reply's payType 6 or 7 routes to WX_PAY or
     * ZFB_START in onResponse.
     */
    final int WX_PAY_ID = 6;
    final int ZFB_PAY_ID = 7;
    private final String WX_VERSION_INFO = "未安装微信或版本过低";
    private final String ZFB_VERSION_INFO = "未安装支付宝或版本过低";
    /**
     * UPDATE_UI goes to mUIHandler, while the GOTO_ values are tags on mGotoPay, so sharing the
     * value 1 with GOTO_WEIXIN_PAY causes no clash.
     */
    public final int UPDATE_UI = 1;
    public final int GOTO_NULL = 0;
    public final int GOTO_WEIXIN_PAY = 1;
    public final int GOTO_ZHIFUBAO_PAY = 2;
    /**
     * WX_PAY and ZFB_START reuse the values 6 and 7 of the pay type ids; all four of these are
     * what mHandler switches on.
     */
    public final int SDK_CHECK_FLAG = 5,WX_PAY=6,ZFB_START=7,SDK_PAY_FLAG = 8;
    
    /****************************************支付宝支付**************************************************/
    // 商户PID
	private String PARTNER = "";
	// 商户收款账号
	private String SELLER = "";
	// 商户私钥
	private String RSA_PRIVATE =  "";
	// 支付宝公钥
	private String RSA_PUBLIC = "";
    
	private ProgressDialog mProgress = null;
    
    /**
     * Set when a WX_PAY reply is handled, so the next onResume, after the user comes back from
     * WeChat, closes this screen.
     */
    private boolean isWXReturn=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.pay_page);
		setLoadingDialog();		
		setupViews();
		// Read after setupViews and before initData, which sends it in the goods request; order
		// creation is skipped while it is null.
		mGoodsId = getIntent().getStringExtra("GOODSID");
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs on first start, but the flag is false then, so only a return after
		// WX_PAY finishes the activity.
		if(isWXReturn){
			isWXReturn=false;
			finish();
		}
	}
	
	private void setupViews(){
		mAlipayPay = true;
		mUIHandler = new UIHandler();
		mGoodsAPI=new GoodsAPI();
		mBtnBack = (ImageView) findViewById(R.id.btn_back);
		mProductName = (TextView) findViewById(R.id.product_name);
		mProductCreditor = (TextView) findViewById(R.id.product_creditor);
		mProductCreditor.setText("示例商家");
		mProductOriginalPrice = (TextView) findViewById(R.id.original_price);
        mProductPrivilegePrice=(TextView)findViewById(R.id.order_privilege_price);
		mProductNowPrice = (TextView) findViewById(R.id.order_payment_money);	
		mGotoPay = (TextView) findViewById(R.id.btn_pay);
		// WeChat starts preselected: this tag matches initWeiXinPay marking the WeChat button as
		// chosen.
		mGotoPay.setTag(GOTO_WEIXIN_PAY);
		
		mPayLinear = (LinearLayout) findViewById(R.id.pay_linear);	
		mWXRadioButton = new PayRadioButton(this);
		mLastRadioButton = mWXRadioButton;
		
		initWeiXinPay();
		mPayLinear.addView(mWXRadioButton);
		
		mZFBRadioButton = new PayRadioButton(this);
		initZhiFuBaoPay();
		mPayLinear.addView(mZFBRadioButton);
		
		//添加按钮事件
		mBtnBack.setOnClickListener(this);
		mGotoPay.setOnClickListener(this);
	}
		
	@SuppressLint("NewApi")
	private void resetLastChoice(PayRadioButton mLastRadioButton){
		mLastRadioButton.mImgChoice.
			setBackground(getResources().getDrawable(R.drawable.pay_not_choice));
		mLastRadioButton.mImgChoice.setTag(Boolean.valueOf(false));
	}
	
	@SuppressLint("NewApi")
	private void initWeiXinPay(){
		mWXRadioButton.setBodyMargin(20);
		mWXRadioButton.mImgType.
			setBackground(getResources().getDrawable(R.drawable.weixinpay));
		mWXRadioButton.mPayName.setText(getResources().getString(R.string.string_order_weixinpay));
		mWXRadioButton.mPayName.setTextColor(getResources().getColor(R.color.white_text));
		mWXRadioButton.mPayName.setTextSize(22);
		
		mWXRadioButton.mPayInfo.setVisibility(View.GONE);
		mWXRadioButton.mPayInfo.setText(getResources().getString(R.string.string_order_weixinpay_info));
		mWXRadioButton.mPayInfo.setTextColor(getResources().getColor(R.color.white_text));
		
		mWXRadioButton.mImgChoice.
			setBackground(getResources().getDrawable(R.drawable.pay_has_choice));
		mWXRadioButton.mImgChoice.setTag(Boolean.valueOf(true));
		
		mWXRadioButton.mImgChoice.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				// Clears the Alipay choice first when it was the last one on.
				if(mLastRadioButton != mWXRadioButton){
					resetLastChoice(mLastRadioButton);
				}
				
				// The tag toggles: tapping the chosen button deselects it and sets GOTO_NULL, so
				// the pay button then only shows the choose-a-method toast. mLastRadioButton still
				// points at this button afterwards.
				if((Boolean) (view.getTag()) == true){
					mWXRadioButton.mImgChoice.
						setBackground(getResources().getDrawable(R.drawable.pay_not_choice));
					mGotoPay.setTag(GOTO_NULL);
					view.setTag(Boolean.valueOf(false));
				}else{
					mWXRadioButton.mImgChoice.
						setBackground(getResources().getDrawable(R.drawable.pay_has_choice));
					mLastRadioButton = mWXRadioButton;
					mGotoPay.setTag(GOTO_WEIXIN_PAY);
					view.setTag(Boolean.valueOf(true));
				}
			}
		});
	}
	
	@SuppressLint("NewApi")
	private void initZhiFuBaoPay(){
		mZFBRadioButton.setBodyMargin(20);
		mZFBRadioButton.setImgTypeSize(33,33);
		mZFBRadioButton.mImgType.
			setBackground(getResources().getDrawable(R.drawable.zhifubaopay));
		mZFBRadioButton.mPayName.setText(getResources().getString(R.string.string_order_zhifubaopay));
		mZFBRadioButton.mPayName.setTextColor(getResources().getColor(R.color.white_text));
		mZFBRadioButton.mPayName.setTextSize(22);
		
		mZFBRadioButton.mPayInfo.setVisibility(View.GONE);
		mZFBRadioButton.mPayInfo.setText(getResources().getString(R.string.string_order_zhifubaopay_info));
		mZFBRadioButton.mPayInfo.setTextColor(getResources().getColor(R.color.white_text));
		
		mZFBRadioButton.mImgChoice.
			setBackground(getResources().getDrawable(R.drawable.pay_not_choice));
		mZFBRadioButton.mImgChoice.setTag(Boolean.valueOf(false));
		mZFBRadioButton.mImgChoice.setOnClickListener(new OnClickListener(){
			public void onClick(View view) {
				// Same toggle as the WeChat listener, with GOTO_ZHIFUBAO_PAY as the selected tag.
				if(mLastRadioButton != mZFBRadioButton){
					resetLastChoice(mLastRadioButton);
				}
				
				if((Boolean) (view.getTag()) == true){
					mZFBRadioButton.mImgChoice.
						setBackground(getResources().getDrawable(R.drawable.pay_not_choice));
					mGotoPay.setTag(GOTO_NULL);
					view.setTag(Boolean.valueOf(false));
				}else{
					mZFBRadioButton.mImgChoice.
						setBackground(getResources().getDrawable(R.drawable.pay_has_choice));
					mLastRadioButton = mZFBRadioButton;
					mGotoPay.setTag(GOTO_ZHIFUBAO_PAY);
					view.setTag(Boolean.valueOf(true));
				}
			}
		});
	}

	private void initData(){	
		// The reply comes back through onResponse under a task id containing GetGoods, which
		// dismisses this dialog.
		showLoadingDialog();
		
		mUserToken = MTUserInfoManager.getInstance(this).getAuthToken();
		mGoodsAPI.getGoods(this, mUserToken,mGoodsId);		
	}
	
	@Override
	public void onClick(View v) {
		int viewId = v.getId();
    	//点击事件处理
		switch (viewId) {
			case R.id.btn_back:
				finish();
				overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
				break;
			case R.id.btn_pay:
				// The tag is always one of the GOTO_ Integers, because only the listeners and
				// setupViews set it.
				switch(((Integer)mGotoPay.getTag())){
				case GOTO_NULL:
					Toast.makeText(mContext, "请选择一个付款方式", Toast.LENGTH_SHORT).show();
					break;
				case GOTO_WEIXIN_PAY:
				    
					// iWXApi is kept in the field because the WX_PAY case in mHandler later uses
					// it to send the pay request.
					iWXApi = WXAPIFactory.createWXAPI(this, WX_APP_ID);
					iWXApi.registerApp(WX_APP_ID);
					// Below this supported API level only the WX_VERSION_INFO toast is shown and
					// no order is created.
					if (iWXApi.getWXAppSupportAPI() >= 0x22000001) {	   	
						 showLoadingDialog();
					    // 到服务器创建订单
				        if(mGoodsAPI != null){
				        	if(mGoodsId != null){
								// Integer.valueOf throws NumberFormatException on a non-numeric
								// id; the reply arrives in onResponse under CreateGoodsOrder.
								mGoodsAPI.createGoodsOrder(this,mUserToken,Integer.valueOf(mGoodsId),0,null,WX_PAY_ID);
							}
						}
					}else {
						Toast.makeText(this, WX_VERSION_INFO, Toast.LENGTH_SHORT).show();
					}
					break;
				
				case GOTO_ZHIFUBAO_PAY:
					// Alipay runs check first on a background thread; the order is created only
					// when mHandler gets SDK_CHECK_FLAG with true.
					check(null);
					break;
				default:
					break;
				}
				break;
			default:
				break;
		}
		
	}
	
	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	private String getOrderInfo() {
		// Builds quoted key="value" pairs joined by &, for example
		// out_trade_no="A1"&subject="Tea"; it reads mOrder and mGoods, so both must be set first.
		String strOrderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID" + "\"";//合作者
		strOrderInfo += "&";
		strOrderInfo += "seller=" + "\"" + "seller@shop.example" + "\"";//支付宝账号
		strOrderInfo += "&";
		strOrderInfo += "out_trade_no=" + "\"" + mOrder.getOrderID() + "\"";//订单编号
		strOrderInfo += "&";
		strOrderInfo += "subject=" + "\"" + mGoods.getName() + "\"";//商品名称
		strOrderInfo += "&";
		strOrderInfo += "total_fee=" + "\"" + mGoods.getSellPrice() + "\"";//订单价格
		strOrderInfo += "&";
		strOrderInfo += "notify_url=" + "\"" + MTConst.ALIPAY_CALLBACK + "\"";//支付结果回调地址
		return strOrderInfo;
	}
	
	@SuppressLint("HandlerLeak") 
	private MiBuyInfo createMiBuyInfo(String productCode,int count,String orderId){
		MiBuyInfo miBuyInfo=new MiBuyInfo();
		miBuyInfo.setProductCode(productCode);
		miBuyInfo.setCount(count);
		miBuyInfo.setCpOrderId(orderId);
		return miBuyInfo;
	}
	
	@SuppressLint("HandlerLeak")
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case UPDATE_UI:
					String goodsName = mDataModel.getName();
					if(goodsName!=null&&!goodsName.equals("")){
						mProductName.setText(goodsName);
					}
					Float productOrgPrice =null; 
					productOrgPrice=mDataModel.getOrgPrice();
					if(productOrgPrice!=null){
						// Two decimals plus the yuan sign, for example 12.5 gives 12.50元.
						mProductOriginalPrice.setText(String.format("%.2f",productOrgPrice)+"元");
					}
					
					Float productNowPrice = null;
					productNowPrice=mDataModel.getSellPrice();
					if(productNowPrice!=null){
						mProductNowPrice.setText(String.format("%.2f",productNowPrice)+"元");
					}
				    
				    if(productOrgPrice!=null&&productNowPrice!=null){
				        // Saving equals original minus sell price, for example 20.00 minus 12.50
				        // shows 省7.50元; a negative result leaves the view unchanged.
				        float privilegePrice=productOrgPrice-productNowPrice;
				        if(privilegePrice>=0){
                            mProductPrivilegePrice.setText("省"+String.format("%.2f", privilegePrice)+"元");
				        }
				    }
					// The sn value becomes the product code used for the MiCommplatform purchase.
					mGoodName = mDataModel.getSn();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	}
	@Override
	public void finishPayProcess(int resultCode) {
		if (resultCode == 0) {
			handler.sendEmptyMessage(30000);
		} else {
			if (resultCode == -12 || resultCode == -18004) {
				handler.sendEmptyMessage(40000);
			} else if(resultCode == -18003){
					handler.sendEmptyMessage(50000);
			} else if (resultCode == -18005){
				handler.sendEmptyMessage(60000);
			}else if (-18006 == resultCode){
				handler.sendEmptyMessage(70000);
			}else if(resultCode==-102){
			    handler.sendEmptyMessage(80000);
			}
		}
	}
	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {
		// Dismissed first for every reply, whatever the task id.
		dismissLoadingDialog();
		try{
			if(response == null){
				// The thrown MTException is caught at the end of this method with no case for its
				// code, so a null reply is dropped.
				throw new MTException(16777215);
			}
			
			String json = (String)response;
			// 订单结果含有支付密钥，不写入日志
			if(!taskId.contains("CreateGoodsOrder")){
				MTLog.d(TAG+"response", "json="+json);
			}
			// Task ids are matched by substring; "200" stores the result and posts UPDATE_UI,
			// "990502" calls setTokenInvalid, any other code toasts the server message.
			if(taskId.contains("GetGoods")){
				MTBaseModel map = FastJSONParser.getBean(json, MTBaseModel.class);
				if(map != null){
					String code = map.getCode();
					if(code.equals("200")){
						mDataModel = map.getResult();
						if(mDataModel != null){
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}
					}else if(code.equals("990502") ){
						setTokenInvalid(this);
					}else{
						Toast.makeText(this, map.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}else if(taskId.contains("GetUserInfo")){			
				// Both branches of the privileges check pass the same list to setUserLevel, so
				// null or empty lists are stored too; a "200" reply then closes the screen.
				MTBaseModel map = FastJSONParser.getBean(json, MTBaseModel.class);
				String code = map.getCode();
				if(code.equals("200")){
					if(map.getResult()!=null){
						MTDataModel dm = map.getResult();
						if(dm.getPrivileges()!=null&&dm.getPrivileges().size()>0){
							MTUserInfoManager.getInstance(this).setUserLevel(dm.getPrivileges());
						}else{
							MTUserInfoManager.getInstance(this).setUserLevel(dm.getPrivileges());
						}
					}
						finish();
					
				}else if(code.equals("990502")){
					Toast.makeText(this, R.string.string_token_invalid, Toast.LENGTH_SHORT).show();
					// Clears the stored token before opening the login screen.
					MTUserInfoManager.getInstance(this).setAuthToken(null);
					startActivity(new Intent(this,MTLoginActivity.class)); 	
				}else{
					Toast.makeText(this, map.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}else if (taskId.contains("CreateGoodsOrder"))
            {
                try
                {
                    // getString and getJSONObject throw JSONException on a missing key, which is
                    // printed and the reply dropped; the result object is handed to mHandler as
                    // msg.obj.
                    JSONObject jsonObject=new JSONObject(json);
                    String code=jsonObject.getString("code");
                    if ("200".equals(code))
                    {
                        Message msg=new Message();
                        JSONObject result=jsonObject.getJSONObject("result");
                        int payType=result.getInt("payType");
                        switch(payType){
                        case 6:
                            msg.what=WX_PAY;
                            msg.obj=result;
                            mHandler.sendMessage(msg);
                            break;
                        case 7:
                            msg.what=ZFB_START;
                            msg.obj=result;
                            mHandler.sendMessage(msg);
                            break;
                        default:
                            // A "200" reply with a payType other than 6 or 7 only shows the error
                            // toast.
                            Toast.makeText(mContext, "支付出错",Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                    else
                    {
                        Toast.makeText(mContext, "支付出错",Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
		}catch(MTException e){
			int code = e.getCode();
			switch(code){
				
			}
			
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes with the same slide animation as btn_back, and the event is still
		// passed to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){			
			finish();
			overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	/* (non-Javadoc)
	 * @see com.xiaomi.gamecenter.sdk.OnLoginProcessListener#finishLoginProcess(int, com.xiaomi.gamecenter.sdk.entry.MiAccountInfo)
	 */
	@Override
	public void finishLoginProcess(int arg0, MiAccountInfo arg1) {
		// Login code 0 posts 90000, which starts the purchase; -18006 posts the login-failed
		// message, and every other code posts 110000.
		if (arg0 == 0) {
			handler.sendEmptyMessage(90000);
		} else {
			if (-18006 == arg0){
				handler.sendEmptyMessage(100000);
			} else{
                handler.sendEmptyMessage(110000);
            }
		}
	}

	
	@SuppressLint("HandlerLeak") 
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 90000:
				Toast.makeText(MTPayActivity.this, "登录成功", Toast.LENGTH_SHORT)
						.show();
				// Needs mOrder and mGoodName set; the MiBuyInfo is posted as 10000 so miUniPay
				// runs in a later message.
				MiBuyInfo miBuyInfo = createMiBuyInfo(mGoodName, 1,mOrder.getOrderID());
				handler.sendMessage(handler
						.obtainMessage(10000, miBuyInfo));
				break;
			case 10000:
				miBuyInfo = (MiBuyInfo) msg.obj;
				MiCommplatform.getInstance().miUniPay(MTPayActivity.this,
						miBuyInfo, MTPayActivity.this);
				break;
			case 100000:
				Toast.makeText(MTPayActivity.this, "登录失败",
						Toast.LENGTH_SHORT).show();
				break;
			case 110000:
				Toast.makeText(MTPayActivity.this, "正在执行，不要重复操作",
						Toast.LENGTH_SHORT).show();
				break;
			case 30000:
				Toast.makeText(MTPayActivity.this, "购买成功", Toast.LENGTH_LONG)
						.show();
				// Only the success message closes the screen; the other messages just toast.
				MTPayActivity.this.finish();
				break;
			case 40000:
				Toast.makeText(MTPayActivity.this, "取消购买", Toast.LENGTH_LONG)
						.show();
				break;
			case 50000:
				Toast.makeText(MTPayActivity.this, "购买失败", Toast.LENGTH_LONG)
						.show();
				break;
			case 60000:
				Toast.makeText(MTPayActivity.this, "您已经购买过，无需购买",
						Toast.LENGTH_LONG).show();
				break;
			case 70000:
				Toast.makeText(MTPayActivity.this, "正在执行，不要重复操作",
						Toast.LENGTH_SHORT).show();
				break;
			case 80000:
			    Toast.makeText(MTPayActivity.this, "您还没有登陆，请先登陆",
                        Toast.LENGTH_LONG).show();
			    break;
			default:
				break;
			}
		};
	};
	
	/**
	 * 支付宝检测SDK
	 * @param v
	 */
	public void check(View v) {
		// checkAccountIfExist runs off the main thread, and its Boolean result is posted to
		// mHandler as SDK_CHECK_FLAG.
		Runnable checkRunnable = new Runnable() {
			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask payTask = new PayTask(MTPayActivity.this);
				// 调用查询接口，获取查询结果
				boolean isExist = payTask.checkAccountIfExist();				
				Message msg = new Message();
				msg.what = SDK_CHECK_FLAG;
				msg.obj = isExist;
				mHandler.sendMessage(msg);
			}
		};
		Thread checkThread = new Thread(checkRunnable);
		checkThread.start();
	}
	
	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	public String getOrderInfo(String subject, String body, String price,String notify_url,String orderID) {
		// 合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";
		// 卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";
		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + orderID + "\"";
		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";
		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";
		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + notify_url + "\"";
		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";
		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";
		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=\"30m\"";
		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";
		return orderInfo;
	}
	
	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs with RSA_PRIVATE, which holds the server value only after ZFB_START has assigned
		// it.
		return SignUtils.sign(content, RSA_PRIVATE);
	}
	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Appended last, after the sign pair, to form payInfo.
		return "sign_type=\"RSA\"";
	}
	
	/**
	 * Runs on the main thread; the whole switch sits in a try block, so JSON errors, bad casts or
	 * null fields print a stack trace and drop the message.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {	
				case SDK_CHECK_FLAG:
				{
					boolean isExist = (Boolean) msg.obj;
					if (isExist) {
						showLoadingDialog();
					    // 到服务器创建订单
				        if(mGoodsAPI != null){
				        	if(mGoodsId != null){
								mGoodsAPI.createGoodsOrder(MTPayActivity.this,mUserToken,Integer.valueOf(mGoodsId),0,null,ZFB_PAY_ID);
							}
						}
					}else {
						Toast.makeText(mContext, ZFB_VERSION_INFO, Toast.LENGTH_LONG).show();
					}
				}
					break;
                case WX_PAY: {
                        // Set before the checks, so any handled WX_PAY reply makes the next
                        // onResume close the screen, even when payment is not started.
                        isWXReturn=true;
                    	JSONObject jsonObject = (JSONObject) msg.obj;
                    	if(1==jsonObject.getInt("resultcode")){
                    		// The Float sell price as a string must equal the server price
                    		// exactly: 12.5f gives "12.5", which matches "12.5" but not "12.50".
                    		String showPrice =String.valueOf(mDataModel.getSellPrice());
                    		String strPrice=jsonObject.getString("price");
                    		if(showPrice.equals(strPrice)){
                    			// Every PayReq field is copied from the reply; iWXApi comes from
                    			// the GOTO_WEIXIN_PAY click.
                    			PayReq req = new PayReq();
                                req.appId=jsonObject.getString("appId");
                                req.partnerId=jsonObject.getString("partnerId");
                                req.prepayId=jsonObject.getString("prepayId");
                                req.nonceStr=jsonObject.getString("nonceStr");
                                req.timeStamp=jsonObject.getString("timeStamp");
                                req.packageValue=jsonObject.getString("package");
                                req.sign=jsonObject.getString("sign");
                                iWXApi.sendReq(req); 
                    		}else{
                    			Toast.makeText(MTPayActivity.this, "微信支付失败", Toast.LENGTH_SHORT).show();
                    		}
                    	}else{
                    		Toast.makeText(MTPayActivity.this, "微信支付失败", Toast.LENGTH_SHORT).show();
                    	}
                        
                    }
                    break;   
                case ZFB_START:
                    JSONObject jsonObject2 = (JSONObject) msg.obj;
                    if(1==jsonObject2.getInt("resultcode")){
                        // Same exact string price check as WX_PAY.
                        String showPrice =String.valueOf(mDataModel.getSellPrice());
                		String strPrice=jsonObject2.getString("price");
                		if(showPrice.equals(strPrice)){
                    		// These fields must be assigned before getOrderInfo and sign run,
                    		// because both read them.
                    		RSA_PRIVATE=jsonObject2.getString("RSA_PRIVATE");
                    		RSA_PUBLIC=jsonObject2.getString("RSA_PUBLIC");
                    		PARTNER=jsonObject2.getString("partnerId");
                    		SELLER=jsonObject2.getString("seller");
                    		String subject=jsonObject2.getString("subject");
                    		String price=jsonObject2.getString("total_fee");
                    		String notify_url=jsonObject2.getString("notify_url");
                    		String orderID=jsonObject2.getString("orderID");
                    		// The subject is passed as both subject and body.
                    		String orderInfo = getOrderInfo(subject,subject, price,notify_url,orderID);
                    		String sign = sign(orderInfo);
                    		try {
                    			/**
                    			 * 对sign 做URL编码
                    			 */
                    			sign = URLEncoder.encode(sign, "UTF-8");
                    		} catch (UnsupportedEncodingException e) {
                    			e.printStackTrace();
                    		}
                    		// Result has the form orderInfo&sign="<encoded sign>"&sign_type="RSA";
                    		// if encoding fails, the unencoded sign is used.
                    		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
                    		/**
                    		 * 完整的符合支付宝参数规范的订单信息
                    		 */
                    		Runnable payRunnable = new Runnable() { 
                    			@Override
                    			public void run() {
                    				// 构造PayTask 对象
                    				PayTask alipay = new PayTask(MTPayActivity.this);
                    				// 调用支付接口
                    				String result = alipay.pay(payInfo);
                    				// 返回数据封装
                    				Message msg = new Message();
                    				msg.what = SDK_PAY_FLAG;
                    				msg.obj = result;
                    				mHandler.sendMessage(msg);
                    			}
                    		};
                    		// 异步调用
                    		Thread payThread = new Thread(payRunnable);
                    		payThread.start();	
                		}else{
                			Toast.makeText(MTPayActivity.this, "支付宝支付失败", Toast.LENGTH_SHORT).show();
                		}
                	}else{
                		Toast.makeText(MTPayActivity.this, "支付宝支付失败", Toast.LENGTH_SHORT).show();
                	}
                break;
                
                case SDK_PAY_FLAG:
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功，“8000”代表支付结果确认中
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(MTPayActivity.this, "支付成功",Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(MTPayActivity.this, "支付结果确认中",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MTPayActivity.this, "支付失败",Toast.LENGTH_SHORT).show();
                    }
                    // The screen closes whatever the status, after the matching toast.
                    MTPayActivity.this.finish();
                    break;
				default:
					break;
				}
				// Reached only when the switch throws nothing.
				super.handleMessage(msg);
			} 
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
}
