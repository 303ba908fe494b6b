/*
 * Shows a full-screen pager of four welcome images with a row of dots at the bottom that marks the
 * current page. The constructor builds the pager and its page listener, and showWelcomePager then
 * sets the adapter and builds the dots. showWelcomePager must run before the user can change page,
 * because the listener colours entries of mViews, and initCircle is what fills that array.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.adapter.WelcomePagerAdapter;
import com.ixrelor.moneytree.inteface.OnPageChangeBaseListener;
import com.ixrelor.moneytree.util.MTViewTools;

@SuppressWarnings("deprecation")
public class MTWelcomePager extends RelativeLayout {

	private ViewPager mWelcomeViewPager;
	private View[] mViews;
	
	public MTWelcomePager(Context context) {
		this(context,null);
	}

	public MTWelcomePager(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}
	
	public MTWelcomePager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		initView();
	}

	private void initView() {
		mWelcomeViewPager = new ViewPager(getContext().getApplicationContext());
		// A limit of 4 keeps up to four pages on each side of the current one, so with four images
		// every page stays built once created.
		mWelcomeViewPager.setOffscreenPageLimit(4);
		mWelcomeViewPager.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mWelcomeViewPager);
		
		// Each page change recolours the dots so the dark one follows the pager.
		mWelcomeViewPager.addOnPageChangeListener(new OnPageChangeBaseListener() {
			@SuppressLint("NewApi")
			@Override
			public void onPageSelected(int position) {
				selectCircleColor(position);
			}
		});
	}

	public void showWelcomePager(Activity act) {
		// The length of this array sets both the page count and the dot count.
		int[] resIds = new int[]{R.drawable.yindao_1,R.drawable.yindao_2,R.drawable.yindao_3,R.drawable.yindao_4};
		WelcomePagerAdapter adapter = new WelcomePagerAdapter(act, resIds);
		mWelcomeViewPager.setAdapter(adapter);
		
		initCircle(resIds);
		// The pager opens on page 0 and the listener fires only on a change, so the first dot is
		// marked here.
		selectCircleColor(0);
	}

	private void initCircle(final int[] resIds) {
		mViews = new View[resIds.length];
		
		LinearLayout llCircle = new LinearLayout(getContext());
		// The strip is 212 px wide, centred, and 68 px above the bottom edge. Four 21 px dots with
		// three 36 px gaps take 84 + 108 = 192 px, which fits inside it.
		LayoutParams paramsLLCircle = new LayoutParams(212, LayoutParams.WRAP_CONTENT);
		paramsLLCircle.setMargins(0, 0, 0, 68);
		paramsLLCircle.addRule(RelativeLayout.CENTER_HORIZONTAL);
		paramsLLCircle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(llCircle,paramsLLCircle);
		
		for (int i=0;i<resIds.length;i++){
			View item = new View(getContext());
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(21, 21);
			// Only dots after the first get a left margin, so the gaps fall between dots and not
			// before the first one.
			if (i>0) itemParams.setMargins(36, 0, 0, 0);
			item.setLayoutParams(itemParams);
			mViews[i] = item;
			llCircle.addView(item);
		}
	}

	@SuppressLint("NewApi")
	private void selectCircleColor(int position) {
		// Indices 0 to 3 are reset to the light drawable, so mViews must hold at least four views.
		// The selected index is then set to the dark drawable.
		MTViewTools.readDrawabelGc(mViews[0], R.drawable.circle_qian);
		MTViewTools.readDrawabelGc(mViews[1], R.drawable.circle_qian);
		MTViewTools.readDrawabelGc(mViews[2], R.drawable.circle_qian);
		MTViewTools.readDrawabelGc(mViews[3], R.drawable.circle_qian);
		MTViewTools.readDrawabelGc(mViews[position], R.drawable.circle_shen);
	}
	
}
