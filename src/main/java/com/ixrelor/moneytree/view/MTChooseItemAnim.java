/*
 * Builds a vertical panel with a header above a ListView; the header holds a triangle image and a
 * title, and a divider is added later. Tapping the header slides the panel up or back down.
 * createChooseAnimator calls requestArgs on the listener, which is expected to call setArgs, then
 * sizes the panel, body and list from arg1. It then animates the panel's y from arg1 minus the
 * header height to 0 to raise it, or reverses that to lower it. The listener learns when the slide
 * starts and ends through getProtectAnimType, and whether other content should show through
 * doSomeOthers.
 */
package com.ixrelor.moneytree.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.util.DensityUtil;

public class MTChooseItemAnim extends LinearLayout {

	private ListView mListView;
	private LinearLayout mGuideLayout;
	private LinearLayout mChooseBody;
	private TextView mGuideName;
	private ImageView mTriangleView;
	private View view;
	/**
	 * arg1 is the full expanded height in pixels. ysLast caches the collapsed offset so the slide
	 * animator is rebuilt only when that offset changes.
	 */
	private float arg1 = 0;
	private float ysLast = 0;
	private Context mContext;
	/** 动画 */
	private ObjectAnimator mGuideImgAnim;
	private ValueAnimator mDrawerAnim;

	IChooseItemAnim mIChooseItemAnim;

	public interface IChooseItemAnim {
		public void doSomeOthers(boolean show);

		public void requestArgs();

		/**
		 * Called with false when the slide starts and with true when it ends.
		 */
		public void getProtectAnimType(boolean canClickItem);
	}

	public void setIChooseItemAnim(IChooseItemAnim iChooseItemAnim) {
		this.mIChooseItemAnim = iChooseItemAnim;
	}

