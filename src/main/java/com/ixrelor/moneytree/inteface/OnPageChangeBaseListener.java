package com.ixrelor.moneytree.inteface;

import android.support.v4.view.ViewPager;

/**
 * A page change listener with empty methods, so callers override only the ones they need.
 */
public abstract class OnPageChangeBaseListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
