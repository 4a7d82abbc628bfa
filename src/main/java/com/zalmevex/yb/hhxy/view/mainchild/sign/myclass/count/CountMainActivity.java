/*
 * Hosts two CountLateFragment pages in a ViewPager: the on-time list and the late list. The isMeet
 * intent extra chooses meeting or course endpoints for both pages. launchid and isMeet are public
 * so the fragments can read them. Tab clicks switch pages, and an underline image follows the
 * swipe by changing its left margin. The selected tab gets the base color and its own icon.
 * onCreate must run findById, init and initTabLineWidth in that order, because init needs the
 * views and the underline width needs the final page count.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign.myclass.count;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;

import java.util.ArrayList;
import java.util.List;

public class CountMainActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTabChatTv;
    private TextView mTabFriendTv;
    private ImageView mTabLineIv;
    private ListView listView;
    private ViewPager mPageVp;
    private List<Fragment> mFragmentList = new ArrayList<>();
    private FragmentAdapter mFragmentAdapter;
    private int screenWidth;
    private int currentIndex;
    private LinearLayout linear1;
    private LinearLayout linear2;
    private TextView textView1;
    private TextView textView2;
    private LinearLayout bottomLayout;
    private RelativeLayout serchLayout;
    private TextView serchText;
    /**
     * Read by CountLateFragment when it builds request URLs and binds rows, and passed on to the
     * search screen.
     */
    public String launchid;
    public String countType;
    public boolean isMeet;
    /**
     * Layout params of the underline, fetched once in findById and changed on every scroll
     * callback.
     */
    FrameLayout.LayoutParams lp;

    private void findById() {
        textView1 = (TextView) findViewById(R.id.textView1);
        textView2 = (TextView) findViewById(R.id.textView2);
        mTabChatTv = (TextView) findViewById(R.id.id_chat_tv);
        mTabFriendTv = (TextView) findViewById(R.id.id_friend_tv);
        mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
        listView = (ListView) findViewById(R.id.listView);
        mPageVp = (ViewPager) findViewById(R.id.id_page_vp);
        linear1 = (LinearLayout) findViewById(R.id.id_tab_chat_ll);
        linear2 = (LinearLayout) findViewById(R.id.id_tab_friend_ll);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        serchLayout = (RelativeLayout) findViewById(R.id.serchLayout);
        serchText = (TextView) findViewById(R.id.serchText);
        lp = (FrameLayout.LayoutParams) mTabLineIv.getLayoutParams();
        linear1.setOnClickListener(this);
        linear2.setOnClickListener(this);
        serchLayout.setOnClickListener(this);
    }

    private void init() {
        setTitle("实到人数");
        // Must run before the isMeet branch below, which depends on the extras it reads.
        getIntentData();
        if (isMeet) {
            serchText.setText("搜索本次会议的签到人员");
            // Each path ends in "?" because CountLateFragment appends launchid, page and pageSize
            // to it.
            mFragmentList.add(CountLateFragment.newInstance("sign/v1.1/port_meetingOntimeList?"));
            mFragmentList.add(CountLateFragment.newInstance("sign/v1.1/port_meetingLateList?"));
        } else {
            mFragmentList.add(CountLateFragment.newInstance("sign/v1.1/port_courseOnTimeList?"));
            mFragmentList.add(CountLateFragment.newInstance("sign/v1.1/port_courseLateList?"));
        }
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        mPageVp.setAdapter(mFragmentAdapter);
        mPageVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("offset:", positionOffset + "");
                // 根据滑动偏移移动游标
                if (currentIndex == 0 && position == 0) {
                    // Example: screenWidth 1080 with two pages gives a 540-pixel tab. With
                    // currentIndex 0, position 0 and offset 0.5, the margin is 0.5*540 + 0 = 270,
                    // halfway toward the second tab.
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / mFragmentList.size()) + currentIndex * (screenWidth / mFragmentList.size()));
                } else if (currentIndex == 1 && position == 0) {
                    // Dragging back from page 1: with offset 0.25 the margin is -(0.75)*540 + 540
                    // = 135.
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / mFragmentList.size()) + currentIndex * (screenWidth / mFragmentList.size()));

                } else if (currentIndex == 1 && position == 1) {
                    lp.leftMargin = (int) (positionOffset * (screenWidth * 1.0 / mFragmentList.size()) + currentIndex * (screenWidth / mFragmentList.size()));

                } else if (currentIndex == 2 && position == 1) {
                    lp.leftMargin = (int) (-(1 - positionOffset) * (screenWidth * 1.0 / mFragmentList.size()) + currentIndex * (screenWidth / mFragmentList.size()));

                }
                mTabLineIv.setLayoutParams(lp);
            }

            @Override
            public void onPageSelected(int position) {
                // Resets both tabs first, so only the new page's tab stays highlighted.
                resetTextView();
                switch (position) {
                    case 0:
                        mTabChatTv.setTextColor(getResources().getColor(R.color.base_color));
                        textView1.setBackgroundResource(R.drawable.count_zqs);
                        break;
                    case 1:
                        mTabFriendTv.setTextColor(getResources().getColor(R.color.base_color));
                        textView2.setBackgroundResource(R.drawable.count_late_imgs);
                        break;
                }
                // Recorded after highlighting so that later onPageScrolled calls choose the branch
                // for the current page.
                currentIndex = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only countType "准签" opens the first tab, and any other value opens the second. countType
        // must be non-null here, or equals throws and onCreate's catch skips initTabLineWidth.
        if (countType.equals("准签")) {
            mPageVp.setCurrentItem(0);
        } else {
            mPageVp.setCurrentItem(1);

        }
    }

    /**
     * 初始化游标宽度
     */
    private void initTabLineWidth() {
        // The underline is one tab wide, the screen width divided by the page count: 1080 / 2 =
        // 540 pixels. screenWidth is also used by the scroll math.
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTabLineIv.getLayoutParams();
        lp.width = screenWidth / mFragmentList.size();
        mTabLineIv.setLayoutParams(lp);
    }

    private void resetTextView() {
        mTabChatTv.setTextColor(Color.BLACK);
        mTabFriendTv.setTextColor(Color.BLACK);
        textView1.setBackgroundResource(R.drawable.count_zq);
        textView2.setBackgroundResource(R.drawable.count_late_img);
    }

    /**
     * When an extra is missing, launchid and countType stay null and isMeet defaults to false.
     */
    public void getIntentData() {
        if (getIntent() != null) {
            launchid = getIntent().getStringExtra("launchid");
            countType = getIntent().getStringExtra("countType");
            isMeet = getIntent().getBooleanExtra("isMeet", false);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_tab_chat_ll:
                mPageVp.setCurrentItem(0);
                break;
            case R.id.id_tab_friend_ll:
                mPageVp.setCurrentItem(1);
                break;
            case R.id.serchLayout:
                // Passes isMeet and launchid so the search queries the same event and uses the
                // same row layout rules.
                startActivity(new Intent(getContext(), CuontSerchActivity.class).putExtra("isMeet", isMeet).putExtra("launchid", launchid));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Failures in any setup step are logged and swallowed, which leaves the screen partly
            // set up.
            setContentLayout(R.layout.activity_count_main);
            findById();
            init();
            initTabLineWidth();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
