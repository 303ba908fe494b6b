/*
 * An activity that shows five swipeable pages of live entries: four list pages and an expert page,
 * with a radio group of tabs above them. onCreate reads a parent type from the intent, binds the
 * views, then builds the pager. The parent type sets the title, relabels two tabs when it is 60,
 * and picks the argument each list fragment is created with. Tab clicks, settled swipes and the
 * refresh button all share mLastClickButton as the record of the selected tab, and setLineColor
 * repaints the indicator lines to match it. The close button and the back key both go through the
 * overridden finish, which opens MTMyActivity first when that activity resolves.
 */
package com.ixrelor.moneytree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixrelor.moneytree.fragment.MTLiveExpertFragment;
import com.ixrelor.moneytree.fragment.MTLiveListFragment;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

public class MTLiveActivity extends MTActivity implements View.OnClickListener{
	public final String TAG = "MTLiveActivity";

	/**
	 * Taken from the intent extra, -1 when absent; 50, 60 and 70 choose the title, and 60 also
	 * changes the buy and sale tab labels and fragment arguments.
	 */
	private int mLiveParentType;

	private ImageView mLiveCloseButton;

	private RefreshLoadingBtn mLiveRefreshButton;

	private RadioGroup mLiveTypeRadioGroup;
	private RadioButton mLiveAllButton;
	private RadioButton mLiveBuyButton;
	private RadioButton mLiveSaleButton;
	private RadioButton mLiveViewpointButton;
	private RadioButton mLiveExpertButton;

	private View mLiveAllTopLine;
	private View mLiveBuyTopLine;
	private View mLiveSaleTopLine;
	private View mLiveViewpointTopLine;
	private View mLiveExpertTopLine;

	private View mLiveAllBottomLine;
	private View mLiveBuyBottomLine;
	private View mLiveSaleBottomLine;
	private View mLiveViewpointBottomLine;
	private View mLiveExpertBottomLine;

	private TextView mLiveTitle;

	/**
	 * Tab treated as selected: onClick compares against it to skip re-selecting, and refresh uses
	 * it to choose which cached fragment reloads.
	 */
	private RadioButton mLastClickButton;

	private FragmentManager mFragmentManager;
	/**
	 * Indexed like pager positions 0 to 3 (all, buy, sale, viewpoint); position 4 is held in
	 * mLiveExpertFragment instead.
	 */
	private MTLiveListFragment[] mLiveListFragment;
	private MTLiveExpertFragment mLiveExpertFragment;

