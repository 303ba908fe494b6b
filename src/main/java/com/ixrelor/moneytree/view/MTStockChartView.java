/*
 * Hosts one of three chart display views (stock, futures or spot, picked by mType) and stacks two
 * full-size touch layers above it. All touch input is routed by dispatchTouchEvent: two-finger
 * events go to a multi-touch listener, and single-finger events are turned into double-tap
 * callbacks, horizontal scrolling of the chart, or crosshair events forwarded to a touch layer.
 * The current mode comes from the display view's mDisplayType, or from a long press. Data lists
 * are only stored by the setters; layoutAfterShow later pushes them into the layers and the
 * display view.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.inteface.OnStockDetailMultiTouchListener;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * StockChart 进入详情的图控件
 */
public class MTStockChartView extends MTRelativeLayout {
    /**
     * Tag string for this view; nothing in this class reads it.
     */
    final String TAG = "MTStockChartView";
    /**
     * 股票类型
     */
    public static final int TYPE_STOCK = 0;
    /**
     * 期货类型
     */
    public static final int TYPE_FUTURE_GOOD = 1;
    /**
     * 现货类型
     */
    public static final int TYPE_SPOT = 2;
    /**
     * 类型，现货，期货，股票
     */
    private int mType = TYPE_STOCK;
    /**
     * 股票展示控件
     */
    public MTStockDisplayView mStockDisplayView;

    /**
     * True until layoutAfterShow first draws non-empty data; that first draw shows the newest 50
     * items, and later draws reuse the display view's own begin and end indices.
     */
    public boolean mFirstOne = true;
    /**
     * 数据源，借此得翻译为V的list
     */
    private List<? extends ChartData> mDatas;

    /**
     * Chip, flow and top lists are pushed to the display view only in the stock branch of
     * layoutAfterShow, and only when non-empty.
     */
    List<ChipLock> mChipLock = null;
    List<FlowData> mFlowData = null;
    List<TopData> mTopData = null;

    /**
     * 期划展示控件
     */
    public MTFutureDisplayView mFutureDisplayView;
    /**
     * 现货展示控件
     */
    public MTSpotDisplayView mSpotDisplayView;


    /**
     * 时间轴上的数据
     */
    private List<TimeDataDetail> mTimelist;
    /**
     * 触摸图层，画十字线也算
     */
    public MTTouchLayerView mTouchLayerView;
    /**
     * 专门用来画时间轴的触摸图层
     */
    public MTTouchLineTouchLayerView mTouchLineLayerView;
    /**
     * 是否有向左的值，有则为true，没有则为false
     */
    private boolean mIsLeftLoadData;

    //双击判断用
    private MotionEvent firstDown, firstUp;

    /**
     * 当前触摸点的横坐标
     **/
    private int mMoveX;

    //处理左右滑动
    private VelocityTracker mVelocityTracker = null;
    private final int VELOCITY = 2800;

    /**
     * Compared with the absolute vertical speed in pixels per second; slower moves report an
     * active touch to IChartView, faster ones report none.
     */
    private final double VELOCITY_THRESHOLD = 2000;

    /**
     * Pixels of finger travel per chart step when scrolling sideways: a 40 px drag moves the chart
     * by 5.
     */
    private final int NOWEL = 8;

    /**
     * Value returned by dispatchTouchEvent for single-finger events and by switchEvent when no
     * layer handles the event.
     */
    public boolean isTouch = true;

    //长按判断的延时
    private Timer mTimer;


    //手指触发的事件
    private int mTouchMode = 0;
    //触发模式 - 无事件
    private static final int TOUCH_EVENT_NONE = 0;
    //触发模式 - 左右滑
    private static final int TOUCH_EVENT_MOVE = 1;
    //触发模式 - 十字线
    private static final int TOUCH_EVENT_TOUCH = 2;

    /**
     * Created in init for every type and called directly for two-finger events, because this view
     * never calls the framework's dispatch, which would normally invoke its touch listener.
     */
    private OnStockDetailMultiTouchListener mMultiTouchListener;

    public MTStockChartView(Context context) {
        super(context);
        init();
    }

