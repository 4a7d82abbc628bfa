/*
 * Fetches the point categories for a menu id and hands the list to the view. requestInfo builds a
 * secret from the menu id and the user code and posts it along with the id as mid. On a "true"
 * status it passes the data list to setTypeList; any other status, or a network failure, only
 * shows a toast.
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
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorMenuBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.RequestBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.viewInterface.MonitorLegendInterface;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;

public class MonitorLegendPresenter extends Presenter<MonitorLegendInterface> {
    public MonitorLegendPresenter(MonitorLegendInterface view) {
        super(view);
    }

    @Override
    public void init() {

    }

    public void requestInfo(String parent) {
        // Menu id "100" is sent as "302". The swap happens before the secret and the form body are
        // built, so both carry "302".
        if (parent.equals("100")){
            parent = "302";
        }
        String url = getView().getContext().getString(R.string.base_url_4) + "app/pointCategory_loadByMenuid";
        RequestBean requestBean = new RequestBean();
        requestBean.setContent(parent, UserUtils.getUserCode(getView().getContext()));
        FormBody body = new FormBody.Builder()
                .add("secret", requestBean.toDesString())
                .add("mid", parent).build();

        HttpUtils.getInstance().post(getView().getHanler(), url, body, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException exception) {
                // There is no retry here; the view keeps whatever category list it already had.
                ToastUtil.showShort(getView().getContext(),"网络错误");
            }

            @Override
            public void onSuccess(Call call, String responseData) {
                ServerListBean<MonitorMenuBean> listBean = JSON.parseObject(responseData,
                        new TypeReference<ServerListBean<MonitorMenuBean>>(){});
                if (listBean.getStatus().equals("true")){
                    getView().setTypeList(listBean.getData());
                }else{
                    ToastUtil.showShort(getView().getContext(),"数据错误");
                }
            }
        });
    }
}
