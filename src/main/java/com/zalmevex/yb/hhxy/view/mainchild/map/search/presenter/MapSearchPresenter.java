/*
 * Drives the map search screen. It sends keyword searches, loads the top-level departments and,
 * for a chosen department, its sub-departments and then each one's details, passing results to the
 * view and opening or closing a shared progress dialog around the requests. Detail requests fan
 * out in parallel and report through shared counters, so the view receives the collected list only
 * after every request has answered. Search history is stored per zone in shared preferences as a
 * JSON array; zoneid also scopes the search and department URLs, so setZoneid should come before
 * the other calls.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.search.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.commons.utils.DialogUtils;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.commons.utils.ToastUtil;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.HttpxUtils;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.mvp.bean.ServerListBean;
import com.zalmevex.yb.hhxy.mvp.presenter.Presenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.DepartmentBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.OrganizationBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.SearchBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.SearchResultBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.SencondDepartmentBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.viewInterface.MapSearchInterface;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.xutils.http.RequestParams;

/**
 * 地图搜索presenter
 */

public class MapSearchPresenter extends Presenter<MapSearchInterface> {

    /**
     * Scopes the search and parent-department URLs and suffixes the history key; the empty default
     * yields an empty zoneid parameter and the bare key "history".
     */
    private String zoneid = "";

    /**
     * Details collected for the current sub-department batch; cleared when each batch starts and
     * passed to the view as is.
     */
    private List<OrganizationBean> organizationBeenList = new ArrayList<>();
    /**
     * Count of detail requests in the current batch that answered with status "true".
     */
    private int organizationSize = 0;
    /**
     * Number of successes the batch still waits for: set to the sub-department count, then lowered
     * by one for each request that fails or returns a status other than "true".
     */
    private int organizationMaxSize = 0;

    public MapSearchPresenter(MapSearchInterface mapSearchInterface) {
        super(mapSearchInterface);
    }

