/*
 * Shows a text detail screen titled by the "title" extra. An "id" of "0", as sent from map labels
 * in Data3DMapFragmentEnergy, shows the "delite" extra directly; any other id fetches content from
 * map3D_getTransparentPolygonById and shows it, or shows the "暂无简介" error toast when the request
 * fails or the status is not "true". onPause and onResume report to JPush and Umeng analytics,
 * logging any exception instead of failing the lifecycle.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map;

import android.os.Handler;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.mvp.view.BaseActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.OrganizationBean;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

import okhttp3.Call;

//隐性显示详情
public class DeliteActivity extends BaseActivity {
    String id;
    TextView textView;

    @Override
    public int getLayout() {
        return R.layout.activity_delite;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        id=getIntent().getStringExtra("id");
        setTitle(getIntent().getStringExtra("title"));
        textView=(TextView)findViewById(R.id.textView);
       // id comes straight from the intent and must be present.
       if (id.equals("0")){
           textView.setText(getIntent().getStringExtra("delite"));
       }else {
           CustomProgressDialog.createDialog(this,"加载中,请稍后...");
           String url= URLUtil.rootURL+"map3D_getTransparentPolygonById?gid="+id;
           // The Handler is created during initView on the activity's thread and passed to
           // HttpUtils with the callback.
           HttpUtils.getInstance().get(new Handler(), url, new HttpCallBack() {
               @Override
               public void onError(Call call, IOException e) {
                   CustomProgressDialog.disMissDialog();
                   ToastUtil.showShortError(DeliteActivity.this,"暂无简介");
               }

               @Override
               public void onSuccess(Call call, String str) {
                   // The dialog is closed before parsing, so it is gone whatever the response
                   // holds.
                   CustomProgressDialog.disMissDialog();
                   OrganizationBean organizationBean= JSON.parseObject(str, OrganizationBean.class);
                   if (organizationBean.getStatus().equals("true")){
                        textView.setText(organizationBean.getContent());
                   }else {
                       ToastUtil.showShortError(DeliteActivity.this,"暂无简介");
                   }
               }
           });
       }
    }

    @Override
    protected void onPause() {
        try {
            JPushInterface.onPause(this);
            MobclickAgent.onPause(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }



    @Override
    protected void onResume() {
        try {
            JPushInterface.onResume(this);
            MobclickAgent.onResume(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
}
