package com.zalmevex.yb.hhxy.view.mainchild.studentandservice.oneCardPass;

import android.support.v4.app.Fragment;

/**
 * One tab of an IndicatorFragmentActivity: its id, title and fragment class. The fragment is made
 * on the first createFragment() and the same one is returned afterwards, so arguments set on it
 * stay.
 */
public class TabInfo {

    public final int id;
    public final String name;
    private final Class<? extends Fragment> clss;
    private Fragment fragment;

    public TabInfo(int id, String name, Class<? extends Fragment> clss) {
        this.id = id;
        this.name = name;
        this.clss = clss;
    }

    public Fragment createFragment() {
        if (fragment == null) {
            try {
                fragment = clss.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return fragment;
    }
}
