/*
 * Screen where the user sets price alerts for one stock. It reads the stock's id, market, name and
 * prices from the launching intent and shows them. It then asks the server for the stock's saved
 * alert through UserAPI, with itself as the listener, and onResponse fills the switches and inputs
 * from that reply. While the user edits, the text watchers and the SwitchButton callback keep the
 * master switch, the item switches and the save button text in step. On save, a master switch that
 * is off sends a delete request; otherwise, when at least one of the four price switches is on,
 * the limits become an upper and a lower price and are sent as a save request through Retrofit and
 * RxJava. mStockId, mMarketId and mYClose are shared by loading, computing and sending, and the
 * reply can overwrite them.
 */
package com.ixrelor.moneytree.fragment.earlywarning;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.act.api.UserApi;
import com.ixrelor.moneytree.act.bean.BaseResp;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.HRetrofitNetHelper;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.util.ToastUtil;

import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Handles three kinds of callback: clicks on back and save, switch changes through
 * returnSwithButton, and network replies through onResponse.
 */
public class MTEarlyWarning extends MTActivity
        implements View.OnClickListener, SwitchButton.ISwitchButton, OnResponseListener {
    // 上一个界面传递进来
    public static String STOCK_ID = "STOCK_ID";
    /**
     * These keys are the intent extras read in initModel. Callers must put the id and name as
     * strings, the market as an int and the three prices as floats, or initModel's defaults apply.
     */
    public static String STOCK_NAME = "STOCK_NAME";
    public static String MARKET_ID = "MARKET_ID";
    public static String Y_CLOSE = "Y_CLOSE";// 昨收
    public static String NOW_PRICE = "NOW_PRICE";
    public static String ZDF = "ZDF";

    /**
     * Passed as the day argument of addStockNotify on every save.
     */
    public static final int SAVE_DAYS = 15;
    private ImageView mBackImg;//返回按钮
    private Button mSaveWarning;//保存预警设置

    private TextView mStockNameTv;//股票名称
    private TextView mNewPriceTv;// 现在股票价格，默认为当前股票价格
    private TextView mZdfTv;//  当前股票涨跌幅：默认为当前股票幅度

    private SwitchButton mWarningSwitch;//总预警开关  R.id.ealry_earning_switchWarning
    private SwitchButton mRisePriceSwitch;//股价上涨到   R.id.early_warning_ios_risePriceSwitch
    private SwitchButton mFallPriceSwitch;//股价下跌到   R.id.early_warning_ios_fallPriceSwitch
    private SwitchButton mDayRiseSwitch;//盘中预警上涨  R.id.early_warning_dayRiseSwitch
    private SwitchButton mDayFallSwitch;//盘中预警下跌  R.id.early_warning_dayFallSwitch
    private SwitchButton mGGHintSwitch;//个股提醒 R.id.early_warning_ggHintSwitch
    private SwitchButton mZSBGHintSwitch;//指数波动提醒 R.id.early_warning_zsbgSwitch

    /**
     * The two price fields hold absolute prices. The two day fields hold percentages, which
     * onClick divides by 100.
     */
    private EditText mRisePriceValue;
    private EditText mFallPriceValue;
    private EditText mDayRiseValue;
    private EditText mDayFallValue;

    /**
     * Comes only from the ZDF extra. setTvColorByZdf colors both labels by its sign, and the
     * server reply never changes it.
     */
    private float mZdfValue;
    private String mStockId;
    private String mStockName;
    private int mMarketId;
    /**
     * Previous close, the base for percentage limits in addStockNotify. It starts from the intent
     * and is replaced by the GetStockNotify reply.
     */
    private float mYClose;
    private float mNowPrice;

    /**
     * Sends the initial GetStockNotify request in initControl; its reply is handled in onResponse.
     */
    private UserAPI mUserAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_early_warning);

        // Order matters: initModel fills the stock fields and setupView binds the views before
        // initControl uses both for the request, labels and listeners.
        initModel();
        setupView(); // 初始化控件
        initControl(); // 控制控件的逻辑实现
    }


    /**
     * Missing extras fall back to null strings, market -1 and zero prices.
     */
    private void initModel() {
        Intent intent = getIntent();
        mStockId = intent.getStringExtra(STOCK_ID);
        mStockName = intent.getStringExtra(STOCK_NAME);
        mMarketId = intent.getIntExtra(MARKET_ID, -1);
        mYClose = intent.getFloatExtra(Y_CLOSE, 0);
        mZdfValue = intent.getFloatExtra(ZDF, 0);
        mNowPrice = intent.getFloatExtra(NOW_PRICE,0);
    }

    private void setupView() {
        mUserAPI = new UserAPI();
        mBackImg = (ImageView) findViewById(R.id.early_warning_backBtn);
        mSaveWarning = (Button) findViewById(R.id.early_warning_querySave);
        mStockNameTv = (TextView) findViewById(R.id.early_warning_stockName);
        mNewPriceTv = (TextView) findViewById(R.id.early_warning_stockNowPriceValue);// 现在股票价格，默认为当前股票价格
        mZdfTv = (TextView) findViewById(R.id.early_warning_sdfValue);
        mWarningSwitch = (SwitchButton) findViewById(R.id.ealry_earning_switchWarning);
        mRisePriceSwitch = (SwitchButton) findViewById(R.id.early_warning_ios_risePriceSwitch);
        mFallPriceSwitch = (SwitchButton) findViewById(R.id.early_warning_ios_fallPriceSwitch);
        mDayRiseSwitch = (SwitchButton) findViewById(R.id.early_warning_dayRiseSwitch);
        mDayFallSwitch = (SwitchButton) findViewById(R.id.early_warning_dayFallSwitch);
        mGGHintSwitch = (SwitchButton) findViewById(R.id.early_warning_ggHintSwitch);
        mZSBGHintSwitch = (SwitchButton) findViewById(R.id.early_warning_zsbgSwitch);

        // Both price fields share one filter array, and both day-percentage fields share another
        // built with 11. EditInputFilter decides what text may be typed.
        InputFilter[] filters = {new EditInputFilter(this)};
        InputFilter[] filtersDay = {new EditInputFilter(11, this)};
        mRisePriceValue = (EditText) findViewById(R.id.early_warning_risePrice);
        mRisePriceValue.setFilters(filters);
        mFallPriceValue = (EditText) findViewById(R.id.early_warning_fallPrice);
        mFallPriceValue.setFilters(filters);
        mDayRiseValue = (EditText) findViewById(R.id.early_warning_dayRise);
        mDayRiseValue.setFilters(filtersDay);
        mDayFallValue = (EditText) findViewById(R.id.early_warning_dayFall);
        mDayFallValue.setFilters(filtersDay);
    }

    /**
     * Requests the saved alert, shows the intent's name, price and change, then attaches the
     * click, switch and text listeners.
     */
    private void initControl() {
        //获取数据
        mUserAPI.getStockNotify(this, MTUserInfoManager.getInstance(this).getAuthToken(),
                mStockId, mMarketId);

        mStockNameTv.setText(mStockName);
        mNewPriceTv.setText(MTStringFilter.float2String(mNowPrice, 2, false, false));
        mZdfTv.setText(MTStringFilter.float2String(mZdfValue, 2, true, true));
        // Both labels are colored by the sign of mZdfValue, not by the value each one shows.
        setTvColorByZdf(mNewPriceTv);
        setTvColorByZdf(mZdfTv);

        mBackImg.setOnClickListener(this);
        mSaveWarning.setOnClickListener(this);

        mWarningSwitch.setSwitchButtonListener(this);//总开关
        mRisePriceSwitch.setSwitchButtonListener(this);//股票上涨
        mFallPriceSwitch.setSwitchButtonListener(this);//股票下跌
        mDayRiseSwitch.setSwitchButtonListener(this);//盘中上涨
        mDayFallSwitch.setSwitchButtonListener(this);//盘中下跌
        mGGHintSwitch.setSwitchButtonListener(this);//个股提醒开关
        mZSBGHintSwitch.setSwitchButtonListener(this);//指数变更开关

        //股价上涨
        mRisePriceValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Before any edit, the master switch and the rise-price switch are turned on, so
            // typing a limit enables it.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                setStatusBeforeInput(mRisePriceSwitch);
            }

            // If the edit leaves the field empty, setStatusAfterInput turns the rise-price switch
            // off again.
            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                setStatusAfterInput(mRisePriceSwitch, content);
            }
        });
        //股价下跌
        mFallPriceValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Same pairing for the fall-price field and its switch.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                setStatusBeforeInput(mFallPriceSwitch);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                setStatusAfterInput(mFallPriceSwitch, content);
            }
        });
        //盘中上涨
        mDayRiseValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Same pairing for the day-rise percentage field and its switch.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                setStatusBeforeInput(mDayRiseSwitch);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                setStatusAfterInput(mDayRiseSwitch, content);
            }
        });
        //盘中下跌
        mDayFallValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Same pairing for the day-fall percentage field and its switch.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                setStatusBeforeInput(mDayFallSwitch);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String content = editable.toString();
                setStatusAfterInput(mDayFallSwitch, content);
            }
        });
    }
    /**
     * A positive change picks red and a negative one picks green. A zero change picks a theme
     * color for theme types 0 and 2 only; any other theme type leaves the current color as it is.
     */
    private void setTvColorByZdf(TextView tv) {
        if (mZdfValue > 0.0f) {
            tv.setTextColor(getResources().getColor(R.color.chart_group_red));
        } else if (mZdfValue < 0.0f) {
            tv.setTextColor(getResources().getColor(R.color.st_a_little_green));
        } else {
            switch (MTStockThemeSettingActivity.AppThemeDatas.getInstance(this).getmThemeType()) {
                case 0:
                    tv.setTextColor(getResources().getColor(R.color.title_normal));
                    break;
                case 2:
                    tv.setTextColor(getResources().getColor(R.color.title_normal_night));
                    break;
            }
        }
    }

    /**
     * Back only closes the screen. Save either deletes the alert or builds and sends one, then
     * calls finish() right after the request is started, so the result toast arrives after the
     * screen has begun closing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.early_warning_backBtn://返回
                finish();
                break;
            case R.id.early_warning_querySave://保存
                // Master off means delete, whatever the item switches show.
                if (!mWarningSwitch.isChecked()) {//预警设置为“关”
                    deleteStockNotify();

                    Boolean openYanBao = false;
                    HashMap<String, Boolean> params = new HashMap<>();
                    params.put("21", openYanBao);
                } else {
                    // This branch is reached only with the master switch on, so the test passes
                    // when at least one of the four price switches is on. The two hint switches
                    // don't count here, and break skips finish(), so the screen stays open.
                    if (!(mWarningSwitch.isChecked() && !mRisePriceSwitch.isChecked() && !mFallPriceSwitch.isChecked() && !mDayRiseSwitch.isChecked() && !mDayFallSwitch.isChecked())) {
                        Float upPrice = 0.0f;
                        Float downPrice = 0.0f;
                        Float topPrice = 0.0f;
                        Float floorPrice = 0.0f;
                        Integer upAlarm = null;
                        Integer downAlarm = null;
                        Integer topAlarm = null;
                        Integer floorAlarm = null;
                        // 默认为15天
                        Integer day = SAVE_DAYS;
                        Integer alarm;
                        if (mWarningSwitch.isChecked()) {
                            alarm = 1;
                            // A switch that is on but has an empty field gets flag 0 and is sent
                            // as off. The rise and fall fields are read as absolute prices.
                            if (mRisePriceSwitch.isChecked()) { //股价上涨
                                topAlarm = 1;
                                if (!"".equals(mRisePriceValue.getText().toString())) {
                                    topPrice = Float.valueOf(mRisePriceValue.getText().toString());
                                } else {
                                    topAlarm = 0;
                                }
                            } else {
                                topAlarm = 0;
                            }
                            if (mFallPriceSwitch.isChecked()) { //股价下跌
                                floorAlarm = 1;
                                if (!"".equals(mFallPriceValue.getText().toString())) {
                                    floorPrice = Float.valueOf(mFallPriceValue.getText().toString());
                                } else {
                                    floorAlarm = 0;
                                }
                            } else {
                                floorAlarm = 0;
                            }
                            // Flags for all four price items are set to 0 or 1 on this path before
                            // addStockNotify unboxes them.
                            if (mDayRiseSwitch.isChecked()) { //盘中上涨
                                upAlarm = 1;
                                if (!"".equals(mDayRiseValue.getText().toString())) {
                                    // Percent to fraction: typing 5 gives upPrice 0.05.
                                    upPrice = Float.valueOf(mDayRiseValue.getText().toString()) / 100;
                                } else {
                                    upAlarm = 0;
                                }
                            } else {
                                upAlarm = 0;
                            }
                            if (mDayFallSwitch.isChecked()) {//盘中下跌
                                downAlarm = 1;
                                // Typing 3 here gives downPrice -0.03, which addStockNotify adds
                                // to 1.
                                if (!"".equals(mDayFallValue.getText().toString())) {
                                    //下跌设为负数
                                    downPrice = -Float.valueOf(mDayFallValue.getText().toString()) / 100;
                                } else {
                                    downAlarm = 0;
                                }
                            } else {
                                downAlarm = 0;
                            }
                        } else {
                            alarm = 0;
                        }
                        // Only the stock key and the two prices that addStockNotify computes from
                        // these values go into the request.
                        addStockNotify(upPrice, downPrice, topPrice, floorPrice, upAlarm, downAlarm, topAlarm, floorAlarm, alarm, day);

                        if (mGGHintSwitch.isChecked()) {
                            //研报提醒的选择
                            Boolean openYanBao = true;
                            HashMap<String, Boolean> params = new HashMap<>();
                            params.put("21", openYanBao);
                        }
                    } else {
                        // 未打开任何价格预警时不保存，也不关闭界面
                        break;
                    }
                }
                // Both requests have only been started at this point; their callbacks run later on
                // the main thread.
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 根据当前的股票id 市场id 删除预警信息
     * */
    private void deleteStockNotify() {
        // The alert is keyed as stock id, a dot and market id; id 600000 in market 1 gives
        // 600000.1. The request runs on the io scheduler and its callbacks on the main thread.
        Observable<BaseResp<String>> obsWarn = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).getSpeUrlService(MTConst.BaseApi.UCS_URL,UserApi.class).deleteUserStockWarn(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.deleteUserWarn(mStockId + "." + mMarketId)), MTUserInfoManager.getInstance().getAuthToken());
        obsWarn.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("删除预警失败");
                    }

                    @Override
                    public void onNext(BaseResp<String> stringBaseResp) {
                        // A reply code equal to this literal shows a fixed success toast; any
                        // other code shows the server's message. A transport error goes to onError
                        // instead.
                        if (stringBaseResp.getCode().equals("8200")) {
                            ToastUtil.showToast("删除预警成功");
                        } else {
                            ToastUtil.showToast(stringBaseResp.getMsg());
                        }
                    }
                });

    }

    /**
     * 添加预警
     *
     */
    private void addStockNotify(Float upPrice, Float downPrice, Float topPrice, Float floorPrice, Integer upAlarm, Integer downAlarm, Integer topAlarm, Integer floorAlarm, Integer alarm, Integer day) {
        // Percentage limits are turned into prices from mYClose, then absolute limits override
        // them. With mYClose 10, a day rise of 0.05 gives 10.5 and a day fall of -0.03 gives 9.7.
        // If the rise-price flag is also on with 12, the upper price becomes 12. A side with no
        // active flag stays 0.
        float topWarnPrice = 0f;
        float downWarnPrice = 0f;
        // The Integer flags are unboxed here, so they must be non-null; onClick sets all four
        // before calling.
        if (upAlarm == 1) {
            topWarnPrice = (upPrice + 1.0f) * mYClose;
        }
        if (downAlarm == 1) {
            // downPrice 已为负数
            downWarnPrice = (1.0f + downPrice) * mYClose;
        }
        if (topAlarm == 1) {
            topWarnPrice = topPrice;
        }
        if (floorAlarm == 1) {
            downWarnPrice = floorPrice;
        }

        // The request carries only the stock key and the two computed prices, so a side with no
        // active limit is sent as 0.
        Observable<BaseResp<String>> ob = HRetrofitNetHelper.getInstance(MTMoneyTreeApplication.getApplication()).getSpeUrlService(MTConst.BaseApi.UCS_URL,UserApi.class).saveUserStockWarn(HRetrofitNetHelper.createReqJsonBody(MapParamsHelper.saveUserWarn(mStockId + "." + mMarketId, topWarnPrice, downWarnPrice)), MTUserInfoManager.getInstance().getAuthToken());
        ob.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResp<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showToast("添加预警失败");
                    }

                    @Override
                    public void onNext(BaseResp<String> stringBaseResp) {
                        // Same success test and message handling as in deleteStockNotify.
                        if (stringBaseResp.getCode().equals("8200")) {
                            ToastUtil.showToast("添加预警成功");
                        } else {
                            ToastUtil.showToast(stringBaseResp.getMsg());
                        }
                    }
                });
    }


    /**
     * 返回被点击的按钮被选中的状态（1/0）
     *
     * @param sb 被点击的按钮
     * @return 选中的状态（1/0）
     */
    private int isCheckedSwitch(SwitchButton sb) {
        return sb.isChecked()?1:0;
    }


    /**
     * 开启输入的时候的背后所做的事
     *
     * @param sb 当前输入框对应的开关
     */
    private void setStatusBeforeInput(SwitchButton sb) {
        // Only turns switches on, never off, so starting an edit can't disable anything.
        if (!mWarningSwitch.isChecked()) {
            mWarningSwitch.setChecked(!mWarningSwitch.isChecked());
        }
        if (!sb.isChecked()) {
            sb.setChecked(sb.isChecked() ? false : true);
        }
    }

    /**
     * 监控输入的时候的背后所做的事
     *
     * @param sb      开关
     * @param content 内容：为空时关闭开关
     */
    private void setStatusAfterInput(SwitchButton sb,String content) {
        // Empty text turns a checked item switch off. The master switch is left as it is here;
        // closeWarningSwith handles that only through the switch callback.
        if ("".equals(content) && sb.isChecked()) {
            sb.setChecked(!sb.isChecked());
        }
    }

    /**
     * @param isOpen 总开关是否打开
     */
    public void switchAll(boolean isOpen) {
        // Turning the master off clears all six item switches, the two hint switches included.
        // Turning it on changes none of them.
        if (!isOpen) {
            //总开关关闭时：子开关全部关闭
            mRisePriceSwitch.setChecked(isOpen);
            mFallPriceSwitch.setChecked(isOpen);
            mDayRiseSwitch.setChecked(isOpen);
            mDayFallSwitch.setChecked(isOpen);
            mGGHintSwitch.setChecked(isOpen);
            mZSBGHintSwitch.setChecked(isOpen);
        }
    }


    /**
     * Only isOpen is read. Switching an item on also switches the master on, and switching it off
     * leaves the master alone here.
     */
    public void switchItem(SwitchButton sb, EditText et, boolean isOpen) {
        if (isOpen) {
            mWarningSwitch.setChecked(isOpen);
        }
    }


    /**
     * Routes SwitchButton changes by view id. Every item except the index-fluctuation hint then
     * runs closeWarningSwith, so turning those five off can turn the master off.
     */
    @Override
    public void returnSwithButton(SwitchButton switchButton) {
        int id = switchButton.getId();

        switch (id) {
            case R.id.ealry_earning_switchWarning://总开关

                // Logs the new master state under the tag dodo before applying it to the item
                // switches.
                Log.d("dodo", "总开关 =" + switchButton.isChecked());
                switchAll(switchButton.isChecked());
                break;

            case R.id.early_warning_ios_risePriceSwitch://股价上涨
                switchItem(switchButton, mRisePriceValue,switchButton.isChecked());
                closeWarningSwith();
                break;

            case R.id.early_warning_ios_fallPriceSwitch://股价下跌
                switchItem(switchButton, mFallPriceValue, switchButton.isChecked());
                closeWarningSwith();
                break;

            case R.id.early_warning_dayRiseSwitch://盘中预警上涨

                switchItem(switchButton, mDayRiseValue, switchButton.isChecked());
                closeWarningSwith();
                break;

            case R.id.early_warning_dayFallSwitch://盘中预警下跌
                switchItem(switchButton, mDayFallValue,switchButton.isChecked());
                closeWarningSwith();
                break;

            case R.id.early_warning_ggHintSwitch://个股提醒
                switchItem(switchButton, null,switchButton.isChecked());
                closeWarningSwith();//关闭
                break;

            case R.id.early_warning_zsbgSwitch://指数波动提醒
                switchItem(switchButton, null, switchButton.isChecked());
                break;

        }
    }

    /**
     * 子开关全部关闭时关闭总开关，并更新保存按钮文字
     * */
    private void closeWarningSwith(){
        // The label first resets to the finish text and switches to the delete text when the
        // master is off or becomes off. The index-fluctuation hint is not part of the all-off
        // test, so with only that switch on, the master still turns off.
        mSaveWarning.setText("完成预警设置");
        if(mWarningSwitch.isChecked()){
            if(!mRisePriceSwitch.isChecked()
                    &&!mFallPriceSwitch.isChecked()
                    &&!mDayRiseSwitch.isChecked()
                    &&!mDayFallSwitch.isChecked()
                    &&!mGGHintSwitch.isChecked()){
                mWarningSwitch.setChecked(!mWarningSwitch.isChecked());
                mSaveWarning.setText("删除预警");
            }
        }else{
        mSaveWarning.setText("删除预警");
    }

    }

    @Override
    public boolean isDisable() {
        // Always reports false to the OnResponseListener contract.
        return false;
    }

    @Override
    public void onResponse(Object response, String taskName, boolean isDiff) {

        // Replies are routed by substring match on taskName. Each branch parses the response's
        // string form with fastjson into MTBaseModel and ignores replies whose result is null.
        if (taskName.contains("AddStockNotify")) {
            MTBaseModel map = JSON.parseObject(String.valueOf(response), MTBaseModel.class);
            if (null != map && null != map.getResult()) {
                String code = map.getCode();
                // Code 200 shows a success toast. Any other code shows the server's message,
                // except 990502, which shows nothing; the delete and get branches follow the same
                // rule.
                if (code.equals("200")) {
                    Toast.makeText(this, "预警设置成功", Toast.LENGTH_SHORT).show();
                }else {
                    if(!code.equals("990502")){
                        Toast.makeText(this, map.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        } else if (taskName.contains("DeleteStockNotify")) {
            MTBaseModel map = JSON.parseObject(String.valueOf(response), MTBaseModel.class);
            if (null != map && null != map.getResult()) {
                String code = map.getCode();
                if (code.equals("200")) {
                    Toast.makeText(this, "删除预警成功", Toast.LENGTH_SHORT).show();
                }else {
                    if(!code.equals("990502")){
                        Toast.makeText(this, map.getMsg(), Toast.LENGTH_SHORT).show();

                    }
                }

            }
        } else if (taskName.contains("GetStockNotify")) {
            MTBaseModel map = JSON.parseObject(String.valueOf(response), MTBaseModel.class);
            if (null != map && null != map.getResult()) {
                String code = map.getCode();
                if (code.equals("200")) {
                    MTDataModel dataModel = map.getResult();
                    // Price and previous close are taken from the reply even when no alert is
                    // saved. The price label is redrawn but still colored by the intent's
                    // mZdfValue.
                    mNowPrice = dataModel.getStockPrice();
                    mYClose = dataModel.getStockYClose();
                    mNewPriceTv.setText(MTStringFilter.float2String(mNowPrice, 2, false, false));
                    setTvColorByZdf(mNewPriceTv);
                    // 预警 预警开关
                    if (dataModel.getHasAlarm()==1 && dataModel.getAlarmSW() == 1) {
                        if (dataModel.getStockID()!=null) {
                            mStockId = dataModel.getStockID();
                        }
                        if (dataModel.getMarketID()!=null) {
                            mMarketId = dataModel.getMarketID();
                        }
                        if (dataModel.getyClose()!=null) {
                            mYClose = dataModel.getyClose();
                        }
                        if (dataModel.getUpAlarm() == 1) {//盘中
                            mDayRiseSwitch.setChecked(true);
                            // Stored day limits are shown times 100 as percentages. setText also
                            // runs the field's TextWatcher, so setStatusBeforeInput turns the
                            // master and this item on, matching the setChecked call above.
                            mDayRiseValue.setText(MTStringFilter.float2String(dataModel.getUpPrice()*100, 2, false, false));
                        }
                        if (dataModel.getDownAlarm() == 1) {
                            mDayFallSwitch.setChecked(true);
                            mDayFallValue.setText(MTStringFilter.float2String(dataModel.getDownPrice()*100, 2, false, false));
                        }
                        if (dataModel.getTopAlarm()==1) {
                            mRisePriceSwitch.setChecked(true);
                            // Absolute limits are shown as stored, with two decimals.
                            mRisePriceValue.setText(MTStringFilter.float2String(dataModel.getTopPrice(), 2, false, false));
                        }
                        if (dataModel.getFloorAlarm()==1) {
                            mFallPriceSwitch.setChecked(true);
                            mFallPriceValue.setText(MTStringFilter.float2String(dataModel.getFloorPrice(), 2, false, false));
                        }
                    }
                } else {
                    // Same silent code as in the add and delete branches.
                    if (!code.equals("990502")) {
                        Toast.makeText(this, map.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }
}
