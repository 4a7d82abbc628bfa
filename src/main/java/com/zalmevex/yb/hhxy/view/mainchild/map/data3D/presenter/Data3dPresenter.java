/*
 * Loads the category-and-point list for one map zone and hands it to the view through setCategory.
 * A cached copy in the "user" preferences, keyed "CategoryAndPoint" plus the zone id, is used when
 * present; otherwise the list is fetched over HTTP and, when the server reports success, its raw
 * text is cached before being shown. The loading dialog opened at the start is closed on the cache
 * path, on error and in both success branches.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.data3D.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.commons.utils.ToastUtil;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.mvp.bean.ServerListBean;
import com.zalmevex.yb.hhxy.mvp.presenter.Presenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.data3D.bean.PointBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.data3D.viewInterface.Data3dInterface;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

/** 管理三维地图类目数据
 *  PointBean
 */

public class
Data3dPresenter extends Presenter<Data3dInterface>{

    public Data3dPresenter(Data3dInterface data3dInterface) {
        super(data3dInterface);
    }

    @Override
    public void init() {

    }
    // 缓存类目和点的数据
    private void cacheCategoryAndPoint(String result, String zid){
        SharedPreferences pref = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Stores the whole response text, so getCategoryAndPoint can parse it with the same type
        // as a fresh response; commit writes synchronously.
        pref.edit().putString("CategoryAndPoint"+zid, result).commit();
    }
    private List<PointBean> getCategoryAndPoint(String zid){
        SharedPreferences pref = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String result = pref.getString("CategoryAndPoint"+zid, "");
        // An empty or absent entry returns null, which makes the caller go to the network.
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        ServerListBean<PointBean> pointBeanServerListBean=JSON.parseObject(result, new TypeReference<ServerListBean<PointBean>>() {});
        return pointBeanServerListBean.getPoints();
    }


    public void requestCategoryAndPoint(final String zid){
        CustomProgressDialog.createDialog(getView().getActivtiy(), "加载中");
        List<PointBean> beanList =getCategoryAndPoint(zid);
        // A cached list is used without a status check, since only responses whose status was
        // "true" are ever stored; nothing here expires it.
        if (beanList!=null){
            ((Data3dInterface)getView()).setCategory(beanList);
            CustomProgressDialog.disMissDialog();
        }else {
            // For zone id 12 this requests base_url followed by
            // "map3D_getCategoryAndPoints?zoneid=12"; the id is appended without encoding.
            String url= getView().getContext().getString(R.string.base_url) + "map3D_getCategoryAndPoints?zoneid="+zid;
            HttpUtils.getInstance().get(getView().getHanler(), url, new HttpCallBack() {
                @Override
                public void onError(Call call, IOException e) {
                    CustomProgressDialog.disMissDialog();
                }

                @Override
                public void onSuccess(Call call, String result) {
                    ServerListBean<PointBean> pointBeanServerListBean=JSON.parseObject(result, new TypeReference<ServerListBean<PointBean>>() {});
                    if (pointBeanServerListBean.getStatus().equals("true")) {
                        cacheCategoryAndPoint(result,zid);
                        ((Data3dInterface)getView()).setCategory(pointBeanServerListBean.getPoints());
                        CustomProgressDialog.disMissDialog();
                    }else {
                        CustomProgressDialog.disMissDialog();
                        ToastUtil.showShort(getView().getContext(), "数据错误");
                    }
                }
            });
        }
    }
}
