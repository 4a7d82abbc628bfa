/*
 * Requests the camera points for a floor and menu and routes them to one of two view methods.
 * requestPointList remaps menu id "100" to "302" and posts mid and floorid with a secret built
 * from the floor followed by mid. On a "true" status it picks the view call by the floor id's
 * suffix; any other status or a network failure only shows a toast.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.mvp.bean.ServerListBean;
import com.zalmevex.yb.hhxy.mvp.presenter.Presenter;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorPointBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.RequestBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.viewInterface.MonitorInterface;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;

public class MonitorPresenter extends Presenter<MonitorInterface> {

    public MonitorPresenter(MonitorInterface view) {
        super(view);
    }

    @Override
    public void init() {

    }

    public void requestPointList(String floor, String mid) {
        // The remap happens before the secret and the form body are built, so the request never
        // carries "100" as the menu id.
        if (mid.equals("100")){
            mid = "302";
        }
        String url = getView().getContext().getString(R.string.base_url_4) + "app/point_list";
        RequestBean requestBean = new RequestBean();
        // The floor comes first in the secret content: floor "0101" with mid "302" gives
        // "0101302".
        requestBean.setContent(floor + mid, UserUtils.getUserCode(getView().getContext()));
        FormBody body = new FormBody.Builder()
                .add("secret", requestBean.toDesString())
                .add("mid", mid)
                .add("floorid", floor).build();



        HttpUtils.getInstance().post(getView().getHanler(), url, body, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException exception) {
                ToastUtil.showShort(getView().getContext(),"网络错误");
            }

            @Override
            public void onSuccess(Call call, String responseData) {
                ServerListBean<MonitorPointBean> serverListBean = JSON.parseObject(responseData,
                        new TypeReference<ServerListBean<MonitorPointBean>>() {});
                if (serverListBean.getStatus().equals("true")) {
                    // Example: floor "0100" ends with "00" and goes to setMonitorPoints, while
                    // floor "0101" does not and goes to replaceFloorMakers.
                    if (!floor.endsWith("00")){
                        getView().replaceFloorMakers(serverListBean.getData());
                    }else {
                        getView().setMonitorPoints(serverListBean.getData());
                    }
                } else {
                    ToastUtil.showShort(getView().getContext(), "摄像机位置数据错误");
                }
            }
        });
    }
}
