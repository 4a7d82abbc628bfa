/*
 * Passes the fragment manager and list straight to FragmentListPageAdapter and adds no behaviour
 * of its own.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign.myclass.count;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zalmevex.yb.hhxy.model.adapter.FragmentListPageAdapter;

import java.util.List;

/**
 * Pages over the given fragments, in list order.
 */
public class FragmentAdapter extends FragmentListPageAdapter {

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments);
    }
}
