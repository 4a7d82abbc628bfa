/*
 * Shows the weekly class timetable for the signed-in teacher or student, under a horizontal strip
 * of 20 week buttons. addList builds the query URL for one week, or for none so the server picks,
 * and sends it; the reply reaches handler as message 1 or -1. Handler parses the courses into
 * mList, sorts them with comparator, gives them to scheduleTableView and scrolls the strip toward
 * the returned week. selectData holds the highlighted week and is shared by the click listener,
 * the adapter's convert and handler.
 */
package com.zalmevex.yb.hhxy.view.mainchild.studentandservice.scheduleQuery;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.zalmevex.commons.libs.IconView;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.LoginBean;
import com.zalmevex.yb.hhxy.model.bean.ScheduleBean;
import com.zalmevex.yb.hhxy.model.bean.StudentBean;
import com.zalmevex.yb.hhxy.model.bean.TeacherBean;
import com.zalmevex.yb.hhxy.model.bean.TimeTableModel;
import com.zalmevex.yb.hhxy.model.bean.iBecanListBean;
import com.zalmevex.yb.hhxy.model.utils.DensityUtil;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.zalmevex.yb.hhxy.view.view.MarqueeTextView;
import com.zalmevex.yb.hhxy.view.widget.ScheduleTableView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ScheduleQueryActivity extends BaseActivity {

    private Context context;

    private HorizontalScrollView horizontalScrollView;
    private GridView weekGrid;
    private List<iBecanListBean> listData = new ArrayList<>();
    /**
     * Keys are week names as shown in the grid ("1" to "20"). Every put is preceded by a clear, so
     * at most one entry exists, and an empty map means no week is highlighted.
     */
    private Map<String, String> selectData = new LinkedHashMap<>();
    /**
     * True when the last week tap removed the highlight, so the reply for that week leaves it off.
     */
    private boolean selectionCleared;
    private QuickAdapter<iBecanListBean> gridAdapter;

    private List<TimeTableModel> mList;
    private ScheduleTableView scheduleTableView;

    private RelativeLayout tipLayout;
    private IconView clerView;

    private MarqueeTextView marqueeTextView;
    /**
     * Runs each reply to addList's request: what 1 carries the response body as a String, and what
     * -1 shows a no-data warning; both branches dismiss the loading dialog.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                        ScheduleBean data = JSON.parseObject((String) msg.obj, ScheduleBean.class);

                        if (data.getStatus().equals("true")) {
                            // The highlight follows the week the server answered with, which
                            // matters after addList(-1), where the app chose no week. Parsing and
                            // re-printing normalises the key, so a weeks value of "07" becomes "7"
                            // and matches the grid item name.
                            selectData.clear();
                            if (!selectionCleared) selectData.put(Integer.parseInt(data.getWeeks()) + "", data.getWeeks());
                            gridAdapter.notifyDataSetChanged();

                            mList.clear();

                            for (int i = 0; i < data.getCourseinfoView().size(); i++) {
                                ScheduleBean.CourseinfoView courseinfoView = data.getCourseinfoView().get(i);
                                String startnum;
                                String endnum;
                                // classes holds a period range as "start,end" or as a single
                                // period: "3,4" gives start 3 and end 4, while "5" gives 5 and 5.
                                // Only the first two comma parts are read.
                                if (courseinfoView.getClasses().indexOf(",") != -1) {
                                    startnum = courseinfoView.getClasses().split(",")[0];
                                    endnum = courseinfoView.getClasses().split(",")[1];
                                } else {
                                    startnum = courseinfoView.getClasses();
                                    endnum = courseinfoView.getClasses();
                                }
                                Random rand = new Random();
                                // A course is added only when the response week and both period
                                // texts are non-empty. An empty string would make Integer.parseInt
                                // throw and send the whole reply to the catch below.
                                if (!TextUtils.isEmpty(data.getWeeks()) && !TextUtils.isEmpty(startnum) && !TextUtils.isEmpty(endnum)) {
                                    Log.i("星期几",Integer.parseInt(courseinfoView.getWeek())+"");
                                    mList.add(new TimeTableModel(2, Integer.parseInt(startnum), Integer.parseInt(endnum), Integer.parseInt(courseinfoView.getWeek()), "123", "133", courseinfoView.getWeek(), "王老师", courseinfoView.getClassroom() + "\n" + courseinfoView.getCourseName(), "1"));
                                }
                            }
                            Collections.sort(mList, comparator);
                            scheduleTableView.setTimeTable(mList);

                            // Scrolls so the returned week sits about four places from the left
                            // edge: week 7 gives an offset of 3 × 80 dp, and week 4 or earlier
                            // gives zero or less.
                            int i = (Integer.parseInt(data.getWeeks()) - 4) * DensityUtil.dip2px(context, 80);
                            horizontalScrollView.scrollTo(i, 0);
                        } else {
                            ToastUtil.showShortWarn(context, "数据错误");
                        }
                        CustomProgressDialog.disMissDialog();
                    } catch (Exception e) {
                        CustomProgressDialog.disMissDialog();
                        e.printStackTrace();
                    }
                    break;
                case -1:
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortWarn(context, "暂无数据");
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Sorts ascending by week, then by start period, then by end period.
     */
    Comparator<TimeTableModel> comparator = new Comparator<TimeTableModel>() {
        @Override
        public int compare(TimeTableModel lhs, TimeTableModel rhs) {
            if (lhs.getWeek() != rhs.getWeek()) return lhs.getWeek() - rhs.getWeek();
            else if (lhs.getStartnum() != rhs.getStartnum())
                return lhs.getStartnum() - rhs.getStartnum();
            else return lhs.getEndnum() - rhs.getEndnum();
        }
    };

    /**
     * Builds the weekly timetable URL for the current user and starts the request; a week of 0 or
     * less leaves the week parameter out. Usertype "2" queries by the first teacher record's
     * teachercode, and any other usertype by the first student record's studentno.
     */
    private void addList(int week) {
        LoginBean user = UserUtils.getUserInfo(context);
        String url;
        if (user.getUsertype().equals("2")) {
            TeacherBean teacherBean = (TeacherBean) user.getTeacherdata().get(0);
            if (week > 0) {
                url = context.getString(R.string.base_url_2) + "courseinfo_weekCurriculum?week=" + week + "&teachercode=" + teacherBean.getTeachercode();
            } else {
                url = context.getString(R.string.base_url_2) + "courseinfo_weekCurriculum?teachercode=" + teacherBean.getTeachercode();
            }
        } else {
            StudentBean studentInfo = (StudentBean) user.getStudentdata().get(0);


            if (week > 0) {
                url = context.getString(R.string.base_url_2) + "courseinfo_weekCurriculum?week=" + week + "&studentno=" + studentInfo.getStudentno();
            } else {
                url = context.getString(R.string.base_url_2) + "courseinfo_weekCurriculum?studentno=" + studentInfo.getStudentno();
            }
        }


        // The dialog opened here is closed by both the 1 and the -1 branch of handler.
        CustomProgressDialog.createDialog2(this, "加载中");
        XutilsGet.getInstance().getCatchHttp(context, url, handler, 1);

    }

    private void initView() {
        setTitle("课表查询");
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        weekGrid = (GridView) findViewById(R.id.gridView);

        mList = new ArrayList<>();
        scheduleTableView = (ScheduleTableView) findViewById(R.id.main_timetable_ly);
        tipLayout = (RelativeLayout) findViewById(R.id.tipLayout2);
        clerView = (IconView) findViewById(R.id.clear);
        marqueeTextView = (MarqueeTextView) findViewById(R.id.tv_wash_activity_enddate);

        // The tip banner is hidden for usertype "2", the teacher path in addList, and shown for
        // everyone else until its clear icon is tapped.
        if (UserUtils.getUserInfo(context).getUsertype().equals("2")) {
            tipLayout.setVisibility(View.GONE);
        } else {
            tipLayout.setVisibility(View.VISIBLE);
        }
        // Loads without a week, so the server's answer decides which week is highlighted.
        // gridAdapter is only created later, in setAdapter, so this reply must be handled after
        // onCreate finishes.
        addList(-1);

        // The names "1" to "20" serve as selectData keys, and they match the week numbers the
        // click listener sends (position + 1).
        for (int i = 0; i < 20; i++) {
            iBecanListBean iBecanListBean = new iBecanListBean();
            iBecanListBean.setName((i + 1) + "");
            listData.add(iBecanListBean);
        }
        setGridView();

        clerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipLayout.setVisibility(View.GONE);
            }
        });
    }

    private void setAdapter() {
        weekGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping an unhighlighted week makes it the only highlighted one, and tapping the
                // highlighted week removes the highlight. Either way the tapped week is reloaded,
                // and selectionCleared tells handler whether to highlight it again.
                if (selectData.get(gridAdapter.getItem(position).getName()) == null) {
                    selectData.clear();
                    selectData.put(gridAdapter.getItem(position).getName(), gridAdapter.getItem(position).getName());
                } else {
                    selectData.remove(gridAdapter.getItem(position).getName());
                }
                selectionCleared = selectData.isEmpty();
                gridAdapter.notifyDataSetChanged();
                addList(position + 1);
            }
        });
        gridAdapter = new QuickAdapter<iBecanListBean>(context, R.layout.schedule_week_item, listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, iBecanListBean item) {
                Log.e("点击监听", item.getName());
                helper.setText(R.id.weekNum, item.getName());
                // A highlighted week gets a white number on a green oval with weekText hidden;
                // every other week gets a black number on white with weekText shown.
                if (selectData.get(item.getName()) == null) {
                    helper.setVisible(R.id.weekText, true);
                    helper.setTextColor(R.id.weekNum, Color.BLACK);
                    helper.setBackgroundRes(R.id.item_bg, R.color.white);
                } else {
                    helper.setVisible(R.id.weekText, false);
                    helper.setTextColor(R.id.weekNum, Color.WHITE);
                    helper.setBackgroundRes(R.id.item_bg, R.drawable.oval_green_bg);
                }
            }
        };
        weekGrid.setAdapter(gridAdapter);
    }

    /**
     * Lays the grid out as one row wider than the screen so the scroll view can scroll it: one 70
     * dp column per week, with 74 dp per week reserved in the total width. With 20 weeks at
     * density 2 that gives 2960 px in total and 140 px per column.
     */
    private void setGridView() {
        int size = listData.size();
        int length = 70;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int allWidth = (int) (size * (length + 4) * density);
        int itemWidth = (int) (length * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                allWidth, LinearLayout.LayoutParams.FILL_PARENT);
        weekGrid.setLayoutParams(params);
        weekGrid.setColumnWidth(itemWidth);
        weekGrid.setHorizontalSpacing(1);
        weekGrid.setStretchMode(GridView.NO_STRETCH);
        weekGrid.setNumColumns(size);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_schedule_query, R.color.hui_cd);
        context = this;

        // initView must come first, because it fills listData and finds weekGrid, and setAdapter
        // uses both.
        initView();
        setAdapter();

    }
}
