/*
 * Supplies the first-start guide as a ViewPager adapter. instantiateItem builds a full-size
 * ImageView for each resource id and returns the view itself as the page key, which
 * isViewFromObject compares against. Only the last page gets a click listener. That listener
 * writes the flag synchronously, hides the pager's parent, and, when the host is MTMyActivity,
 * calls onFirstLoad.
 */
package com.ixrelor.moneytree.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrelor.moneytree.MTMyActivity;

/**
 * The guide pages shown on first start, one image each. Tapping the last page ends the guide: it
 * is not shown again (WELCOME_HOME false, read by LogoActivity and MTMyActivity), it is hidden,
 * and the main screen is revealed.
 */
public class WelcomePagerAdapter extends PagerAdapter {

    private Activity mActivity;
    private int[] mResIds;

    public WelcomePagerAdapter(Activity activity, int[] resIds) {
        mActivity = activity;
        mResIds = resIds;
    }

    @Override
    public int getCount() {
        return mResIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        ImageView page = new ImageView(mActivity);
        // FIT_XY stretches each image to fill the page, without keeping its aspect ratio.
        page.setScaleType(ImageView.ScaleType.FIT_XY);
        page.setImageResource(mResIds[position]);
        // Only the last page ends the guide when tapped; earlier pages just swipe.
        if (position == mResIds.length - 1) {
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // container is the ViewPager, so its parent, the view holding the guide, is
                    // what gets hidden.
                    finishWelcome((View) container.getParent());
                }
            });
        }
        container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void finishWelcome(View welcomeView) {
        SharedPreferences.Editor editor = mActivity.getSharedPreferences(
                mActivity.getPackageName(), Context.MODE_PRIVATE).edit();
        editor.putBoolean("WELCOME_HOME", false);
        // commit blocks until the flag is written, so it is stored before the main screen starts
        // loading.
        editor.commit();
        // The pager may have no parent view, and then there is nothing to hide.
        if (welcomeView != null) {
            welcomeView.setVisibility(View.GONE);
        }
        // Any other host only gets the flag written and the view hidden.
        if (mActivity instanceof MTMyActivity) {
            ((MTMyActivity) mActivity).onFirstLoad();
        }
    }
}
