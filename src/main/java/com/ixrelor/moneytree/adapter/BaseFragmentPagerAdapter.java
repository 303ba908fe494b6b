/*
 * Serves a fixed list of fragments to a ViewPager, with position as the list index.
 */
package com.ixrelor.moneytree.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixrelor.moneytree.fragment.MTBaseFragment;

import java.util.List;

/**
 * One page per fragment of the list, in its order.
 */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Kept by reference, so changes made to the caller's list change the pages this adapter
     * reports.
     */
    private List<MTBaseFragment> mFragments;

    public BaseFragmentPagerAdapter(FragmentManager fm, List<MTBaseFragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment for the position is attached yet.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