    /**
     * 获取到二级部门后请求获取单位详细信息
     * @param oid
     */
    private void requestOrganizationsInfo(String oid){
        String url = URLUtil.rootURL+"map_getDepartmentById?oid="+oid;
        Log.i("url",url);
        HttpUtils.getInstance().get(getView().getHanler(), url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                // A failed request will never add to the list, so shrinking the expected total
                // lets the batch finish without it.
                organizationMaxSize--;
                showWhenAllAnswered();
            }

            @Override
            public void onSuccess(Call call, String json) {
                OrganizationBean organizationBean = JSON.parseObject(json,OrganizationBean.class);
                // Only details with status "true" are kept; any other status counts as answered by
                // lowering the expected total instead.
                if (organizationBean.getStatus().equals("true")){
                    organizationBeenList.add(organizationBean);
                    organizationSize++;
                } else {
                    organizationMaxSize--;
                }
                // Called after every outcome, so whichever response arrives last, on any path,
                // triggers the display.
                showWhenAllAnswered();
            }
        });
    }

    /**
     * Once every detail request has answered, the details that arrived are shown and the dialog
     * closes.
     */
    private void showWhenAllAnswered(){
        // Example with three sub-departments: max starts at 3; a success (size 1), a failure (max
        // 2), a success (size 2) gives 2 >= 2, so two details are shown. If all three fail, 0 >= 0
        // shows an empty list. Until then the dialog opened by requestSecondDepartment stays up.
        if (organizationSize>=organizationMaxSize){
            getView().setResult(organizationBeenList);
            CustomProgressDialog.disMissDialog();
        }
    }



    /**
     * 搜索
     *
     * @param search
     */
    public void search(final String search) {
        // Records the keyword through a separate request that takes no callback, before the map
        // search itself; the keyword is URI-encoded in both URLs.
        String url = getView().getActivtiy().getString(R.string.base_url3)+"service/search!add?channel=APP&moduleid=16&usercode=" + UserUtils.getUserCode(getView().getContext())+"&keyword="+Uri.encode(search);
        RequestParams requestParams = new RequestParams(url);
        HttpxUtils.getInstance().getHttp(getView().getContext(),requestParams,null);
        CustomProgressDialog.createDialog(getView().getActivtiy(), "搜索中");
        // The url variable is reused for the map search, which is scoped to the current zoneid.
        url = URLUtil.rootURL + "map_search?keywords=" + Uri.encode(search) + "&zoneid=" + zoneid;

        HttpUtils.getInstance().get(getView().getHanler(), url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                CustomProgressDialog.disMissDialog();
                DialogUtils.showDialogWithFinish(getView().getActivtiy(), "网络错误,是否重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.dismissDialog();
                        // Retrying calls search again, which resends the keyword record and opens
                        // a new dialog.
                        search(search);
                    }
                });
            }

            @Override
            public void onSuccess(Call call, String json) {
                ServerListBean serverListBean = JSON.parseObject(json, new TypeReference<ServerListBean<SearchResultBean>>() {
                });
                if (serverListBean.getStatus().equals("true")) {
                    // Search hits come from getResult(); an empty list goes to noneResult instead
                    // of setSearchReslut.
                    List<SearchResultBean> list = (List<SearchResultBean>) serverListBean.getResult();
                    if (list.size() == 0) {
                        CustomProgressDialog.disMissDialog();
                        getView().noneResult();
                    } else {
                        getView().setSearchReslut(list);
                        CustomProgressDialog.disMissDialog();
                    }
                } else {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShort(getView().getContext(), "数据错误");
                    // A status other than "true" closes the whole activity, whereas the department
                    // requests only show a toast.
                    getView().getActivtiy().finish();
                }
            }
        });
    }

    public void requestSecondDepartment(final String oid){
        // This dialog is closed by the callback below on error, on an empty list or on a bad
        // status, and otherwise by showWhenAllAnswered once the detail requests finish.
        CustomProgressDialog.createDialog(getView().getActivtiy(),"加载中");
        String url = URLUtil.rootURL+"map_getDepartmentsByPid?oid="+oid;
        HttpUtils.getInstance().get(getView().getHanler(), url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                CustomProgressDialog.disMissDialog();
                DialogUtils.showDialogWithFinish(getView().getActivtiy(), "网络错误,是否重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.dismissDialog();
                        requestSecondDepartment(oid);
                    }
                });
            }

            @Override
            public void onSuccess(Call call, String json) {
                ServerListBean serverListBean = JSON.parseObject(json, new TypeReference<ServerListBean<SencondDepartmentBean>>() {
                });
                if (serverListBean.getStatus().equals("true")) {
                    if (serverListBean.getDepts().size()==0) {
                        CustomProgressDialog.disMissDialog();
                        ToastUtil.showShortError(getView().getContext(), "无数据");
                    }else {
                        // Resets the shared batch state before fanning out: the expected total
                        // becomes the sub-department count, and one detail request goes out per
                        // entry, with no ordering among their replies.
                        organizationBeenList.clear();
                        organizationSize = 0;
                        organizationMaxSize = serverListBean.getDepts().size();
                        List<SencondDepartmentBean> list = serverListBean.getDepts();
                        for (SencondDepartmentBean sencondDepartmentBean:list){
                            requestOrganizationsInfo(sencondDepartmentBean.getOrganizationid());
                        }
                    }
                } else {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortWarn(getView().getContext(), "数据错误");
                }
            }
        });
    }

    /**
     * 开始定位
     * @param gid
     * @param isSearch 是否是搜索结果列表或一级部门信息
     */
    public void startLocation(final String gid, final boolean isSearch){

        // When isSearch is true, gid is sent as a search keyword; otherwise it is taken as a
        // parent department id whose sub-departments are loaded.
        if (isSearch){
            search(gid);
        }else {
            requestSecondDepartment(gid);
        }
    }

    /**
     * 获取一级部门信息
     */
    public void requestParentDepartments(){
        String url = URLUtil.rootURL+"map_getParentDepartments?zoneid="+zoneid;
        HttpUtils.getInstance().get(getView().getHanler(), url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                CustomProgressDialog.disMissDialog();
                DialogUtils.showDialogWithFinish(getView().getActivtiy(), "网络错误,是否重试", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.dismissDialog();
                        requestParentDepartments();
                    }
                });
            }

            @Override
            public void onSuccess(Call call, String json) {
                ServerListBean serverListBean = JSON.parseObject(json, new TypeReference<ServerListBean<DepartmentBean>>() {
                });
                if (serverListBean.getStatus().equals("true")) {
                    // Top-level departments are read from getData(), whereas searches read
                    // getResult() and sub-departments read getDepts().
                    getView().showTypeView(serverListBean.getData());
                    CustomProgressDialog.disMissDialog();
                } else {
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShortError(getView().getContext(), "数据错误");
                }
            }
        });
    }


    /**
     * 呼叫电话
     * @param number
     */
    public void callPhone(String number){
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
        // FLAG_ACTIVITY_NEW_TASK lets the view's context start it even when that context is not an
        // Activity.
        Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+number));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getView().getContext().startActivity(intent);
    }

    @Override
    public void init() {

    }

    /**
     * 获取搜索历史
     */
    public void getHotAndHistory(){
        SharedPreferences sp = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Reads this zone's history, defaulting to an empty JSON array when nothing has been
        // stored yet.
        String s = sp.getString("history"+zoneid, "[]");
        List<SearchBean> histories = JSON.parseObject(s, new TypeReference<List<SearchBean>>(){});
        getView().setHistory(histories);
    }

    /**
     * Appends searchBean to the zone's history unless an entry equal to it under SearchBean.equals
     * is already stored. When three or more entries exist and the bean is new, the one at index 0
     * is removed first. Example: [a,b,c] plus d becomes [b,c,d], while [a,b,c] plus b stays
     * unchanged.
     */
    public void addHistory(SearchBean searchBean) {
        SharedPreferences sp = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        String s = sp.getString("history"+zoneid, "[]");
        JSONArray jsonArray = JSON.parseArray(s);
        boolean isHasBean = false;
        for (int i = 0; i < jsonArray.size(); i++) {
            SearchBean su = jsonArray.getObject(i,SearchBean.class);
            if (su.equals(searchBean)) {
                isHasBean = true;
            }
        }
        if (jsonArray.size() >= 3 && !isHasBean) {
            jsonArray.remove(0);
        }
        if (!isHasBean) {
            jsonArray.add(searchBean);
        }
        // commit writes synchronously, so the new history is stored before the method returns.
        sp.edit().putString("history"+zoneid, jsonArray.toJSONString()).commit();
    }

    public void clearHistory(){
        SharedPreferences sp = getView().getContext().getSharedPreferences("user", Context.MODE_PRIVATE);
        // Stores an empty array rather than removing the key, then gives the view an empty list to
        // match.
        sp.edit().putString("history"+zoneid,"[]").commit();
        getView().setHistory(new ArrayList<SearchBean>());
    }
    
    public String getZoneid() {
        return zoneid;
    }

    /**
     * Only requests and history calls made after this see the new zone; data already shown is not
     * reloaded.
     */
    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }
}
