/*
 * Shows the student service menu and routes taps on its panels to the matching screens. initView
 * binds six panels and registers this activity as the click listener of each. onClick maps four of
 * those view ids to the schedule, one-card, score and library borrow activities. initView has to
 * run after setContentLayout so that findViewById can find the panels.
 */
package com.zalmevex.yb.hhxy.view.mainchild.studentandservice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.view.mainchild.pocketLibrary.activity.LibraryBorrowInquiryActivity;
import com.zalmevex.yb.hhxy.view.mainchild.studentandservice.achievementInquiry.AchievementInquiryActivity;
import com.zalmevex.yb.hhxy.view.mainchild.studentandservice.oneCardPass.OneCardSolutionActivity;
import com.zalmevex.yb.hhxy.view.mainchild.studentandservice.scheduleQuery.ScheduleQueryActivity;

public class StudentAndServiceListActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout kebiao;
    LinearLayout jieshu;
    LinearLayout yika;
    LinearLayout chengji;
    LinearLayout tongji;
    LinearLayout zaixian;

    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_student_and_service, R.color.hui_cd);
        context = StudentAndServiceListActivity.this;
        initView();

    }

    /**
     * Sets the title and wires every panel to onClick; the fields hold the panels looked up from
     * the layout.
     */
    private void initView() {
        setTitle("学生综合服务");
        kebiao = (LinearLayout) findViewById(R.id.kebiaolin);
        jieshu = (LinearLayout) findViewById(R.id.jie_shu);
        yika = (LinearLayout) findViewById(R.id.yi_ka_tong);
        chengji = (LinearLayout) findViewById(R.id.cheng_ji);
        tongji = (LinearLayout) findViewById(R.id.tong_ji);
        zaixian = (LinearLayout) findViewById(R.id.zai_xain);

        kebiao.setOnClickListener(this);
        jieshu.setOnClickListener(this);
        yika.setOnClickListener(this);
        chengji.setOnClickListener(this);
        tongji.setOnClickListener(this);
        zaixian.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view id and starts a new activity for each of the four mapped
        // ids.
        switch (view.getId()) {
            case R.id.kebiaolin:
                startActivity(new Intent(StudentAndServiceListActivity.this,ScheduleQueryActivity.class));
                break;
            case R.id.yi_ka_tong:
                 startActivity(new Intent(StudentAndServiceListActivity.this,OneCardSolutionActivity.class));
                break;
            case R.id.cheng_ji:
                startActivity(new Intent(StudentAndServiceListActivity.this,AchievementInquiryActivity.class));
                break;
            case R.id.jie_shu:
                startActivity(new Intent(StudentAndServiceListActivity.this,LibraryBorrowInquiryActivity.class));
                break;
        }
    }
}
