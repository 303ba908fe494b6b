/*
 * Shows a list of four guidance topics. Tapping a topic hides the list and fills a scrollable
 * detail pane with a title and up to ten HTML-formatted paragraphs taken from string resources.
 * mCount records whether the detail pane is open. Both the on-screen back button and the hardware
 * Back key return to the list when the pane is open, and finish the activity otherwise. The
 * overridden finish adds a slide animation to every exit. setupViews must run before any click
 * handling, because changeDetail uses the views it looks up.
 */
package com.ixrelor.moneytree;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

public class MTGuidancePageActivity extends MTActivity implements View.OnClickListener {
	
	public final String TAG = "MTGuidancePageActivity";
	
	private ImageView mBtnBack;
	
	private View mGuideList;
	private View mDiagnose;
	private View mScreen;
	private View mFry;
	private View mOrganization;
	
	private ScrollView mGuideDetail;
	
	private TextView mGuideTitle;
	
	/**
	 * Ten paragraph views shared by every topic. A topic with fewer paragraphs blanks the rest so
	 * that text from the previous topic does not remain.
	 */
	private TextView[] mTextView;
	
	/**
	 * 当前所在页
	 * */
	private int mCount;
	
	/**
	 * 引导项列表
	 * */
	private final int PAGE_LIST = 0;
	/**
	 * 第一项：诊断
	 * */
	private final int PAGE_ONE = 1;
	/**
	 * 第二项：筛选
	 * */
	private final int PAGE_TWO = 2;
	/**
	 * 第三项：炒股
	 * */
	private final int PAGE_THREE = 3;
	/**
	 * 第四项：机构
	 * */
	private final int PAGE_FOUR = 4;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidance_page);
		
		setupViews();
	}

	private void setupViews() {
		mCount = 0;
		mBtnBack = (ImageView) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);
		
		mGuideList = findViewById(R.id.guide_list);
		mDiagnose = findViewById(R.id.my_more_guidance_diagnosis);
		mScreen = findViewById(R.id.my_more_guidance_screen);
		mFry = findViewById(R.id.my_more_guidance_fry);
		mOrganization = findViewById(R.id.my_more_guidance_organization);
		
		mDiagnose.setOnClickListener(this);
		mScreen.setOnClickListener(this);
		mFry.setOnClickListener(this);
		mOrganization.setOnClickListener(this);
		
		mGuideDetail = (ScrollView) findViewById(R.id.guide_detail);
		
		mGuideTitle = (TextView) findViewById(R.id.title);
		
		// The array length of 10 matches the ten views below; changeDetail writes indexes 0 to 9.
		mTextView = new TextView[10];
		mTextView[0] = (TextView) findViewById(R.id.text1);
		mTextView[1] = (TextView) findViewById(R.id.text2);
		mTextView[2] = (TextView) findViewById(R.id.text3);
		mTextView[3] = (TextView) findViewById(R.id.text4);
		
		mTextView[4] = (TextView) findViewById(R.id.text5);
		mTextView[5] = (TextView) findViewById(R.id.text6);
		mTextView[6] = (TextView) findViewById(R.id.text7);
		mTextView[7] = (TextView) findViewById(R.id.text8);
		mTextView[8] = (TextView) findViewById(R.id.text9);
		mTextView[9] = (TextView) findViewById(R.id.text10);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.btn_back: {
			
			// A positive count means a detail page is open, so back returns to the list instead of
			// leaving.
			if (mCount > 0) {
				changeDetail(PAGE_LIST);
			} else {
				finish();
			}
			break;
			
		}
		case R.id.my_more_guidance_diagnosis: {
			changeDetail(PAGE_ONE);
			break;
		}
		case R.id.my_more_guidance_screen: {
			changeDetail(PAGE_TWO);
			break;
		}
		case R.id.my_more_guidance_fry: {
			changeDetail(PAGE_THREE);
			break;
		}
		case R.id.my_more_guidance_organization: {
			changeDetail(PAGE_FOUR);
			break;
		}
		default:
			break;
		}
		
	}
	
	/**
	 * 对页面进行操作
	 * <p>page取值：0：引导页列表； 1：诊断； 2：筛选； 3：炒股； 4：机构</p>
	 * @param page - 需要展示的页面
	 * */
	private void changeDetail(int page) {
		// Each topic case hides the list, shows the pane and fills it. A value outside 0 to 4
		// reaches default and changes neither the views nor mCount.
		switch (page) {
		case PAGE_LIST : {
			// Undoes the increment made when a topic opened. In this class it is only reached when
			// mCount > 0, so the count goes back to 0.
			mCount--;
			mGuideList.setVisibility(View.VISIBLE);
			mGuideDetail.setVisibility(View.GONE);
			break;
		}
		case PAGE_ONE : {
			mCount++;
			mGuideList.setVisibility(View.GONE);
			mGuideDetail.setVisibility(View.VISIBLE);
			// Resets the scroll position, because the pane is reused and would otherwise open the
			// new topic where the last one was scrolled to.
			mGuideDetail.scrollTo(0, 0);
			mGuideTitle.setText(R.string.string_guide_detail_title_diagnose);
			// Html.fromHtml turns the markup inside the string resource into styled text before it
			// is shown.
			mTextView[0].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_diagnose_1)));
			mTextView[1].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_diagnose_2)));
			mTextView[2].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_diagnose_3)));
			mTextView[3].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_diagnose_4)));
			mTextView[4].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_diagnose_5)));
			mTextView[5].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_diagnose_6)));
			mTextView[6].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_diagnose_7)));
			mTextView[7].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_diagnose_8)));
			mTextView[8].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_diagnose_9)));
			mTextView[9].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_diagnose_10)));
			break;
		}
		case PAGE_TWO : {
			mCount++;
			mGuideList.setVisibility(View.GONE);
			mGuideDetail.setVisibility(View.VISIBLE);
			mGuideDetail.scrollTo(0, 0);
			mGuideTitle.setText(R.string.string_guide_detail_title_screen);
			mTextView[0].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_screen_1)));
			mTextView[1].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_screen_2)));
			mTextView[2].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_screen_3)));
			mTextView[3].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_screen_4)));
			mTextView[4].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_screen_5)));
			mTextView[5].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_screen_6)));
			mTextView[6].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_screen_7)));
			// Screen fills only seven paragraphs, so indexes 7 to 9 are cleared. Opening screen
			// right after diagnose would otherwise still show diagnose paragraphs 8 to 10.
			mTextView[7].setText("");
			mTextView[8].setText("");
			mTextView[9].setText("");
			break;
		}
		case PAGE_THREE : {
			mCount++;
			mGuideList.setVisibility(View.GONE);
			mGuideDetail.setVisibility(View.VISIBLE);
			mGuideDetail.scrollTo(0, 0);
			mGuideTitle.setText(R.string.string_guide_detail_title_fry);
			mTextView[0].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_fry_1)));
			mTextView[1].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_fry_2)));
			mTextView[2].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_fry_3)));
			mTextView[3].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_fry_4)));
			mTextView[4].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_fry_5)));
			mTextView[5].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_fry_6)));
			// Fry has six paragraphs, so indexes 6 to 9 are cleared.
			mTextView[6].setText("");
			mTextView[7].setText("");
			mTextView[8].setText("");
			mTextView[9].setText("");
			break;
		}
		case PAGE_FOUR : {
			mCount++;
			mGuideList.setVisibility(View.GONE);
			mGuideDetail.setVisibility(View.VISIBLE);
			mGuideDetail.scrollTo(0, 0);
			mGuideTitle.setText(R.string.string_guide_detail_title_organization);
			mTextView[0].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_organization_1)));
			mTextView[1].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_organization_2)));
			mTextView[2].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_organization_3)));
			mTextView[3].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_organization_4)));
			mTextView[4].setText(Html.fromHtml(this.getString(R.string.string_guide_detail_organization_5)));
			// Organization has five paragraphs, so indexes 5 to 9 are cleared.
			mTextView[5].setText("");
			mTextView[6].setText("");
			mTextView[7].setText("");
			mTextView[8].setText("");
			mTextView[9].setText("");
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same rule as the on-screen back button. Returning true marks the key as
		// handled, so the default Back handling does not also run. Other keys go to the
		// superclass.
		boolean value = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mCount > 0) {
				changeDetail(PAGE_LIST);
			} else {
				finish();
			}
			value = true;
		} else {
			value = super.onKeyDown(keyCode, event);
		}
		return value;
	}
	
	@Override
	public void finish() {
		// Every exit that goes through finish, both back paths included, plays the come_from_left
		// and move_to_right transition. overridePendingTransition is called right after
		// super.finish so it applies to this closing.
		super.finish();
		this.overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
	}
	
}
