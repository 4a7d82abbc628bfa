/*
 * Loads the points of one zone for a menu and lets the view search them by name. requestList shows
 * a loading dialog and posts mid and zoneid with a secret built from mid followed by zoneId. On
 * success it stores the groups in markBeanList and also passes them to the view. search then scans
 * that stored list, so it needs a successful requestList first.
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
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorMarkBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorMarkChildBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.RequestBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.viewInterface.MonitorMarkListInterface;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

public class MonitorMarkListPresenter extends Presenter<MonitorMarkListInterface> {
    /**
     * Groups from the last successful load. They are replaced on each success and left unchanged
     * on failure or on a non-"true" status.
     */
    private List<MonitorMarkBean> markBeanList;
    public MonitorMarkListPresenter(MonitorMarkListInterface view) {
        super(view);
    }

    @Override
    public void init() {

    }

    public void requestList(String zoneId,String mid) {
        // Both callbacks dismiss this dialog, before showing any toast or updating the view.
        CustomProgressDialog.createDialog(getView().getActivtiy(),"加载中");
        RequestBean requestBean = new RequestBean();
        // The secret content is mid and zoneId joined with no separator; for example, mid "12" and
        // zone "3" give "123".
        requestBean.setContent(mid+zoneId, UserUtils.getUserCode(getView().getContext()));
        String url = getView().getContext().getString(R.string.base_url_4) + "app/location_loadPoint";
        FormBody body = new FormBody.Builder()
                .add("secret", requestBean.toDesString())
                .add("mid", mid)
                .add("zoneid",zoneId).build();
        HttpUtils.getInstance().post(getView().getHanler(), url, body, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException exception) {
                CustomProgressDialog.disMissDialog();
                ToastUtil.showShortError(getView().getContext(),"网络错误");
            }
            @Override
            public void onSuccess(Call call, String responseData) {
                ServerListBean<MonitorMarkBean> listBean = JSON.parseObject(responseData,
                        new TypeReference<ServerListBean<MonitorMarkBean>>(){});
                CustomProgressDialog.disMissDialog();
                if (listBean.getStatus().equals("true")){
                    markBeanList = listBean.getData();
                    getView().setMarkList(listBean.getData());
                }else{
                    ToastUtil.showShortError(getView().getContext(),"数据错误");
                }
            }
        });
    }

    /**
     * Case-sensitive substring match over every child of every group: key "A1" matches "Gate A1"
     * but not "gate a1". An empty key matches every child, because indexOf("") returns 0. Results
     * keep group order, then child order.
     */
    public void search(String key){
        List<MonitorMarkChildBean> bean = new ArrayList<>(20);
        for (MonitorMarkBean markBean:markBeanList){
            for (MonitorMarkChildBean childBean:markBean.getChild()){
                if (childBean.getName().indexOf(key) != -1){
                    bean.add(childBean);
                }
            }
        }
        getView().setSearchResult(bean);
    }
}
