/*
 * Shows the logged-in user's profile from stored login info, in either a student panel or a
 * teacher panel. onCreate runs initView, initData and setOnClick in that order; views must be
 * bound first because the other two write to them. An exception at any step is printed, and the
 * steps after it do not run. initData picks the panel by usertype and fills it from the first
 * record. The phone button rereads the stored info on each tap and dials the first student
 * record's fdydh.
 */
package com.zalmevex.yb.hhxy.view.mainchild.userCenter.info;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.bean.LoginBean;
import com.zalmevex.yb.hhxy.model.bean.StudentBean;
import com.zalmevex.yb.hhxy.model.bean.TeacherBean;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.model.utils.Utils;

public class UserInfoActivity extends BaseActivity {
    private Button BtnStuLocation;
    private Button BtnStuPhone;
    private LinearLayout LinearStudent;
    private LinearLayout LinearTeacher;
    private TextView TextNameLoca;
    private TextView TextStuAge;
    private TextView TextStuClasses;
    private TextView TextStuCode;
    private TextView TextStuDepartment;
    private TextView TextStuMajor;
    private TextView TextStuPhone;
    private TextView TextStuSex;
    private TextView TextStuTerm;
    private TextView TextTeaAge;
    private TextView TextTeaCode;
    private TextView TextTeaDepartment;
    private TextView TextTeaNation;
    private TextView TextTeaPolitically;
    private TextView TextTeaProfessionaltitle;
    private TextView TextTeaResign;
    private TextView TextTeaSex;
    private TextView TextYear;
    /**
     * Holds the application context, which is used to read the stored user info, to read string
     * resources and to place the call.
     */
    private Context context;
    private SimpleDraweeView headImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            this.context = getApplicationContext();
            setContentLayout(R.layout.activity_userinfor);
            initView();
            initData();
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        setTitle("个人中心");
        this.LinearStudent = (LinearLayout) findViewById(R.id.line_student);
        this.LinearTeacher = (LinearLayout) findViewById(R.id.line_teacher);
        this.headImg = (SimpleDraweeView) findViewById(R.id.head_img);
        this.TextYear = (TextView) findViewById(R.id.year);
        this.BtnStuPhone = (Button) findViewById(R.id.btn_phone);
        this.BtnStuLocation = (Button) findViewById(R.id.btn_department);
        this.TextStuAge = (TextView) findViewById(R.id.stu_age);
        this.TextStuClasses = (TextView) findViewById(R.id.stu_classes);
        this.TextStuCode = (TextView) findViewById(R.id.stu_code);
        this.TextStuDepartment = (TextView) findViewById(R.id.stu_department);
        this.TextStuMajor = (TextView) findViewById(R.id.stu_major);
        this.TextNameLoca = (TextView) findViewById(R.id.name_location);
        this.TextStuTerm = (TextView) findViewById(R.id.stu_term);
        this.TextStuPhone = (TextView) findViewById(R.id.stu_phone);
        this.TextStuSex = (TextView) findViewById(R.id.stu_sex);
        this.TextTeaCode = (TextView) findViewById(R.id.tea_code);
        this.TextTeaAge = (TextView) findViewById(R.id.tea_age);
        this.TextTeaDepartment = (TextView) findViewById(R.id.teacher_department);
        this.TextTeaNation = (TextView) findViewById(R.id.tea_nation);
        this.TextTeaPolitically = (TextView) findViewById(R.id.tea_politically);
        this.TextTeaProfessionaltitle = (TextView) findViewById(R.id.tea_professionaltitle);
        this.TextTeaResign = (TextView) findViewById(R.id.tea_resign);
        this.TextTeaSex = (TextView) findViewById(R.id.tea_sex);
    }

    private void initData() {
        LoginBean infoBean = UserUtils.getUserInfo(this.context);
        if (infoBean != null) {
            // A usertype of "1" means student and "2" means teacher. Any other value, or no stored
            // info, leaves both panels as laid out. Only the first entry of the data list is
            // shown; an empty list also leaves both panels as laid out.
            if (infoBean.getUsertype().equals("1") && !infoBean.getStudentdata().isEmpty()) {
                setStudentInfo((StudentBean) infoBean.getStudentdata().get(0));
            } else if (infoBean.getUsertype().equals("2") && !infoBean.getTeacherdata().isEmpty()) {
                setTeacherInfo((TeacherBean) infoBean.getTeacherdata().get(0));
            }
        }
    }

    private void setOnClick() {
        this.BtnStuLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.BtnStuPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored info again at tap time instead of using the record already
                // shown. It takes the first student record's fdydh as the number to dial.
                Utils.getInstance().callPhone(UserInfoActivity.this.context, ((StudentBean) UserUtils.getUserInfo(UserInfoActivity.this.context).getStudentdata().get(0)).getFdydh());
            }
        });
    }

    private void setStudentInfo(StudentBean userInfo) {
        // 0 is View.VISIBLE. The 4 used below is View.INVISIBLE, which hides a button but keeps
        // its space in the layout.
        this.LinearStudent.setVisibility(0);
        // The phone button is hidden when fdydh is null or empty, and the department button
        // likewise for acadamey. The matching text fields below are still set from those same
        // values.
        if (userInfo.getFdydh() == null || userInfo.getFdydh().equals("")) {
            this.BtnStuPhone.setVisibility(4);
        }
        if (userInfo.getAcadamey() == null || userInfo.getAcadamey().equals("")) {
            this.BtnStuLocation.setVisibility(4);
        }
        // The photo address is the base_url string resource followed by the record's photo path.
        this.headImg.setImageURI(Uri.parse(this.context.getString(R.string.base_url) + userInfo.getPhoto()));
        // Name and root are joined with three spaces.
        this.TextNameLoca.setText(userInfo.getStudentname() + "   " + userInfo.getRoot());
        // With grade G, edulevel E and majorlast M this gives "[G E  M]": one space after the
        // grade and two after the level.
        this.TextYear.setText("[" + userInfo.getGrade() + " " + userInfo.getEdulevel() + "  " + userInfo.getMajorlast() + "]");
        this.TextStuCode.setText(userInfo.getStudentno());
        this.TextStuSex.setText(userInfo.getGender());
        this.TextStuAge.setText(userInfo.getAge());
        this.TextStuPhone.setText(userInfo.getFdydh());
        this.TextStuDepartment.setText(userInfo.getAcadamey());
        this.TextStuMajor.setText(userInfo.getMajor());
        this.TextStuClasses.setText(userInfo.getClassname());
        this.TextStuTerm.setText(userInfo.getSemaster());
    }

    private void setTeacherInfo(TeacherBean userInfo) {
        // No buttons are hidden for teachers, so both keep their laid-out visibility.
        this.LinearTeacher.setVisibility(0);
        // Builds the photo address the same way as for students: the base_url resource plus the
        // photo path.
        this.headImg.setImageURI(Uri.parse(this.context.getString(R.string.base_url) + userInfo.getPhoto()));
        this.TextNameLoca.setText(userInfo.getTeachername() + "   " + userInfo.getRoot());
        // For teachers the bracketed header holds only the degree.
        this.TextYear.setText("[" + userInfo.getDegree() + "]");
        this.TextTeaCode.setText(userInfo.getTeachercode());
        this.TextTeaSex.setText(userInfo.getGender());
        this.TextTeaAge.setText(userInfo.getAge());
        this.TextTeaNation.setText(userInfo.getNation());
        this.TextTeaPolitically.setText(userInfo.getPolitically());
        this.TextTeaProfessionaltitle.setText(userInfo.getProfessionaltitle());
        this.TextTeaResign.setText(userInfo.getResign());
        this.TextTeaDepartment.setText(userInfo.getDepartment());
    }
}
