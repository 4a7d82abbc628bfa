/*
 * Pages the dynamic (type=dynamic) feed for one map polygon into a DynamicInterface view, five
 * items per request, with the same refresh and load-more scheme as the activity list. Each request
 * shows the view's loading view first. When the reply arrives, the handler replaces or appends the
 * list according to the isAdd flag set by that request. It fetches through XutilsGet.getCatchHttp,
 * and on a bad status or a network failure it shows a reload view plus an error toast, so the user
 * gets a retry option.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.presenter;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.commons.utils.ToastUtil;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.mvp.bean.ServerListBean;
import com.zalmevex.yb.hhxy.mvp.presenter.Presenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.DynamicActivitiesListBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface.DynamicInterface;

public class MapDynamicPresenter extends Presenter<DynamicInterface> {

    private long polygonid;
    /**
     * Current 1-based page; raised before load-more and restored when that request does not
     * succeed.
     */
    private int page = 1;
    private int pageSize = 5;
    private int hasNext = 0;
    /**
     * Records whether the request in flight was a load-more, which the handler reads to choose
     * append or replace.
     */
    private boolean isAdd;

    public MapDynamicPresenter(DynamicInterface dynamicInterface) {
        super(dynamicInterface);
    }

    @Override
    public void init() {

    }


    /**
     * Handles XutilsGet's reply: what 1 carries the response text in obj, and what -1 marks a
     * failed request.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ServerListBean<DynamicActivitiesListBean> bean = JSON.parseObject((String) msg.obj, new TypeReference<ServerListBean<DynamicActivitiesListBean>>() {
                    });
                    // The loading view is hidden before the status check, so it is cleared for
                    // both good and bad server replies.
                    getView().hideLoadingView();
                    if (bean.getStatus().equals("true")) {
                        hasNext = bean.getHasNext();
                        if (isAdd) {
                            getView().addDynamicList(bean.getData());
                        } else {
                            getView().initDynamicList(bean.getData());
                        }
                    } else {
                        // Roll back the page bump so a retried load-more asks for the same page
                        // again, e.g. 2 goes to 3, fails, and returns to 2.
                        if (isAdd) {
                            page -= 1;
                        }
                        getView().showReloadView();
                        ToastUtil.showShortError(getView().getContext(), "数据错误");
                    }
                    break;
                // Network failure path: page rollback for load-more, then the reload view and a
                // network error toast. The loading view is not hidden on this path.
                case -1:
                    if (isAdd) {
                        page -= 1;
                    }
                    getView().showReloadView();
                    ToastUtil.showShortError(getView().getContext(), "网络错误");
                    break;
                default:
                    break;
            }
            return false;
        }

    });

    /*加载动态数据*/

    //请求动态数据网络请求
    private void requestDynamicList() {
        // The loading view goes up before the URL is built, for both refresh and load-more.
        getView().showLoadingView();
        String url =getView().getContext().getString(R.string.base_url_3)+ "service/localBook!list?type=dynamic&polygonid=" + polygonid + "&page=" + page + "&pageSize=" + pageSize;
        XutilsGet.getInstance().getCatchHttp(getView().getContext(), url, handler, 1);
    }

    //加载刷新
    public void requestInitDynamicList() {
        page = 1;
        isAdd = false;
        requestDynamicList();
    }

    /*加载更多*/
    public void requestAddDynamicList() {
        // Refused when the last successful reply did not report hasNext 1, which includes the time
        // before the first successful reply, since hasNext starts at 0.
        if (hasNext == 1) {
            page += 1;
            isAdd = true;
            requestDynamicList();
        } else {
            ToastUtil.showShort(getView().getContext(), "无下一页");
            getView().stopRefresh();
        }
    }

    /*get  Set方法*/
    public void setPolygonid(long polygonid) {
        this.polygonid = polygonid;
    }

    public long getPolygonid() {
        return polygonid;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public int getHasNext() {
        return hasNext;
    }
}
