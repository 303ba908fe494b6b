/*
 * Shows a simulated stock account's holdings: an activation page when the account is not active,
 * otherwise a list whose header shows total profit, total assets, monthly return and spendable
 * funds, with one row per holding. SimulatedtradingAPI requests ("ACTIVE" or "INDEX") are answered
 * in onResponse, which parses the JSON, stores the index in mStIndex and posts UPDATE_UI to
 * UIHandler. The handler fills the header, swaps in the holdings list and refreshes
 * PositionListAdapter. An ACTIVE reply triggers an INDEX request, so activation is followed by a
 * reload. The header's share button fills a hidden share page, waits for its next pre-draw pass,
 * then captures it as a bitmap for MTConst.share. The host activity is cast to MTActivity and
 * MTSimulatedStockTradingActivity for loading indicators, pager paging and trade prefill.
 */
package com.ixrelor.moneytree.simulatedtrading;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.SimulatedtradingAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.STIndex;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.umeng.socialize.media.UMImage;

import java.util.List;

/**
 * 模拟炒股的持仓
 * 
 */
@SuppressLint("HandlerLeak")
public class MTSimulatedStockTradingPositionFragment extends MTBaseFragment implements View.OnClickListener, OnResponseListener, AdapterView.OnItemClickListener {
	private final String TAG = "MTSimulatedStockTradingPositionFragment";

	/**
	 * Inflated once and kept across onCreateView calls, so the views, header and footer are built
	 * only the first time.
	 */
	private View mContentView;
	private Context mSelf;
	private RelativeLayout init_layout;
	private TextView get_btn;

	private TextView mIncomeValueTitle;
	private TextView month_income;
	private TextView sum_property;
	private TextView sum_income_value;
	private TextView expendable_fund;

	/**
	 * Rows of the holdings list; null until the first INDEX reply is applied by UIHandler, and the
	 * adapter reports zero rows while it is null or empty.
	 */
	private List<STIndex.Positions> mPositionsList;
	/**
	 * Latest INDEX result; the share button also reads it and falls back to placeholder text while
	 * it is still null.
	 */
	private STIndex mStIndex;
	private ListView position_list;
	private BaseAdapter mPositionListAdapter;

	private SimulatedtradingAPI mSimulatedtradingAPI; // 模拟炒股Api

	private UIHandler mUIHandler; // 更新UI
	/**
	 * Message codes for UIHandler: UPDATE_UI after an INDEX reply is parsed, GOTO_SHARE once the
	 * share page is about to draw.
	 */
	private final int UPDATE_UI = 1; // 请求成功后的更新消息
	private final int GOTO_SHARE = 2;// 去分享

	/**
	 * Share page kept hidden; share() makes it visible only while drawing it into a bitmap.
	 */
	private View mShareView;
	private TextView mEarningView;
	private TextView mTotalEarningPercent;

