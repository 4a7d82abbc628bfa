/*
 * Shows three nearby sections for a map polygon (courses, facilities and people) from lists passed
 * in the fragment arguments rather than fetched here. initData reads the lists and polygonid,
 * hides each section whose list is null or empty, and binds every non-null list to its adapter, so
 * initView must already have found the views. The "see more" links open the full list activities
 * for the same polygonid. Taps on a course or facility open seeLocationActivity at that item's
 * coordinates, and a tap on a person's row opens a chat with that user.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmevex.commons.utils.Utility;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.mvp.view.BaseFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.activity.NearCourseListActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.activity.NearFacilitiesListActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.activity.NearPeopleListActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.activity.seeLocationActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.NearCourseBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.NearFacilitiyBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.NearPeopleBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.presenter.NearByPresenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface.NearByInterface;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.chat.ChatInterfaceActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The NearByInterface methods hide or fill one section each; initData calls them directly with the
 * argument lists.
 */
public class MapNearByFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, NearByInterface {
    private ListView listNearCourse;
    private GridView gridNearFacilities;
    private ListView listNearPeople;
    private NearByPresenter presenter;
    private TextView seeMoreCourse;
    private TextView seeMoreFacilities;
    private TextView seeMorePeople;
    private LinearLayout linearCourse;
    private LinearLayout linearFacilities;
    private LinearLayout linearPeople;
    /**
     * Read from the arguments with a default of 0 and passed unchanged to the three "see more"
     * activities.
     */
    private long polygonid;

    @Override
    public int getLayout() {
        return R.layout.fragment_map_nearby;
    }

    @Override
    public void hideCourseList() {
        linearCourse.setVisibility(View.GONE);
    }

    @Override
    public void hideNearFacilities() {
        linearFacilities.setVisibility(View.GONE);
    }

    @Override
    public void hidePeople() {
        linearPeople.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // The presenter is only constructed with this view here; no request is made in this
        // method.
        presenter = new NearByPresenter(this);

        Bundle bundle = getArguments();
        // The keys "nearby", "point" and "user" carry courses, facilities and people respectively.
        ArrayList<NearCourseBean> list1 = bundle.getParcelableArrayList("nearby");
        ArrayList<NearFacilitiyBean> list2 = bundle.getParcelableArrayList("point");
        ArrayList<NearPeopleBean> list3 = bundle.getParcelableArrayList("user");
        polygonid = bundle.getLong("polygonid", 0);

        if (list1 != null) {//当请求内容不为空，但是也可能为空集合
            if (list1.size() == 0) {
                //说明集合为空隐藏即可
                hideCourseList();
            }
            // An empty list is still bound after its section is hidden, so the adapter holds zero
            // rows instead of being left unset.
            setNearCourseList(list1);
        } else {
            // With a null list the section is hidden and no adapter is set, so no item click can
            // come from it.
            hideCourseList();
        }
        if (list2 != null) {//当请求内容不为空，但是也可能为空集合
            if (list2.size() == 0) {
                //说明集合为空隐藏即可
                hideNearFacilities();
            }
            setNearFacilities(list2);
        } else {
            hideNearFacilities();
        }
        if (list3 != null) {//当请求内容不为空，但是也可能为空集合
            if (list3.size() == 0) {
                //说明集合为空隐藏即可
                hidePeople();
            }
            setNearPeople(list3);
        } else {
            hidePeople();
        }
    }

