/*
 * Shows a fixed menu of four rows, each a label with an icon, and opens a different screen when a
 * row is tapped. onCreate sets the layout and stores the activity in context before calling
 * initView, because initView builds both the adapter and every click intent from that context.
 * initView pairs texts and ImagesId by index into listData, which the QuickAdapter renders into
 * the list. The click listener looks up the tapped row's label in texts by position and switches
 * on it. Two of the rows open the same AddressBookActivity and differ only in the three service
 * URLs passed as extras.
 */
package com.zalmevex.yb.hhxy.view.mainchild.teacherandservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.TestBean;
import com.zalmevex.yb.hhxy.view.mainchild.addressBook.AddressBookActivity;
import com.zalmevex.yb.hhxy.view.mainchild.studentandservice.scheduleQuery.ScheduleQueryActivity;

import java.util.ArrayList;
import java.util.List;

public class TeachingAndAdminListActivity extends BaseActivity {
    /**
     * texts and ImagesId are parallel arrays, where entry i of each makes row i. The click switch
     * matches these exact strings, so renaming a label here means renaming its case below as well.
     */
    private String[] texts = {"教师基本信息查询", "学生基本信息查询", "课表查询", "工资查询"};
    int[] ImagesId = {R.mipmap.teacher, R.mipmap.student, R.mipmap.personalcenter_schedule, R.mipmap.gongzi};
    List<TestBean> listData = new ArrayList<>();
    /**
     * Assigned to this activity in onCreate just before initView runs, and null until then.
     */
    Context context;
    QuickAdapter<TestBean> quickAdapter;

    private ListView list;

    private void initView() {
        setTitle("教职工综合服务");
        list = (ListView) findViewById(R.id.list);
        // The loop is bounded by texts.length, so ImagesId needs at least as many entries or
        // ImagesId[i] throws.
        for (int i = 0; i < texts.length; i++) {
            TestBean testBean = new TestBean(texts[i], ImagesId[i]);
            listData.add(testBean);
        }
        quickAdapter = new QuickAdapter<TestBean>(context, R.layout.item_teacher_server, listData) {
            @Override
            protected void convert(final BaseAdapterHelper helper, TestBean item) {
                // Each row of item_teacher_server gets the bean's name as its text and the bean's
                // id as its image resource.
                helper.setText(R.id.textView, item.getName());
                helper.setImageResource(R.id.imageView, item.getId());
            }
        };
        list.setAdapter(quickAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position can index texts directly because listData was filled in the same order
                // and the list adds no header rows. A label with no matching case does nothing on
                // tap.
                switch (texts[position]) {
                    case "课表查询":
                        startActivity(new Intent(context, ScheduleQueryActivity.class));
                        break;
                    case "教师基本信息查询":
                        // Each URL is base_url plus a service path. The first two end in a query
                        // parameter followed by '=' with no value after it.
                        String firtsUrl = context.getString(R.string.base_url) + "service/teacherInfoInterface!getFirstList?usercode=";
                        String secondUrl = context.getString(R.string.base_url) + "service/teacherInfoInterface!getSecondList?deptTypeCode=";
                        String searchUrl = context.getString(R.string.base_url) + "service/teacherInfoInterface!search";
                        startActivity(new Intent(context, AddressBookActivity.class).putExtra("firstUrl", firtsUrl).putExtra("secondUrl", secondUrl).putExtra("searchUrl", searchUrl));
                        break;
                    case "学生基本信息查询":
                        // These cases reuse the three locals declared in the teacher case, since
                        // all cases share one switch scope. The student paths key the second list
                        // by majorCode instead of deptTypeCode.
                        firtsUrl = context.getString(R.string.base_url) + "service/studentInfoInterface!getFirstList?usercode=";
                        secondUrl = context.getString(R.string.base_url) + "service/studentInfoInterface!getSecondList?majorCode=";
                        searchUrl = context.getString(R.string.base_url) + "service/studentInfoInterface!search";
                        startActivity(new Intent(context, AddressBookActivity.class).putExtra("firstUrl", firtsUrl).putExtra("secondUrl", secondUrl).putExtra("searchUrl", searchUrl));
                        break;
                    case "工资查询":
                        startActivity(new Intent(context, TeacherWageInquiryActivity.class));
                        break;
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_teaching_and_administrative, R.color.hui_cd);
        context = this;
        initView();
    }
}
