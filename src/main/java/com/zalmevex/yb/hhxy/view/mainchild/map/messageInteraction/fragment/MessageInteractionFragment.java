/*
 * Shows a map area's header (name and distance) above a row of tabs and a ViewPager whose pages
 * are all built from one server reply. initData resets the tab and page lists and asks
 * MessageInteractionPresenter for the area's modules. setInterationModel then parses the JSON and
 * adds a tab and a page fragment for each displayed dynamic, activity or nearby module. Once
 * parsing is done it builds the tab grid and the pager. Tabs and pages are linked by index:
 * picking a tab moves the pager, and scrolling the pager moves the highlight, which is stored in
 * each tab array.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.FragmentListPageAdapter;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.utils.Gps;
import com.zalmevex.yb.hhxy.model.utils.MapUtils;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.model.utils.XutilsImageLoader;
import com.zalmevex.yb.hhxy.mvp.view.BaseFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.DynamicActivitiesListBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.NearCourseBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.NearFacilitiyBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.NearPeopleBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.presenter.MessageInteractionPresenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface.MessageInteractionInterface;

import java.util.ArrayList;
import java.util.List;

public class MessageInteractionFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener, MessageInteractionInterface {
    private GridView modelGridView;
    /**
     * Each entry is {name, icon source for the image loader, selected flag}; the flag is "1" for
     * the highlighted tab and "0" otherwise.
     */
    private List<String[]> tabs;
    /**
     * Pages for the ViewPager, addressed by the same index as tabs.
     */
    private List<Fragment> fragmentList;
    private ViewPager mViewPager;
    /**
     * Area id from the arguments; it is sent with every module request and copied into each page's
     * bundle.
     */
    private long polygonid;
    private TextView textName;
    private MessageInteractionPresenter presenter;
    private RelativeLayout relaLoading;
    private RelativeLayout relaReload;
    private TextView distance;
    private RelativeLayout relaHead;

    @Override
    public int getLayout() {
        return R.layout.fragment_map_info_show;
    }

    @Override
    public void initView() {
        modelGridView = (GridView) mView.findViewById(R.id.model_list_view);
        modelGridView.setOnItemClickListener(this);

        mViewPager = (ViewPager) mView.findViewById(R.id.viewPager);
        mViewPager.addOnPageChangeListener(this);
        textName = (TextView) mView.findViewById(R.id.name);
        relaLoading = (RelativeLayout) mView.findViewById(R.id.rela_loading);
        relaReload = (RelativeLayout) mView.findViewById(R.id.rela_reload);
        relaReload.setOnClickListener(this);
        distance = (TextView) mView.findViewById(R.id.distance);
        relaHead = (RelativeLayout) mView.findViewById(R.id.rela_head);
        // Returning true consumes every touch on the header, so it never reaches the views
        // underneath.
        relaHead.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void initData() {
        presenter = new MessageInteractionPresenter(this);

        // Both lists are recreated on each initData call, so parsing starts from no tabs and no
        // pages.
        fragmentList = new ArrayList<>(3);
        tabs = new ArrayList<>(3);

        Bundle arguments = getArguments();
        polygonid = arguments.getLong("polygonid", 0);
        String name = arguments.getString("name", "");
        textName.setText(name);
        setDistance(arguments);

        // The reply is handled by the MessageInteractionInterface callbacks further down.
        presenter.requestModelInfo(polygonid, UserUtils.getUserCode(getContext()));

    }

    private void setDistance(Bundle arguments) {
        // Here element 0 of "map" is read as longitude and element 1 as latitude; the array needs
        // at least two values.
        double[] doubles = arguments.getDoubleArray("map");
        double lon2 = doubles[0];
        double lat2 = doubles[1];
        Gps currentPoint = MapUtils.getLocLonLat(getContext());
        double distances = MapUtils.GetDistance(lat2, lon2, currentPoint.getWgLat(), currentPoint.getWgLon());
        // Values above 1 are shown as kilometres (3.2 gives "3.2km"); others are scaled to metres
        // (0.25 gives "250.0m").
        if (distances > 1) {
            distance.setText(distances + "km");
        } else {
            distance.setText(distances * 1000 + "m");
        }
    }

    /**
     * 设置教室显示信息模块
     */
    private void setTabs() {
        // Skips building the grid entirely when getActivtiy returns null.
        if (getActivtiy() != null) {
            QuickAdapter<String[]> quickAdapter = new QuickAdapter<String[]>(getContext(), R.layout.map_model_item, tabs) {
                @Override
                protected void convert(BaseAdapterHelper helper, String[] item) {
                    helper.setText(R.id.item_name, item[0]);
                    ImageView imageView = (ImageView) helper.getView(R.id.item_image);
                    XutilsImageLoader.getInstance().setIamageLoader(imageView, item[1]);
                    // A flag of "0" hides the underline; the selected tab's "1" shows it.
                    if (item[2].equals("0")) {
                        helper.setVisible(R.id.bottom_line, false);
                    } else {
                        helper.setVisible(R.id.bottom_line, true);
                    }
                }
            };
            // One column per tab keeps every tab on a single row.
            modelGridView.setNumColumns(tabs.size());
            modelGridView.setAdapter(quickAdapter);
        }
    }

    /**
     * 添加动态列表fragment
     */
    private void setDynamicFragment(ArrayList<DynamicActivitiesListBean> dynamic, int hasNext) {
        // A null list adds no page. hasNext is passed on so the page can do its own paging.
        if (dynamic != null) {
            MapDynamicFragment mapDynamicFragment = new MapDynamicFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("polygonid", polygonid);
            bundle.putInt("hasNext", hasNext);
            bundle.putParcelableArrayList("dynamic", dynamic);
            mapDynamicFragment.setArguments(bundle);
            fragmentList.add(mapDynamicFragment);
        }
    }

    private void setActivityFragment(ArrayList<DynamicActivitiesListBean> data, int hasNext) {
        if (data != null) {
            MapActivitiesFragment fragment = new MapActivitiesFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("polygonid", polygonid);
            bundle.putInt("hasNext", hasNext);
            bundle.putParcelableArrayList("activity", data);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
    }

    private void setNeabyFragment(ArrayList<NearCourseBean> nearCourse, ArrayList<NearFacilitiyBean> nearFacility, ArrayList<NearPeopleBean> nearPeople) {
        // One nearby page holds all three lists and is added when at least one of them is
        // non-null. Lists that are null are still put into the bundle as they are.
        if (nearCourse != null || nearFacility != null || nearPeople != null) {
            MapNearByFragment mapNearByFragment = new MapNearByFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("nearby", nearCourse);
            bundle.putParcelableArrayList("point", nearFacility);
            bundle.putParcelableArrayList("user", nearPeople);
            bundle.putLong("polygonid", polygonid);
            mapNearByFragment.setArguments(bundle);
            fragmentList.add(mapNearByFragment);
        }
    }

    private void setViewPagers() {
        FragmentListPageAdapter fragmentListPageAdapter = new FragmentListPageAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(fragmentListPageAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the highlight to the page at position on every scroll callback. With three tabs
        // and position 1, the flags become "0", "1", "0". The flags are changed in place inside
        // the tab arrays, and then the grid is redrawn.
        QuickAdapter quickAdapter = (QuickAdapter) modelGridView.getAdapter();
        for (int i = 0; i < quickAdapter.getCount(); i++) {
            String[] item = (String[]) quickAdapter.getItem(i);
            if (i == position) {
                item[2] = "1";
            } else {
                item[2] = "0";
            }
        }
        quickAdapter.notifyDataSetInvalidated();

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rela_reload:
                relaReload.setVisibility(View.GONE);
                // Requests the modules again with the same polygonid and user code that initData
                // used.
                presenter.requestModelInfo(polygonid, UserUtils.getUserCode(getContext()));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Applies the same highlight update as onPageScrolled, then moves the pager to the tapped
        // index. This relies on tabs and fragmentList sharing indexes.
        QuickAdapter quickAdapter = (QuickAdapter) parent.getAdapter();
        for (int i = 0; i < quickAdapter.getCount(); i++) {
            String[] item = (String[]) quickAdapter.getItem(i);
            if (i == position) {
                item[2] = "1";
            } else {
                item[2] = "0";
            }
        }
        quickAdapter.notifyDataSetInvalidated();
        mViewPager.setCurrentItem(position);
    }

    @Override
    public void setInterationModel(JSONObject jsonObject) {
        // The server's polygonname replaces the name that came in the arguments.
        textName.setText(jsonObject.getString("polygonname"));
        ArrayList<NearCourseBean> nearCourse = null;
        ArrayList<NearFacilitiyBean> nearFacility = null;
        ArrayList<NearPeopleBean> nearPeople = null;
        String[] nearbyTab = null;
        JSONArray mJsonArray = jsonObject.getJSONArray("data");
        for (int i = 0; i < mJsonArray.size(); i++) {
            JSONObject mJsonObject = mJsonArray.getJSONObject(i);
            // Only modules whose display is 1 are used; getIntValue reads a missing display as 0,
            // so such entries are skipped. Each used entry must carry enname.
            if (mJsonObject.getIntValue("display") == 1) {
                if (mJsonObject.getString("enname").equals("dynamic")) {
                    // The dynamic tab starts selected ("1"); every other tab starts unselected.
                    tabs.add(new String[]{mJsonObject.getString("name"), mJsonObject.getString("icon"), "1"});
                    JSONArray jsonArray = mJsonObject.getJSONArray("childData");
                    ArrayList<DynamicActivitiesListBean> dynamic = JSON.parseObject(jsonArray.toJSONString(), new TypeReference<ArrayList<DynamicActivitiesListBean>>() {
                    });
                    setDynamicFragment(dynamic, mJsonObject.getIntValue("hasNext"));
                }
                if (mJsonObject.getString("enname").equals("activity")) {
                    tabs.add(new String[]{mJsonObject.getString("name"), mJsonObject.getString("icon"), "0"});
                    JSONArray jsonArray = mJsonObject.getJSONArray("childData");
                    ArrayList<DynamicActivitiesListBean> activity = JSON.parseObject(jsonArray.toJSONString(), new TypeReference<ArrayList<DynamicActivitiesListBean>>() {
                    });
                    setActivityFragment(activity, mJsonObject.getIntValue("hasNext"));
                }
                // The nearby module's childData must hold three objects in fixed order: courses
                // under childData at index 0, facilities under data at 1, and people under data at
                // 2.
                if (mJsonObject.getString("enname").equals("nearby")) {
                    JSONArray jsonArray = mJsonObject.getJSONArray("childData");
                    JSONObject course = jsonArray.getJSONObject(0);
                    nearCourse = JSON.parseObject(course.getJSONArray("childData").toJSONString(), new TypeReference<ArrayList<NearCourseBean>>() {
                    });
                    JSONObject facility = jsonArray.getJSONObject(1);
                    nearFacility = JSON.parseObject(facility.getJSONArray("data").toJSONString(), new TypeReference<ArrayList<NearFacilitiyBean>>() {
                    });
                    JSONObject people = jsonArray.getJSONObject(2);
                    nearPeople = JSON.parseObject(people.getJSONArray("data").toJSONString(), new TypeReference<ArrayList<NearPeopleBean>>() {
                    });
                    // The nearby tab is held back and appended after the loop. This puts it after
                    // every dynamic and activity tab, just as its page comes after theirs in
                    // fragmentList.
                    nearbyTab = new String[]{mJsonObject.getString("name"), mJsonObject.getString("icon"), "0"};

                }
            }

        }
        setNeabyFragment(nearCourse, nearFacility, nearPeople);
        if (nearbyTab != null) {
            tabs.add(nearbyTab);
        }
        // The grid is built before the pager, and both are built only after every module has been
        // parsed.
        setTabs();
        setViewPagers();
    }

    @Override
    public void showReloadPage() {
        relaReload.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingView() {
        relaLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadingView() {
        relaLoading.setVisibility(View.GONE);
    }
}
