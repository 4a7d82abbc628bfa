/*
 * Backs a place-input screen. It reads and writes a short history of chosen places in the private
 * "user" preferences, builds an entry for the device's current position, and runs a keyword search
 * over HTTP, passing each result to the view. The zone id is appended to the preference key and to
 * the search query, so histories and searches are kept per zone. setZoneid has to be called before
 * the other methods for a zone to apply; with the default empty string, every caller shares the
 * one key.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.navigation.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.commons.utils.DialogUtils;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.commons.utils.ToastUtil;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.hhxy.model.utils.MapUtils;
import com.zalmevex.yb.hhxy.mvp.bean.ServerListBean;
import com.zalmevex.yb.hhxy.mvp.presenter.Presenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.LocationBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.viewInterface.InputPositionViewInterface;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.SearchResultBean;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

public class InputPositionPresenter extends Presenter<InputPositionViewInterface> {

    /**
     * Empty by default, which gives the bare key "inputPositionHistory" and an empty zoneid value
     * in the search URL.
     */
    private String zoneid = "";

    public InputPositionPresenter(InputPositionViewInterface view) {
        super(view);
    }

    @Override
    public void init() {

    }

    public void getHistory() {
        SharedPreferences preferences = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        // A missing key yields "[]", so the first call hands the view an empty list rather than
        // nothing.
        String itemList = preferences.getString("inputPositionHistory" + zoneid, "[]");

        List<LocationBean> beanList = JSON.parseObject(itemList, new TypeReference<List<LocationBean>>() {
        });

        getView().setHistory(beanList);
    }

    /**
     * Adds the place to the stored list unless an equal entry is already there. When five or more
     * entries are stored, a new place first drops index 0, so lists written here hold at most
     * five, oldest first. Example: with five stored and a new place, the first entry is removed
     * and the new one goes to the end, leaving five.
     */
    public void addHistory(LocationBean locationBean) {
        SharedPreferences preferences = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String itemList = preferences.getString("inputPositionHistory" + zoneid, "[]");

        JSONArray jsonArray = JSON.parseArray(itemList);

        boolean isAdded = false;
        for (int i = 0; i < jsonArray.size(); i++) {
            LocationBean locationBeen = jsonArray.getObject(i, LocationBean.class);
            // A repeat leaves the list untouched, so an existing entry is not moved to the end.
            if (locationBeen.equals(locationBean))
                isAdded = true;
        }

        if (jsonArray.size() >= 5 && !isAdded)
            jsonArray.remove(0);
        if (!isAdded)
            jsonArray.add(locationBean);

        // commit writes synchronously on the calling thread and returns only after the write.
        preferences.edit().putString("inputPositionHistory" + zoneid, jsonArray.toJSONString()).commit();

    }

    public void getNowLocation() {
        LocationBean locationBean = new LocationBean();
        locationBean.setType(1);
        // Gets type 1 and a fixed display name; its coordinates come from two separate MapUtils
        // lookups of the Wg-prefixed values.
        locationBean.setName("我的位置");
        locationBean.setLat(MapUtils.getLocLonLat(getView().getContext()).getWgLat());
        locationBean.setLon(MapUtils.getLocLonLat(getView().getContext()).getWgLon());

        getView().setLocation(locationBean);
    }

    public void searchPoint(final String keywords) {
        CustomProgressDialog.createDialog(getView().getActivtiy(), "搜索中");
        // Uri.encode percent-encodes the keywords so spaces and non-ASCII text survive in the
        // query; the zone id is appended as it is.
        String url = URLUtil.rootURL + "map_search?keywords=" + Uri.encode(keywords) + "&zoneid=" + zoneid;
        HttpUtils.getInstance().get(getView().getHanler(), url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                CustomProgressDialog.disMissDialog();
                DialogUtils.dismissDialog();
                // Both dialogs are closed first. The retry button calls searchPoint again with the
                // same keywords, which opens a fresh progress dialog.
                DialogUtils.showDialogWithFinish(getView().getActivtiy(), "网络错误，是否重试？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchPoint(keywords);
                    }
                });
            }

            @Override
            public void onSuccess(Call call, String response) {
                ServerListBean<SearchResultBean> result = JSON.parseObject(response, new TypeReference<ServerListBean<SearchResultBean>>() {
                });
                // Only the exact status string "true" counts as success; any other value shows a
                // warning and finishes the activity.
                if (result.getStatus().equals("true")) {
                    // An empty list still goes to setSearchResult after the warning toast.
                    if (result.getResult().size() == 0)
                        ToastUtil.showShortWarn(getView().getContext(), "没有搜索到内容");
                    getView().setSearchResult(result.getResult());
                    CustomProgressDialog.disMissDialog();
                } else {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortWarn(getView().getContext(), "数据错误");
                    getView().getActivtiy().finish();
                }
            }
        });

    }

    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }
}
