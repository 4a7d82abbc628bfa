/*
 * Pages nearby courses for a map polygon into a NearCourseListInterface view, five per request,
 * from the nearyby!courses endpoint via XutilsGet.getCatchHttp. requestInitData resets page,
 * hasNext and isAdd, then fetches page 1 to replace the list. requestAddData fetches the next page
 * to append, but only after a successful reply has set hasNext to 1; otherwise it calls the view's
 * noData. On a bad status or a network failure the handler dismisses the shared progress dialog,
 * shows a toast and undoes any load-more page increment.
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
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.NearCourseBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface.NearCourseListInterface;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

public class NearCoursePresenter extends Presenter<NearCourseListInterface> {

    /**
     * 1-based page in the query; requestAddData raises it before sending, and the handler lowers
     * it again on failure.
     */
    private int page = 1;
    private int pageSize = 5;
    private int hasNext = 0;
    /**
     * Sent as polygonid in the URL; it stays 0 until setPolygonid is called.
     */
    private long polygonid = 0;
    private boolean isAdd = false;

    public NearCoursePresenter(NearCourseListInterface nearCourseListInterface) {
        super(nearCourseListInterface);
    }

    @Override
    public void init() {

    }


    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Parsed into a list envelope of NearCourseBean items; its status, hasNext and
                    // data drive the branches below.
                    ServerListBean<NearCourseBean> bean = JSON.parseObject((String) msg.obj, new TypeReference<ServerListBean<NearCourseBean>>() {
                    });
                    // Only the failure branches dismiss CustomProgressDialog; on success the list
                    // goes straight to the view.
                    if (bean.getStatus().equals("true")) {
                        hasNext = bean.getHasNext();
                        if (isAdd) {
                            getView().addCourseList(bean.getData());
                        } else {
                            getView().initCourseList(bean.getData());
                        }
                    } else {
                        CustomProgressDialog.disMissDialog();
                        ToastUtil.showShort(getView().getContext(), "数据错误");
                        // Example: from page 2, load-more raises the page to 3; that request
                        // fails, so it returns to 2.
                        if (isAdd) page -= 1;
                    }
                    break;
                case -1:
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShort(getView().getContext(), "网络错误");
                    if (isAdd) page -= 1;
                    break;
                default:
                    break;
            }
            return false;
        }

    });

    //请求附近课程网络请求
    private void requestData() {
        String url =getView().getContext().getString(R.string.base_url_3)+ "service/nearyby!courses?polygonid=" + polygonid + "&page=" + page + "&pageSize=" + pageSize;
        XutilsGet.getInstance().getCatchHttp(getView().getContext(), url, handler, 1);
    }

    /*加载更多*/
    public void requestAddData() {
        if (hasNext == 1) {
            page += 1;
            isAdd = true;
            requestData();
        } else {
            // No next page: the view is told there is no more data, and no request is sent.
            getView().noData();
        }
    }

    //加载刷新
    public void requestInitData() {
        page = 1;
        // Clearing hasNext blocks load-more until the refreshed first page reports whether more
        // pages exist.
        hasNext = 0;
        isAdd = false;
        requestData();
    }

    /*get  Set方法*/
    public void setPolygonid(long polygonid) {
        this.polygonid = polygonid;
    }

    public long getPolygonid() {
        return polygonid;
    }

}
