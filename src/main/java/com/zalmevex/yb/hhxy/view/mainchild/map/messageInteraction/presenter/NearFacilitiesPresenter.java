/*
 * Pages nearby facilities (the nearyby!point endpoint) for a map polygon into a
 * NearFacilitiesInterface view, five at a time. A refresh clears hasNext and isAdd and asks for
 * page 1, whose data replaces the view's list through initCourseList. Load-more raises the page
 * and appends through addCourseList, but only once a successful reply has set hasNext to 1;
 * otherwise the view's noData is called. Replies come back through the handler below, which reads
 * isAdd to choose the view method and, on failure, dismisses the progress dialog, toasts and rolls
 * back a load-more page.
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
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.NearFacilitiyBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface.NearFacilitiesInterface;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

public class NearFacilitiesPresenter extends Presenter<NearFacilitiesInterface> {

    /**
     * Page sent in the query, starting at 1; it moves up on load-more and back down if that
     * request fails.
     */
    private int page = 1;
    private int pageSize = 5;
    /**
     * Copied from each successful reply; 1 means another page can be requested.
     */
    private int hasNext = 0;
    private long polygonid = 0;
    /**
     * True while a load-more request is in flight, false after a refresh; read by the handler
     * only.
     */
    private boolean isAdd = false;

    public NearFacilitiesPresenter(NearFacilitiesInterface nearFacilitiesInterface) {
        super(nearFacilitiesInterface);
    }

    @Override
    public void init() {

    }

    /**
     * what 1 carries the response string from XutilsGet, and what -1 signals that the request
     * failed.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ServerListBean<NearFacilitiyBean> bean = JSON.parseObject((String) msg.obj, new TypeReference<ServerListBean<NearFacilitiyBean>>() {
                    });
                    // A "true" status stores hasNext and forwards the parsed NearFacilitiyBean
                    // list to the view.
                    if (bean.getStatus().equals("true")) {
                        hasNext = bean.getHasNext();
                        if (isAdd) {
                            getView().addCourseList(bean.getData());
                        } else {
                            getView().initCourseList(bean.getData());
                        }
                    } else {
                        // Restores the page so the same load-more can be tried again, e.g. 4 back
                        // to 3.
                        if (isAdd) {
                            page -= 1;
                        }
                        CustomProgressDialog.disMissDialog();
                        ToastUtil.showShort(getView().getContext(), "数据错误");
                    }
                    break;
                // A network failure mirrors a bad status: page rollback, dialog dismissed, and a
                // network error toast.
                case -1:
                    if (isAdd) {
                        page -= 1;
                    }
                    CustomProgressDialog.disMissDialog();
                    ToastUtil.showShort(getView().getContext(), "网络错误");
                    break;
                default:
                    break;
            }
            return false;
        }

    });

    /*周边设施*/
    //请求周边设施网络请求
    private void requestData() {
        // Builds the query from polygonid, the current page and the fixed pageSize of 5.
        String url =getView().getContext().getString(R.string.base_url_3)+ "service/nearyby!point?polygonid=" + polygonid + "&page=" + page + "&pageSize=" + pageSize;
        XutilsGet.getInstance().getCatchHttp(getView().getContext(), url, handler, 1);
    }

    /*加载更多*/
    public void requestAddData() {
        // Another request is sent only when the previous successful reply reported hasNext 1.
        if (hasNext == 1) {
            page += 1;
            isAdd = true;
            requestData();
        } else {
            getView().noData();
        }
    }

    //加载刷新
    public void requestInitData() {
        page = 1;
        // Reset so load-more stays blocked until the new first page answers.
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
