/*
 * Fetches a point's detail from the same endpoint that the info screen uses and starts its video.
 * requestVideo shows a loading dialog and posts the point id with a secret built from that id and
 * the user code. On success it records the returned pointid, sets the name, closes the dialog and
 * hands the whole JSON object to startVideo.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.mvp.presenter.Presenter;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.RequestBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.viewInterface.MonitorVideoInterface;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;

public class MonitorVideoPresenter extends Presenter<MonitorVideoInterface> {
    /**
     * Set from the response's pointid on each successful response or directly through setPointId;
     * it is null until one of these happens.
     */
    private String pointId;
    public MonitorVideoPresenter(MonitorVideoInterface view) {
        super(view);
    }

    @Override
    public void init() {

    }

    public void requestVideo(String pointid) {
        CustomProgressDialog.createDialog(getView().getActivtiy(),"加载中");
        String url = getView().getContext().getString(R.string.base_url_4) + "app/point_detial";
        RequestBean requestBean = new RequestBean();
        requestBean.setContent(pointid, UserUtils.getUserCode(getView().getContext()));
        FormBody body = new FormBody.Builder()
                .add("secret", requestBean.toDesString())
                .add("id", pointid).build();
        HttpUtils.getInstance().post(getView().getHanler(), url, body, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException exception) {
                CustomProgressDialog.disMissDialog();
                ToastUtil.showShortError(getView().getContext(),"网络错误");
            }

            @Override
            public void onSuccess(Call call, String responseData) {
                // No status field is checked; the response is used as soon as it parses.
                JSONObject json = JSON.parseObject(responseData);
                // The stored id comes from the response, not from the argument, so getPointId
                // reflects what the server returned.
                pointId = json.getString("pointid");
                getView().setName(json.getString("name"));
                // The dialog is closed after the name is set and before the JSON is passed to
                // startVideo.
                CustomProgressDialog.disMissDialog();
                getView().startVideo(json);
            }
        });
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }
}
