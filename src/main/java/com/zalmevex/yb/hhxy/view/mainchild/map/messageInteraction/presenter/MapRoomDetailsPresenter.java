/*
 * Fetches indoor details for a map polygon and energy totals for a building through HttpUtils,
 * delivering results to a MapRoomDetailsInterface view. requestInfo parses the reply into a
 * RoomDetailBean and passes it to setInfo when the status is "true"; on any other status, or on an
 * I/O error, it asks the view to show its reload view. EnergyInfo builds a secret from the
 * building id and the user code, sends it in a GET query, and reports a successful reply only
 * through a toast. Both calls pass the view's handler to HttpUtils.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.presenter;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.bean.TotalEnergyBeen;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.mvp.presenter.Presenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.RoomDetailBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface.MapRoomDetailsInterface;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.RequestBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;

public class MapRoomDetailsPresenter extends Presenter<MapRoomDetailsInterface> {


    public MapRoomDetailsPresenter(MapRoomDetailsInterface mapRoomDetailsInterface) {
        super(mapRoomDetailsInterface);
    }

    @Override
    public void init() {

    }

    /*请求室内数据*/
    public void requestInfo(long polygonId) {
        String url = getView().getContext().getString(R.string.base_url_3) + "service/mapBasedInfo!roomInfo?polygonid=" + polygonId;
        HttpUtils.getInstance().get(getView().getHanler(), url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                getView().showReloadView();
            }

            @Override
            public void onSuccess(Call call, String response) {
                RoomDetailBean bean = JSON.parseObject(response, RoomDetailBean.class);
                // Status is compared as the string "true"; any other value is treated as failure.
                if (bean.getStatus().equals("true")) {
                    getView().setInfo(bean);
                } else {
                    getView().showReloadView();
                }
            }
        });
    }

    public void EnergyInfo(long buildId) {
        // The secret is built from the building id as text plus the user code from UserUtils, then
        // turned into a string by toDesString.
        RequestBean requestBean = new RequestBean();
        requestBean.setContent(buildId + "", UserUtils.getUserCode(getView().getContext()));
        // The request goes out as a GET with both buildid and secret in the query string.
        String url = getView().getContext().getString(R.string.base_url_4)+ "app/energy_bulidTotalStatistics?" +
                "buildid=" + buildId +
                "&secret=" + requestBean.toDesString() ;
        FormBody.Builder build = new FormBody.Builder()
                .add("secret", requestBean.toDesString())
                .add("buildid", buildId + "");
        RequestBody formBody = build.build();
        // Logs the endpoint with the building id only; the secret is not part of this log line.
        Log.i("info", "app/energy_bulidTotalStatistics?buildid=" + buildId);
        HttpUtils.getInstance().get(getView().getHanler(), url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                // An I/O failure only shows a network error toast.
                ToastUtil.showShort(getView().getContext(), "网络错误");
            }

            @Override
            public void onSuccess(Call call, String response) {
                TotalEnergyBeen energyBeen = JSON.parseObject(response, TotalEnergyBeen.class);
                // A false status gives no feedback. A true status raises a toast, and the parsed
                // totals are not passed to the view.
                if (energyBeen.isStatus()) {
                    ToastUtil.showShort(getView().getContext(), "拿到数据成功了");

                }
            }
        });
    }

}
