/*
 * Loads a zone's category-and-point list for the 3D data view, preferring a copy cached in
 * SharedPreferences over a network request. requestCategoryAndPoint shows a progress dialog, then
 * either passes the cached list straight to the view or fetches it over HTTP. A reply whose status
 * is "true" has its raw JSON cached per zone and its points passed to the view. Each branch shown
 * ends by dismissing the dialog.
 */
package com.zalmevex.yb.hhxy.view.mainchild.data3D.presenter;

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
import com.zalmevex.yb.hhxy.view.mainchild.data3D.bean.PointBean;
import com.zalmevex.yb.hhxy.view.mainchild.data3D.viewInterface.Data3dInterface;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

public class Data3dPresenter extends Presenter<Data3dInterface> {

    public Data3dPresenter(Data3dInterface view) {
        super(view);
    }

    @Override
    public void init() {

    }

    /**
     * Stores the raw JSON reply, not the parsed list, in the "user" preferences file under
     * "CategoryAndPoint" plus the zone id; commit() writes synchronously. Example: zone "12" is
     * stored under "CategoryAndPoint12".
     */
    private void cacheCategoryAndPoint(String json,String zoneid) {
        SharedPreferences pfConfig = getView().getContext().getSharedPreferences("user", 0);
        SharedPreferences.Editor pfConfig_editor = pfConfig.edit();
        pfConfig_editor.putString("CategoryAndPoint"+zoneid, json);
        pfConfig_editor.commit();
    }

    /**
     * Reads the key that cacheCategoryAndPoint writes; a missing or empty entry returns null,
     * which the caller treats as a cache miss. Otherwise it re-parses the stored JSON and returns
     * its points without checking status again, since only replies with status "true" are ever
     * cached.
     */
    private List<PointBean> getCategoryAndPoint(String zoneid) {
        SharedPreferences pfConfig = getView().getContext().getSharedPreferences("user", 0);
        String json = pfConfig.getString("CategoryAndPoint"+zoneid, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            List<PointBean> pointBeanList = JSON.parseObject(json, new TypeReference<ServerListBean<PointBean>>() {
            }).getPoints();
            return pointBeanList;
        }
    }
    public void requestCategoryAndPoint(final String zoneid){
        CustomProgressDialog.createDialog(getView().getActivtiy(),"加载中");
        List<PointBean> pointBeanList =getCategoryAndPoint(zoneid);
        // Once a zone is cached this branch is taken every time, so the server is not asked again
        // for that zone.
        if (pointBeanList!=null){
            getView().setCategory(pointBeanList);
            CustomProgressDialog.disMissDialog();
        }else {
            String url = getView().getContext().getString(R.string.base_url) + "map3D_getCategoryAndPoints?zoneid="+zoneid;
            HttpUtils.getInstance().get(getView().getHanler(), url, new HttpCallBack() {
                @Override
                public void onError(Call call, IOException e) {
                        // A network failure only closes the dialog; no message is shown and
                        // nothing is cached, so the next call retries the request.
                        CustomProgressDialog.disMissDialog();
                }

                @Override
                public void onSuccess(Call call, String json) {
                    ServerListBean<PointBean> msg = JSON.parseObject(json, new TypeReference<ServerListBean<PointBean>>() {
                    });
                    // Caching happens only for status "true", so an error reply is requested again
                    // on the next call instead of being replayed from the cache.
                    if (msg.getStatus().equals("true")) {
                        cacheCategoryAndPoint(json, zoneid);
                        getView().setCategory(msg.getPoints());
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