	private ViewPager mLiveViewPager;
	private LiveFragmentAdapter mLiveFragmentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live);
		mLiveParentType = getIntent().getIntExtra("LIVE_PARENT_TYPE", -1);
		// setupViews must run before initViewPager, because it assigns mFragmentManager and
		// allocates mLiveListFragment, which the adapter and its getters use.
		setLoadingDialog();
		setupViews();
		initViewPager();
	}

	private void setupViews() {
		mLiveCloseButton = (ImageView) findViewById(R.id.live_btn_close);
		mLiveRefreshButton = (RefreshLoadingBtn) findViewById(R.id.refresh);

		mLiveTypeRadioGroup = (RadioGroup) findViewById(R.id.live_type_group);
		mLiveAllButton = (RadioButton) findViewById(R.id.live_btn_all);
		mLiveBuyButton = (RadioButton) findViewById(R.id.live_btn_buy);
		mLiveSaleButton = (RadioButton) findViewById(R.id.live_btn_sale);
		mLiveViewpointButton = (RadioButton) findViewById(R.id.live_btn_viewpoint);
		mLiveExpertButton = (RadioButton) findViewById(R.id.live_btn_expert);

		mLiveAllTopLine = findViewById(R.id.live_all_line);
		mLiveBuyTopLine = findViewById(R.id.live_buy_line);
		mLiveSaleTopLine = findViewById(R.id.live_sale_line);
		mLiveViewpointTopLine = findViewById(R.id.live_viewpoint_line);
		mLiveExpertTopLine = findViewById(R.id.live_expert_line);

		mLiveAllBottomLine = findViewById(R.id.bottom_all_line);
		mLiveBuyBottomLine = findViewById(R.id.bottom_buy_line);
		mLiveSaleBottomLine = findViewById(R.id.bottom_sale_line);
		mLiveViewpointBottomLine = findViewById(R.id.bottom_viewpoint_line);
		mLiveExpertBottomLine = findViewById(R.id.bottom_expert_line);
		// For parent type 60 the buy and sale tabs are relabelled, matching the arguments 5 and 4
		// that their fragments get instead of 1 and 2.
		if (mLiveParentType == 60){
			mLiveBuyButton.setText(getString(R.string.string_live_open_position));
			mLiveSaleButton.setText(getString(R.string.string_live_close_out));
		}
		mLiveCloseButton.setOnClickListener(this);
		mLiveRefreshButton.setOnClickListener(this);

		mLiveAllButton.setOnClickListener(this);
		mLiveBuyButton.setOnClickListener(this);
		mLiveSaleButton.setOnClickListener(this);
		mLiveViewpointButton.setOnClickListener(this);
		mLiveExpertButton.setOnClickListener(this);

		// The all tab starts selected, matching the pager's initial page 0.
		mLastClickButton = mLiveAllButton;

		mFragmentManager = getSupportFragmentManager();
		mLiveListFragment = new MTLiveListFragment[4];

		mLiveTitle = (TextView) findViewById(R.id.live_title);
		// Types other than 50, 60 and 70 leave the title as the layout defines it.
		switch (mLiveParentType) {
			case 50:
				mLiveTitle.setText(getResources().getString(R.string.string_future_live));
				break;
			case 60:
				mLiveTitle.setText(getResources().getString(R.string.string_spot_live));
				break;
			case 70:
				mLiveTitle.setText(getResources().getString(R.string.string_live_intraday_live));
				break;
			default:
				break;
		}
	}

	/**
	 * Each getter creates its fragment once and returns the cached one on later calls; the all
	 * page is built with -1.
	 */
	private MTLiveListFragment getLiveAllFragment(){
		if (mLiveListFragment[0] == null){
			mLiveListFragment[0] = MTLiveListFragment.newInstance(-1);
		}
		return mLiveListFragment[0];
	}

	/**
	 * Argument 5 for parent type 60, otherwise 1.
	 */
	private MTLiveListFragment getLiveBuyFragment(){
		if (mLiveListFragment[1] == null){
			if (mLiveParentType == 60){
				mLiveListFragment[1] = MTLiveListFragment.newInstance(5);
			}else{
				mLiveListFragment[1] = MTLiveListFragment.newInstance(1);
			}
		}
		return mLiveListFragment[1];
	}

	/**
	 * Argument 4 for parent type 60, otherwise 2.
	 */
	private MTLiveListFragment getLiveSaleFragment(){
		if (mLiveListFragment[2] == null){
			if (mLiveParentType == 60){
				mLiveListFragment[2] = MTLiveListFragment.newInstance(4);
			}else{
				mLiveListFragment[2] = MTLiveListFragment.newInstance(2);
			}
		}
		return mLiveListFragment[2];
	}

	private MTLiveListFragment getLiveViewpointFragment(){
		if (mLiveListFragment[3] == null){
			mLiveListFragment[3] = MTLiveListFragment.newInstance(3);
		}
		return mLiveListFragment[3];
	}

	/**
	 * The expert page is created with no argument, unlike the list pages.
	 */
	private MTLiveExpertFragment getLiveExpertFragment(){
		if (mLiveExpertFragment == null){
			mLiveExpertFragment = new MTLiveExpertFragment();
		}
		return mLiveExpertFragment;
	}
	@Override
	public void onClick(View v) {
		// Each tab case acts only when the tab differs from the current one, then updates the
		// record, checks the radio button, repaints the lines and moves the pager: all to 0, buy
		// to 1, sale to 2, viewpoint to 3, expert to 4.
		switch (v.getId()) {
			case R.id.live_btn_all:
				if (mLastClickButton != mLiveAllButton){
					mLastClickButton = mLiveAllButton;
					mLiveTypeRadioGroup.check(mLiveAllButton.getId());
					setLineColor(mLiveAllTopLine,mLiveAllBottomLine);
					mLiveViewPager.setCurrentItem(0);
				}
				break;
			case R.id.live_btn_buy:
				if (mLastClickButton != mLiveBuyButton){
					mLastClickButton = mLiveBuyButton;
					mLiveTypeRadioGroup.check(mLiveBuyButton.getId());
					setLineColor(mLiveBuyTopLine,mLiveBuyBottomLine);
					mLiveViewPager.setCurrentItem(1);
				}
				break;
			// Goes through the overridden finish, so MTMyActivity is opened before this activity
			// closes.
			case R.id.live_btn_close:
				finish();
				break;
			case R.id.live_btn_expert:
				if (mLastClickButton != mLiveExpertButton){
					mLastClickButton = mLiveExpertButton;
					mLiveTypeRadioGroup.check(mLiveExpertButton.getId());
					setLineColor(mLiveExpertTopLine,mLiveExpertBottomLine);
					mLiveViewPager.setCurrentItem(4);
				}
				break;
			case R.id.live_btn_sale:
				if (mLastClickButton != mLiveSaleButton){
					mLastClickButton = mLiveSaleButton;
					mLiveTypeRadioGroup.check(mLiveSaleButton.getId());
					setLineColor(mLiveSaleTopLine,mLiveSaleBottomLine);
					mLiveViewPager.setCurrentItem(2);
				}
				break;
			case R.id.live_btn_viewpoint:
				if (mLastClickButton != mLiveViewpointButton){
					mLastClickButton = mLiveViewpointButton;
					mLiveTypeRadioGroup.check(mLiveViewpointButton.getId());
					setLineColor(mLiveViewpointTopLine,mLiveViewpointBottomLine);
					mLiveViewPager.setCurrentItem(3);
				}
				break;
			// Reloads the fragment of the selected tab; it expects that cache entry to have been
			// filled by getItem or instantiateItem before refresh is pressed.
			case R.id.refresh:
				if (mLastClickButton == mLiveAllButton){
					mLiveListFragment[0].initData();
				}else	if (mLastClickButton == mLiveBuyButton){
					mLiveListFragment[1].initData();
				}else	if (mLastClickButton == mLiveSaleButton){
					mLiveListFragment[2].initData();
				}else	if (mLastClickButton == mLiveViewpointButton){
					mLiveListFragment[3].initData();
				}else	if (mLastClickButton == mLiveExpertButton){
					mLiveExpertFragment.initData();
				}
				break;
			default:break;
		}

	}

	/**
	 * 设置viewpager
	 */
	private void initViewPager() {
		mLiveFragmentAdapter = new LiveFragmentAdapter(mFragmentManager);
		mLiveViewPager = (ViewPager) findViewById(R.id.live_view_pager);
		mLiveViewPager.setAdapter(mLiveFragmentAdapter);
		mLiveViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				//当前页面被滑动时调用
			}

			@Override
			public void onPageSelected(int position) {
				// 选中新页面
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// 页面滑动状态改变，state == 2 为页面归位中（settling）
				if(state == 2){
					// After a swipe settles, selection state is synced to the pager's page;
					// without it, mLastClickButton would keep the old tab, so tapping that tab
					// would be ignored and refresh would reload the wrong page.
					int currentIndex = mLiveViewPager.getCurrentItem();
					switch (currentIndex){
						case 0:
							mLastClickButton = mLiveAllButton;
							setLineColor(mLiveAllTopLine, mLiveAllBottomLine);
							mLiveTypeRadioGroup.check(mLiveAllButton.getId());
							break;
						case 1:
							mLastClickButton = mLiveBuyButton;
							setLineColor(mLiveBuyTopLine, mLiveBuyBottomLine);
							mLiveTypeRadioGroup.check(mLiveBuyButton.getId());
							break;
						case 2:
							mLastClickButton = mLiveSaleButton;
							setLineColor(mLiveSaleTopLine, mLiveSaleBottomLine);
							mLiveTypeRadioGroup.check(mLiveSaleButton.getId());
							break;
						case 3:
							mLastClickButton = mLiveViewpointButton;
							setLineColor(mLiveViewpointTopLine, mLiveViewpointBottomLine);
							mLiveTypeRadioGroup.check(mLiveViewpointButton.getId());
							break;
						case 4:
							mLastClickButton = mLiveExpertButton;
							setLineColor(mLiveExpertTopLine, mLiveExpertBottomLine);
							mLiveTypeRadioGroup.check(mLiveExpertButton.getId());
							break;
					}
				}
			}
		});
	}

	/**
	 * Resets all five top lines to gray and all five bottom lines to white, then highlights the
	 * given pair. The reset must come first or the highlight would be overwritten. For example,
	 * passing the buy lines leaves the buy top red, the buy bottom deep yellow, and the other
	 * eight lines gray or white.
	 */
	private void setLineColor(View topView,View bottomView) {
		mLiveAllTopLine.setBackgroundColor(MTConst.GRAY);
		mLiveBuyTopLine.setBackgroundColor(MTConst.GRAY);
		mLiveSaleTopLine.setBackgroundColor(MTConst.GRAY);
		mLiveViewpointTopLine.setBackgroundColor(MTConst.GRAY);
		mLiveExpertTopLine.setBackgroundColor(MTConst.GRAY);

		topView.setBackgroundColor(MTConst.RED);
		mLiveAllBottomLine.setBackgroundColor(MTConst.WHITE);
		mLiveBuyBottomLine.setBackgroundColor(MTConst.WHITE);
		mLiveSaleBottomLine.setBackgroundColor(MTConst.WHITE);
		mLiveViewpointBottomLine.setBackgroundColor(MTConst.WHITE);
		mLiveExpertBottomLine.setBackgroundColor(MTConst.WHITE);
		bottomView.setBackgroundColor(MTConst.DEEP_YELLOW);
	}

	/**
	 * Maps pager positions 0 to 4 onto the lazy getters; the same order is used by onClick and by
	 * the settle handler.
	 */
	class LiveFragmentAdapter extends FragmentPagerAdapter{

		public LiveFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions outside 0 to 4 return null; getCount keeps the pager inside that range.
			Fragment fragment = null;
			switch (position){
				case 0:
					fragment = getLiveAllFragment();
					break;
				case 1:
					fragment = getLiveBuyFragment();
					break;
				case 2:
					fragment = getLiveSaleFragment();
					break;
				case 3:
					fragment = getLiveViewpointFragment();
					break;
				case 4:
					fragment = getLiveExpertFragment();
					break;
			}
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Restored pages do not go through getItem, so keep the cache in step here.
			Object item = super.instantiateItem(container, position);
			// The casts rely on getItem's mapping of positions to fragment types; without these
			// assignments, refresh after a restore could call initData on a null entry or on an
			// instance that is not shown.
			if (position >= 0 && position < 4){
				mLiveListFragment[position] = (MTLiveListFragment) item;
			}else if (position == 4){
				mLiveExpertFragment = (MTLiveExpertFragment) item;
			}
			return item;
		}

		@Override
		public int getCount() {
			// Five pages: the four list pages plus the expert page at index 4.
			return 5;
		}
	}

	/**
	 * Returns the parent type from the intent, -1 when none was passed.
	 */
	public int getLiveParentType() {
		return mLiveParentType;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press (repeat count 0) is handled here, so it runs the overridden
		// finish; repeated key events fall through to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void finish(){
		//需要压栈
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MTMyActivity.class);
		// The launch is skipped if the intent does not resolve, rather than failing in
		// startActivity; MTMyActivity receives main_fragment_index 0.
		if(intent.resolveActivity(getPackageManager()) != null ){
			intent.putExtra("main_fragment_index", 0);
			startActivity(intent);
		}
		// Runs whether or not MTMyActivity was started, so this activity always closes.
		super.finish();
	}
}
