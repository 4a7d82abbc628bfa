/*
 * Serves view pager pages from a caller-supplied fragment list: the count is the list's size, and
 * page i is its i-th fragment.
 */
package com.zalmevex.yb.hhxy.model.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments, one page each.
 */
public class FragmentListPageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public FragmentListPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position that has no fragment yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
