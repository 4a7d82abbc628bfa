/*
 * Loads the 3D map's categories and points for a zone and passes the parsed points to the
 * Data3dInterface view. requestCategoryAndPoint shows a progress dialog, then looks for a cached
 * JSON response in the "user" SharedPreferences under "CategoryAndPoint" plus the zone id. When
 * one exists it is parsed and used without a network call. Otherwise an HTTP GET is made, and a
 * response whose status is "true" is stored verbatim in the cache before its points are delivered.
 * Each path closes the dialog.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.commons.utils.ToastUtil;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.hhxy.mvp.bean.ServerListBean;
import com.zalmevex.yb.hhxy.mvp.presenter.Presenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.data3D.bean.PointBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.data3D.viewInterface.Data3dInterface;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

//三维校园
public class Data3dPresenter extends Presenter<Data3dInterface> {
    /**
     * mvp模式，此类为三维地图数据获取
     */
    public Data3dPresenter(Data3dInterface view) {
        super(view);
    }

    @Override
    public void init() {

    }
    private void cacheCategoryAndPoint(String data, String zoneid) {
        SharedPreferences share = getView().getContext().getSharedPreferences("user",
                Context.MODE_PRIVATE);
        // commit writes synchronously, so the cached entry is stored before the view receives the
        // points.
        share.edit().putString("CategoryAndPoint"+zoneid, data).commit();
    }
    /**
     * 获取专题和点数据，数据长时间不变化不用每次都请求
     */
    private List<PointBean> getCategoryAndPoint(String zoneid) {
        SharedPreferences share = getView().getContext().getSharedPreferences("user",
                Context.MODE_PRIVATE);
        String MAPBEAN = share.getString("CategoryAndPoint"+zoneid, "");
        // An absent entry reads as the default "" and means no cache, which triggers a network
        // request.
        if (TextUtils.isEmpty(MAPBEAN)) {
            return null;
        }
        ServerListBean<PointBean> bean = JSON.parseObject(MAPBEAN, new TypeReference<ServerListBean<PointBean>>() {
        });
        return bean.getPoints();
    }
    //获取3D地图专题和点信息
    public void requestCategoryAndPoint(final String zoneid) {
        CustomProgressDialog.createDialog(getView().getActivtiy(), "加载中");
        List<PointBean> categoryAndPoint = getCategoryAndPoint(zoneid);
        if (categoryAndPoint != null) {
            getView().setCategory(categoryAndPoint);
            CustomProgressDialog.disMissDialog();
        } else {
            String url = URLUtil.rootURL + "map3D_getCategoryAndPoints" + "?zoneid=" + zoneid;
            HttpUtils.getInstance().get(getView().getHanler(), url, new HttpCallBack() {
                @Override
                public void onError(Call call, IOException e) {
                    // A network error only closes the dialog; the view receives nothing.
                    CustomProgressDialog.disMissDialog();
                }

                @Override
                public void onSuccess(Call call, String str) {
                    ServerListBean<PointBean> bean = JSON.parseObject(str, new TypeReference<ServerListBean<PointBean>>() {
                    });
                    // Only successful responses are cached, so a failed request is retried the
                    // next time.
                    if (bean.getStatus().equals("true")) {
                        cacheCategoryAndPoint(str,zoneid);
                        getView().setCategory(bean.getPoints());
                        CustomProgressDialog.disMissDialog();
                    } else {
                        CustomProgressDialog.disMissDialog();
                        ToastUtil.showShort(getView().getContext(), "数据错误");
                    }
                }
            });
        }
    }
}
