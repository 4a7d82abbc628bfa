/*
 * Shows one month's wage breakdown for the signed-in user and lets them step the year and month
 * with four buttons. onCreate finds the views, then initData picks the user code and the current
 * year and month and calls searchWage, which sends the request. handler receives the reply as
 * message 1 or -1, fills the two total fields and builds a grid from the non-null wage items that
 * getNotNullData returns. code and the year and month text views are the shared state that every
 * later query reads.
 */
package com.zalmevex.yb.hhxy.view.mainchild.teacherandservice;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.LoginBean;
import com.zalmevex.yb.hhxy.model.bean.StudentBean;
import com.zalmevex.yb.hhxy.model.bean.TeacherBean;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TeacherWageInquiryActivity extends BaseActivity implements View.OnClickListener {


    private Context context;

    private GridView gridView;

    /**
     * User identifier sent as teachercode in every query. It is set once in initData: from
     * studentno for usertype "1", and from teachercode otherwise.
     */
    private String code = "";

    private Button BtnLeftYear, BtnRightYear;
    private Button BtnLeftMonth, BtnRightMonth;
    private TextView TextYear, TextMonth;

    private TextView Textyfgz,Textsfgz,Textgjjjs,Textybfkc,Textgjjkc,Textjcgz,Textjxjs,Textylbx;

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    JSONObject data = JSON.parseObject((String) msg.obj);
                    // A reply whose status is not "true" hides both result sections, so the
                    // previous month's figures do not stay on screen.
                    if (data.getString("status").equals("true")) {
                        findViewById(R.id.body1).setVisibility(View.VISIBLE);
                        findViewById(R.id.body2).setVisibility(View.VISIBLE);
                        //解析json数据，将json数据解析到gridview
                        Textyfgz.setText(data.getString("yfgz"));
                        Textsfgz.setText(data.getString("sfgz"));

                        List<String[]> list = getNotNullData(data);
                        // The list is padded to an even count with an empty pair, which convert
                        // shows as a blank cell rather than ":".
                        if(list.size()%2 != 0){
                            list.add(new String[]{"",""});
                        }

                        QuickAdapter<String[]> adapter = new QuickAdapter<String[]>(context, R.layout.teacher_wage_item, list) {
                            @Override
                            protected void convert(BaseAdapterHelper helper, String[] item) {
                                    if(!item[0].equals("")){
                                        helper.setText(R.id.wage_item_name, item[0]+":"+item[1]);
                                    }else{
                                        helper.setText(R.id.wage_item_name, "");

                                    }

                            }
                        };
                        gridView.setAdapter(adapter);
                    } else {
                        findViewById(R.id.body1).setVisibility(View.GONE);
                        findViewById(R.id.body2).setVisibility(View.GONE);
                        ToastUtil.showShortWarn(context, "无法查询到数据");
                    }
                    // Dismissed here for both status outcomes; the -1 branch dismisses it on its
                    // own.
                    CustomProgressDialog.disMissDialog();
                    break;

                case -1:
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortWarn(context, "网络错误");
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    private void initData() {
        LoginBean u = UserUtils.getUserInfo(context);
        if (u.getUsertype().equals("1")) {
            StudentBean student = (StudentBean) u.getStudentdata().get(0);

            code = student.getStudentno();
        } else {
            TeacherBean teacher = (TeacherBean) u.getTeacherdata().get(0);
            code = teacher.getTeachercode();
        }
        // Starts on the current month. Calendar.MONTH counts from 0, and the int sum is done
        // before the string join, so March gives 2 + 1 = 3, shown as "3".
        Calendar c = Calendar.getInstance();
        TextYear.setText(c.get(Calendar.YEAR) + "");
        TextMonth.setText(c.get(Calendar.MONTH) + 1 + "");
        searchWage(code, TextYear.getText().toString(), TextMonth.getText().toString());
    }


    private void initView() {
        setTitle("工资查询");

       gridView = (GridView)findViewById(R.id.gridView);
        Textyfgz = (TextView)findViewById(R.id.yfgz);
        Textsfgz = (TextView)findViewById(R.id.sfgz);

        BtnLeftYear = (Button) findViewById(R.id.left_year);
        BtnRightYear = (Button) findViewById(R.id.right_year);
        BtnLeftMonth = (Button) findViewById(R.id.left_month);
        BtnRightMonth = (Button) findViewById(R.id.right_month);
        TextYear = (TextView) findViewById(R.id.wage_year);
        TextMonth = (TextView) findViewById(R.id.wage_month);
        BtnRightMonth.setOnClickListener(this);
        BtnLeftMonth.setOnClickListener(this);
        BtnRightYear.setOnClickListener(this);
        BtnLeftYear.setOnClickListener(this);
    }

    private void searchWage(String code, String yearText, String monthText) {
        CustomProgressDialog.createDialog2(this, "查询中...");

        // wageTime is the year text followed by a two-digit month: month "3" becomes "03", while
        // "11" is used as it is.
        if (monthText.length() == 1) {
            monthText = "0" + monthText;
        }

        String url = context.getString(R.string.base_url_2) + "mobile/teacherWageInterface!getTeacherWage?teachercode=" + code + "&wageTime=" + yearText + "" + monthText;
        XutilsGet.getInstance().getCatchHttp(context, url, handler, 1);
    }

    /**
     * Returns label and raw-value pairs, in a fixed order, for the nine fields whose value reads
     * as a Double. A field that is absent or null is left out, and the cell shows the response's
     * own text, not the parsed number.
     */
    public List<String[]> getNotNullData(JSONObject data) {
        List<String[]> s = new ArrayList<>();


        if (data.getDouble("yiliaobaoxian") != null) {
            String[] arr = new String[]{"医疗保险", data.getString("yiliaobaoxian")};
            s.add(arr);
        }
        if (data.getDouble("gjjkc") != null) {
            String[] arr = new String[]{"公积金扣除", data.getString("gjjkc")};
            s.add(arr);
        }
        if (data.getDouble("jcgz") != null) {
            String[] arr = new String[]{"基础工资", data.getString("jcgz")};
            s.add(arr);
        }
        if (data.getDouble("zwgz") != null) {
            String[] arr = new String[]{"职务工资", data.getString("zwgz")};
            s.add(arr);
        }
        if (data.getDouble("jbgz") != null) {
            String[] arr = new String[]{"级别工资", data.getString("jbgz")};
            s.add(arr);
        }
        if (data.getDouble("kfx") != null) {
            String[] arr = new String[]{"扣发项", data.getString("kfx")};
            s.add(arr);
        }
        if (data.getDouble("tgjt") != null) {
            String[] arr = new String[]{"特岗津贴", data.getString("tgjt")};
            s.add(arr);
        }
        if (data.getDouble("tfqt") != null) {
            String[] arr = new String[]{"统发其他", data.getString("tfqt")};
            s.add(arr);
        }
        if (data.getDouble("jxjs") != null) {
            String[] arr = new String[]{"绩效工资", data.getString("jxjs")};
            s.add(arr);
        }

        return s;
    }

    @Override
    public void onClick(View v) {
        // Each tap changes one field and queries again. Months do not wrap into the next or
        // previous year, so the month stays within 1 to 12, while the year only has to stay above
        // 0 and has no upper limit.
        int i = 0;
        switch (v.getId()) {
            case R.id.left_year:
                i = Integer.parseInt(TextYear.getText().toString()) - 1;
                if (i > 0) {
                    TextYear.setText(i + "");
                    searchWage(code, TextYear.getText().toString(), TextMonth.getText().toString());
                }
                break;
            case R.id.right_year:
                i = Integer.parseInt(TextYear.getText().toString()) + 1;
                TextYear.setText(i + "");
                searchWage(code, TextYear.getText().toString(), TextMonth.getText().toString());
                break;
            case R.id.left_month:
                i = Integer.parseInt(TextMonth.getText().toString()) - 1;
                if (i > 0) {
                    TextMonth.setText(i + "");
                    searchWage(code, TextYear.getText().toString(), TextMonth.getText().toString());
                }
                break;
            case R.id.right_month:
                i = Integer.parseInt(TextMonth.getText().toString()) + 1;
                if (i <= 12) {
                    TextMonth.setText(i + "");
                    searchWage(code, TextYear.getText().toString(), TextMonth.getText().toString());
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is used for strings, toasts and the request, while searchWage
        // creates the loading dialog with the activity itself.
        context = getApplicationContext();
        setContentLayout(R.layout.activity_teacher_wage_inquiry);


        // initView must run first, because initData writes TextYear and TextMonth, and initView is
        // where they are found.
        initView();
        initData();
    }
}
