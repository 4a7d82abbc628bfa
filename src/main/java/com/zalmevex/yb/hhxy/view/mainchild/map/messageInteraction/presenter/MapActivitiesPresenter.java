/*
 * Pages an activity list for one map polygon from the server into an ActivitiesInterface view,
 * five entries per request. A refresh resets to page 1 and replaces the view's list; load-more
 * moves to the next page and appends, but only when the last successful reply reported hasNext of
 * 1. Both paths build the same GET URL and pass it to XutilsGet with the handler below, which
 * parses the reply and uses the shared isAdd flag to choose replace or append. polygonid is read
 * when the URL is built, so it must be set before requesting, or 0 is sent.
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
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface.ActivitiesInterface;

public class MapActivitiesPresenter extends Presenter<ActivitiesInterface> {

    private long polygonid;
    /**
     * 1-based page number sent to the server; raised before a load-more request and lowered again
     * if that request fails.
     */
    private int page = 1;
    private int pageSize = 5;
    /**
     * 1 when the last successful reply said more pages exist; load-more is refused for any other
     * value.
     */
    private int hasNext = 0;
    /**
     * Set by whichever request was started last, so the handler knows whether the reply appends
     * (true) or replaces (false).
     */
    private boolean isAdd;

    public MapActivitiesPresenter(ActivitiesInterface activitiesInterface) {
        super(activitiesInterface);
    }

    @Override
    public void init() {

    }

    /**
     * Receives XutilsGet's result, with what 1 for a reply body in obj and what -1 for a failure;
     * returning false lets the Handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ServerListBean<DynamicActivitiesListBean> bean = JSON.parseObject((String) msg.obj, new TypeReference<ServerListBean<DynamicActivitiesListBean>>() {
                    });
                    // Only a status string of "true" counts as success, and hasNext is taken only
                    // from successful replies.
                    if (bean.getStatus().equals("true")) {
                        hasNext = bean.getHasNext();
                        if (isAdd) {
                            getView().addDynamicList(bean.getData());
                        } else {
                            getView().initDynamicList(bean.getData());
                        }
                    } else {
                        // Undo the increment made in requestAddDynamicList so the next load-more
                        // asks for the same page: page 3 fails, drops back to 2, and the retry
                        // requests 3 again.
                        if (isAdd) {
                            page -= 1;
                        }
                        ToastUtil.showShortError(getView().getContext(), "数据错误");
                    }
                    break;
                // On failure only the page is rolled back; no message is shown and the view is not
                // changed here.
                case -1:
                    if (isAdd) {
                        page -= 1;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }

    });

    /*请求活动数据*/

    //请求活动数据网络请求
    private void requestDynamicList() {
        // The query carries type=activity, the polygon id, the current page and the fixed page
        // size of 5.
        String url =getView().getContext().getString(R.string.base_url_3)+ "service/localBook!list?type=activity&polygonid=" + polygonid + "&page=" + page + "&pageSize=" + pageSize;
        XutilsGet.getInstance().getHttp(getView().getContext(), url, handler, 1);
    }

    //加载刷新
    public void requestInitDynamicList() {
        // Refresh always starts from page 1 and clears the append flag before sending.
        page = 1;
        isAdd = false;
        requestDynamicList();
    }

    /*加载更多*/
    public void requestAddDynamicList() {
        // Another page is allowed only after a successful reply with hasNext 1; otherwise the user
        // is told there is no next page and the view's refresh indicator is stopped.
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

    /**
     * Lets the caller set the more-pages flag directly, enabling or blocking load-more without a
     * request.
     */
    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public int getHasNext() {
        return hasNext;
    }
}
