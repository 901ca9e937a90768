/*
 * Feeds a fixed, caller-supplied list of fragments to a FragmentPagerAdapter for the home screen
 * pages.
 */
package com.solvero.lpaiche.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solvero.lpaiche.fragment.BaseFragment;

import java.util.List;

/**
 * 首页面适配器
 */

public class HomePagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> pages;

    /**
     * The list must be non-null, because getCount and getItem use it without a check.
     */
    public HomePagerAdapter(FragmentManager fm, List<BaseFragment> pages) {
        super(fm);
        this.pages = pages;
    }

    /**
     * Returns pages.get(position). getCount() returns pages.size(), so position stays below the list
     * size.
     */
    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        // Reads the live list size each time, so the caller's list must not shrink while the pager
        // is showing.
        return pages.size();
    }

}
