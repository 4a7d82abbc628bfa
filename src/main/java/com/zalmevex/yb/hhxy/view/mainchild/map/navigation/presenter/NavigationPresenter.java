/*
 * Keeps the route being edited in a single NavigationBean that init creates, and stores a route
 * history in the private "user" preferences under a key ending in the zone id. getHistory parses
 * that JSON list for the view. addHistory saves the current bean, so init or setNavigationBean
 * must run first. The history follows the place-history rules: an equal route is not added again,
 * and a new route drops the oldest once five are stored.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.navigation.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.hhxy.mvp.presenter.Presenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.NavigationBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.viewInterface.NavigationInterface;

import java.util.List;

public class NavigationPresenter extends Presenter<NavigationInterface>{
    private NavigationBean navigationBean;

    public NavigationPresenter(NavigationInterface view) {
        super(view);
    }

    @Override
    public void init() {
        navigationBean = new NavigationBean();
    }

    public void getHistory(String zoneid){
        SharedPreferences preferences=getView().getContext().getSharedPreferences("user",Context.MODE_PRIVATE);
        String itemList=preferences.getString("NavigationBeanHistory"+zoneid,"[]");

        List<NavigationBean> navigationBeans= JSON.parseObject(itemList, new TypeReference<List<NavigationBean>>() {});

        getView().setHistory(navigationBeans);
    }

    public void addHistory(String zoneid){
        SharedPreferences preferences=getView().getContext().getSharedPreferences("user",Context.MODE_PRIVATE);
        String itemList=preferences.getString("NavigationBeanHistory"+zoneid,"[]");

        JSONArray jsonArray=JSON.parseArray(itemList);
        boolean isAdded=false;
        for(int i=0;i<jsonArray.size();i++){
            NavigationBean storedBean=jsonArray.getObject(i,NavigationBean.class);
            // Compares start and end only, through NavigationBean.equals, so the same route with a
            // different car flag is not added a second time.
            if(storedBean.equals(navigationBean))
                isAdded=true;
        }

        if(jsonArray.size()>=5&&!isAdded)
            jsonArray.remove(0);
        if(!isAdded)
            jsonArray.add(navigationBean);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getHistory already sees the new entry.
        preferences.edit().putString("NavigationBeanHistory"+zoneid,jsonArray.toJSONString()).apply();
    }

    public NavigationBean getNavigationBean() {
        return navigationBean;
    }

    public void setNavigationBean(NavigationBean navigationBean) {
        this.navigationBean = navigationBean;
    }
}
