/*
 * Shows a scrolling timeline of timestamped live messages, with a day and month header that
 * follows the top visible row. Messages arrive two ways: reqWordLive posts a request through
 * Retrofit and RxJava and replaces the whole list, while requestMoneyWordLive goes through
 * HomepageAPI and onResponse merges new messages into the list in place. The XListView callbacks
 * set isXListViewRefresh or isXListViewLoadMore, and the response handlers use these flags to
 * choose how to apply the data, clear them, and end the pull. Times are converted to fixed-width
 * "yyyy-MM-dd HH:mm:ss" strings, which are cut up for display and compared as strings to find
 * newer messages.
 */
package com.ixrelor.moneytree.fragment.money;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.api.HomepageAPI;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.MTH5BaseFragment;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.LiveMsg;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;
import com.ixrelor.moneytree.view.xlistview.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MTMoneyFragment extends MTH5BaseFragment implements View.OnClickListener, XListView.IXListViewListener {
	private FragmentHeadView mHeader;
	private LinearLayout mContentView;
	/**
	 * Sends word-live requests whose replies come back through onResponse, because
	 * requestMoneyWordLive passes this fragment as the callback.
	 */
	private HomepageAPI mHomepageAPI;
	/**
	 * When true, the next WordLive reply in onResponse replaces the list, jumps to row 4 and then
	 * clears this flag.
	 */
	private boolean isComeFromHomePager = false;
	private XListView mMoneyListView;
	private BaseAdapter mMoneyLvAdapter;
	/**
	 * Backing data read directly by MoneyAdapter; null until the first reply arrives. reqWordLive
	 * reassigns it, and onResponse refills it in place.
	 */
	private List<LiveMsg> mWordLiveMsgs;

	/**
	 * Passed as the second argument of both HomepageAPI.getWordLive calls.
	 */
	public static final String YQS_WORD_LIVE = "yqs:100";
	public static final int MONEY_WORD_LIVE_REFRESH_INTERRUPT = 98;
	/**
	 * Milliseconds; requestWordLive lets at most one pull-refresh request through per 30 000 ms.
	 */
	public static final long TIME_INTERVAL = 30 * 1000;// 间隔，防止重复请求

	private TextView mDayDate;
	private TextView mMonthDate;

	private ArrayList<MainmenuItems> mTitleItems;
	public static final int TITLE_COUNT = 8;

	/**
	 * Starts at 0, so the first pull refresh always passes the throttle, because the current time
	 * is far above 30 000.
	 */
	private long lastWordLiveTime = 0;

	public static final int ADD_MORE_NORMAL_NUMS = 10;
	/**
	 * Size of the current page. It is 10 at open, reset to 0 by a refresh, and raised by 10 on
	 * each load more, so refresh then two load mores request 10 and then 20.
	 */
	private int reqCount = 0;

	public boolean isXListViewRefresh = false;
	public boolean isXListViewLoadMore = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mHomepageAPI = new HomepageAPI();
		mContentView = (LinearLayout) inflater.inflate(
				R.layout.fragment_money_page, null);
		// setupView must run before reqWordLive, because the reply callbacks touch mMoneyListView,
		// mMoneyLvAdapter and the date views.
		setupView();
		reqCount = ADD_MORE_NORMAL_NUMS;
		reqWordLive(reqCount);
		SkinManager.getInstance().injectSkin((View) mContentView);
		return mContentView;
	}

	/**
	 * Makes both date views visible even when no message exists at postion, in which case their
	 * old text stays.
	 */
	private void initDayAndMouth(int postion) {
		mDayDate.setVisibility(View.VISIBLE);
		mMonthDate.setVisibility(View.VISIBLE);
		if (mWordLiveMsgs != null && mWordLiveMsgs.size() > postion) {
			String date = fixDateFormate(mWordLiveMsgs.get(postion).getCtime());
			// fixDateFormate yields yyyy-MM-dd HH:mm:ss: characters 8-10 are the day and 5-7 the
			// month. Integer.valueOf drops the leading zero, so month "03" is shown as 3月. A time
			// it cannot read ("- -") leaves the date as it was.
			if ("- -".equals(date)) {
				return;
			}
			mDayDate.setText(date.substring(8, 10));
			String mouth = date.substring(5, 7);
			int intMouth = Integer.valueOf(mouth);
			mMonthDate.setText(intMouth + "月");
		}
	}

	/**
	 * fix date Format
	 * 
	 * @param ctime
	 * @return
	 */
	public String fixDateFormate(String ctime) {
		// Delegates to fixDeathLine, so every timestamp in the screen goes through the same parse
		// and format.
		return fixDeathLine(ctime);
	}

	/**
	 * Converts a "MMM dd, yyyy hh:mm:ss aa" time into "yyyy-MM-dd HH:mm:ss",
	 * or "- -" when it is empty or cannot be parsed.
	 */
	public static String fixDeathLine(String dl) {
		String s;
		if (TextUtils.isEmpty(dl)) {
			s = "- -";
		} else {
			Date d = null;
			try {
				// Parsing uses Locale.ENGLISH so month abbreviations and AM/PM markers read the
				// same on any device; a failed parse is logged and gives "- -".
				d = getFormatDate(dl, "MMM dd, yyyy hh:mm:ss aa");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			s = d == null ? "- -" : getFormattedString(d, "yyyy-MM-dd HH:mm:ss");
		}
		return s;
	}

	public static Date getFormatDate(String date, String datePattern)
			throws ParseException {
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// callers.
		SimpleDateFormat sd = new SimpleDateFormat(datePattern, Locale.ENGLISH);
		return sd.parse(date);
	}

	public static String getFormattedString(Date date, String datePattern) {
		// Output has fixed widths, so string order equals time order; onResponse relies on this
		// when it compares times. For example, hh 03 with aa PM becomes HH 15.
		SimpleDateFormat sd = new SimpleDateFormat(datePattern);
		return sd.format(date);
	}

	@Override
	public void onResume() {
		super.onResume();
		// load daten
		initDayAndMouth(0);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * initViews And add listener
	 * 
	 */
	private void setupView() {

		mHeader = (FragmentHeadView) mContentView.findViewById(R.id.header);
		TextView textView = mHeader.headMiddleText(getString(R.string.app_name));
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		// set skin
		textView.setTag("skin:title_normal:textColor");
		textView.setTextColor(getResources().getColorStateList(
				R.color.title_normal));

		ImageView backImage = mHeader.headImag(R.drawable.head_back_gray, true);
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Calling onDestroy here finishes the hosting activity.
				onDestroy();
			}
		});

		mMoneyListView = (XListView) mContentView
				.findViewById(R.id.money_news);
		mMoneyListView.setPullRefreshEnable(true);
		// Both pull directions are on, and this fragment receives them as onRefresh and
		// onLoadMore.
		mMoneyListView.setPullLoadEnable(true);
		mMoneyListView.setXListViewListener(this);
		// The adapter reads mWordLiveMsgs itself, so assigning the field and calling
		// notifyDataSetChanged is enough to redraw.
		mMoneyLvAdapter = new MoneyAdapter(mActivity);
		mMoneyListView.setAdapter(mMoneyLvAdapter);

		mDayDate = (TextView) mContentView.findViewById(R.id.day_date);
		mDayDate.setVisibility(View.GONE);
		mMonthDate = (TextView) mContentView.findViewById(R.id.month_date);
		mDayDate.setVisibility(View.GONE);

		mMoneyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Rows are offset by one from messages: firstVisibleItem 3 reads message 2, and
				// row 0 leaves the header unchanged.
				if (firstVisibleItem >= 1) {
					int realPosition = firstVisibleItem - 1;
					// size >= firstVisibleItem keeps realPosition below size.
					if (mWordLiveMsgs != null
							&& mWordLiveMsgs.size() >= firstVisibleItem) {
						String date = fixDateFormate(mWordLiveMsgs.get(
								realPosition).getCtime());
						mDayDate.setText(date.substring(8, 10));
						String mouth = date.substring(5, 7);
						int intMouth = Integer.valueOf(mouth);
						mMonthDate.setText(intMouth + "月");
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// Requests 5 messages through the throttled path. If the last request was under 30 s ago,
		// the pull is only stopped and the list is kept.
		reqCount = 0;
		isXListViewRefresh = true;
		requestWordLive(5);
	}

	@Override
	public void onLoadMore() {
		isXListViewLoadMore = true;
		// With an empty list the flag is set, but no request is sent.
		if (mWordLiveMsgs != null && mWordLiveMsgs.size() > 0) {
			reqCount += ADD_MORE_NORMAL_NUMS;
			reqWordLive(reqCount);
		}
	}

	/**
	 * Ends whichever pull is active and stamps the header with the current HH:mm:ss.
	 */
	public void onLoad() {
		mMoneyListView.stopRefresh();
		mMoneyListView.stopLoadMore();
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		String time = format.format(date);
		mMoneyListView.setRefreshTime(time);
	}

	/**
	 * Builds one row per message; rows use positions only, not getItem or getItemId.
	 */
	class MoneyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int mAppTheme = 0;

		public MoneyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mWordLiveMsgs == null ? 0 : mWordLiveMsgs.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates and looks up the child views only for a new row; recycled rows reuse the
			// holder stored in the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.fragment_money_lvitem,
						null);
				viewHolder = new ViewHolder();
				viewHolder.mMoneyBg = (LinearLayout) convertView
						.findViewById(R.id.money_main);
				viewHolder.time = (TextView) convertView
						.findViewById(R.id.money_listitem_time);
				viewHolder.content = (TextView) convertView
						.findViewById(R.id.money_listitem_content);
				viewHolder.timeLine = (RelativeLayout) convertView
						.findViewById(R.id.money_listitem_timeline);
				viewHolder.moneyView = convertView.findViewById(R.id.view);
				viewHolder.grayDashed = convertView.findViewById(R.id.grad_dashed);
				viewHolder.redDashed = convertView.findViewById(R.id.red_dashed);
				viewHolder.spaceView = convertView.findViewById(R.id.spaceview);
				AutoUtils.auto(convertView);
				convertView.setTag(viewHolder); 
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// The skin is injected on every bind, so recycled rows also take the current skin.
			viewHolder.mMoneyBg.setTag("skin:bg_color_normal:background");
			SkinManager.getInstance().injectSkin(convertView);
			convertView.setTag(viewHolder);

			String date = fixDateFormate(mWordLiveMsgs.get(position).getCtime());
			// An unparseable time falls back to a zero timestamp, so substring(11) shows
			// "00:00:00"; otherwise it shows the HH:mm:ss part.
			if ("- -".equals(date)) {
				date = "0000-01-01 00:00:00";

			}
			viewHolder.time.setText(date.substring(11, date.length()));

			viewHolder.content.setText(mWordLiveMsgs.get(position).getContent());

		
			// Software layers for the dashed views, since dashed strokes may not draw under
			// hardware acceleration; this call is why NewApi is suppressed.
			viewHolder.redDashed.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			viewHolder.grayDashed.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			// The two branches differ only in spaceView, which shows on the first row alone.
			if (position == 0) {
				viewHolder.spaceView.setVisibility(View.VISIBLE);
				viewHolder.grayDashed.setVisibility(View.VISIBLE);
				viewHolder.moneyView.setVisibility(View.VISIBLE);
				viewHolder.redDashed.setVisibility(View.GONE);
			} else {
				viewHolder.spaceView.setVisibility(View.GONE);
				viewHolder.grayDashed.setVisibility(View.VISIBLE);
				viewHolder.moneyView.setVisibility(View.VISIBLE);
				viewHolder.redDashed.setVisibility(View.GONE);
			}
			return convertView;
		}

		public class ViewHolder {
			TextView date;
			TextView day;
			TextView time;
			TextView month;
			TextView content;
			LinearLayout mMoneyBg;
			RelativeLayout timeLine;
			View grayDashed;
			View redDashed;
			View spaceView;
			View moneyView;
		}

	}

	public void delayMillions(long time) {
		Message msg = new Message();
		msg.what = MONEY_WORD_LIVE_REFRESH_INTERRUPT;
	}

	/**
	 * Requests the word lives unless the last request was made less than
	 * TIME_INTERVAL ago, in which case the refresh is just stopped.
	 * 
	 * @param num
	 */
	public void requestWordLive(int num) {
		// Example: a pull 10 s after the last accepted one gives 10 000 < 30 000, so it is skipped
		// and lastWordLiveTime is left as it was.
		long tempTime = System.currentTimeMillis();
		if (tempTime - lastWordLiveTime < TIME_INTERVAL) {
			mMoneyListView.stopRefresh();
		} else {
			lastWordLiveTime = tempTime;
			reqWordLive(num);
		}
	}

	/**
	 * Posts a JSON body built from size to UCS_URL. subscribeOn(io) runs the call off the main
	 * thread, and observeOn(mainThread) runs onNext and onError where views can be updated.
	 */
	public void reqWordLive(int size) {
		Observable<BaseResp<String>> obsWord = HRetrofitNetHelper
				.getInstance(MTMoneyTreeApplication.getApplication())
				.getSpeUrlService(MTConst.BaseApi.UCS_URL, UserApi.class)
				.getWordLive(
						HRetrofitNetHelper.createReqJsonBody(MapParamsHelper
								.getWordLive(size)));

		obsWord.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseResp<String>>() {

					@Override
					public void onCompleted() {

					}

					// A failed request leaves the list unchanged and ends a pending pull.
					@Override
					public void onError(Throwable e) {
						isXListViewRefresh = false;
						isXListViewLoadMore = false;
						onLoad();
					}

					@Override
					public void onNext(BaseResp<String> stringBaseResp) {
						// "8200" is the success code; any other code shows the reply message and
						// leaves the list and pull flags as they were.
						if (stringBaseResp.getCode().equals("8200")) {
							String res = stringBaseResp.getResult();
							ArrayList<LiveMsg> msgs = (ArrayList<LiveMsg>) FastJSONParser
									.getBeanList(res, LiveMsg.class);
							// Load more replaces the list with the larger page. With reqCount 20,
							// it selects row 10 and shows the date of message 10, the first newly
							// added one; with reqCount 10 it does not jump.
							if (isXListViewLoadMore) { // load more
								isXListViewLoadMore = false;
								mWordLiveMsgs = msgs;
								mMoneyLvAdapter.notifyDataSetChanged();
								if ((reqCount -
                ADD_MORE_NORMAL_NUMS) > 0) {
									mMoneyListView
											.setSelection(
                        reqCount -
                            ADD_MORE_NORMAL_NUMS);
									initDayAndMouth(reqCount
                    - ADD_MORE_NORMAL_NUMS);
								}
								onLoad();
							} else {
								// Pull refresh replaces the list, resets the header to the first
								// message, and ends the pull.
								if (isXListViewRefresh) { // pull refresh
									isXListViewRefresh = false;
									mWordLiveMsgs = msgs;
									mMoneyLvAdapter.notifyDataSetChanged();
									initDayAndMouth(0);
									onLoad();
								} else { // normal open
									mWordLiveMsgs = msgs;
									mMoneyLvAdapter.notifyDataSetChanged();
									initDayAndMouth(0);
								}
							}
						} else {
							ToastUtil.showToast(stringBaseResp.getMsg());
						}

					}
				});
	}

	/**
	 * Get the moneyLive
	 */
	public void requestMoneyWordLive(int num, String time) {
		if (time == null || "".equals(time) || "0".equals(time)) {
			mHomepageAPI.getWordLive(this, YQS_WORD_LIVE,
					String.valueOf(num), null);
		} else {
			mHomepageAPI.getWordLive(this, YQS_WORD_LIVE,
					String.valueOf(num), time);
		}
	}

	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {

		try {
			// Only WordLive tasks are handled, and any exception is logged, leaving the list as it
			// was.
			if (taskId.contains("WordLive")) {
				MTBaseModel map = JSON.parseObject(String.valueOf(response),
						MTBaseModel.class);

				if (map != null && map.getResult() != null) {
					if (isComeFromHomePager) { // open from homepager
						isComeFromHomePager = false;
						mWordLiveMsgs = map.getResult().getMsgs();
						mMoneyLvAdapter.notifyDataSetChanged();
						mMoneyListView.setSelection(4);
						initDayAndMouth(4);
					} else { // open normal
						// The first reply, or a reply onto an empty list, replaces the list
						// instead of merging.
						if (mWordLiveMsgs == null
								|| mWordLiveMsgs.size() == 0) {
							mWordLiveMsgs = map.getResult().getMsgs();
							mMoneyLvAdapter.notifyDataSetChanged();
							initDayAndMouth(0);
						} else {
							mDayDate.setVisibility(View.VISIBLE);
							mMonthDate.setVisibility(View.VISIBLE);
							if (isXListViewRefresh) { // pull refresh
								isXListViewRefresh = false;
								// Keeps only fetched messages that sort after the top shown one.
								// If the top shows 10:00:00 on the same day, 10:05:00 is kept and
								// 09:55:00 is dropped. "- -" sorts before any digit, so an
								// unparseable fetched time is never kept.
								List<LiveMsg> temp = map.getResult().getMsgs();
								String dateTime = fixDateFormate(mWordLiveMsgs
										.get(0).getCtime());
								List<LiveMsg> allDatas = new ArrayList<LiveMsg>();
								if (temp != null) {
									for (LiveMsg lm : temp) {
										String tempTime = fixDateFormate(lm.getCtime());
										if (tempTime.compareTo(dateTime) > 0) {
											allDatas.add(lm);
										}
									}
								}
								allDatas.addAll(mWordLiveMsgs);
								// Refills in place, so the same list object keeps backing the
								// adapter.
								mWordLiveMsgs.clear();
								mWordLiveMsgs.addAll(allDatas);
								mMoneyLvAdapter.notifyDataSetChanged();
								onLoad();
							} else if (isXListViewLoadMore) { // load more
								isXListViewLoadMore = false;
								List<LiveMsg> temp = map.getResult().getMsgs();
								List<LiveMsg> allDatas = new ArrayList<LiveMsg>();
								allDatas.addAll(mWordLiveMsgs);
								for (LiveMsg lm : temp) {
									allDatas.add(lm);
								}
								mWordLiveMsgs.clear();
								mWordLiveMsgs.addAll(allDatas);
								mMoneyLvAdapter.notifyDataSetChanged();
								onLoad();
							} else {
								// prepend only messages newer than the first one shown
								List<LiveMsg> temp = map.getResult().getMsgs();
								String dateTime = fixDateFormate(mWordLiveMsgs.get(0)
										.getCtime());
								List<LiveMsg> allDatas = new ArrayList<LiveMsg>();
								for (LiveMsg lm : temp) {
									String lmTime = fixDateFormate(lm.getCtime());
									if (lmTime.compareTo(dateTime) > 0) {
										allDatas.add(lm);
									}
								}
								allDatas.addAll(mWordLiveMsgs);
								mWordLiveMsgs.clear();
								mWordLiveMsgs.addAll(allDatas);
								mMoneyLvAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@Override
	public void onDestroy() {
		// Finishes the hosting activity before the fragment's own teardown; the header back button
		// reaches this too.
		getActivity().finish();
		super.onDestroy();

	}

}
