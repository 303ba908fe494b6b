/*
 * onCreate builds a preference key that includes the app version name, opens the private
 * "first_load" preferences, starts LogoActivity and finishes at once. setupViews builds a
 * four-page intro ViewPager, with three full-screen images and a fourth page that also has a start
 * button. An MTReadProgressBar shows the 1-based page number and hides near the last page.
 * Clicking the button stores the flag under the version key, clears the file cache and moves on to
 * LogoActivity.
 */
package com.ixrelor.moneytree;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.view.MTReadProgressBar;

import java.util.ArrayList;
import java.util.List;

public class MTFirstLoginActivity extends MTActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

    /**
     * Static key set in onCreate, with the version name appended so each app version keeps its own
     * flag.
     */
    private static String IS_FIRST_LOAD;
    public static final String TAG = "MTFirstLoginActivity";

    private Context mSelf = this;
    private SharedPreferences mSharedPreferences;
    private ViewPager mViewPager;
    private TextView mVersionTextView;
    private MTReadProgressBar mProgressBar;

    /**
     * The progress bar is 1-based, so the first page is 1 and START_PAGES matches the four pages
     * added in setupViews.
     */
    private static final int FIRST_PAGE = 1;
    private static final int START_PAGES = 4;

    private List<View> mPagerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //修改过版本 新版本需要检查检查
        IS_FIRST_LOAD = "is_first_load" + MTConst.getAppVersionName(this);
        mSharedPreferences = mSelf.getSharedPreferences("first_load",Context.MODE_PRIVATE);
        Intent intent = new Intent(mSelf,LogoActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The current content view must contain about_name_and_version, first_load_progress and
     * first_load_viewpager, or these lookups return null.
     */
    private void setupViews() {
        mVersionTextView = (TextView) findViewById(R.id.about_name_and_version);

        String name = getString(R.string.app_name);
        String version = "v"+MTConst.getAppVersionName(this);
        mVersionTextView.setText(name + " " + version);

        mPagerView = new ArrayList<View>();
        // The same params object is set on every page and image so that each fills its parent.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout singlePage1 = new RelativeLayout(mSelf);
        singlePage1.setLayoutParams(lp);
        ImageView imgBg = new ImageView(mSelf);
        ImageView img1 = new ImageView(mSelf);
        img1.setLayoutParams(lp);
        img1.setBackgroundResource(R.drawable.intro_1);
        singlePage1.addView(img1);
        mPagerView.add(singlePage1);

        RelativeLayout singlePage2 = new RelativeLayout(mSelf);
        singlePage2.setLayoutParams(lp);
        ImageView img2 = new ImageView(mSelf);
        img2.setLayoutParams(lp);
        img2.setBackgroundResource(R.drawable.intro_2);
        singlePage2.addView(img2);
        mPagerView.add(singlePage2);

        RelativeLayout singlePage3 = new RelativeLayout(mSelf);
        singlePage3.setLayoutParams(lp);
        ImageView img3 = new ImageView(mSelf);
        img3.setLayoutParams(lp);
        img3.setBackgroundResource(R.drawable.intro_3);
        singlePage3.addView(img3);
        mPagerView.add(singlePage3);

        RelativeLayout singlePage4 = new RelativeLayout(mSelf);
        singlePage4.setLayoutParams(lp);
        ImageView img4 = new ImageView(mSelf);
        img4.setLayoutParams(lp);
        img4.setBackgroundResource(R.drawable.intro_4);
        singlePage4.addView(img4);

        Button button = new Button(mSelf);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The button sits 30dp above the bottom with 33.33dp side padding; DensityUtil converts
        // both to pixels.
        layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(mSelf, 30));
        button.setLayoutParams(layoutParams);
        int horizontalPadding = DensityUtil.dip2px(mSelf, 33.33f);
        button.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.red_button);
        button.setText("立即使用");
        button.setTextColor(Color.parseColor("#ffffff"));
        button.setTextSize(20);
        button.setOnClickListener(this);

        singlePage4.addView(button);
        mPagerView.add(singlePage4);

        // 设置当前显示第一页
        mProgressBar = (MTReadProgressBar) findViewById(R.id.first_load_progress);
        int totalPages = START_PAGES;
        int curPage = FIRST_PAGE;
        mProgressBar.setNums(totalPages);
        mProgressBar.setIndexCurrent(curPage);

        mViewPager = (ViewPager) findViewById(R.id.first_load_viewpager);

        // Each page view is built once: instantiateItem adds it and returns the view itself as its
        // key, so isViewFromObject compares identity. destroyItem removes it so the view can be
        // added again later.
        mViewPager.setAdapter(new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView(mPagerView.get(position));
            }

            @Override
            public int getCount() {
                return mPagerView.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mPagerView.get(position));
                return mPagerView.get(position);
            }
        });
        mViewPager.setOnPageChangeListener(this);
    }

    private boolean isFirstLogin() {
        // A missing key reads as true.
        boolean isFirstLoad = mSharedPreferences.getBoolean(IS_FIRST_LOAD,true);
        return isFirstLoad;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor edt  = mSharedPreferences.edit();
        // commit writes the flag synchronously before the next screen starts.
        edt.putBoolean(IS_FIRST_LOAD,true);
        edt.commit();
        // 安装清空文件缓存
        MTFileUtil mMTFileUtil = new MTFileUtil();
        mMTFileUtil.clearCache();
        Intent intent = new Intent(mSelf,LogoActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // With four pages, position 3 hides the bar, and position 2 hides it once the swipe is
        // more than halfway toward the last page. Every other position shows it.
        if (position == mPagerView.size() - 1) {
            mProgressBar.setVisibility(View.INVISIBLE);
        }else if (position == mPagerView.size() - 2 && positionOffset > 0.5f) {
            mProgressBar.setVisibility(View.INVISIBLE);
        } else{
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Pager positions are 0-based and the bar is 1-based, so position 0 shows as 1.
        mProgressBar.setIndexCurrent((position+1));
    }

    private void clearCache() {
        MTFileUtil mMTFileUtil = new MTFileUtil();
        mMTFileUtil.clearCache();
    }
}
