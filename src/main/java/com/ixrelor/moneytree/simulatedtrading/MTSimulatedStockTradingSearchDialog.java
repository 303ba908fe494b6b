/*
 * Lets the user find a stock in the locally saved stock list and hands the chosen one to
 * MTSimulatedStockTradingActivity. Each edit of the search box has its spaces stripped and, after
 * a 200 ms delay, goes to a background QueryThread. That thread runs its own Looper, matches the
 * text against each stock's pinyin and code, and posts up to 20 matches to mUiHandler on the
 * thread that built the dialog. mUiHandler owns the list the ListView shows: a single match is
 * picked at once, while several are only displayed. A tap, the keyboard's command key or the
 * single-match rule turns the "code.market" string into a code and a market number, calls
 * getSearchResult on the activity and dismisses the dialog.
 */
package com.ixrelor.moneytree.simulatedtrading;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.keyboard.KeyboardUtil;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.MTSavedStockUtil;
import com.ixrelor.moneytree.util.json.MTJSONStock;
import com.ixrelor.moneytree.view.MTStockEditText;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MTSimulatedStockTradingSearchDialog extends Dialog implements AdapterView.OnItemClickListener,
        KeyboardUtil.OnKeyboardCommandListener {

    private final String TAG = "MTSimulatedStockTradingSearchDialog";

    /**
     * Message codes for mUiHandler: UPDATE_ADAPTER carries a result list in obj, and SHOW_KEYBOARD
     * asks KeyboardUtil to show its keyboard.
     */
    public static final int UPDATE_ADAPTER = 1;
    public static final int SHOW_KEYBOARD = 2;

    /**
     * Query codes for QueryThread, which runs both NUMBER and STRING through the same checkAll
     * match and copies the whole local list for ALL; the code 0, sent for empty text, matches no
     * case and so yields an empty list.
     */
    public static final int NUMBER = 1;
    public static final int STRING = 2;
    public static final int ALL = 3;

    private Context mContext;

    private MTStockEditText mSearchTextBox;

    private ListView mSearchListView;

    private BaseAdapter mSearchListAdapter;

    private KeyboardUtil mKeyboardUtil;

    private View mContentView;

    /**
     * Full local stock list, loaded once in initData and only read by the worker thread; each map
     * is read through the keys "stockid", "stockpinyin" and "stockname".
     */
    private List<Map<String, Object>> mLocalStockWrappedData;
    /**
     * Rows the ListView shows; they are replaced only inside mUiHandler, and the adapter,
     * onItemClick and onCommand all index this same list, so a position always refers to the row
     * on screen.
     */
    private List<Map<String, Object>> mAdapterDataList;

    private View[] mHintView;

    private MTSavedStockUtil mSavedStockUtil;

    private MTSavedCustomStockUtil mSavedCustomStockUtil;

    private SearchTextWatcher mTextWatcher;

    private QueryThread mQueryThread;

    /**
     * Set in mUiHandler when exactly one result arrives; whichever path uses it resets it before
     * emptying the search box, so the box is cleared once per pick.
     */
    private Boolean mNeedClean;

    @SuppressLint("HandlerLeak")
    private Handler mUiHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case UPDATE_ADAPTER:
                    // A fresh copy made by the query thread, so this list is not the buffer that
                    // the worker clears on its next query.
                    List<Map<String, Object>> handlerList = (List<Map<String, Object>>) msg.obj;

                    boolean enableFunc;
                    // True only for exactly one result, for example a full code typed that matches
                    // one stock; zero or several results give false to both KeyboardUtil calls.
                    if (handlerList.size() == 1) {
                        enableFunc = true;
                    } else {
                        enableFunc = false;
                    }

                    mKeyboardUtil.setFuncEnabled(enableFunc);
                    mKeyboardUtil.enableFunNow(enableFunc);

                    // The existing Vector is refilled instead of being replaced, because the
                    // adapter and the pick methods read this same field.
                    mAdapterDataList.clear();
                    mAdapterDataList.addAll(handlerList);

                    if (mAdapterDataList != null) {
                        mHintView = new View[mAdapterDataList.size()];
                    }

                    if (mAdapterDataList != null && mAdapterDataList.size() == 1) {
                        mNeedClean = true;
                    } else {
                        mNeedClean = false;
                    }

                    // a single match is selected right away
                    if (mAdapterDataList != null && mAdapterDataList.size() == 1) {
                        Map<String, Object> item = mAdapterDataList.get(0);

                        // Catches a code with no "." part, a market suffix that is not a number,
                        // or a context that is not MTSimulatedStockTradingActivity, and logs it
                        // instead of ending the app.
                        try {
                            if (mNeedClean) {
                                mNeedClean = false;
                                // Emptying the box fires afterTextChanged, which queues the empty
                                // query; its empty result later comes back here and clears the
                                // shown list.
                                mSearchTextBox.setText("");
                            }

                            String stockName = (String) item.get("stockname");
                            String stockCode = (String) item.get("stockid");
                            // Splitting at the dot: "600000.SH" gives stockID "600000" and market
                            // 1, "000001.SZ" gives market 2, and any other suffix must parse as an
                            // integer, so "X.7" gives 7.
                            String stockID = stockCode.split("\\.")[0];
                            Integer marketID = 1;

                            if (stockCode.split("\\.")[1].equals("SH")) {
                                marketID = 1;
                            } else if (stockCode.split("\\.")[1].equals("SZ")) {
                                marketID = 2;
                            } else {
                                marketID = Integer.parseInt(stockCode.split("\\.")[1]);
                            }
                            // The activity receives the values read back from MTJSONStock's
                            // getters, not the raw split parts.
                            MTJSONStock selectJSONStock = new MTJSONStock(stockID, marketID, "");
                            mKeyboardUtil.onHideKeyboard();
                            ((MTSimulatedStockTradingActivity) mContext).getSearchResult(stockName,
                                    selectJSONStock.getStockID(),
                                    selectJSONStock.getMarketID(),
                                    null);
                            dismiss();
                        } catch (Exception e) {
                            MTLog.e(TAG, e.toString());
                        }

                    } else {

                        // With zero or several results the list only redraws and nothing is
                        // picked.
                        mSearchListAdapter.notifyDataSetChanged();
                    }
                    break;

                case SHOW_KEYBOARD:
                    mKeyboardUtil.showKeyBoard();
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The context must be a MTSimulatedStockTradingActivity, because every pick casts it to call
     * getSearchResult; the layout is set first because setupViews looks up views in it.
     */
    public MTSimulatedStockTradingSearchDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;

        setContentView(R.layout.st_simulated_stock_search_dialog);
        setupViews();
    }

    /**
     * Order matters: the skinned root view is needed by KeyboardUtil, the worker starts before
     * data loads, and the list is bound last to the already created mAdapterDataList.
     */
    private void setupViews() {
        mContentView = findViewById(R.id.search_view);
        mContentView.setBackgroundDrawable(getContext().getResources().getDrawable(R.color.bg_color_normal));
        mContentView.setTag("skin:bg_color_normal:background");
        SkinManager.getInstance().injectSkin(mContentView);

        mSearchTextBox = (MTStockEditText) findViewById(R.id.input);

        // The keyboard is bound to the search box and this dialog becomes its command listener, so
        // pressing the "搜索" command key ends in onCommand.
        mKeyboardUtil = new KeyboardUtil(this.mContext, mContentView);
        mKeyboardUtil.registerKeyBoard(mSearchTextBox);
        mKeyboardUtil.setCommandText("搜索");
        mKeyboardUtil.setOnCommandListener(this);

        mTextWatcher = new SearchTextWatcher();

        mSearchTextBox.addTextChangedListener(mTextWatcher);

        // Until the new thread's run() creates mQueryHandler, QueryThread.sendMessage does
        // nothing, so edits made in that short window bring no results.
        mQueryThread = new QueryThread();
        mQueryThread.start();

        // Must run before any query reaches the worker, since the worker reads
        // mLocalStockWrappedData.
        initData();

        mSearchListView = (ListView) findViewById(R.id.search_list);
        mSearchListAdapter = new SearchListAdapter(mContext);

        mSearchListView.setAdapter(mSearchListAdapter);
        mSearchListView.setOnItemClickListener(this);
        mNeedClean = false;
    }

    private void initData() {

        mSavedStockUtil = MTSavedStockUtil.getInstance(mContext.getApplicationContext());
        mLocalStockWrappedData = mSavedStockUtil.getWrappedStockInfo();

        // Starts empty, so getCount returns 0 until the first result arrives.
        mAdapterDataList = new Vector<Map<String, Object>>();

        mSavedCustomStockUtil = MTSavedCustomStockUtil.getInstance(mContext.getApplicationContext());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (mNeedClean) {
            mNeedClean = false;
            mSearchTextBox.setText("");
        }

        Map<String, Object> item = mAdapterDataList.get(position);

        String stockName = (String) item.get("stockname");
        String stockCode = (String) item.get("stockid");
        String stockID = stockCode.split("\\.")[0];

        Integer marketID = 1;

        if (stockCode.split("\\.")[1].equals("SH")) {
            marketID = 1;
        } else if (stockCode.split("\\.")[1].equals("SZ")) {
            marketID = 2;
        } else {
            marketID = Integer.parseInt(stockCode.split("\\.")[1]);
        }
        ((MTSimulatedStockTradingActivity) mContext).getSearchResult(stockName, stockID, marketID, null);
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first press of back clears MTConst.ISCLICK and closes the dialog; repeats of a held
        // key and all other keys get Dialog's default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {

            MTConst.ISCLICK = false;
            dismiss();
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @SuppressLint("InflateParams")
    class SearchListAdapter extends BaseAdapter {
        private Context mContext;

        private LayoutInflater mInflater;

        private MTCustomStockModel mStockModel;

        public SearchListAdapter(Context mContext) {
            this.mContext = mContext;
            this.mInflater = LayoutInflater.from(mContext);
            this.mStockModel = new MTCustomStockModel();
        }

        @Override
        public int getCount() {

            // Reports 0 for a null list, so the ListView then draws no rows.
            return mAdapterDataList != null ? mAdapterDataList.size() : 0;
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
        public View getView(int position, View convertView, ViewGroup parent) {

            DataHandler handler = null;

            // Inflates and skins a row only when there is none to recycle, and stores its
            // TextViews in the tag; recycled rows take them back from the tag, so findViewById
            // runs once per row view.
            if (convertView == null) {
                handler = new DataHandler();

                convertView = mInflater.inflate(R.layout.st_simulated_stock_search_dialog_item, null);
                handler.searchName = (TextView) convertView.findViewById(R.id.stock_name);
                handler.searchCode = (TextView) convertView.findViewById(R.id.stock_code);

                SkinManager.getInstance().injectSkin(convertView);

                convertView.setTag(handler);
            } else {
                handler = (DataHandler) convertView.getTag();
            }

            Map<String, Object> stock = mAdapterDataList.get(position);

            // A null entry is hidden instead of being drawn.
            if (stock == null) {
                convertView.setVisibility(View.GONE);
            } else {
                String stockName = (String) stock.get("stockname");
                String stockCode = (String) stock.get("stockid");
                String stockID = stockCode.split("\\.")[0];

                Integer marketID = 1;

                if (stockCode.split("\\.")[1].equals("SH")) {
                    marketID = 1;
                } else if (stockCode.split("\\.")[1].equals("SZ")) {
                    marketID = 2;
                } else {
                    marketID = Integer.parseInt(stockCode.split("\\.")[1]);
                }

                mStockModel.setStockId(stockID);
                handler.searchName.setText(stockName);
                // The full code is shown as stored, for example "600000.SH", suffix included.
                handler.searchCode.setText(stockCode);
            }

            return convertView;
        }

        private class DataHandler {
            public TextView searchName;
            public TextView searchCode;
        }
    }

    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // All spaces are removed first, so "60 00" searches as "6000" and text made only of
            // spaces counts as empty.
            String text = s.toString().replaceAll(" +", "");
            char[] mText = text.toCharArray();
            // Queued queries not yet run are dropped, so typing within 200 ms of the last edit
            // replaces it and only the final text is searched.
            mQueryThread.removeCallbacks(STRING);
            mQueryThread.removeCallbacks(NUMBER);
            if (text.equals("")) {
                // an unhandled query code yields an empty result list
                mQueryThread.sendMessage(0, null);
                return;
            }

            if (isNumber(text)) {
                // Digits-only text goes as a String under NUMBER, anything else as a char[] under
                // STRING; the worker turns both into chars for the same match.
                mQueryThread.sendMessage(NUMBER, text, 200L);
            } else {
                mQueryThread.sendMessage(STRING, mText, 200L);
            }
        }

        /**
         * 正则判断字符串为数字
         */
        private boolean isNumber(String text) {
            // Requires the whole string to be ASCII digits, so "600a" is false and goes down the
            // STRING path.
            Pattern pattern = Pattern.compile("[0-9]+");
            return pattern.matcher(text).matches();
        }
    }

    @SuppressLint({"HandlerLeak", "DefaultLocale"})
    class QueryThread extends Thread {

        private static final int QUIT = 4;
        private QueryHandler mQueryHandler;

        // Reused result buffer, touched only on this thread; only copies of it reach the UI
        // thread.
        private List<Map<String, Object>> mHandlerList;

        private Message msg;

        // Both send methods do nothing while mQueryHandler is still null, that is, before run()
        // has created it.
        public void sendMessage(int what, Object o) {
            if (mQueryHandler != null) {
                msg = mQueryHandler.obtainMessage();
                msg.what = what;
                msg.obj = o;
                mQueryHandler.sendMessage(msg);
            }
        }

        public void sendMessage(int what, Object o, long delayTime) {
            if (mQueryHandler != null) {
                msg = mQueryHandler.obtainMessage();
                msg.what = what;
                msg.obj = o;
                mQueryHandler.sendMessageDelayed(msg, delayTime);
            }
        }

        // Removes only messages of that code still waiting in the queue; a query already running
        // is not stopped.
        public void removeCallbacks(int what) {
            if (mQueryHandler != null) {
                mQueryHandler.removeMessages(what);
            }
        }

        @Override
        public void run() {
            // The handler must be created after prepare so it binds to this thread's Looper; loop
            // blocks until QUIT, so super.run runs only after the Looper stops.
            Looper.prepare();
            mQueryHandler = new QueryHandler();
            mHandlerList = new ArrayList<Map<String, Object>>();
            Looper.loop();
            super.run();
        }

        public void quit() {
            // Queued behind any pending queries, so those run first.
            sendMessage(QUIT, null);
        }

        class QueryHandler extends Handler {

            @Override
            public void handleMessage(Message msg) {
                // Cleared for every message, so QUIT and codes with no case, such as 0, send back
                // an empty list.
                mHandlerList.clear();

                switch (msg.what) {
                    case NUMBER:
                        checkAll(((String) msg.obj).toCharArray());

                        break;

                    case STRING:
                        checkAll((char[]) msg.obj);

                        break;

                    case ALL:

                        mHandlerList.addAll(mLocalStockWrappedData);

                        break;

                    case QUIT:
                        // The code after the switch still runs after the quit call, so one last
                        // empty list reaches the UI.
                        Looper.myLooper().quit();
                        break;

                    default:
                        break;
                }

                // Every message handled, QUIT included, produces one UPDATE_ADAPTER carrying a
                // copy of the buffer.
                Message message = mUiHandler.obtainMessage();
                message.what = UPDATE_ADAPTER;
                message.obj = new ArrayList<Map<String, Object>>(mHandlerList);
                mUiHandler.sendMessage(message);
            }

            private void checkNum(String mText) {
                String reg = "\\d*" + mText + "\\d*\\.\\S\\S";
                Pattern pattern = Pattern.compile(reg);

                for (int i = 0; i < mLocalStockWrappedData.size(); i++) {
                    Map<String, Object> stock = mLocalStockWrappedData.get(i);
                    String sw = (String) stock.get("stockid");

                    Matcher matcher = pattern.matcher(sw);

                    if (matcher.matches()) {
                        mHandlerList.add(stock);
                        if (mHandlerList.size() >= 20) {
                            return;
                        }
                    }
                }

            }

            private void checkString(char[] mText) {
                StringBuilder builder = new StringBuilder(".*");
                for (int i = 0; i < mText.length; i++) {
                    builder.append(mText[i]);
                    builder.append(".*");
                }

                Pattern pattern = Pattern.compile(builder.toString());

                for (int i = 0; i < mLocalStockWrappedData.size(); i++) {
                    Map<String, Object> stock = mLocalStockWrappedData.get(i);
                    String sw = (String) stock.get("stockpinyin");

                    Matcher matcher = pattern.matcher(sw);

                    if (matcher.matches()) {
                        mHandlerList.add(stock);
                        if (mHandlerList.size() >= 20) {
                            return;
                        }
                    }
                }
            }

            /**
             * Subsequence match: "600" builds ".*6.*0.*0.*", which matches any pinyin or code that
             * holds 6, 0 and 0 in that order, such as "600000.sh"; a stock is kept only if its
             * code contains "SH" or "SZ", and the scan stops after 20 matches, in list order.
             */
            private void checkAll(char[] mText) {
                StringBuilder builder = new StringBuilder(".*");
                for (int i = 0; i < mText.length; i++) {
                    builder.append(mText[i]);
                    builder.append(".*");
                }

                Pattern pattern = Pattern.compile(builder.toString());

                for (int i = 0; i < mLocalStockWrappedData.size(); i++) {
                    Map<String, Object> stock = mLocalStockWrappedData.get(i);
                    String sw = (String) stock.get("stockpinyin");
                    String sa = (String) stock.get("stockid");

                    // Both fields are lower-cased before matching, so the code "600000.SH" is
                    // tested as "600000.sh".
                    Matcher matcher = pattern.matcher(sw.toLowerCase());
                    Matcher matcher2 = pattern.matcher(sa.toLowerCase());

                    if (matcher.matches() || matcher2.matches()) {
                        // The market check uses the code in its original case, so the lower-casing
                        // above does not affect it.
                        if (sa.contains("SH") || sa.contains("SZ")) {
                            mHandlerList.add(stock);
                            if (mHandlerList.size() >= 20) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only this method queues QUIT; the owner must call it to end the worker's Looper.
     */
    public void ondestroy() {
        mQueryThread.quit();
    }

    @Override
    public void onCommand() {
        if (mAdapterDataList.size() > 0) {
            Map<String, Object> item = mAdapterDataList.get(0);

            try {
                if (mNeedClean) {
                    mNeedClean = false;
                    mSearchTextBox.setText("");
                }
                String stockName = (String) item.get("stockname");
                String stockCode = (String) item.get("stockid");
                String stockID = stockCode.split("\\.")[0];
                Integer marketID = 1;

                if (stockCode.split("\\.")[1].equals("SH")) {
                    marketID = 1;
                } else if (stockCode.split("\\.")[1].equals("SZ")) {
                    marketID = 2;
                } else {
                    marketID = Integer.parseInt(stockCode.split("\\.")[1]);
                }

                MTJSONStock selectJSONStock = new MTJSONStock(stockID, marketID, "");
                mKeyboardUtil.onHideKeyboard();

                ((MTSimulatedStockTradingActivity) mContext).getSearchResult(stockName,
                        selectJSONStock.getStockID(),
                        selectJSONStock.getMarketID(),
                        null);
                dismiss();
            } catch (Exception e) {
                MTLog.e(TAG, e.toString());
            }
        }
    }

}
