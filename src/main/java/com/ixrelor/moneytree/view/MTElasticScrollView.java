/*
 * Pull-to-refresh is driven by touch: onInterceptTouchEvent takes a downward drag that starts at
 * scroll top, onTouchEvent turns each finger move into a new header height, and release either
 * settles the header at its content height and starts a refresh or shrinks it back to zero. The
 * header's layout height, mRefreshing and the single mAnimator are the state these steps share,
 * and updateHint reads the first two to pick the text.
 */
package com.ixrelor.moneytree.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * ScrollView that refreshes when pulled down at its top. Its content is a vertical column whose
 * first child (index 0) is the refresh header, so pages are added with addChild(view, 1). Once
 * the header is pulled past its own height and let go, OnRefreshListener.onRefresh runs and the
 * header stays until onRefreshComplete.
 */
public class MTElasticScrollView extends ScrollView {

	/** The finger moves this many times farther than the header grows. */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * The ScrollView's one direct child; the header and every added page live inside it.
	 */
	private LinearLayout mInnerLayout;
	private LinearLayout mHeaderView;
	private TextView mHeaderHintText;
	/**
	 * 60 dp in pixels, both the hint text's fixed height and the pull threshold: at density 2 it
	 * is 120 px.
	 */
	private int mHeaderContentHeight;
	private int mTouchSlop;
	private float mStartY;
	private float mLastY;
	private boolean mRefreshing = false;
	private OnRefreshListener mRefreshListener;
	/**
	 * The header animation in progress; it is cancelled before a new one starts or when the finger
	 * takes over, so only one thing sets the height at a time.
	 */
	private ValueAnimator mAnimator;

	public MTElasticScrollView(Context context) {
		super(context);
		init(context);
	}

	public MTElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderContentHeight = (int) (60 * getResources().getDisplayMetrics().density);

		mInnerLayout = new LinearLayout(context);
		mInnerLayout.setOrientation(LinearLayout.VERTICAL);
		// ScrollView accepts a single child, so all content goes into this column instead.
		addView(mInnerLayout, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));

		// The header box grows with the pull; its text keeps its height at the box's bottom.
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.BOTTOM);
		mHeaderHintText = new TextView(context);
		mHeaderHintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		mHeaderHintText.setTextColor(Color.GRAY);
		mHeaderHintText.setGravity(Gravity.CENTER);
		mHeaderView.addView(mHeaderHintText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeaderContentHeight));
		// Height 0 keeps the header hidden until a pull grows it.
		mInnerLayout.addView(mHeaderView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Sets the starting text, since the constructor never runs updateHint otherwise.
		updateHint();
	}

	public interface OnRefreshListener {
		void onRefresh();
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	/**
	 * Adds a view to the content column; index 0 is the refresh header.
	 */
	public void addChild(View child, int position) {
		mInnerLayout.addView(child, position);
	}

	/**
	 * Ends the refresh and hides the header.
	 */
	public void onRefreshComplete() {
		// The flag is cleared before updateHint so the text leaves the refreshing state; the
		// header is at most the content height here, so it shows the pull text.
		mRefreshing = false;
		updateHint();
		animateHeaderTo(0);
	}

	private int getHeaderHeight() {
		// Read from the layout params rather than getHeight, so it is the last value set even
		// before the next layout pass.
		return mHeaderView.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderView.getLayoutParams();
		// Clamped at 0 because an upward move can push the sum below zero, and negative layout
		// heights are the special MATCH_PARENT and WRAP_CONTENT values.
		lp.height = Math.max(0, height);
		mHeaderView.setLayoutParams(lp);
	}

	private void updateHint() {
		if (mRefreshing) {
			mHeaderHintText.setText("正在刷新...");
		} else if (getHeaderHeight() > mHeaderContentHeight) {
			mHeaderHintText.setText("松开刷新");
		} else {
			mHeaderHintText.setText("下拉刷新");
		}
	}

	private void animateHeaderTo(int height) {
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// Starting from the current height lets an interrupted animation carry on from where it
		// stopped.
		mAnimator = ValueAnimator.ofInt(getHeaderHeight(), height);
		mAnimator.setDuration(300);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderHeight((Integer) animation.getAnimatedValue());
			}
		});
		mAnimator.start();
	}

	private boolean canPull() {
		return mRefreshListener != null && !mRefreshing && getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getRawY();
			mLastY = mStartY;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward move past the touch slop is taken from the children; returning true
			// sends the rest of the gesture to onTouchEvent.
			if (canPull() && ev.getRawY() - mStartY > mTouchSlop) {
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Runs when no child took the DOWN; otherwise mLastY was already set in
			// onInterceptTouchEvent.
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The header grows by the move divided by OFFSET_RADIO: a 36 px move adds 20 px, and
			// the int cast drops moves under 1.8 px.
			float delta = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// An open header also follows upward moves so the user can push it shut; returning
			// true keeps the ScrollView from scrolling meanwhile.
			if (canPull() && (getHeaderHeight() > 0 || delta > 0)) {
				if (mAnimator != null) {
					mAnimator.cancel();
				}
				setHeaderHeight(getHeaderHeight() + (int) (delta / OFFSET_RADIO));
				updateHint();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With content height 120 px, a header of 130 px starts a refresh and settles at 120,
			// while 100 px shrinks back to 0.
			if (!mRefreshing && getHeaderHeight() > 0) {
				if (getHeaderHeight() > mHeaderContentHeight) {
					// The flag and the settle animation are set before the listener runs, so a
					// listener that calls onRefreshComplete at once cancels that animation and the
					// header closes.
					mRefreshing = true;
					updateHint();
					animateHeaderTo(mHeaderContentHeight);
					mRefreshListener.onRefresh();
				} else {
					animateHeaderTo(0);
				}
				// The release is consumed so the ScrollView does not fling from the pull gesture.
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
