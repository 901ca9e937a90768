package com.solvero.lpaiche.adapter;

import android.support.v4.b.h;
import android.support.v4.b.m;
import android.support.v4.b.p;

import com.solvero.lpaiche.fragment.BaseFragment;

import java.util.List;

/**
 * 首页面适配器
 */

public class HomePagerAdapter extends p {

    private List<BaseFragment> pages;

    /**
     * Keeps the given list itself, not a copy.
     */
    public HomePagerAdapter(m fm, List<BaseFragment> pages) {
        super(fm);
        this.pages = pages;
    }

    /**
     * Returns pages.get(position). b() returns pages.size(), so position stays below the list
     * size.
     */
    @Override
    public h a(int position) {
        return pages.get(position);
    }

    @Override
    public int b() {
        return pages.size();
    }

}