	private TextView mMouthEarningPercent;
	/**
	 * Monthly-return text captured on the last share click that had data, inserted into the share
	 * message; stays empty while mStIndex is null.
	 */
	private String mEarningPercent;
	/**
	 * Reset to false on each share click and set true by the first pre-draw callback, so each
	 * click posts GOTO_SHARE once.
	 */
	private Boolean hasMeasured;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A view can have only one parent, so on later calls the cached view is detached from its
		// previous container before being returned again.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.st_positions, null);
			initView();
		} else {
			ViewGroup vg = (ViewGroup) mContentView.getParent();
			if (vg != null) {
				vg.removeView(mContentView);
			}
		}

		return mContentView;
	}

	@SuppressLint("InflateParams")
	private void initView() {
		// Created on the thread running onCreateView, the main thread, so messages handled here
		// may update views.
		mUIHandler = new UIHandler();
		mEarningPercent = "";

		init_layout = (RelativeLayout) mContentView.findViewById(R.id.init_layout);
		get_btn = (TextView) mContentView.findViewById(R.id.get_btn);
		get_btn.setOnClickListener(this);

		position_list = (ListView) mContentView.findViewById(R.id.position_list);
		LayoutInflater inflater = LayoutInflater.from(mSelf);
		View headerView = inflater.inflate(R.layout.st_positions_heads, null);
		SkinManager.getInstance().injectSkin(headerView);
		View footerView = inflater.inflate(R.layout.live_bottom, null);
		SkinManager.getInstance().injectSkin(footerView);

		mIncomeValueTitle = (TextView) headerView.findViewById(R.id.yingkui_title);
		sum_income_value = (TextView) headerView.findViewById(R.id.sum_income_value);
		sum_property = (TextView) headerView.findViewById(R.id.sum_property);
		month_income = (TextView) headerView.findViewById(R.id.month_income);
		expendable_fund = (TextView) headerView.findViewById(R.id.expendable_fund);
		headerView.findViewById(R.id.flaunt_btn).setOnClickListener(this);

		// The header takes list position 0, which is why onItemClick subtracts one to index
		// mPositionsList; the footer follows the last row.
		position_list.addHeaderView(headerView);
		position_list.addFooterView(footerView);
		mPositionListAdapter = new PositionListAdapter(mSelf);
		position_list.setAdapter(mPositionListAdapter);
		position_list.setOnItemClickListener(this);
		mShareView = mContentView.findViewById(R.id.share_page);
		mEarningView = (TextView) mShareView.findViewById(R.id.my_earning);
		mTotalEarningPercent = (TextView) mShareView.findViewById(R.id.total_earning_percent);
		mMouthEarningPercent = (TextView) mShareView.findViewById(R.id.mouth_earning_percent);

		// Chooses between activation page and list from the locally stored activation flag; no
		// data is fetched here.
		showFirstPage(MTUserInfoManager.getInstance(mSelf).getStMoney());
	}

	/**
	 * Lazily creates a single API instance that both request types reuse.
	 */
	private SimulatedtradingAPI getSimulatedtradingAPI() {
		if (mSimulatedtradingAPI == null) {
			mSimulatedtradingAPI = new SimulatedtradingAPI();
		}
		return mSimulatedtradingAPI;
	}

	/**
	 * Requests the "INDEX" data, showing the activity's loading state first when mSelf is set; the
	 * reply reaches onResponse with a task id containing "Simulate".
	 */
	public void initData() {
		if (mSelf != null) {
			((MTSimulatedStockTradingActivity) mSelf).showLoading();
		}
		getSimulatedtradingAPI().simulate(this, MTUserInfoManager.getInstance(mSelf).getAuthToken(), "INDEX", null, null, null, null, null, null, null, null, null);
	}

	/**
	 * Sends the "ACTIVE" request; its reply makes onResponse call initData so the holdings load
	 * right after activation.
	 */
	private void activeUser() {
		if (mSelf != null) {
			((MTActivity) mSelf).showLoadingDialog();
		}
		getSimulatedtradingAPI().simulate(this, MTUserInfoManager.getInstance(mSelf).getAuthToken(), "ACTIVE", null, null, null, null, null, null, null, null, null);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each time this page becomes visible the hit is recorded, and for an activated user the
		// holdings are fetched again.
		if (isVisibleToUser) {
			// 统计用户打点
			MTTouchHistoryUtil.getInstance(this.getActivity()).saveTouchEvent(Integer.valueOf(1001),
					"simulationDealPositionsPage");
			if (MTUserInfoManager.getInstance(mSelf).getStMoney()) {
				initData();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 
	 * @!Description： 已开通时显示持仓列表，否则显示开通页
	 * 
	 * @param ifShow
	 *            void
	 */
	private void showFirstPage(boolean ifShow) {
		// true shows the holdings list and hides the activation page; false does the reverse.
		if (ifShow) {
			init_layout.setVisibility(View.GONE);
			position_list.setVisibility(View.VISIBLE);
		} else {
			init_layout.setVisibility(View.VISIBLE);
			position_list.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {
		// The loading dialog is dismissed before parsing, so it closes on every reply, including
		// failed ones.
		super.onResponse(response, taskId, rawData);
		((MTActivity) mSelf).dismissLoadingDialog();
		try {
			// A null reply becomes an MTException carrying the same code the catch below maps to a
			// network-error toast.
			if (response == null) {
				throw new MTException(16777215);
			}
			String jsonData = (String) response;

			if (taskId.contains("Simulate")) {
				MTBaseModel map = FastJSONParser.getBean(jsonData, MTBaseModel.class);
				if (map != null) {

					// Code "200" dispatches on the result type; "990502" hands the activity to
					// setTokenInvalid; any other code shows the server message as a toast.
					String code = map.getCode();
					if (code.equals("200")) {
						MTDataModel dataModel = map.getResult();
						if (dataModel != null && dataModel.getType() != null) {
							// Replies whose type is neither ACTIVE nor INDEX, or that have no
							// type, are ignored.
							if (dataModel.getType().equals("ACTIVE")) {
								initData();
							} else if (dataModel.getType().equals("INDEX")) {
								mStIndex = dataModel.getIndex();
								if (mStIndex != null) {
									// The update is posted to the handler rather than done inline,
									// so views are touched on the handler's thread.
									mUIHandler.sendEmptyMessage(UPDATE_UI);
								}
							}
						}
					} else if (code.equals("990502")) {
						((MTActivity) mSelf).setTokenInvalid(((MTSimulatedStockTradingActivity) mSelf));
					} else if (map != null) {
						Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (MTException e) {
			int code = e.getCode();
			// Only this code produces user feedback; any other MTException code is swallowed.
			switch (code) {
			case 16777215:
				Toast.makeText(mSelf, R.string.string_net_error, Toast.LENGTH_SHORT).show();
				break;
			}
		}

	}

	@Override
	public boolean isDisable() {
		return false;
	}

	public void setTextData() {
		// Fills the list header from mStIndex; UIHandler calls it just before replacing the list,
		// so header and rows come from the same reply.
		Float totalPerfit = mStIndex.getTotalProfit();
		Float totalAssets = mStIndex.getTotalAssets();
		Float availableMoney = mStIndex.getAvailableMoney();
		Float monthProfit = mStIndex.getMonthProfit();
		Float position = mStIndex.getPositions();
		mStIndex.getHoldDays();
		mStIndex.getMonthTradeNum();

		// 总盈亏
		if (totalPerfit >= 0) {
			// Zero and gains are red, losses green; the black branch is reached only for NaN,
			// which fails both comparisons.
			sum_income_value.setTextColor(MTConst.RED);
			mIncomeValueTitle.setTextColor(MTConst.RED);

		} else if (totalPerfit < 0) {
			sum_income_value.setTextColor(MTConst.GREEN);
			mIncomeValueTitle.setTextColor(MTConst.GREEN);
		} else {
			sum_income_value.setTextColor(Color.BLACK);
			mIncomeValueTitle.setTextColor(Color.BLACK);
		}
		((MTActivity) mSelf).setNumberToText(sum_income_value, totalPerfit, false, false);
		((MTActivity) mSelf).setNumberToText(sum_property, totalAssets, false, false);

		((MTActivity) mSelf).setNumberToText(expendable_fund, availableMoney, false, false);
		// 月收益
		if (monthProfit != null) {
			// Monthly profit arrives as a fraction: 0.0312 becomes 3.12 and shows as "+3.12%",
			// while -0.005 shows as "-0.50%"; when null the previous text stays.
			monthProfit = monthProfit * 100;
			if (monthProfit >= 0) {
				month_income.setTextColor(MTConst.RED);
				month_income.setText("+" + String.format("%.2f", monthProfit) + "%");

			} else {
				month_income.setTextColor(MTConst.GREEN);
				month_income.setText(String.format("%.2f", monthProfit) + "%");
			}
		}
		if (position != null) {
			position = position * 100;
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.get_btn:
			// The activation flag is stored and the list shown before the server replies; the
			// pager then moves to page 0 and the ACTIVE request is sent.
			MTUserInfoManager.getInstance(mSelf).setStMoney(true);
			init_layout.setVisibility(View.GONE);
			position_list.setVisibility(View.VISIBLE);
			((MTSimulatedStockTradingActivity) mSelf).mViewPager.setCurrentItem(0);
			activeUser();
			break;
		case R.id.flaunt_btn:
			// Cleared so the pre-draw listener registered below fires the share once for this
			// click.
			hasMeasured=false;
			if (mStIndex != null) {
				Float totalPerfit = mStIndex.getTotalProfit();
				Float monthProfit = mStIndex.getMonthProfit() != null ? mStIndex.getMonthProfit() * 100 : null;
				if (totalPerfit >= 0) {
					mEarningView.setTextColor(MTConst.RED);
				} else if (totalPerfit < 0) {
					mEarningView.setTextColor(MTConst.GREEN);
				}
				mEarningView.setText(String.format("%.2f", mStIndex.getTotalProfit()));

				// The total return on the share page is profit divided by 100000, times 100: a
				// profit of 2500 gives 0.025, then 2.50, shown as "+2.50%"; -1200 shows "-1.20%".
				Float totalEarningPercent = totalPerfit / 100000.0F;
				totalEarningPercent = totalEarningPercent * 100;
				if (totalEarningPercent >= 0) {
					mTotalEarningPercent.setTextColor(MTConst.RED);
					mTotalEarningPercent.setText("+" + String.format("%.2f", totalEarningPercent) + "%");
				} else {
					mTotalEarningPercent.setTextColor(MTConst.GREEN);
					mTotalEarningPercent.setText(String.format("%.2f", totalEarningPercent) + "%");
				}

				// A missing monthly profit shows the short placeholder in red instead of a
				// percentage.
				if (monthProfit == null) {
					mMouthEarningPercent.setTextColor(MTConst.RED);
					mMouthEarningPercent.setText(getResources().getString(R.string.string_null_data_short));
				} else if (monthProfit >= 0) {
					mMouthEarningPercent.setTextColor(MTConst.RED);
					mMouthEarningPercent.setText("+" + String.format("%.2f", monthProfit) + "%");
				} else {
					mMouthEarningPercent.setTextColor(MTConst.GREEN);
					mMouthEarningPercent.setText(String.format("%.2f", monthProfit) + "%");
				}
				// Read back from the view so the share message uses exactly the text shown,
				// placeholder included.
				mEarningPercent = mMouthEarningPercent.getText().toString();
			} else {
				mEarningView.setTextColor(MTConst.RED);
				mTotalEarningPercent.setTextColor(MTConst.RED);
				mMouthEarningPercent.setTextColor(MTConst.RED);
				mEarningView.setText(getResources().getString(R.string.string_null_data_short));
				mTotalEarningPercent.setText(getResources().getString(R.string.string_null_data_short));
				mMouthEarningPercent.setText(getResources().getString(R.string.string_null_data_short));
			}
			
			// 分享页绘制前再截图分享，只触发一次
			ViewTreeObserver vto = mMouthEarningPercent.getViewTreeObserver();
			// The capture has to see the new text laid out, so it waits for the next pre-draw pass
			// of this view's tree instead of running immediately.
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					if(!hasMeasured){
						mUIHandler.sendEmptyMessage(GOTO_SHARE);
						hasMeasured=true;
						// Removing the listener together with the flag keeps later draws from
						// posting GOTO_SHARE again; returning true lets the frame draw.
						mMouthEarningPercent.getViewTreeObserver().removeOnPreDrawListener(this);
					}
					return true;
				}
			});
			break;
		}

	}

	/**
	 * 持仓项中明细、买入、卖出按钮的点击处理
	 * 
	 * @param view
	 */

	public void addListener(View view) {
		// A new listener replaces the old one on every bind, so a recycled row's buttons act on
		// the row position currently stored in their tag.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is the adapter row index set in setListTextData, with no header offset,
				// so it indexes mPositionsList directly; buy moves the pager to page 0 and passes
				// null as the last argument, sell moves to page 1 and passes the sellable
				// quantity.
				int position = (Integer) v.getTag();
				switch (v.getId()) {
				// 交易明细按钮
				case R.id.trade_detail_btn:
					Intent intent = new Intent(mSelf, MTSimulatedStockPositionDetailActivity.class);

					// Name, code and market id go to the position detail screen as extras keyed
					// NAME, CODE and MARKET_ID.
					intent.putExtra("NAME", mPositionsList.get(position).getStockName());
					intent.putExtra("CODE", mPositionsList.get(position).getStockID());
					intent.putExtra("MARKET_ID", mPositionsList.get(position).getMarketID());

					startActivity(intent);
					((Activity) mSelf).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
					break;
				// 买入按钮
				case R.id.buy_btn:
					((MTSimulatedStockTradingActivity) mSelf).mViewPager.setCurrentItem(0);
					((MTSimulatedStockTradingActivity) mSelf).setmOldPostion(R.id.simulated_trading_buy);
					((MTSimulatedStockTradingActivity) mSelf).getSearchResult(mPositionsList.get(position).getStockName(), mPositionsList.get(position).getStockID(),
							mPositionsList.get(position).getMarketID(), null);

					break;
				// 卖出按钮
				case R.id.sell_btn:
					((MTSimulatedStockTradingActivity) mSelf).mViewPager.setCurrentItem(1);
					((MTSimulatedStockTradingActivity) mSelf).setmOldPostion(R.id.simulated_trading_sale);
					((MTSimulatedStockTradingActivity) mSelf).getSearchResult(mPositionsList.get(position).getStockName(), mPositionsList.get(position).getStockID(),
							mPositionsList.get(position).getMarketID(), mPositionsList.get(position).getAvl_bal());
					break;
				}
			}
		});

	}

	/**
	 * Builds the share text around mEarningPercent, then renders the share page into an ARGB_8888
	 * bitmap sized to the view's laid-out width and height.
	 */
	public void share() {
		String msg = "伙伴们，我在摇钱术模拟炒股月均收益率已达" + mEarningPercent + "啦，快来和我一起模拟炒股吧！";

		// The share page and list swap visibility only around the draw call and are restored in
		// the same call, so the screen is back to the list before the next frame.
		mShareView.setVisibility(View.VISIBLE);
		position_list.setVisibility(View.GONE);
		Bitmap bitmap = Bitmap.createBitmap(mShareView.getWidth(), mShareView.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		mShareView.draw(canvas);
		mShareView.setVisibility(View.GONE);
		position_list.setVisibility(View.VISIBLE);
		// The captured bitmap is wrapped as a UMImage and passed with the app name and message to
		// MTConst.share.
		UMImage image = new UMImage(getActivity(), bitmap);
		MTConst.share(getActivity(), getString(R.string.app_name), msg + "@示例官方 来自：摇钱术http://share.example", image);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 持仓列表
	 */
	@SuppressLint("InflateParams")
	class PositionListAdapter extends BaseAdapter {
		/** Remember our context so we can use it when constructing views. */
		private Context mContext;

		private LayoutInflater mInflater;

		public PositionListAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Zero rows for a null or empty list; header and footer are still shown.
			return mPositionsList != null && mPositionsList.size() > 0 ? mPositionsList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId carry no data; row clicks read mPositionsList directly
			// instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler;
			// A new row is inflated and its child views cached in a DataHandler stored as the
			// view's tag; recycled rows reuse the cached views instead of searching again.
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.st_positions_listitem, null);
				// 股票名称
				dataHandler.stock_name = (TextView) convertView.findViewById(R.id.stock_name);
				// 股票代码
				dataHandler.stock_id = (TextView) convertView.findViewById(R.id.stock_id);
				// 现价
				dataHandler.now_price = (TextView) convertView.findViewById(R.id.now_price);
				// 市值
				dataHandler.market_value = (TextView) convertView.findViewById(R.id.market_value);
				// 持仓数量
				dataHandler.position_count = (TextView) convertView.findViewById(R.id.position_count);
				// 盈亏
				dataHandler.profit = (TextView) convertView.findViewById(R.id.profit);
				// 持仓成本
				dataHandler.average_cost = (TextView) convertView.findViewById(R.id.average_cost);
				// 可卖数量
				dataHandler.vendibility_count = (TextView) convertView.findViewById(R.id.vendibility_count);
				dataHandler.trade_detail_btn = (LinearLayout) convertView.findViewById(R.id.trade_detail_btn);
				dataHandler.buy_btn = (LinearLayout) convertView.findViewById(R.id.buy_btn);
				dataHandler.sell_btn = (LinearLayout) convertView.findViewById(R.id.sell_btn);
				SkinManager.getInstance().injectSkin(convertView);
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			// Binding runs on every call, new or recycled, so values shown for another stock are
			// overwritten.
			setListTextData(dataHandler, position);
			return convertView;
		}

		public void setListTextData(DataHandler dataHandler, int position) {
			// 股票名称
			dataHandler.stock_name.setText(mPositionsList.get(position).getStockName());
			// 股票代码
			dataHandler.stock_id.setText(mPositionsList.get(position).getStockID());
			// 现价
			Float nowPrice = mPositionsList.get(position).getPrice();
			Float yClose = mPositionsList.get(position).getYclose();
			// A missing price or a price of exactly zero shows the placeholder text instead of a number.
			if (nowPrice == null || 0.000000 == nowPrice) {
				dataHandler.now_price.setTextColor(getResources().getColor(R.color.search_lhzh));
				dataHandler.now_price.setText(getResources().getString(R.string.string_null_data_short));
			} else {
				// A price above the previous close is red, below it green, and equal to it white
				// text.
				if (nowPrice > yClose) {
					dataHandler.now_price.setTextColor(MTConst.RED);
				} else if (nowPrice < yClose) {
					dataHandler.now_price.setTextColor(MTConst.GREEN);
				} else {
					dataHandler.now_price.setTextColor(MTConst.WHITE_TEXT);
				}

				((MTActivity) mSelf).setNumberToText(dataHandler.now_price, nowPrice, false, false);
			}
			// 盈亏
			Float profit = mPositionsList.get(position).getProfit();
			// Gains and zero get a "+" prefix and red, losses green, both to two decimals: 12.3
			// shows as "+12.30".
			if (profit != null) {
				if (profit >= 0) {
					dataHandler.profit.setTextColor(MTConst.RED);
					dataHandler.profit.setText("+" + String.format("%.2f", profit));
				} else {
					dataHandler.profit.setTextColor(MTConst.GREEN);
					dataHandler.profit.setText(String.format("%.2f", profit));
				}
			}
			// 市值
			((MTActivity) mSelf).setNumberToText(dataHandler.market_value, mPositionsList.get(position).getMkt_value(), false, false);
			// 持仓成本
			((MTActivity) mSelf).setNumberToText(dataHandler.average_cost, mPositionsList.get(position).getAvgCost(), false, false);
			// 持仓数量
			((MTActivity) mSelf).setNumberToText(dataHandler.position_count, mPositionsList.get(position).getBal(), true, false);
			// 可卖数量
			((MTActivity) mSelf).setNumberToText(dataHandler.vendibility_count, mPositionsList.get(position).getAvl_bal(), true, false);

			// Each button carries the row position that addListener's click handler reads back.
			dataHandler.trade_detail_btn.setTag(position);
			dataHandler.buy_btn.setTag(position);
			dataHandler.sell_btn.setTag(position);

			addListener(dataHandler.trade_detail_btn);
			addListener(dataHandler.buy_btn);
			addListener(dataHandler.sell_btn);
		}

		private class DataHandler {

			public TextView stock_name;
			public TextView stock_id;
			public TextView now_price;
			public TextView market_value;
			public TextView position_count;
			public TextView profit;
			public TextView average_cost;
			public TextView vendibility_count;
			public LinearLayout trade_detail_btn;
			public LinearLayout buy_btn;
			public LinearLayout sell_btn;

		}

	}

	/**
	 * Built on the main thread in initView; handles the message codes posted by onResponse and by
	 * the share pre-draw listener.
	 */
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				// The activation flag is checked again when the message is handled, so the list is
				// filled only for a user marked as activated.
				if (MTUserInfoManager.getInstance(mSelf).getStMoney()) {
					setTextData();
					// The list reference is swapped before notifyDataSetChanged so the adapter
					// counts and binds the new rows; the spendable amount is then passed to the
					// host activity.
					mPositionsList = mStIndex.getPositionsList();
					mPositionListAdapter.notifyDataSetChanged();
					((MTSimulatedStockTradingActivity) mSelf).setmAvailableMoney(mStIndex.getAvailableMoney());
				}
				break;
			case GOTO_SHARE:
				share();
				break;
			}
			super.handleMessage(msg);
		}
	}

	/**
	 * 点击进入详情页
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		if (mPositionsList != null) {
			// position counts the header as 0, so holdings are positions 1 through size; taps on
			// the header or footer fall outside and are ignored.
			if ((position > 0) && (position <= mPositionsList.size())) {
				Intent intent = new Intent(mSelf, MTDetailActivity.class);

				int marketIDInt = mPositionsList.get(position - 1).getMarketID();
				String stockName = (mPositionsList.get(position - 1).getStockName());
				String stockID = (mPositionsList.get(position - 1).getStockID());
				MTCacheStock cacheStock = MTCacheStock.getInstance();
				// The detail screen gets the stock through the shared MTCacheStock instance rather
				// than extras; it is cleared first and then filled with this row's id, name and
				// market id.
				cacheStock.clear();
				cacheStock.setId(stockID);
				cacheStock.setName(stockName);
				cacheStock.setMarketId(marketIDInt);
				startActivity(intent);
			}
		}
	}

}