    public MTStockChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setAttr must run before init so that the type read from XML decides which display view
        // init builds.
        setAttr(context, attrs);
        init();
    }

    public MTStockChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttr(context, attrs);
        init();
    }

    /**
     * setIChartView  移动、缩放事件监听
     *
     * @param mIChartView 监听接口
     */

    IChartView mIChartView;

    /**
     * The listener receives true while a finger is down or moving slowly, and false on lift,
     * cancel or a fast move.
     */
    public void setIChartView(IChartView mIChartView) {
        this.mIChartView = mIChartView;
    }

    public void unregisterChartView() {
        if (mIChartView != null) {
            mIChartView = null;
        }

    }

    //双击参数
    int mDoubleTapSlopSquare = 25 * 25;
    /**
     * Defaults only; init replaces both values with the system double-tap timeout and the squared
     * scaled double-tap slop.
     */
    int DOUBLE_TAP_TIMEOUT = 300;


    /**
     * setIDoubleClick  双击事件监听
     *
     * @param mIDoubleClick 监听接口
     */

    IDoubleClick mIDoubleClick;

    public void setIDoubleClick(IDoubleClick mIDoubleClick) {
        this.mIDoubleClick = mIDoubleClick;
    }

    public void unregisterDoubleClick() {
        if (mIDoubleClick != null) {
            mIDoubleClick = null;
        }

    }


    /**
     * Reads the chart type from the attribute at index 3 of Chart_Attrs, falling back to
     * TYPE_STOCK, and recycles the TypedArray once it is read.
     */
    private void setAttr(Context context, AttributeSet attrs) {

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.Chart_Attrs);

        mType = (a.getInt(3, TYPE_STOCK));
        a.recycle();
    }


    /**
     * Handles every touch without calling super.dispatchTouchEvent, so child views get events only
     * through the calls made here and in switchEvent. Each event is added to the velocity tracker
     * first so the vertical speed read for a move includes that move. Two-finger events return the
     * multi-touch listener's result. Single-finger events return isTouch.
     */
    @SuppressLint("Recycle")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        //屏幕加速度轨迹，按下开始，抬起释放
        mDeltaTime = System.currentTimeMillis() - mLastTime;
        mLastTime = System.currentTimeMillis();
        // The tracker gathers every event from the first touch onward and is never cleared here,
        // so speeds are computed over recent history.
        addVelocityTrackerEvent(event);
        int key = event.getAction();
        int vy = getTouchVelocityY();

        // Stored for the sideways scroll step in the move branch.
        mMoveX = (int) event.getX();

        //双指触摸交给多指监听处理
        if (event.getPointerCount() == 2) {
            // A type outside the three constants skips this switch and returns isTouch.
            switch (mType) {
                //股票多指
                case TYPE_STOCK:
                    return mMultiTouchListener.onTouch(mStockDisplayView, event);
                //期货多指
                case TYPE_FUTURE_GOOD:
                    return mMultiTouchListener.onTouch(mFutureDisplayView, event);
                //现货多指
                case TYPE_SPOT:
                    return mMultiTouchListener.onTouch(mSpotDisplayView, event);

            }
        } else {

            // Default sits before ACTION_MOVE, but Java still matches MOVE to its own case, so
            // default only catches other actions such as cancel.
            switch (key) {

                case MotionEvent.ACTION_DOWN:

                    // The double-tap test compares this new down with the previous down and up
                    // still held in firstDown and firstUp, so it must run before firstDown is
                    // replaced.
                    toastGuesture(true);

                    //双击判断
                    if (isConsideredDoubleTap(firstDown, firstUp, event)) {
                        if (mIDoubleClick != null) {
                            mIDoubleClick.onDoubleClick(true);
                        }

                    }

                    // The framework reuses the event passed in, so a copy is kept with obtain, and
                    // the old copy is recycled to return it to the pool.
                    if (null != firstDown) {
                        firstDown.recycle();
                    }

                    firstDown = MotionEvent.obtain(event);

                    //实时数据横向同步
                    mTouchOldX = (int) event.getX();


                    // Start point for the 10 px movement check that cancels the pending long
                    // press.
                    mStartX = event.getX();
                    mStartY = event.getY();
                    //开始长按响应的延时
                    mTimer = new Timer();
                    // After 300 ms the timer thread sets isLongClickModule; if the finger is still
                    // down and has not moved more than 10 px, the next move switches to crosshair
                    // mode.
                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {

                            isLongClickModule = true;
                        }
                    }, 300);

                    break;

                // firstUp is kept for the next down's double-tap test. The up event is also
                // forwarded to the active layer so it can finish its crosshair.
                case MotionEvent.ACTION_UP:
                    toastGuesture(false);

                    if (null != firstUp) {
                        firstUp.recycle();
                    }

                    firstUp = MotionEvent.obtain(event);

                    //横向同步切换动作
                    MotionEvent ev = MotionEvent.obtain(event);
                    ev.setAction(MotionEvent.ACTION_UP);
                    switchEvent(event);

                    //抬起后取消尚未触发的长按延时
                    if (mTimer != null) {
                        mTimer.cancel();
                        mTimer = null;
                    }
                    // Cleared on lift so the next gesture starts in the mode set by the display
                    // type.
                    isLongClickModule = false;

                    break;
                default:
                    // 释放
                    toastGuesture(false);
                    // Resets the mode so the next move has to set it again, either from the
                    // long-press flag or from registerEvent.
                    mTouchMode = TOUCH_EVENT_NONE;

                    switchEvent(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    //手速过快禁止十字线，手速缓慢时允许十字线
                    if (vy < VELOCITY_THRESHOLD) {// 手速触摸
                        // Below 2000 px/s the gesture counts as a touch; a quick flick reports
                        // false so listeners can treat it as a scroll.
                        toastGuesture(true);
                    } else {// 手速滑动
                        toastGuesture(false);
                    }

                    //判断手指所停位置
                    double distance = Math.sqrt((event.getX() - mStartX) * (event.getX() - mStartX) +
                            (event.getY() - mStartY) * (event.getY() - mStartY));
                    //手指移动超过10像素，取消长按延时
                    if (distance > 10 && mTimer != null) {
                        // Moving beyond 10 px before 300 ms stops the timer, so no long press
                        // starts; a flag that was already set stays set until the finger lifts.
                        mTimer.cancel();
                        mTimer = null;

                    }
                    //长按后改由十字线控制
                    if (isLongClickModule) {
                        // A long press overrides the display type and forces crosshair mode for
                        // the rest of the gesture.
                        mTouchMode = TOUCH_EVENT_TOUCH;
                    } else {
                        //根据图区类型指定模式
                        registerEvent();
                    }
                    //左右横移
                    if (mTouchMode == TOUCH_EVENT_MOVE) {

                        // Sideways distance since the last scroll step; the sign is flipped below
                        // so that dragging right gives a negative step count.
                        float chang = mMoveX - mTouchOldX;
                        // Integer division truncates: a 40 px drag right gives -5, while a 7 px
                        // step gives 0 even though the position below still advances.
                        int mx = (int) (-chang / NOWEL);

                        // Advances only while in scroll mode, so after a switch from crosshair
                        // mode the first step is measured from the last down or scroll position.
                        mTouchOldX = mMoveX;

                        // Both arguments get the same step count, shifting the start and end of
                        // the shown range together.
                        switch (mType) {
                            case TYPE_STOCK:
                                mStockDisplayView.setChartCount(mx, mx);
                                break;
                            case TYPE_FUTURE_GOOD:
                                mFutureDisplayView.setChartCount(mx, mx);
                                break;
                            case TYPE_SPOT:
                                mSpotDisplayView.setChartCount(mx, mx);
                                break;
                        }
                    } else if (mTouchMode == TOUCH_EVENT_TOUCH) {

                        switchEvent(event);

                    }
                    break;

            }

        }
        // Single-finger events always return isTouch, whether or not a layer consumed them.
        return isTouch;
    }

    /**
     * 根据图形区域是主图、指定指标图、或者指标图，返回对应的触碰图层所要执行的动作
     *
     * @param ev
     */
    public boolean switchEvent(MotionEvent ev) {

        // Display types 0 and 1 go to the time-axis layer when it exists, otherwise to the general
        // touch layer. Types 2 to 4 go straight to the general layer. Any other type returns
        // isTouch without forwarding. The return value is the layer's onTouchEvent result.
        switch (mType) {
            case TYPE_STOCK:
                switch (mStockDisplayView.mDisplayType) {
                    case 0:
                    case 1:
                        if (mTouchLineLayerView != null) {
                            return mTouchLineLayerView.onTouchEvent(ev);
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                        break;
                    default:
                        return isTouch;
                }
                //没有时间轴图层时也交给触摸图层
                if (mTouchLayerView != null) {
                    // Reached for display types 2 to 4, and for types 0 and 1 when the time-axis
                    // layer is null.
                    return mTouchLayerView.onTouchEvent(ev);
                }
                break;
            case TYPE_FUTURE_GOOD:
                switch (mFutureDisplayView.mDisplayType) {
                    case 0:
                    case 1:
                        if (mTouchLineLayerView != null) {
                            return mTouchLineLayerView.onTouchEvent(ev);
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                        break;
                    default:
                        return isTouch;
                }
                if (mTouchLayerView != null) {
                    return mTouchLayerView.onTouchEvent(ev);
                }
                break;
            case TYPE_SPOT:
                switch (mSpotDisplayView.mDisplayType) {
                    case 0:
                    case 1:
                        if (mTouchLineLayerView != null) {
                            return mTouchLineLayerView.onTouchEvent(ev);
                        }
                        break;
                    case 2:
                    case 3:
                    case 4:
                        break;
                    default:
                        return isTouch;
                }
                if (mTouchLayerView != null) {
                    return mTouchLayerView.onTouchEvent(ev);
                }
                break;
        }
        return isTouch;
    }

    /**
     * 根据图区的显示类型设置触摸模式：十字线或左右滑动
     */
    public void registerEvent() {

        // Called on each move when no long press is active. Display types 0 and 1 select crosshair
        // mode and types 2 to 4 select sideways scrolling. Any other value leaves mTouchMode as it
        // was, which is NONE after a cancel.
        switch (mType) {
            //根据图区的实时状态动态注册位置
            case TYPE_STOCK:
                switch (mStockDisplayView.mDisplayType) {
                    case 0:
                    case 1:
                        mTouchMode = TOUCH_EVENT_TOUCH;
                        break;
                    case 2:
                    case 3:
                    case 4:
                        mTouchMode = TOUCH_EVENT_MOVE;
                        break;
                }
                break;
            case TYPE_FUTURE_GOOD:
                switch (mFutureDisplayView.mDisplayType) {
                    case 0:
                    case 1:
                        mTouchMode = TOUCH_EVENT_TOUCH;
                        break;
                    case 2:
                    case 3:
                    case 4:
                        mTouchMode = TOUCH_EVENT_MOVE;
                        break;
                }
                break;

            case TYPE_SPOT:
                switch (mSpotDisplayView.mDisplayType) {
                    case 0:
                    case 1:
                        mTouchMode = TOUCH_EVENT_TOUCH;
                        break;
                    case 2:
                    case 3:
                    case 4:
                        mTouchMode = TOUCH_EVENT_MOVE;
                        break;
                }
                break;
        }
    }


    //实时行情左右滑动的屏幕控制
    @SuppressLint("Recycle")
    private void addVelocityTrackerEvent(MotionEvent event) {
        // The tracker is created lazily on the first event and reused for every later gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
    }

    /**
     * Same calculation as getTouchVelocityY but on the X axis, returning 0 when no tracker exists
     * yet.
     */
    private int getTouchVelocityX() {
        if (mVelocityTracker == null) {

            return 0;
        }
        // computeCurrentVelocity(1000) gives speed in pixels per second, so the result compares
        // directly with VELOCITY_THRESHOLD.
        mVelocityTracker.computeCurrentVelocity(VELOCITY_TIME);
        int velocity = (int) mVelocityTracker.getXVelocity();
        velocity = Math.abs(velocity);

        return velocity;
    }

    //防止在手速触摸是出现十字线
    private VelocityTracker velocityTracker = VelocityTracker.obtain();
    private static final int VELOCITY_TIME = 1000;//(1000ms平滑移动时间)
    /**
     * mDeltaTime and mLastTime are updated on every dispatched event from the wall clock.
     */
    private long mDeltaTime = 0;//delta time from last move event
    private long mLastTime = 0;//press down => last move time
    /**
     * X position of the last scroll step; reset on each down and advanced on each scroll step.
     */
    private int mTouchOldX = 0;

    /**
     * Absolute vertical speed in pixels per second, or 0 before any event has been tracked.
     */
    private int getTouchVelocityY() {
        if (mVelocityTracker == null) {
            return 0;
        }
        mVelocityTracker.computeCurrentVelocity(VELOCITY_TIME);
        int velocity = (int) mVelocityTracker.getYVelocity();
        velocity = Math.abs(velocity);
        return velocity;
    }


    private float mStartX, mStartY;
    private boolean isLongClickModule = false;


    /**
     * 界面初始化函数
     *
     */
    @SuppressLint("ClickableViewAccessibility")
    public void init() {

        // Runs from every constructor and again from setType; the two touch layers are created
        // only once and reused across calls.
        ViewConfiguration config = ViewConfiguration.get(getContext());
        DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
        // Squared here so isConsideredDoubleTap can compare squared distances without a square
        // root; a slop of 25 px gives 625.
        mDoubleTapSlopSquare = config.getScaledDoubleTapSlop();
        mDoubleTapSlopSquare = mDoubleTapSlopSquare * mDoubleTapSlopSquare;
        // A ViewGroup skips onDraw by default, so this turns drawing on for the layout.
        this.setWillNotDraw(false);
        int w = android.widget.RelativeLayout.LayoutParams.MATCH_PARENT;
        int h = android.widget.RelativeLayout.LayoutParams.MATCH_PARENT;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(w, h);
        if (mTouchLayerView == null) {
            mTouchLayerView = new MTTouchLayerView(getContext());
        }
        if (mTouchLineLayerView == null) {
            mTouchLineLayerView = new MTTouchLineTouchLayerView(getContext());
        }
        switch (mType) {
            //股票
            case TYPE_STOCK:
                // Unlike the other two branches, the stock branch builds a new display view on
                // every init call, replacing any earlier one.
                mStockDisplayView = new MTStockDisplayView(getContext());
                mStockDisplayView.setTouchLayer(mTouchLayerView);
                mStockDisplayView.setTouchLineLayer(mTouchLineLayerView);
                mMultiTouchListener = new OnStockDetailMultiTouchListener();
                this.setOnTouchListener(mMultiTouchListener);
                // Clears earlier children so a repeated init with a different type does not leave
                // an old display view or duplicate layers behind.
                this.removeAllViews();
                this.addView(mStockDisplayView, lp);
                break;
            //期划
            case TYPE_FUTURE_GOOD:
                if (mFutureDisplayView == null) {
                    mFutureDisplayView = new MTFutureDisplayView(getContext());
                }
                mFutureDisplayView.setTouchLayer(mTouchLayerView);
                mFutureDisplayView.setTouchLineLayer(mTouchLineLayerView);
                mMultiTouchListener = new OnStockDetailMultiTouchListener();
                this.setOnTouchListener(mMultiTouchListener);
                this.removeAllViews();
                this.addView(mFutureDisplayView, lp);
                break;
            //现货
            case TYPE_SPOT:
                if (mSpotDisplayView == null) {
                    mSpotDisplayView = new MTSpotDisplayView(getContext());
                }
                mSpotDisplayView.setTouchLayer(mTouchLayerView);
                mSpotDisplayView.setTouchLineLayer(mTouchLineLayerView);
                mMultiTouchListener = new OnStockDetailMultiTouchListener();
                this.setOnTouchListener(mMultiTouchListener);
                this.removeAllViews();
                this.addView(mSpotDisplayView, lp);
                break;
        }
        // The layers are added after the display view, so they are drawn on top of it and fill the
        // same area.
        this.addView(mTouchLayerView, lp);
        this.addView(mTouchLineLayerView, lp);
    }

    /**
     * Pushes everything stored by the setters into the layers and the current display view, then
     * draws the chart. With non-empty data, the first call shows indices size-50 to size-1 (130 to
     * 179 for 180 items). Later calls reuse the display view's mBeginIndex and mEndIndex.
     */
    @Override
    public void layoutAfterShow() {
        switch (mType) {
            case TYPE_STOCK:

                //设置时间轴上的数据
                if (mTimelist != null) {
                    // The time list is passed on whenever it is set, even when the series data is
                    // empty.
                    mTouchLineLayerView.setTimeBaseList(mTimelist);
                }
                if (mChipLock != null && mChipLock.size() > 0) {
                    mStockDisplayView.setmChipData(mChipLock);
                }
                if (mFlowData != null && mFlowData.size() > 0) {
                    mStockDisplayView.setmFlowDatas(mFlowData);
                }
                if (mTopData != null && mTopData.size() > 0) {
                    mStockDisplayView.setmTopDatas(mTopData);
                }

                // The touch layer gets the same list as the chart, so crosshair lookups index the
                // same items that are drawn.
                if (mDatas != null && mDatas.size() > 0) {
                    mTouchLayerView.setDatas(mDatas);
                    //初次加载从50个数据开始显示
                    if (mFirstOne) {
                        mFirstOne = false;
                        mStockDisplayView.showChart(mDatas, mDatas.size() - 50, mDatas.size() - 1, 4);
                    }
                    //选了时间显示
                    else {
                        //从左边滑来
                        if (mIsLeftLoadData) {
                            // mIsAgain is false when the latest data was loaded from the left and
                            // true otherwise; the display view gets the same begin and end indices
                            // in both cases.
                            mStockDisplayView.mIsAgain = false;
                            mStockDisplayView.showChart(mDatas, mStockDisplayView.mBeginIndex,
                                    mStockDisplayView.mEndIndex, 4);
                            //右边滑来
                        } else {
                            mStockDisplayView.mIsAgain = true;
                            mStockDisplayView.showChart(mDatas, mStockDisplayView.mBeginIndex,
                                    mStockDisplayView.mEndIndex, 4);
                        }

                    }

                } else {
                    // With null or empty data the chart is drawn through the two-argument
                    // showChart with zeros.
                    mStockDisplayView.showChart(0, 0);
                }
                break;
            // Same flow as the stock branch, but without the chip, flow and top lists.
            case TYPE_FUTURE_GOOD:
                if (mTimelist != null) {
                    mTouchLineLayerView.setTimeBaseList(mTimelist);
                }
                if (mDatas != null && mDatas.size() > 0) {
                    mTouchLayerView.setDatas(mDatas);
                    //初次加载从50个数据开始显示
                    if (mFirstOne) {
                        mFirstOne = false;
                        mFutureDisplayView.showChart(mDatas, mDatas.size() - 50, mDatas.size() - 1, 4);
                    }
                    //选了时间显示
                    else {
                        //从左边滑来
                        if (mIsLeftLoadData) {
                            mFutureDisplayView.mIsAgain = false;
                            mFutureDisplayView.showChart(mDatas, mFutureDisplayView.mBeginIndex,
                                    mFutureDisplayView.mEndIndex, 4);
                            //右边滑来
                        } else {
                            mFutureDisplayView.mIsAgain = true;
                            mFutureDisplayView.showChart(mDatas, mFutureDisplayView.mBeginIndex,
                                    mFutureDisplayView.mEndIndex, 4);
                        }

                    }

                } else {
                    mFutureDisplayView.showChart(0, 0);
                }
                break;


            // Same flow as the futures branch, applied to the spot display view.
            case TYPE_SPOT:
                if (mTimelist != null) {
                    mTouchLineLayerView.setTimeBaseList(mTimelist);
                }
                if (mDatas != null && mDatas.size() > 0) {
                    mTouchLayerView.setDatas(mDatas);
                    //初次加载从50个数据开始显示
                    if (mFirstOne) {
                        mFirstOne = false;
                        mSpotDisplayView.showChart(mDatas, mDatas.size() - 50, mDatas.size() - 1, 4);
                    }
                    //选了时间显示
                    else {
                        //从左边滑来
                        if (mIsLeftLoadData) {
                            mSpotDisplayView.mIsAgain = false;
                            mSpotDisplayView.showChart(mDatas, mSpotDisplayView.mBeginIndex,
                                    mSpotDisplayView.mEndIndex, 4);
                            //右边滑来
                        } else {
                            mSpotDisplayView.mIsAgain = true;
                            mSpotDisplayView.showChart(mDatas, mSpotDisplayView.mBeginIndex,
                                    mSpotDisplayView.mEndIndex, 4);
                        }

                    }

                } else {
                    mSpotDisplayView.showChart(0, 0);
                }
                break;
        }

    }


    /**
     * Only stores the list reference and its load direction; nothing is redrawn until
     * layoutAfterShow runs.
     */
    public void setData(List<? extends ChartData> datas, boolean isLeftLoadData) {
        this.mIsLeftLoadData = isLeftLoadData;
        mDatas = datas;
    }

    /**
     * 设置筹码锁定数据
     */
    public void setChipData(List<ChipLock> datas) {
        // Stored only; applied in layoutAfterShow for the stock type when non-empty.
        mChipLock = datas;
    }

    /**
     * set资金流向数据
     */
    public void setmFlowData(List<FlowData> flowData) {
        mFlowData = flowData;
    }

    /**
     * set TopData数据
     */
    public void setmTopData(List<TopData> datas) {
        mTopData = datas;
    }

    /**
     * Returns the stored reference, or null before setData.
     */
    public List<? extends ChartData> getData() {
        return mDatas;
    }

    /**
     * The view is rebuilt for the new type only while no data has been set; once data exists, only
     * mType changes.
     */
    public void setType(int type) {
        mType = type;
        if (mDatas == null) {
            init();
        }
    }

    /**
     * Stored only; layoutAfterShow passes it to the time-axis layer for every type.
     */
    public void setTimeList(List<TimeDataDetail> list) {
        this.mTimelist = list;
    }

    /**
     * Builds 180 random Kinfo bars with high and low starting near 60 to 70 and 40 to 50.
     */
    private void test() {

        List<Kinfo> lists = new ArrayList<>();
        Random r = new Random();
        double h = r.nextDouble() * 10 + 60;
        double l = r.nextDouble() * 10 + 40;
        double t = 5000;
        //自己产生一百八十个数据
        for (int i = 0; i < 180; i++) {
            // Offset from -4 to 5, added to the previous high and low so the series drifts step by
            // step.
            int r0 = r.nextInt(10) - 4;
            Kinfo info = new Kinfo();
            info.high = r0 + h;
            info.low = r0 + l;
            h = info.high;
            l = info.low;
            // Open and close always sit 5 and 10 below the high; which of them is higher depends
            // on the parity of a random int.
            if (r.nextInt() % 2 == 0) {
                info.open = h - 5;
                info.close = info.open - 5;
            } else {
                info.close = h - 5;
                info.open = info.close - 5;
            }

            // 5000 plus 0 to 4899 plus 200, giving a volume from 5200 to 10099.
            info.tradeVolume = t + r.nextInt(4900) + 200;
            lists.add(info);

        }
        getData();

    }

    //通知监听者当前触摸状态
    private void toastGuesture(boolean using) {

        // Does nothing when no IChartView is registered.
        if (mIChartView != null) {
            mIChartView.onTouchInter(using);
        }
    }

    /**
     * All three events are needed; a null firstUp, as before the first lift, or a null firstDown
     * returns false. Only the two downs are compared for distance. Example: with the default 625
     * and downs 15 px apart on each axis, 225 + 225 = 450 < 625, so this counts as a double tap.
     */
    private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp,
                                          MotionEvent secondDown) {
        if (firstDown == null || secondDown == null || firstUp == null) {
            return false;
        }
        // A gap longer than the timeout between the last lift and this down rules out a double
        // tap, whatever the distance.
        if (secondDown.getEventTime() - firstUp.getEventTime() > DOUBLE_TAP_TIMEOUT) {
            return false;
        }
        // Coordinates are truncated to int before subtracting, so sub-pixel offsets are dropped.
        int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
        return (deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare);
    }

    /**
     * Callback for whether a single-finger touch is active; see toastGuesture.
     */
    public interface IChartView {
        /**
         * onTouchInter 在Touch事件下触发
         *
         * @param guesture
         */
        void onTouchInter(boolean guesture);

    }

    /**
     * Fired with true on a down that passes isConsideredDoubleTap.
     */
    public interface IDoubleClick {
        void onDoubleClick(boolean b);
    }
}
