/*
 * Shows the attendance summary for one sign-in launch, either a meeting or a course depending on
 * the "isMeet" extra, and lets the user record a make-up sign-in for someone who has not arrived.
 * onCreate binds the views and the two list adapters, then getDate sends an HTTP GET whose reply
 * reaches the handler as message 1, which fills the detail rows, the not-arrived list and the head
 * counts. Tapping a person's sign button stores their code and opens a dialog. Confirming the
 * dialog sends a second request, answered as message 2, and a success reloads the page through
 * getDate. The isFalse flag records which request was sent last, so the shared failure message -1
 * can show the matching toast.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign.rule;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.CensusDetailState;
import com.zalmevex.yb.hhxy.model.bean.CensusListBean;
import com.zalmevex.yb.hhxy.model.bean.MySignListBean;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.Utils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.model.utils.XutilsImageLoader;
import com.zalmevex.yb.hhxy.view.mainchild.sign.myclass.count.CountMainActivity;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.zalmevex.yb.hhxy.view.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 出勤情况统计
 */
public class AttendanceStatisticsActivity extends BaseActivity implements View.OnClickListener {
    private TextView shouldText, shi_dao_people, dao_people, chi_dao_people, wei_dao_people;
    private MyListView myListView;
    private RelativeLayout relative_layout1, relative_layout2, relative_layout3, relative_layout4, relative_layout5;
    private LinearLayout orde_people_ly, wei_dao_people_ly, yiqian_layout;
    /**
     * Backs the parameter name/value rows of the launch detail, using listData as its list.
     */
    private QuickAdapter<MySignListBean> adapter;
    /**
     * Backs the not-arrived list shown in mListView, using censusList as its list.
     */
    private QuickAdapter<CensusListBean> mAdapter;
    /**
     * Read from the intent and appended as-is to every request URL built here.
     */
    private String launchid;
    private List<CensusListBean> censusList = new ArrayList<CensusListBean>();
    private ScrollView scrollView;
    /**
     * Chooses the meeting or course detail endpoint, whether orde_people_ly is shown, and whether
     * the teacher or the student number becomes the make-up code.
     */
    private boolean isMeet;
    private String[] titles = {"上课教师:", "课程名称:", "课程周数:", "课程星期:", "课程时节:", "课程地址:", "学　　生:", "学　　号:"};
    List<MySignListBean> listData = new ArrayList<>();
    private Context context;
    private ListView mListView;
    /**
     * Stays null until a radio option is picked, and the confirm button refuses to send while it
     * is null. The dialog is reused, so the value carries over to later openings.
     */
    private String signType = null;
    private Dialog dialog1;
    /**
     * The code of the person whose sign button was tapped most recently; the confirm button reads
     * it when building the make-up URL.
     */
    private String code = null;
    /**
     * True after a make-up request is sent and reset to false by getDate; only the -1 case reads
     * it.
     */
    private boolean isFalse = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed, and the activity stays open with whatever views
        // were already bound.
        try {
            setContentLayout(R.layout.activity_attendance_statistics);
            context = this;
            // Must run before initData and getDate, because it reads launchid and isMeet from the
            // intent and binds the myListView that initData attaches its adapter to.
            initView();
            initData();
            getDate("加载中,请稍后...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDate(String progressStr) {
        // Cleared so that a failure message after this load is reported as a load failure rather
        // than a make-up failure.
        isFalse = false;
        CustomProgressDialog.createDialog(context, progressStr);
        String url;
        if (isMeet) {
            url = context.getString(R.string.base_url) + "sign/v1.1/port_meetingDetail?launchid=" + launchid;
        } else {
            url = context.getString(R.string.base_url) + "sign/v1.1/port_courseDetail?launchid=" + launchid;
        }
        Log.i("info", url);
        // The reply reaches handler with what 1, and the handler treats what -1 as a failed
        // request.
        XutilsGet.getInstance().getHttp(context, url, handler, 1);
    }

    private void initData() {
        adapter = new QuickAdapter<MySignListBean>(context, R.layout.mysign_list_item, listData) {

            @Override
            protected void convert(BaseAdapterHelper helper, MySignListBean bean) {
                // Each row shows paramname followed by a colon, with paramvalue beside it; for
                // example, name "Room" and value "A101" give "Room:" and "A101".
                helper.setText(R.id.title, bean.getParamname() + ":");
                helper.setText(R.id.content, bean.getParamvalue());
            }
        };
        myListView.setAdapter(adapter);
    }

    private void initView() {
        setTitle("签到详情");
        launchid = getIntent().getStringExtra("launchid");
        isMeet = getIntent().getBooleanExtra("isMeet", false);
        mListView = (ListView) findViewById(R.id.bu_qian_list);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        myListView = (MyListView) findViewById(R.id.listView);
        shouldText = (TextView) findViewById(R.id.tv_should_be);
        shi_dao_people = (TextView) findViewById(R.id.shi_dao_people);
        dao_people = (TextView) findViewById(R.id.dao_people);
        wei_dao_people = (TextView) findViewById(R.id.wei_dao_people);
        chi_dao_people = (TextView) findViewById(R.id.chi_dao_people);
        relative_layout1 = (RelativeLayout) findViewById(R.id.relative_layout1);
        relative_layout1.setOnClickListener(this);
        relative_layout2 = (RelativeLayout) findViewById(R.id.relative_layout2);
        relative_layout3 = (RelativeLayout) findViewById(R.id.relative_layout3);
        relative_layout4 = (RelativeLayout) findViewById(R.id.relative_layout4);
        relative_layout5 = (RelativeLayout) findViewById(R.id.relative_layout5);
        relative_layout2.setOnClickListener(this);
        relative_layout3.setOnClickListener(this);
        relative_layout4.setOnClickListener(this);
        relative_layout5.setOnClickListener(this);
        orde_people_ly = (LinearLayout) findViewById(R.id.orde_people_ly);
        wei_dao_people_ly = (LinearLayout) findViewById(R.id.wei_dao_people_ly);
        yiqian_layout = (LinearLayout) findViewById(R.id.yiqian_layout);
        if (isMeet) {
            orde_people_ly.setVisibility(View.VISIBLE);
        } else {
            orde_people_ly.setVisibility(View.GONE);
        }
        mAdapter = new QuickAdapter<CensusListBean>(this, R.layout.item_bu_qian, censusList) {

            @Override
            public void convert(BaseAdapterHelper helper, final CensusListBean item) {
                helper.setText(R.id.tv_name, item.getName());
                // A status of "2" shows qingjia_img, and any other status hides it.
                if (item.getStatus().equals("2")) {
                    helper.setVisible(R.id.qingjia_img, true);
                } else {
                    helper.setVisible(R.id.qingjia_img, false);
                }
                // The call button appears only when a non-empty mobile number is present.
                if (item.getMobile() == null || item.getMobile().equals("")) {
                    helper.setVisible(R.id.callBtn, false);
                } else {
                    helper.setVisible(R.id.callBtn, true);
                }
                // Listeners are set again on every bind, so a recycled row always acts on the item
                // it currently displays.
                helper.setOnClickListener(R.id.callBtn, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.getInstance().callPhone(context, item.getMobile());
                    }
                });
                // The photo path is appended to base_url, and the user_img drawable is passed with
                // the loader options.
                helper.setOptionImageUrl(R.id.userImg, context.getString(R.string.base_url) + item.getPhoto(), XutilsImageLoader.getInstance().get45ClientOption(R.drawable.user_img));
                helper.setText(R.id.bumen, item.getIntro());
                helper.getView(R.id.btn_qian_dao).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The code is chosen at tap time: teacherno for meetings, studenno for
                        // courses.
                        if (isMeet) {
                            code = item.getTeacherno();
                        } else {
                            code = item.getStudenno();
                        }
                        showDliog();
                    }
                });
            }
        };
        mListView.setAdapter(mAdapter);
    }

    /**
     * The first call builds the dialog, wires the radio group and the confirm button, and shows
     * it; later calls only show it again, so the listeners and any chosen signType persist.
     */
    private void showDliog() {
        if (dialog1 == null) {
            dialog1 = new Dialog(this, R.style.CustomProgressDialog);
            dialog1.setContentView(R.layout.qiao_dao_dialog);
            Button button2 = (Button) dialog1.findViewById(R.id.btn2);
            RadioGroup myRadioGroup = (RadioGroup) dialog1.findViewById(R.id.myRadioGroup);
            myRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // myRadioButton1 maps to "2", myRadioButton2 to "3", and any other checked id
                    // to "1".
                    if (i == R.id.myRadioButton1) {
                        signType = "2";
                    } else if (i == R.id.myRadioButton2) {
                        signType = "3";
                    } else {
                        signType = "1";
                    }
                }
            });
            dialog1.setCancelable(true);
            dialog1.show();
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (signType == null) {
                        ToastUtil.showShort(context, "请选择一项补签方式");
                    } else {
                        dialog1.dismiss();
                        // Set before the request is sent, so a -1 reply shows the make-up failure
                        // toast.
                        isFalse = true;
                        CustomProgressDialog.createDialog(context, "加载中,请稍后...");
                        // For example, launchid 15, code 2019001 and myRadioButton1 give
                        // "...port_retroactive?launchid=15&usercode=2019001&status=2&mode=4"; mode
                        // is always 4.
                        String url = context.getString(R.string.base_url) + "sign/v1.1/port_retroactive?launchid=" + launchid + "&usercode=" + code + "&status=" + signType + "&mode=" + 4;
                        Log.i("info", url);
                        XutilsGet.getInstance().getHttp(context, url, handler, 2);
                    }
                }
            });
        } else {
            dialog1.show();
        }

    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper; it
     * receives what 1 for detail loads, 2 for make-up replies and -1 for failures.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    try {
                        // A parse error or a null payload falls through to the catch below, which
                        // shows the retry toast.
                        CensusDetailState detailState = JSON.parseObject(msg.obj.toString(), CensusDetailState.class);
                        if (detailState != null) {
                            // Only status "00" fills the page and makes scrollView visible; any
                            // other status leaves the screen unchanged without a toast.
                            if (detailState.getStatus().equals("00")) {
                                scrollView.setVisibility(View.VISIBLE);
                                // replaceAll swaps each list's whole content, so rows from an
                                // earlier load do not remain after a refresh.
                                adapter.replaceAll(detailState.getDetail());
                                mAdapter.replaceAll(detailState.getNottodata());
                                // Each count is shown with the same unit character appended after
                                // the number.
                                shouldText.setText(detailState.getExpected() + "人");
                                dao_people.setText(detailState.getOntime() + "人");
                                chi_dao_people.setText(detailState.getLate() + "人");
                                wei_dao_people.setText(detailState.getNotto() + "人");
                                shi_dao_people.setText(detailState.getActual() + "人");
                            }
                        } else {
                            ToastUtil.showShort(context, "未知错误");
                        }
                    } catch (Exception e) {
                        ToastUtil.showShort(context, "暂未获取到数据,请稍后重试!");
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        JSONObject object = JSON.parseObject(msg.obj.toString());
                        // On "00" the page reloads with a different progress text, and the success
                        // toast is shown; any other status shows the failure toast.
                        if (object.get("status").equals("00")) {
                            getDate("页面刷新中,请稍后...");
                            ToastUtil.showShort(context, "补签成功");
                        } else {
                            ToastUtil.showShort(context, "补签失败");
                        }
                    } catch (Exception e) {
                        ToastUtil.showShort(context, "补签失败");
                        e.printStackTrace();
                    }
                    break;
                case -1:
                    // One failure code serves both requests, so isFalse decides which toast to
                    // show.
                    if (isFalse) {
                        ToastUtil.showShort(context, "补签失败");
                    } else {
                        ToastUtil.showShort(context, "暂未获取到数据,请稍后重试!");
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        // relative_layout1 and relative_layout2 open CountMainActivity with this launch's id and
        // isMeet, and they differ only in the countType string they pass.
        switch (view.getId()) {
            case R.id.relative_layout1:
                startActivity(new Intent(context, CountMainActivity.class).putExtra("isMeet", isMeet).putExtra("launchid", launchid).putExtra("countType", "准签"));
                break;
            case R.id.relative_layout2:
                startActivity(new Intent(context, CountMainActivity.class).putExtra("isMeet", isMeet).putExtra("launchid", launchid).putExtra("countType", "迟到"));
                break;
            case R.id.relative_layout3:
                break;
            case R.id.relative_layout4:
                break;
            case R.id.relative_layout5:
                break;

        }
    }
}
