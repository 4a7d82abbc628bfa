/*
 * Loads one monitoring point's detail and turns it into a map of display labels to values for the
 * view. requestInfo starts a two-step chain. First the point detail is fetched and kept in info,
 * its name becomes the title, and its category id drives a second request for that category's
 * column definitions. When the columns arrive, the detail fields are matched to columns by column
 * name, and only fields whose column is flagged as shown are passed on under that column's display
 * name. Both callbacks share info, so requestType relies on requestPointInfo having stored it
 * first.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.presenter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.commons.utils.DialogUtils;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.mvp.bean.ServerListBean;
import com.zalmevex.yb.hhxy.mvp.presenter.Presenter;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorFieldBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.RequestBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.viewInterface.MonitorInfoInterface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

public class MonitorInfoPresenter extends Presenter<MonitorInfoInterface> {

    public MonitorInfoPresenter(MonitorInfoInterface view) {
        super(view);
    }

    @Override
    public void init() {

    }

    /**
     * Point detail from the last successful requestPointInfo. requestType reads it and removeJson
     * trims it in place, so a retried requestType works on an object that is already trimmed,
     * which is harmless because removing absent keys does nothing.
     */
    private JSONObject info;

    /**
     * Drops status, permission, identity, location and media keys in place, so they never reach
     * the field map even if a column definition shares their name.
     */
    private void removeJson(JSONObject json){
        json.remove("status");
        json.remove("editPermissiont");
        json.remove("deletePermission");
        json.remove("pointid");
        json.remove("categoryid");
        json.remove("name");
        json.remove("floorid");
        json.remove("coordinate");
        json.remove("ip");
        json.remove("nvr");
        json.remove("images");
    }
    /**
     * Sends the point id both as the id field and inside the secret, which is built together with
     * the user code.
     */
    private void requestPointInfo(String pointid) {
        String url = getView().getContext().getString(R.string.base_url_4) + "app/point_detial";
        RequestBean requestBean = new RequestBean();
        requestBean.setContent(pointid, UserUtils.getUserCode(getView().getContext()));
        FormBody body = new FormBody.Builder()
                .add("secret", requestBean.toDesString())
                .add("id", pointid).build();
        HttpUtils.getInstance().post(getView().getHanler(), url, body, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException exception) {
                // On a network failure the dialog's button closes it and re-sends the same request
                // with the captured point id.
                DialogUtils.showDialogWithFinish(getView().getActivtiy(), "网络异常", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog();
                        requestPointInfo(pointid);
                    }
                });
            }

            @Override
            public void onSuccess(Call call, String responseData) {
                JSONObject json = JSON.parseObject(responseData);
                String status = json.getString("status");
                // Only the exact string "true" counts as success; any other status shows a
                // data-error toast and the chain stops here.
                if (status.equals("true")) {
                    info = json;
                    getView().setMonitorTitle(info.getString("name"));
                    // The category id is read here, before removeJson later strips it from info
                    // inside requestType.
                    requestType(info.getString("categoryid"));
                }else{
                    ToastUtil.showShort(getView().getContext(),"数据错误");
                }
            }
        });
    }

    private void requestType(String categoryid) {
        String url = getView().getContext().getString(R.string.base_url_4) + "app/clumnDefine_loadByCid";
        RequestBean requestBean = new RequestBean();
        requestBean.setContent(categoryid, UserUtils.getUserCode(getView().getContext()));
        FormBody body = new FormBody.Builder()
                .add("secret", requestBean.toDesString())
                .add("id", categoryid).build();
        HttpUtils.getInstance().post(getView().getHanler(), url, body, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException exception) {
                DialogUtils.showDialogWithFinish(getView().getActivtiy(), "网络异常", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.dismissDialog();
                        requestType(categoryid);
                    }
                });
            }

            @Override
            public void onSuccess(Call call, String responseData) {
                ServerListBean<MonitorFieldBean> bean = JSON.parseObject(responseData,
                        new TypeReference<ServerListBean<MonitorFieldBean>>(){});
                if (bean.getStatus().equals("true")){
                    removeJson(info);
                    Map<String,String> map = new HashMap<>();
                    // Example: if info holds "brand"="X" and a column has columnName "brand",
                    // isShow 1 and columnCnname "Brand", the map gets "Brand"->"X". A key whose
                    // value is empty, that has no matching column, or whose column has an isShow
                    // other than 1 is left out.
                    for (String key:info.keySet()){
                        String value = info.getString(key);
                        if (!TextUtils.isEmpty(value)) {
                            String k = "";
                            int isShow = 0;
                            // Takes the first column whose name equals the key; with no match,
                            // isShow stays 0 and the field is skipped.
                            for (MonitorFieldBean fieldBean : bean.getData()) {
                                if (fieldBean.getColumnName().equals(key)) {
                                    isShow = fieldBean.getIsShow();
                                    k = fieldBean.getColumnCnname();
                                    break;
                                }
                            }
                            if (isShow == 1) {
                                // Keys are display names, so if two columns share a display name,
                                // the value put last overwrites the earlier one.
                                map.put(k, value);
                            }
                        }
                    }
                    // The view receives a HashMap, so the order of entries does not follow the
                    // server's field order.
                    getView().setInfo(map);
                }else{
                    ToastUtil.showShort(getView().getContext(),"数据错误");
                }
            }
        });
    }
    /**
     * Public entry point; callers go through this method instead of the private two-step chain.
     */
    public void requestInfo(String pointid) {
        requestPointInfo(pointid);
    }
}
