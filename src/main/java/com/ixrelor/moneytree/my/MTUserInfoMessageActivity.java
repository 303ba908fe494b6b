/*
 * Shows the signed-in user's message list and sends each message to a handler chosen by its
 * numeric type, whether the message is tapped in the list or arrives as the "RECEIVE_DATA" JSON
 * extra of the launching intent. onCreate builds the header and list, requests the first page of
 * messages, then parses the intent extra. Network replies come back through onResponse, which
 * checks the reply code and passes the result to handleData, keyed by task id. mPosition and
 * isItemClick link row clicks and deletes to the later replies. Detail replies end in
 * sendMessageGo, which opens the stock detail screen or a URL notice screen.
 */
package com.ixrelor.moneytree.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.Message;
import com.ixrelor.moneytree.model.MessageExtraData;
import com.ixrelor.moneytree.model.mainmenu.MainMenu;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;
import com.ixrelor.moneytree.view.HintFunPermissionDialog;
import com.ixrelor.moneytree.view.LeftSlideDeleteListView;
import com.ixrelor.moneytree.view.MTLoginDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息消息
 */
public class MTUserInfoMessageActivity extends MTActivity{
	/** 消息类型：重大公告 */
	private static final int GGGG = 8;
	/** 消息类型：股价预警 */
	private static final int GJYJ = 4;
	/** 消息类型：系统通知 */
	private static final int XTTZ = 6;
	/** 消息类型：红包消息 */
	private static final int HBXX = 15;
	/** 消息类型：专属报告 */
	private static final int ZSBG = 16;
	/** 消息类型：活动消息 */
	private static final int HDXX = 17;
	/**
	 * Function-message type: it opens an app function rather than a message detail, but only after
	 * login and a resource-key check.
	 */
	private static final int FUNCTIONS_TOAST = 21;
	
	
	/**
	 * These codes only choose which UserAPI call getData makes. Replies are told apart later by
	 * their taskId strings in handleData, not by these numbers.
	 */
	private static final int REQUEST_GET_MESSAGE_LIST = 1;
	private static final int REQUEST_GET_MESSAGE_DETAIL = 2;
	private static final int REQUEST_DEL_MESSAGE = 3;
	
