/*
 * Turns vertical drags at either end of the list into growth of an extra header or footer, then
 * animates that part back with a Scroller on release. onTouchEvent tracks the finger's raw Y
 * between events and resizes the header's height or the footer text's bottom margin. On release it
 * decides whether to start a refresh or a load. computeScroll applies each animation step to
 * whichever part mScrollBack names. Touch events still reach ListView, and the list stays
 * registered as its own scroll listener, forwarding to the one a caller sets.
 */
package com.ixrelor.moneytree.view.xlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * ListView with a pull-down header that refreshes and a footer that loads more, by pulling up
 * past the end or by tapping it. The header is always list position 0, so data rows start at
 * position 1. The listener's onRefresh and onLoadMore start the work; stopRefresh and
 * stopLoadMore end it. disLoadFooter hides the footer when there is nothing more to load, and
 * showLoadFooter brings it back.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Tells computeScroll which part is springing back: the header's height or the footer's
     * margin.
     */
    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;
    /**
     * Milliseconds for each spring-back animation.
     */
    private static final int SCROLL_DURATION = 400;
    /** The finger moves this many times farther than the header or footer grows. */
    private static final float OFFSET_RADIO = 1.8f;

    /**
     * Hint states shared by header and footer; READY means releasing now will start the action.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /**
     * Raw Y of the previous touch event; -1 means no gesture is being tracked.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    private int mScrollBack;
    /**
     * The caller's listener; the list's own slot always holds this view (see setOnScrollListener).
     */
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;

    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHintText;
    private TextView mHeaderTimeText;
    /**
     * Height of the header content, and also the pull distance past which a release refreshes.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private LinearLayout mFooterView;
    private TextView mFooterHintText;
    /**
     * Footer margin past which a release loads more.
     */
    private int mPullLoadDelta;
    private boolean mEnablePullLoad = true;
    private boolean mFooterShown = true;
    private boolean mPullLoading = false;
    /**
     * Set once the footer is added in setAdapter; until then canLoadMore refuses every load.
     */
    private boolean mIsFooterReady = false;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Calls super directly because the override below only stores the caller's listener.
        super.setOnScrollListener(this);

        // Example: at density 2.0, dp(60) is 120.5, which truncates to 120 px.
        mHeaderViewHeight = dp(60);
        mPullLoadDelta = dp(50);

        // The header is a box whose height follows the pull; its content keeps its own height
        // and sits at the bottom of the box, so it comes into view from below.
        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.BOTTOM);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderHintText = newText(context, 14);
        mHeaderTimeText = newText(context, 12);
        mHeaderContent.addView(mHeaderHintText);
        mHeaderContent.addView(mHeaderTimeText);
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
        // Starting at height 0 keeps the header hidden; only pulls and animations change it.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, 0));
        setHeaderState(STATE_NORMAL);
        // Added before any adapter is set, so the header is position 0.
        addHeaderView(mHeaderView);

        mFooterView = new LinearLayout(context);
        mFooterView.setOrientation(LinearLayout.VERTICAL);
        mFooterHintText = newText(context, 14);
        mFooterHintText.setGravity(Gravity.CENTER);
        mFooterView.addView(mFooterHintText, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(50)));
        // Both pulls are on until a caller turns one off.
        setPullLoadEnable(true);
    }

    private TextView newText(Context context, int sp) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(Color.GRAY);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 25 dp at density 1.5 is 37.5, and adding 0.5 gives 38.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after every other view, so it stays the last position.
        if (!mIsFooterReady) {
            // A second setAdapter call skips this, so the list keeps one footer.
            mIsFooterReady = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE rather than GONE, so the header keeps its size; pulling is blocked by
        // mEnablePullRefresh in onTouchEvent.
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            // The pull margin belongs to this text view, so hiding it also hides any pulled space.
            mFooterHintText.setVisibility(View.GONE);
            mFooterHintText.setOnClickListener(null);
        } else {
            // Enabling again drops any load in progress and puts back the idle hint.
            mPullLoading = false;
            setFooterState(STATE_NORMAL);
            mFooterHintText.setVisibility(mFooterShown ? View.VISIBLE : View.GONE);
            mFooterHintText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * Hides the footer: there is nothing more to load, so pulling up loads nothing.
     */
    public void disLoadFooter() {
        // A load already running is not stopped; canLoadMore now returns false, so new loads are
        // refused.
        mFooterShown = false;
        mFooterHintText.setVisibility(View.GONE);
    }

    /**
     * Shows the footer again when loading more is enabled: a page has come and there is more, so
     * a load in progress ends and the footer offers the next one.
     */
    public void showLoadFooter() {
        stopLoadMore();
        mFooterShown = true;
        if (mEnablePullLoad) {
            mFooterHintText.setVisibility(View.VISIBLE);
        }
    }

    public void stopRefresh() {
        if (mPullRefreshing) {
            // Cleared before resetHeaderHeight, which then collapses the header to 0 instead of to
            // its content height.
            mPullRefreshing = false;
            setHeaderState(STATE_NORMAL);
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            // Only the hint text changes here; the footer margin is reset by the touch release.
            setFooterState(STATE_NORMAL);
        }
    }

    public void setRefreshTime(String time) {
        // The given time is appended to a fixed label as it is, with no formatting.
        mHeaderTimeText.setText("最后更新：" + time);
    }

    /**
     * Colours the header and footer texts, e.g. for the day or night skin.
     */
    public void chanSkinColor(int colorRes) {
        // colorRes must name a colour or colour-state-list resource.
        ColorStateList color = getResources().getColorStateList(colorRes);
        mHeaderHintText.setTextColor(color);
        mHeaderTimeText.setTextColor(color);
        mFooterHintText.setTextColor(color);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the listener without registering it, so the list stays its own scroll listener
        // and forwards each event.
        mScrollListener = l;
    }

    private void setHeaderState(int state) {
        switch (state) {
            case STATE_READY:
                mHeaderHintText.setText("松开刷新数据");
                break;
            case STATE_LOADING:
                mHeaderHintText.setText("正在刷新...");
                break;
            default:
                mHeaderHintText.setText("下拉刷新");
                break;
        }
    }

    private void setFooterState(int state) {
        switch (state) {
            case STATE_READY:
                mFooterHintText.setText("松开载入更多");
                break;
            case STATE_LOADING:
                mFooterHintText.setText("正在加载...");
                break;
            default:
                mFooterHintText.setText("查看更多");
                break;
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        // The header is a child of the list, so its params are AbsListView.LayoutParams.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeaderView.getLayoutParams();
        // Clamped at 0, so dragging back past closed cannot make the height negative.
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private void updateHeaderHeight(float delta) {
        // The cast truncates. Example: a 10 px finger move gives 10 / 1.8 = 5.55, and the header
        // grows 5 px.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mPullRefreshing) {
            // While refreshing, the hint stays on the loading text. Otherwise, with a 120 px
            // content height, 121 px reads READY and 120 px reads NORMAL.
            setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        // Keeps the list at its top while the header is pulled.
        setSelection(0);
    }

    /**
     * Shrinks the header back: fully while not refreshing, to its own height while refreshing.
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // Nothing to animate when the header is closed, or when refreshing and it is not pulled
        // past the content height.
        if (height == 0 || (mPullRefreshing && height <= mHeaderViewHeight)) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderViewHeight : 0;
        mScrollBack = SCROLLBACK_HEADER;
        // Animates Y from the current height to the target. Example: while refreshing, 200 goes to
        // 120, a delta of -80; computeScroll applies each step.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private int getFooterMargin() {
        return ((LinearLayout.LayoutParams) mFooterHintText.getLayoutParams()).bottomMargin;
    }

    private void setFooterMargin(int margin) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterHintText.getLayoutParams();
        // Same 0 floor as the header; the footer grows through this margin below the hint text.
        lp.bottomMargin = Math.max(0, margin);
        mFooterHintText.setLayoutParams(lp);
    }

    private void updateFooterHeight(float delta) {
        setFooterMargin(getFooterMargin() + (int) delta);
        if (!mPullLoading) {
            // Once the margin passes mPullLoadDelta, a release will load.
            setFooterState(getFooterMargin() > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
        }
    }

    private void resetFooterHeight() {
        int margin = getFooterMargin();
        if (margin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            // The footer always springs back to 0, even while a load runs.
            mScroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    private boolean canLoadMore() {
        return mEnablePullLoad && mFooterShown && mIsFooterReady;
    }

    private void startLoadMore() {
        // Refused while loading, while refreshing, or when loading is off, the footer is hidden or
        // not yet added. This stops a tap and a pull from starting two loads.
        if (mPullLoading || mPullRefreshing || !canLoadMore()) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void startRefresh() {
        // Its only caller checks mPullRefreshing before calling.
        mPullRefreshing = true;
        setHeaderState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the position when this view missed the ACTION_DOWN, so the first move gives a
        // delta of 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Uses raw screen Y, so the list moving as the header grows does not change the
                // measured drag.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header is checked first. At position 0, a downward drag, or any drag while
                // the header is open, resizes it; dragging up shrinks it back.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                    invokeOnScrolling();
                } else if (canLoadMore() && getLastVisiblePosition() == getCount() - 1
                        && (getFooterMargin() > 0 || deltaY < 0)) {
                    // Otherwise, at the last position (the footer), an upward drag or any drag
                    // with the footer open changes the margin. The sign is flipped so that
                    // dragging up grows it.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                    invokeOnScrolling();
                }
                break;
            default:
                // Any other action, such as up or cancel, ends the gesture. A header pulled past
                // its content height starts a refresh, a footer pulled past mPullLoadDelta starts
                // a load, and both spring back.
                mLastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && getHeaderVisibleHeight() > mHeaderViewHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    if (canLoadMore() && getFooterMargin() > mPullLoadDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        // Always passes the event on, so the list still scrolls and flings; the move branches
        // never consume it.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While an animation runs, each frame applies the next value and posts another redraw,
        // which calls this again until the scroller finishes.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterMargin(mScroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    private void invokeOnScrolling() {
        // Plain scroll listeners are not told about header or footer movement.
        if (mScrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Scroll listener that is also told while the header or footer moves.
     */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }

    /**
     * Called when the user pulls to refresh or asks for more rows.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
