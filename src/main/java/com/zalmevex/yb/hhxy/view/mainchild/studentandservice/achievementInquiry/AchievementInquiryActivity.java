/*
 * Shows a student's grades grouped by semester in an expandable list, loading each semester's
 * grades only when its group is first opened. On creation the semester list is requested; the
 * handler's case 1 builds one group per semester, each with an empty grade list, and sets the
 * adapter. Tapping a group whose grade list is empty records its position in tag and requests that
 * semester's grades, which the handler's case 5 stores into that group before expanding it. Every
 * response arrives through the shared handler, which closes the progress dialog first, and pull to
 * refresh is switched off.
 */
package com.zalmevex.yb.hhxy.view.mainchild.studentandservice.achievementInquiry;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.expandableAdapter;
import com.zalmevex.yb.hhxy.model.bean.XueQi;
import com.zalmevex.yb.hhxy.model.bean.XueQiShu;
import com.zalmevex.yb.hhxy.model.bean.XueShengChengji;
import com.zalmevex.yb.hhxy.model.bean.XueqiChengji;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.view.CustomHeader;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class AchievementInquiryActivity extends BaseActivity {

    private Context context;
    private ExpandableListView expandableList;
    private PullToRefreshLayout ptrl;
    private List<XueQiShu> listdata = new ArrayList<>();
    private String userid;
    private expandableAdapter adapter;
    private List<XueShengChengji> data = new ArrayList<>();
    private List<XueShengChengji> dat3 = new ArrayList<>();
    private List<XueqiChengji> data2;

    /**
     * Position of the group clicked last; case 5 writes whatever grades arrive into this group, so
     * it must be set before chengji sends its request.
     */
    int tag = 0;


    /**
     * Receives every network reply; the progress dialog is closed before any case runs, so it also
     * closes on a network error (-1) or an unknown code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CustomProgressDialog.disMissDialog();
            switch (msg.what) {
                case -1:
                    ToastUtil.showShort(context, "请检查网络");
                    break;
                case 1:
                    XueQi xueQi = JSON.parseObject((String) msg.obj, XueQi.class);

                    if (xueQi.getStatus().equals("true")) {

                        // Replaces listdata with the parsed semesters, but the loop below adds to
                        // data without clearing it, so each run of case 1 keeps the groups already
                        // added.
                        listdata =  JSON.parseArray(xueQi.getParam(), XueQiShu.class);
                       for (int i=0;i<listdata.size();i++){
                           // Each group gets its own new empty list, so the click listener's
                           // size() < 1 check triggers a load for every semester until its grades
                           // arrive.
                           data2 = new ArrayList<XueqiChengji>();
                           // Inserting at i into a list that starts empty appends in order; for
                           // three semesters, groups 0, 1 and 2 follow the server's order.
                           data.add(i,new XueShengChengji(listdata.get(i),data2));
                       }

                        adapter = new expandableAdapter(context,data);
                        expandableList.setAdapter(adapter);

                    } else {
                        ToastUtil.showShort(context, "没有数据");
                    }

                    break;
                case 5:
                    XueQi xueQi1 = JSON.parseObject((String) msg.obj, XueQi.class);
                    if (xueQi1.getStatus().equals("true")) {
                        data2 = new ArrayList<XueqiChengji>();

                        // The empty list made on the previous line is replaced at once by the
                        // parsed grades.
                        data2 = JSON.parseArray(xueQi1.getParam(), XueqiChengji.class);


                        data.get(tag).setChenji(data2);


                        // Passes the whole updated group list back to the adapter, then expands
                        // the group so the new grades show without a second tap.
                        adapter.appedData(data);
                        expandableList.expandGroup(tag);

                    }
                    Log.i("拿到数据",data.toString());
                    break;
            }
        }
    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_student_achievement_inquiry, R.color.hui_cd);
        context = this;
        initView();
    }

    /**
     * Requests one semester's grades using the student number and the semester's qdxn and qdxq
     * values; the reply is handled as code 5.
     */
    private void chengji(final XueQiShu xueQiShu) {

        try {
            CustomProgressDialog.createDialog(context, "加载中...");
            String url_shu = context.getString(R.string.base_url) + "achivementInterfasce_achievementQuyery?" + "studentno=" + userid + "&qdxn=" + xueQiShu.getQdxn() + "&qdxq=" + xueQiShu.getQdxq();
            XutilsGet.getInstance().getCatchHttp(context, url_shu, handler, 5);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void initView() {
        setTitle("成绩查询");
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        expandableList = (ExpandableListView) ptrl.getPullableView();
        ptrl.setOnPullListener(new MyPull());
        CustomHeader mHeader = new CustomHeader(context);
        ptrl.setCustomRefreshView(mHeader);
        ptrl.setOnRefreshProcessListener(mHeader);
        userid = UserUtils.getUserCode(context);
        ptrl.setPullUpEnable(false);
        ptrl.setPullDownEnable(false);
        wangluo(1);
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // Stored before the request so the reply knows which group to fill.
                tag = groupPosition;
                // load the semester's grades only the first time it is opened
                if (data.get(groupPosition).getChenji().size()<1){
                    chengji(data.get(groupPosition).getXueqi());
                }


                // Returning false leaves the list's normal expand and collapse behaviour in place.
                return false;
            }
        });

    }

    /**
     * The parameter tag hides the field of the same name and only selects the reply code; initView
     * passes 1, the handler's semester-list case.
     */
    private void wangluo(int tag) {
        CustomProgressDialog.createDialog(context, "加载中...");
        //学期
        String url_chexiao = context.getString(R.string.base_url_2) + "achivementInterfasce_semesterList?" + "&studentno=" + userid;
        XutilsGet.getInstance().getCatchHttp(context, url_chexiao, handler, tag);
    }

    /**
     * Both callbacks are empty; initView turns off pulling up and down, so they are not reached
     * through pulling.
     */
    public class MyPull implements PullToRefreshLayout.OnPullListener {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        }
    }


}