	/**
	 * Sentinel for "no notification type" in mNotificationType and "no function id" in the
	 * function branch.
	 */
	private static final int NONE = -1;
	private FragmentHeadView mHeader;
	private LeftSlideDeleteListView mListView;
	private List<Message> mMessages = new ArrayList<Message>();
	private UserAPI mUserApi = new UserAPI();
	private BaseAdapter mLvAdaper;
	private MTUserMessageInfoDialog mInfoDialog;
	/**
	 * Set by getData just before a detail request from a tapped row and cleared when the reply
	 * arrives. While false, a detail reply is routed with mNotificationType instead of the row's
	 * type.
	 */
	private boolean isItemClick = false;
	/**
	 * Index into mMessages of the last tapped or deleted row. getData reads it to pick the message
	 * id, and handleData reads it again when the detail reply arrives.
	 */
	private int mPosition;
	/**
	 * Type from the intent's "pt" field; it stays NONE when the intent carries no such field.
	 */
	private int mNotificationType = NONE;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_message);
		setupView();
		// The list request goes out before the intent is parsed, so a detail request started from
		// the intent can be in flight at the same time.
		getData(REQUEST_GET_MESSAGE_LIST);
		// A malformed RECEIVE_DATA string only logs the JSONException; the list still loads
		// normally.
		try {
			initReciveDatas();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 获取标记，用于跳转对应界面
	 */
	private void initReciveDatas() throws JSONException {
		// Without this extra, the method does nothing and the screen just shows the list.
		String datas = getIntent().getStringExtra("RECEIVE_DATA");
		if(datas != null){
			JSONObject jsonObj = new JSONObject(datas);
			if(jsonObj.has("pt")){
				// The value is read as a JSON string and then parsed, e.g. "8" becomes GGGG and
				// "4" becomes GJYJ.
				String type = (String) jsonObj.get("pt");
				mNotificationType =  Integer.valueOf(type);
			}
			// Most types fetch the message detail by id. Because isItemClick stays false on this
			// path, that reply is dispatched with mNotificationType.
			switch (mNotificationType) {
			case GGGG:
			{
				String id = "";
				if (jsonObj.has("id")) {
					id = jsonObj.getString("id");
				}
				// getMessages ignores an empty id, so a payload without "id" opens nothing.
				getMessages(id);
				break;
			}
			case GJYJ:
			{
				String stockName = "";
				if(jsonObj.has("stockName")){
					stockName = (String) jsonObj.get("stockName");
				}

				String stockId = "";
				if(jsonObj.has("stockId")){
					stockId = (String) jsonObj.get("stockId");
				}

				String marketId = "";
				if(jsonObj.has("marketId")){
					marketId = (String) jsonObj.get("marketId");
				}

				// Both stockId and marketId must be present, while the name may be empty. marketId
				// must parse as an int.
				if(!"".equals(stockId) && !"".equals(marketId)){
					// The shared cache instance is cleared and refilled before the detail screen
					// is started.
					MTCacheStock cacheStock = MTCacheStock.getInstance();
					cacheStock.clear();
					cacheStock.setId(stockId);
					cacheStock.setName(stockName);
					cacheStock.setMarketId(Integer.valueOf(marketId));
					Intent intent = new Intent(this,MTDetailActivity.class);
					startActivity(intent);
				}

				break;
			}
			case XTTZ:
			{
				// These placeholder labels stay in the dialog when the payload lacks "title" or
				// "mes".
				String title = "标题:";
				String content = "内容:";
				if(jsonObj.has("mes")){
					content = jsonObj.getString("mes");
				}

				if(jsonObj.has("title")){
					title = jsonObj.getString("title");
				}
				// The dialog is created once and reused, both here and by list clicks on
				// system-notice rows.
				if(mInfoDialog == null){
					mInfoDialog = new MTUserMessageInfoDialog(this,R.style.userInfoDialog);
				}
				mInfoDialog.setTitle(title);
				mInfoDialog.setContent(content);
				mInfoDialog.show();
				break;
			}
			case HBXX:
			{
				String id = "";
				if (jsonObj.has("id")) {
					id = jsonObj.getString("id");
				}
				getMessages(id);
				break;
			}
			case ZSBG:
			{
				String id = "";
				if (jsonObj.has("id")) {
					id = jsonObj.getString("id");
				}
				getMessages(id);
				break;
			}
			
			case HDXX:
			{
				String id = "";
				if (jsonObj.has("id")) {
					id = jsonObj.getString("id");
				}
				getMessages(id);
				break;
			}
			
			case FUNCTIONS_TOAST:
			{

				int id = NONE;
				if(jsonObj.has("data")){
					// "data" carries the function id as a string, e.g. "22" becomes 22.
					id = Integer.valueOf(jsonObj.getString("data")) ;
				}

				if(id != NONE){
					// A user who is not logged in gets the login dialog. Otherwise the menu is
					// rebuilt and the function is looked up by id; an unknown id does nothing.
					if(MTUserInfoManager.getInstance(this).haveLogined()){
						ArrayList<MainmenuItems> mainmenuItemses = (ArrayList<MainmenuItems>) MainMenu.gotoFuntions();
						MainMenu.getInstance().init(mainmenuItemses);
						MainmenuItems tempItem = MainMenu.getInstance().findFunctionById(id);

						if(tempItem != null){
							String key = tempItem.getKey();
							SharedPreferences tempSharedPreferences = this.getSharedPreferences(this.getPackageName(), Context.MODE_PRIVATE);
							String resouces = tempSharedPreferences.getString("ALL_RESOURCE_KEYS", "");
							// Access is a substring test of the item's key against the stored
							// "ALL_RESOURCE_KEYS" string. If the key is absent, the permission
							// hint dialog is shown instead of opening the function.
							if(resouces.contains(key)){
								MainMenu.getInstance().openFunctionById(this, id);
							}else{
								new HintFunPermissionDialog(this,R.style.LoginDialog).show();
							}

						}
					}else{
						new MTLoginDialog(this,R.style.LoginDialog).show();
					}
				}

				break;
			
			}
			
			default:
				break;
			}
		}
	}


	private void setupView() {
		mHeader = (FragmentHeadView) findViewById(R.id.userinfo_message_title);
		
		ImageView imgLeft = mHeader.headImag(R.drawable.head_back_gray, true);
		imgLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView middle = mHeader.headMiddleText("消息");
		middle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		middle.setTag("skin:title_normal:textColor");
		middle.setTextColor(getResources().getColorStateList(R.color.title_normal));
		
		mListView = (LeftSlideDeleteListView) findViewById(R.id.lv);
		mListView.setScrollOffset(MTMyActivity.GP(200));
		// The adapter is given the same list object as mMessages, so adding to mMessages and
		// calling notifyDataSetChanged updates the rows.
		mLvAdaper = new MyAdaper(this, mMessages);
		mListView.setAdapter(mLvAdaper);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon,
					long id) {
					mPosition = positon;
					// Rows with a null or empty type ignore taps. Otherwise the type is trimmed
					// and parsed, e.g. " 8 " becomes 8 (GGGG), which sends a detail request.
					if(mMessages.get(positon).getType() != null && !"".equals(mMessages.get(positon).getType())){
						int type =  Integer.valueOf(mMessages.get(positon).getType().trim());
						switch (type) {
						// For these types the detail request's reply is dispatched in handleData,
						// using the type of the row at mPosition.
						case GGGG:
							getData(REQUEST_GET_MESSAGE_DETAIL);
							break;
						case GJYJ:
							getData(REQUEST_GET_MESSAGE_DETAIL);
							break;
						// System notices need no request, because the list entry already holds the
						// title and content shown in the dialog.
						case XTTZ:
							if(mInfoDialog == null){
								mInfoDialog = new MTUserMessageInfoDialog(MTUserInfoMessageActivity.this,R.style.userInfoDialog);
							}
							mInfoDialog.setTitle(mMessages.get(positon).getTitle());
							mInfoDialog.setContent(mMessages.get(positon).getContent());
							mInfoDialog.show();
							break;
						case HBXX:
							getData(REQUEST_GET_MESSAGE_DETAIL);
							break;
						case ZSBG:
							getData(REQUEST_GET_MESSAGE_DETAIL);
							break;
						case HDXX:
							getData(REQUEST_GET_MESSAGE_DETAIL);
							break;
							
						case FUNCTIONS_TOAST:
						{
							// List taps on function messages always use function id 22. The login
							// and resource-key checks match the intent path in initReciveDatas.
							int mId = 22;
							if(MTUserInfoManager.getInstance(MTUserInfoMessageActivity.this).haveLogined()){
								ArrayList<MainmenuItems> mainmenuItemses = (ArrayList<MainmenuItems>) MainMenu.gotoFuntions();
								MainMenu.getInstance().init(mainmenuItemses);
								MainmenuItems tempItem = MainMenu.getInstance().findFunctionById(mId);

								if(tempItem != null){
									String key = tempItem.getKey();
									SharedPreferences tempSharedPreferences = MTUserInfoMessageActivity.this.getSharedPreferences(MTUserInfoMessageActivity.this.getPackageName(), Context.MODE_PRIVATE);
									String resouces = tempSharedPreferences.getString("ALL_RESOURCE_KEYS", "");
									if(resouces.contains(key)){
										MainMenu.getInstance().openFunctionById(MTUserInfoMessageActivity.this, mId);

									}else{
										HintFunPermissionDialog hintFunPermissionDialog = new HintFunPermissionDialog(MTUserInfoMessageActivity.this,R.style.LoginDialog);
										hintFunPermissionDialog.show();
									}

								}
							}else{
								MTLoginDialog mLoginDialog =  new MTLoginDialog(MTUserInfoMessageActivity.this,R.style.LoginDialog);
								mLoginDialog.show();
							}
						}
							break;
						
						default:
							break;
						}
					}
			}
		});
	}
	
	
	/**
	 * Every request carries the current auth token, and the list request asks for page 1 with 10
	 * items. Detail and delete read the message id at mPosition, so callers set mPosition first.
	 */
	private void getData(int requestType) {
		switch (requestType) {
		case REQUEST_GET_MESSAGE_LIST:
			mUserApi.getMessagesList(this, MTUserInfoManager.getInstance(this).getAuthToken(), 1, 10);
			break;
		case REQUEST_GET_MESSAGE_DETAIL:
			// The flag is set before the call so that handleData treats the reply as belonging to
			// the tapped row.
			isItemClick = true;
			mUserApi.getMessagesDetail(this, MTUserInfoManager.getInstance(this).getAuthToken(), mMessages.get(mPosition).getId());
			break;
		case REQUEST_DEL_MESSAGE:
			mUserApi.removeMessagesDetail(this, MTUserInfoManager.getInstance(this).getAuthToken(), mMessages.get(mPosition).getId());
			break;
		default:
			break;
		}
		
	}
	
	
	/**
	 * Renders each message row, reusing views through a ViewHolder stored in the view tag.
	 */
	public class MyAdaper extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<Message> messages;
			
		public MyAdaper(Context context, List<Message> list){
			this.mInflater = LayoutInflater.from(context);
			this.messages = list;
		}

		@Override
		public int getCount() {
			
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			// Stock-warning rows (view type 1) and all other rows (view type 0) recycle
			// separately, so a resized warning row is never reused for another type.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			try {
				// A type that cannot be parsed counts as view type 0.
				return Integer.parseInt(messages.get(position).getType()) == GJYJ ? 1 : 0;
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			int type;
			Message message = messages.get(position);
			try {
				type = Integer.parseInt(message.getType());
			} catch (NumberFormatException e) {
				// An unparsable type becomes -1, which matches no branch below and clears the
				// icon.
				type = -1;
				e.printStackTrace();
			}
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.activity_userinfo_message_lvitem, parent,false);
				viewHolder.img = (ImageView) convertView.findViewById(R.id.img_type);
				viewHolder.infoType = (TextView)convertView.findViewById(R.id.info_type);
				viewHolder.infoTime = (TextView)convertView.findViewById(R.id.info_time);
				viewHolder.infoContent = (TextView)convertView.findViewById(R.id.info_content);
				viewHolder.del = (TextView)convertView.findViewById(R.id.tv_del);
				
				// The resize runs only when a row view is first inflated. getItemViewType keeps
				// stock-warning rows and other rows in separate recycle pools.
				if(type == GJYJ){
					resizeItem(convertView,viewHolder.infoContent);
				}
				
				// Scaling and skin injection run only on newly inflated views; recycled views
				// already carry them.
				AutoUtils.auto(convertView);
				SkinManager.getInstance().injectSkin(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// The listener is rebound on every getView so that it captures this row's current
			// position.
			viewHolder.del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mPosition = position;
					// The delete request runs before the local removal, because getData reads the
					// message id at mPosition from the list. The row is removed without waiting
					// for the reply, which only shows a toast.
					getData(REQUEST_DEL_MESSAGE);
					messages.remove(position);
					notifyDataSetChanged();
				} 
			});
			// The message date is treated as epoch milliseconds and shown as month-day
			// hour:minute.
			SimpleDateFormat sdf=new SimpleDateFormat("MM-dd HH:mm",Locale.CANADA);
			String date = getFormatDate(sdf, String.valueOf(message.getDate()));
			viewHolder.infoType.setText(message.getTypeS());
			viewHolder.infoTime.setText(date);
			viewHolder.infoContent.setText(message.getContent());
			// Function messages fall back to fixed labels when their type text or content is
			// empty.
			if(type == FUNCTIONS_TOAST){
				if(TextUtils.isEmpty(message.getTypeS())){
					viewHolder.infoType.setText("功能通知");
				}
				if(TextUtils.isEmpty(message.getContent())){
					viewHolder.infoContent.setText("短线宝通知");
				}
			}
			setIconByType(viewHolder.img, type);
			
			return convertView;
		}
		
		public final class ViewHolder {
			ImageView img;
			TextView infoType;
			TextView infoTime;
			TextView infoContent;
			TextView del;
		}
		
		/**
		 * The string is parsed as a long of epoch milliseconds; a non-numeric value throws
		 * NumberFormatException.
		 */
		public String getFormatDate(SimpleDateFormat format,String time){
			long tempTime = Long.valueOf(time);
			return format.format(new Date(tempTime));
		}
		
		
		/**
		 * Acts only when the row root is a LinearLayout. It switches the row to horizontal, gives
		 * it full width with wrap-content height, and lets the content wrap to any number of
		 * lines.
		 */
		private void  resizeItem(View convertView,TextView content) {
			if (convertView instanceof LinearLayout){
				LinearLayout linearLayout = (LinearLayout) convertView;
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setBackgroundResource(R.drawable.btn_selector);
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				linearLayout.setLayoutParams(layoutParams);
				
				content.setMaxLines(Integer.MAX_VALUE);
				
			}
		}
		
	}
	
	/**
	 * The icon is set as the view's background rather than its image. Several types share a
	 * drawable, e.g. 15 and 17 both map to hdxx_icon.
	 */
	private void setIconByType(ImageView icon,int type) {
		int id;
		switch (type) {
		case 1:
			id = R.drawable.early_warning;
			break;
		case 2:
			id = R.drawable.stock_notice;
			break;
		case 3:
			id = R.drawable.app_message;
			break;
		case GJYJ:
			id = R.drawable.early_warning;
			break;
		case 5:
			id = R.drawable.exclusive_report;
			break;
		case XTTZ:
			id = R.drawable.app_message;
			break;
		case 7:
			id = R.drawable.exclusive_report;
			break;
		case GGGG:
			id = R.drawable.stock_notice;
			break;
		case 9:
			id = R.drawable.exclusive_report;
			break;
		case 10:
			id = R.drawable.exclusive_report;
			break;
		case 11:
			id = R.drawable.exclusive_report;
			break;
		case 12:
			id = R.drawable.exclusive_report;
			break;
		case 13:
			id = R.drawable.exclusive_report;
			break;
		case 14:
			id = R.drawable.exclusive_report;
			break;
		case HBXX:
			id = R.drawable.hdxx_icon;
			break;
		case ZSBG:
			id = R.drawable.exclusive_report;
			break;
		case HDXX:
			id = R.drawable.hdxx_icon;
			break;
		case FUNCTIONS_TOAST:
			id = R.drawable.early_warning;
			break;
		
		// Unknown types clear the background, so a recycled row shows no icon.
		default:
			icon.setBackgroundResource(0);
			return;
		}
		icon.setBackgroundResource(id);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	/**
	 * A null response raises MTException, which is caught here to show the failure toast. A reply
	 * whose code is not "200", or that has no result, is dropped silently.
	 */
	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {
		try {
			if (response == null)
				throw new MTException(16777215);

			MTBaseModel map = FastJSONParser.getBean(String.valueOf(response), MTBaseModel.class);
			if (map == null || !map.getCode().equals("200"))
				return;
			MTDataModel dataModel = map.getResult();
			if (dataModel == null)
				return;
			handleData(taskId,dataModel);

		} catch (MTException e) {
			Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * List replies are appended to the messages already held rather than replacing them.
	 */
	private void handleData(String taskId,MTDataModel dataModel) {
		if (taskId.equals("GetMessagesList")) {
			mMessages.addAll(dataModel.getMessages());
			mLvAdaper.notifyDataSetChanged();
			
		}else if (taskId.equals("GetMessagesDetail")) {
			// A detail reply from a tapped row is dispatched with that row's type. Otherwise it
			// uses the type from the launch intent.
			Message message = dataModel.getMessage();
			if(isItemClick){
				isItemClick = false;
				// A row whose type is null or empty gets no action from its detail reply.
				if(mMessages.get(mPosition).getType() != null && !"".equals(mMessages.get(mPosition).getType())){
					int type =  Integer.valueOf(mMessages.get(mPosition).getType().trim());
					sendMessageGo(type,message);
				}
			}else{
				sendMessageGo(mNotificationType,message);
			}
		} else if(taskId.equals("DeleteMessages")){
			Toast.makeText(this, "消息删除成功", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * A null or empty id sends nothing. isItemClick is left as it is, so the reply is dispatched
	 * with mNotificationType.
	 */
	public void getMessages(String id) {
		if (id != null && !"".equals(id)) {
			if(mUserApi == null){
				mUserApi = new UserAPI();
			}
			mUserApi.getMessagesDetail(this, MTUserInfoManager.getInstance(this).getAuthToken(), id);
		}
	}

	/**
	 * Stock warnings open the stock detail screen. GGGG, HBXX, ZSBG and HDXX open
	 * MTUrlNoticeActivity with the message title and the extra's href. Any other type does
	 * nothing.
	 */
	public void sendMessageGo(int type, Message message){
		switch (type) {
		case GJYJ:
		{
			// The message and its extra are used directly, so a detail reply must carry both.
			MessageExtraData extra = message.getExtra();
			String stockName = extra.getStockName();
			String stockId = extra.getStockId();
			if(stockId != null && !"".equals(stockId)){
				// Stock ids containing "-" do not open the detail screen.
				if(!stockId.contains("-")){
					
					int marketId = extra.getMarketId();
					MTCacheStock cacheStock = MTCacheStock.getInstance();

					cacheStock.clear();
					cacheStock.setId(stockId);
					cacheStock.setName(stockName);
					cacheStock.setMarketId(marketId);
					
					Intent intent = new Intent(this,MTDetailActivity.class);
					startActivity(intent);
				}
			}
			break;
		}
		case GGGG:
		{
			MessageExtraData extra = message.getExtra();
			
			Intent mIntent = new Intent(this,MTUrlNoticeActivity.class);
			mIntent.putExtra("TITLE", message.getTitle());
			mIntent.putExtra("URL", extra.getHref());
			startActivity(mIntent);
			
			break;

		}
		case HBXX:
		{
			MessageExtraData extra = message.getExtra();
			
			Intent mIntent = new Intent(this,MTUrlNoticeActivity.class);
			mIntent.putExtra("TITLE", message.getTitle());
			mIntent.putExtra("URL", extra.getHref());
			startActivity(mIntent);
			
			break;
		}
		case ZSBG:
		{
			MessageExtraData extra = message.getExtra();
			
			Intent mIntent = new Intent(this,MTUrlNoticeActivity.class);
			mIntent.putExtra("TITLE", message.getTitle());
			mIntent.putExtra("URL", extra.getHref());
			startActivity(mIntent);
			
			break;
		}
		
		case HDXX:
		{
			MessageExtraData extra = message.getExtra();
			
			Intent mIntent = new Intent(this,MTUrlNoticeActivity.class);
			mIntent.putExtra("TITLE", message.getTitle());
			mIntent.putExtra("URL", extra.getHref());
			startActivity(mIntent);
			
			break;
		}
		default:
			break;
		}
	}
}