	public MTChooseItemAnim(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public MTChooseItemAnim(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	@SuppressLint("NewApi")
	public MTChooseItemAnim(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * Only the first value is kept; arg2 is discarded.
	 */
	public void setArgs(float arg1, float arg2) {
		this.arg1 = arg1;
	}

	@SuppressLint("NewApi")
	private void init() {
		view = new View(mContext);

		// 指导行部分的TextView
		mGuideName = new TextView(mContext);
		mGuideName.setTextColor(mContext.getResources().getColor(
				R.color.chart_group_gray));
		mGuideName.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams guideNameLP = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mGuideName.setLayoutParams(guideNameLP);

		// 指导做的三角形
		mTriangleView = new ImageView(mContext);
		LinearLayout.LayoutParams triangleLP = new LinearLayout.LayoutParams(
				MTMyActivity.GP(48), MTMyActivity.GP(48));
		mTriangleView.setLayoutParams(triangleLP);
		mTriangleView.setBackground(mContext.getResources().getDrawable(
				R.drawable.kline_up));

		// 指导部分大的LinearLayout
		mGuideLayout = new LinearLayout(mContext);
		LinearLayout.LayoutParams layoutParams = (LayoutParams) this
				.getLayoutParams();
		// The header is a fixed 47 dp high, and its measured height is subtracted from arg1 in
		// createChooseAnimator.
		LinearLayout.LayoutParams guideLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil
						.dip2px(mContext, 47));
		mGuideLayout.setLayoutParams(guideLP);
		mGuideLayout.setOrientation(VERTICAL);
		mGuideLayout.setGravity(Gravity.CENTER);
		mGuideLayout.addView(mTriangleView);
		mGuideLayout.addView(mGuideName);

		// 保留一个LinearLayout，以作listview的容器
		mChooseBody = new LinearLayout(mContext);
		LinearLayout.LayoutParams chooseLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The body has a 15-unit top margin, and the list has 15-unit top and bottom margins
		// inside it; this is why the list height is the body height minus 30.
		chooseLP.setMargins(0, MTMyActivity.GP(15), 0, 0);
		mChooseBody.setLayoutParams(chooseLP);
		mListView = new ListView(mContext);
		mListView.setDivider(null);
		mListView.setVerticalScrollBarEnabled(false);
		LinearLayout.LayoutParams chooseLP1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		chooseLP1.setMargins(MTMyActivity.GP(5), MTMyActivity.GP(15),
				MTMyActivity.GP(5), MTMyActivity.GP(15));

		mListView.setLayoutParams(chooseLP1);
		mChooseBody.addView(mListView);

		this.setOrientation(VERTICAL);
		this.addView(mGuideLayout);

		this.addView(mChooseBody);
		initControl();
	}

	private void initControl() {

		// The tag holds the direction of the next tap: true means raise.
		mGuideLayout.setTag(true);
		mGuideLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag is read before it is flipped, so the value passed on is the direction
				// for this tap.
				boolean isRise = (Boolean) v.getTag();
				if (isRise)
					v.setTag(false);
				else
					v.setTag(true);

				createChooseAnimator(isRise);

			}
		});

	}

	@SuppressLint("NewApi")
	public void createChooseAnimator(final boolean isRise) {
		if (mGuideLayout != null) {
			// The tag is set here too, so direct callers keep the header's toggle in step with the
			// direction they chose.
			mGuideLayout.setTag(!isRise);
		}
		if (mIChooseItemAnim != null)
			mIChooseItemAnim.requestArgs();
		// Without a positive height from setArgs, nothing is resized or animated; only the tag
		// flip and requestArgs take effect.
		if (arg1 <= 0) {
			return;
		}
		LayoutParams thisLp = (LayoutParams) this.getLayoutParams();
		// The panel becomes arg1 high with a bottom margin of header height minus arg1, for
		// example 141 - 600 = -459, so in its parent's flow it takes up only the header's height.
		if (thisLp.height != arg1) {
			thisLp.height = (int) arg1;
			android.util.Log.d("dodoA", "arg1 = " + arg1);
			thisLp.bottomMargin = (int) (mGuideLayout.getHeight() - arg1);
			this.setLayoutParams(thisLp);
			// The string tag marks the divider as added, so it is attached to the header only
			// once.
			if (view.getTag() == null) {

				view.setTag("i am be a divider");
				LinearLayout.LayoutParams vParams = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, MTMyActivity.GP(3));
				view.setLayoutParams(vParams);
				vParams.topMargin = MTMyActivity.GP(33);
				view.setBackgroundColor(getResources().getColor(
						R.color.chart_group_gray));

				mGuideLayout.addView(view);
			}
			// Theme types 0 and 2 pick a board background; any other type leaves the background as
			// it is.
			switch (MTStockThemeSettingActivity.AppThemeDatas.getInstance(getContext()).getmThemeType()) {
			case 0:
				this.setBackground(getResources().getDrawable(
						R.drawable.right_listview_bg_board));
				break;
			case 2:
				this.setBackground(getResources().getDrawable(
						R.drawable.right_listview_bg_board_night));
				break;
			}

		}
		LayoutParams lp = (LayoutParams) mChooseBody.getLayoutParams();
		// Body height is arg1 minus the header minus its 15-unit top margin; with arg1 600 and
		// header 141 that is 444, and the list below gets 600 - 141 - 45 = 414.
		if (lp.height != (arg1 - mGuideLayout.getHeight()
				- MTMyActivity.GP(15))) {
			lp.height = (int) (arg1 - mGuideLayout.getHeight() - MTMyActivity
					.GP(15));
			android.util.Log.d("dodoA", "lp.height =" + lp.height);
			mChooseBody.setLayoutParams(lp);
		}
		LayoutParams lvLp = (LayoutParams) mListView.getLayoutParams();
		if (lvLp.height != (arg1 - mGuideLayout.getHeight()
				- MTMyActivity.GP(45))) {
			lvLp.height = (int) (arg1 - mGuideLayout.getHeight() - MTMyActivity
					.GP(45));
			mListView.setLayoutParams(lvLp);
			android.util.Log.d("dodoA", "lvLp.height   = " + lvLp.height);
		}

		// Collapsed offset: at y = ys only the header shows at the bottom of the arg1 area, and y
		// = 0 is fully raised.
		float ys = arg1 - mGuideLayout.getHeight();
		if (ysLast != ys) {
			ysLast = ys;
			mDrawerAnim = ObjectAnimator.ofFloat(this, "y", ys,
					0).setDuration(300);
			android.util.Log.d("dodoA", "ys = " + ys);

			// 设置一个加速器，使开始动画变慢
			mDrawerAnim.setInterpolator(new AccelerateInterpolator(2f));
		}
		// 慎用
		mDrawerAnim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
				if (mIChooseItemAnim != null)
					mIChooseItemAnim.getProtectAnimType(false);
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (mIChooseItemAnim != null)
					mIChooseItemAnim.getProtectAnimType(true);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		if (isRise) {
			// Raising flips the triangle 180 degrees about its x axis at the same time as the
			// slide.
			mGuideImgAnim = ObjectAnimator.ofFloat(mTriangleView, "rotationX",
					0, 180).setDuration(300);
			final AnimatorSet mAnimSet = new AnimatorSet();
			mAnimSet.play(mGuideImgAnim).with(mDrawerAnim);
			mAnimSet.start();
			if (mIChooseItemAnim != null) {
				boolean isShowGoldCommon = !isRise ? true : false;
				mIChooseItemAnim.doSomeOthers(isShowGoldCommon);
			}
		} else {
			// Lowering plays the slide in reverse from 0 back to ys, and a 1 ms zero-rotation
			// animation returns the triangle to unflipped.
			mGuideImgAnim = ObjectAnimator.ofFloat(mTriangleView, "rotationX",
					0, 0).setDuration(1);
			mDrawerAnim.reverse();
			mGuideImgAnim.start();
			if (mIChooseItemAnim != null) {
				boolean isShowGoldCommon = !isRise;
				mIChooseItemAnim.doSomeOthers(isShowGoldCommon);
			}

		}

	}

	public ListView getListView() {
		return mListView;
	}

	public LinearLayout getGuideLayout() {
		return mGuideLayout;
	}

	public void setTitleName(String str) {
		mGuideName.setText(str);
	}

}