    @Override
    public void initView() {
        listNearCourse = (ListView) mView.findViewById(R.id.near_course);
        gridNearFacilities = (GridView) mView.findViewById(R.id.near_facilities);
        listNearPeople = (ListView) mView.findViewById(R.id.near_people);
        seeMoreCourse = (TextView) mView.findViewById(R.id.see_more_course);
        seeMoreFacilities = (TextView) mView.findViewById(R.id.see_more_facilities);
        seeMorePeople = (TextView) mView.findViewById(R.id.see_more_people);
        seeMorePeople.setOnClickListener(this);
        seeMoreFacilities.setOnClickListener(this);
        seeMoreCourse.setOnClickListener(this);
        linearCourse = (LinearLayout) mView.findViewById(R.id.linear_course);
        linearFacilities = (LinearLayout) mView.findViewById(R.id.linear_facilities);
        linearPeople = (LinearLayout) mView.findViewById(R.id.linear_people);
        listNearCourse.setOnItemClickListener(this);
        gridNearFacilities.setOnItemClickListener(this);
        listNearPeople.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.see_more_course:
                // polygonid is put as a long extra, so the receiving activities have to read it as
                // a long.
                startActivity(new Intent(getContext(), NearCourseListActivity.class).putExtra("polygonid", polygonid));
                break;
            case R.id.see_more_facilities:
                startActivity(new Intent(getContext(), NearFacilitiesListActivity.class).putExtra("polygonid", polygonid));
                break;
            case R.id.see_more_people:
                startActivity(new Intent(getContext(), NearPeopleListActivity.class).putExtra("polygonid", polygonid));
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatch is by parent view id. The people list has no case here because its taps are
        // handled by the per-row listener set in setNearPeople.
        switch (parent.getId()) {
            case R.id.near_course:
                // This cast depends on setNearCourseList installing a QuickAdapter; changing the
                // adapter class there means changing this too.
                NearCourseBean bean = ((QuickAdapter<NearCourseBean>) parent.getAdapter()).getItem(position);
                Intent intent = new Intent(getContext(), seeLocationActivity.class);
                intent.putExtra("floor", bean.getFloor());
                // The lonlat text is split at the comma: "104.1,30.6" gives {104.1, 30.6}. A value
                // without a comma throws ArrayIndexOutOfBoundsException, and a non-numeric part
                // throws NumberFormatException.
                intent.putExtra("map", new double[]{Double.parseDouble(bean.getLonlat().split(",")[0]), Double.parseDouble(bean.getLonlat().split(",")[1])});
                intent.putExtra("name", bean.getCoursename());
                startActivity(intent);
                break;
            case R.id.near_facilities:
                // This cast depends on setNearFacilities installing an ArrayAdapter.
                NearFacilitiyBean bean1 = ((ArrayAdapter<NearFacilitiyBean>) parent.getAdapter()).getItem(position);
                Intent intent1 = new Intent(getContext(), seeLocationActivity.class);
                intent1.putExtra("floor", bean1.getFloor());
                intent1.putExtra("map", new double[]{Double.parseDouble(bean1.getLonlat().split(",")[0]), Double.parseDouble(bean1.getLonlat().split(",")[1])});
                intent1.putExtra("name", bean1.getPointname());
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void setNearCourseList(List<NearCourseBean> list) {
        // convert fills each row's name, classroom, time and semester text from one course bean.
        QuickAdapter<NearCourseBean> adapter = new QuickAdapter<NearCourseBean>(getContext(), R.layout.near_course_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, NearCourseBean item) {
                helper.setText(R.id.name, item.getCoursename());
                helper.setText(R.id.location, item.getClassroom());
                helper.setText(R.id.datetime, item.getTime());
                helper.setText(R.id.term, item.getSemaster());
            }
        };
        listNearCourse.setAdapter(adapter);
        // Runs after setAdapter, so it works from the adapter just installed.
        Utility.setListViewHeightBasedOnChildren(listNearCourse);
    }

    @Override
    public void setNearFacilities(List<NearFacilitiyBean> list) {
        // An ArrayAdapter with a TextView layout shows each item's toString(), so the grid text
        // comes from NearFacilitiyBean.toString().
        ArrayAdapter<NearFacilitiyBean> adapter = new ArrayAdapter<NearFacilitiyBean>(getContext(), R.layout.near_facilities_textview, list);
        gridNearFacilities.setAdapter(adapter);
    }

    @Override
    public void setNearPeople(List<NearPeopleBean> list) {
        QuickAdapter<NearPeopleBean> adapter = new QuickAdapter<NearPeopleBean>(getContext(), R.layout.near_people_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final NearPeopleBean item) {
                helper.setText(R.id.name, item.getUsername());
                // Gender 1 gives the man icon in blue and 2 gives the woman icon in pink. Gender 3
                // blanks the text but leaves the colour, and any other value sets nothing.
                if (item.getGender() == 1) {
                    helper.setText(R.id.sex, getResources().getString(R.string.icon_man));
                    helper.setTextColor(R.id.sex, Color.parseColor("#55abe3"));
                } else if (item.getGender() == 2) {
                    helper.setText(R.id.sex, getResources().getString(R.string.icon_woman));
                    helper.setTextColor(R.id.sex, Color.parseColor("#f79494"));
                } else if (item.getGender() == 3) {
                    helper.setText(R.id.sex, "");
                }
                // The listener is on the row's rl view; item is final so each row's listener keeps
                // its own person.
                helper.setOnClickListener(R.id.rl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ChatInterfaceActivity.class);
                        // The chat screen receives the user id as "other" and the display name as
                        // "otherName".
                        intent.putExtra("other", item.getUserid());
                        intent.putExtra("otherName", item.getUsername());
                        startActivity(intent);
                    }
                });
            }
        };
        listNearPeople.setAdapter(adapter);
        Utility.setListViewHeightBasedOnChildren(listNearPeople);
    }
}
