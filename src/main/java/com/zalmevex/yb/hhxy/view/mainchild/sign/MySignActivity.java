/*
 * Shows the details of one sign-in launch for the logged-in user and lets them submit their
 * sign-in. onCreate sets the layout, then initView reads the launch from the intent and builds the
 * list with a footer button, and getData sends the check request, whose reply comes back through
 * handler as message 1. handler either fills the list from the reply or shows the server's error
 * tip. Clicking the button runs yesSign, which posts the sign-in and, on failure, offers a dialog
 * that calls yesSign again. becanBean and userInfoBean are shared by both requests, so getData
 * must have run before the first click.
 */
package com.zalmevex.yb.hhxy.view.mainchild.sign;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.commons.utils.ToastUtil;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.BaseStateBean;
import com.zalmevex.yb.hhxy.model.bean.MySignListBean;
import com.zalmevex.yb.hhxy.model.bean.SingnAdressBean;
import com.zalmevex.yb.hhxy.model.bean.UserInfoBean;
import com.zalmevex.yb.hhxy.model.callback.HttpCallback;
import com.zalmevex.yb.hhxy.model.utils.HttpxUtils;
import com.zalmevex.yb.hhxy.model.utils.Utils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class MySignActivity extends BaseActivity {


    private ListView listView;

    private String[] titles = {"上课教师:", "课程名称:", "课程周数:", "课程星期:", "课程时节:", "课程地址:",
            "学　　生:", "学　　号:"};

    /**
     * Backed by listData; replaceAll in handler swaps in the rows from each check reply.
     */
    private QuickAdapter<MySignListBean> adapter;

    private UserInfoBean userInfoBean;

    private BaseStateBean<MySignListBean> mySignState;

    private Context context;


    private Button signBtn;


    /**
     * Launch taken from the intent extra "bean"; its launchid goes into both the check URL and the
     * sign-in URL.
     */
    private SingnAdressBean becanBean;


    List<MySignListBean> listData = new ArrayList<>();
    /**
     * Also stores userInfoBean, which yesSign reads later. With launchid L and usercode U the URL
     * becomes base_url + "sign/v1.1/port_checkSign?launchid=L&usercode=U"; what value 1 routes the
     * reply to case 1 of handler.
     */
    private void getData() {
        userInfoBean = Utils.getInstance().getUserInfo(context);
        String url = getString(R.string.base_url) + "sign/v1.1/port_checkSign?launchid="
                + becanBean.getLaunchid() + "&usercode="
                + userInfoBean.getUsercode();
        Log.i("info", url);
        XutilsGet.getInstance().getHttp(context, url, handler, 1);
    }


    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The TypeReference keeps the generic type, so getData returns MySignListBean
                    // rows rather than untyped JSON objects.
                    mySignState = JSON.parseObject(msg.obj.toString(), new TypeReference<BaseStateBean<MySignListBean>>() {
                    });
                    if (mySignState != null) {
                        switch (mySignState.getStatus()) {
                            // Both "00" and "04" show the rows; "04" also greys the button, blocks
                            // clicks and sets the finished label, the same state a successful
                            // yesSign leaves.
                            case "00":
                            case "04":
                                listView.setVisibility(View.VISIBLE);
                                missTipLayout();
                                if (mySignState.getStatus().equals("04")) {
                                    signBtn.setBackgroundResource(R.color.huised5d5);
                                    signBtn.setClickable(false);
                                    signBtn.setText("签到完成");
                                }
                                adapter.replaceAll(mySignState.getData());
                                break;
                            // Any other status hides the list and shows the server's errMsg in the
                            // tip layout instead.
                            default:
                                showTipLayout();
                                setTipText(mySignState.getErrMsg());
                                listView.setVisibility(View.GONE);
                                break;

                        }
                    }

                    break;

            }
        }
    };

    private void initView() {
        setTitle("我要签到");
        CustomProgressDialog.createDialog(context, "加载中,请稍后");
        listView = (ListView) findViewById(R.id.listView);
        // Inflated with no parent and added as a footer, so the sign button scrolls below the last
        // row.
        View view = LayoutInflater.from(this).inflate(R.layout.button_layout, null);
        signBtn = (Button) view.findViewById(R.id.signBtn);
        // Must be set before getData runs, because getData reads its launchid.
        becanBean = (SingnAdressBean) getIntent().getSerializableExtra("bean");

        listView.addFooterView(view);

        // Each row shows paramname followed by ":" and then paramvalue, both in black.
        adapter = new QuickAdapter<MySignListBean>(context, R.layout.mysign_list_item, listData) {
            @Override
            protected void convert(BaseAdapterHelper helper, MySignListBean item) {
                helper.setTextColor(R.id.title, R.color.hei_se);
                helper.setTextColor(R.id.content, R.color.hei_se);
                helper.setText(R.id.title, item.getParamname() + ":");
                helper.setText(R.id.content, item.getParamvalue());

            }
        };
        listView.setAdapter(adapter);
    }


    private List<MySignListBean> selectList(List<MySignListBean> list) {
        listData.clear();
        for (int i = 0; i < list.size(); i++) {
            listData.add(list.get(i));

        }
        return listData;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: context is set before initView hands it to the dialog and adapter,
        // initView comes before getData and setOnClick because they use becanBean and signBtn, and
        // any exception is only printed.
        try {
            setContentLayout(R.layout.activity_my_sign);
            context = this;
            initView();
            getData();
            setOnClick();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void setOnClick() {
        signBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认签到
                CustomProgressDialog.createDialog(context,"签到中,请稍后");
                yesSign();
            }
        });
    }

    /**
     * Adds the device's Build.SERIAL as mac and a fixed mode=2. A retry from the error dialog
     * calls this again with the same parameters.
     */
    private void yesSign() {
        String url = getString(R.string.base_url) + "sign/v1.1/port_signin?launchid="
                + becanBean.getLaunchid() + "&usercode="
                + userInfoBean.getUsercode() + "&mac=" + Build.SERIAL + "&mode=2";
        Log.i("info", "url==" + url);
        RequestParams params = new RequestParams(url);
        HttpxUtils.getInstance().getHttp(context, params, new HttpCallback() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomProgressDialog.disMissDialog();
                ToastUtil.showShortError(context, "签到失败");
            }

            @Override
            public void onSuccess(String datas) {
                CustomProgressDialog.disMissDialog();
                // Only status and errMsg are read, so the data part is parsed as Object.
                BaseStateBean<Object> stateBean = JSON.parseObject(datas, new TypeReference<BaseStateBean<Object>>() {
                });
                if (stateBean != null && "00".equals(stateBean.getStatus())) {
                    signBtn.setBackgroundResource(R.color.huised5d5);
                    signBtn.setClickable(false);
                    signBtn.setText("签到完成");
                } else {
                    // If the reply cannot be parsed, a fixed failure text is used for both the
                    // toast and the retry dialog.
                    String errMsg = stateBean != null ? stateBean.getErrMsg() : "签到失败";
                    ToastUtil.showShortError(getContext(), errMsg);
                    Utils.getInstance().dialog(context, errMsg, "重新签到", new Utils.CallBack() {
                        @Override
                        public void onRequestComplete() {
                            yesSign();
                        }
                    });
                }
            }
        });
    }
}
