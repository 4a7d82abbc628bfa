/*
 * Two-tab one-card screen on IndicatorFragmentActivity: supplyTabs adds a consumption-records tab
 * and a location-service tab to the given list.
 */
package com.zalmevex.yb.hhxy.view.mainchild.studentandservice.oneCardPass;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalmevex.yb.hhxy.view.view.indicator.IndicatorFragmentActivity;

import java.util.List;

public class OneCardSolutionActivity extends IndicatorFragmentActivity {
    public static final int FRAGMENT_ONE = 0;
    public static final int FRAGMENT_TWO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((OneCardSolutionActivity) OneCardSolutionActivity.this).setTitle("一卡通");
    }


    /**
     * Returns FRAGMENT_ONE, which is 0, the position of tabInfo1 in tabs.
     */
    protected int supplyTabs(List<TabInfo> tabs) {
        TabInfo tabInfo1 = new TabInfo(FRAGMENT_ONE, "消费记录", RecordsofConsumptionFragment.class);
        setInfo(tabInfo1.createFragment(),"消费记录");

        TabInfo tabInfo2 = new TabInfo(FRAGMENT_TWO, "位置服务", LocationServiceFragment.class);
        setInfo(tabInfo2.createFragment(),"");

        tabs.add(tabInfo1);
        tabs.add(tabInfo2);
        return FRAGMENT_ONE;
    }
    /**
     * Puts str under the key "info" in a new Bundle, sets it as the fragment's arguments and
     * returns that Bundle; the location tab is given an empty string.
     */
    public Bundle setInfo(Fragment pMyFragment,String str){
        Bundle bs = new Bundle();
        bs.putString("info",str);
        pMyFragment.setArguments(bs);
        return bs;
    }

}
