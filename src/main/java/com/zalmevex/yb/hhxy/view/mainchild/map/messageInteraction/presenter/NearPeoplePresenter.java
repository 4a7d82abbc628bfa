/*
 * Pages nearby users (the nearyby!users endpoint) for a map polygon into a NearPeopleInterface
 * view, five per request. requestInitData resets the paging state and loads page 1, which the view
 * shows through initCourseList. requestAddData loads the next page for addCourseList, but only
 * when the last successful reply set hasNext to 1, and otherwise calls noData. The handler below
 * uses the isAdd flag left by the latest request; on a bad status or a network failure it rolls
 * back a load-more page, dismisses the progress dialog and shows a toast.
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
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.NearPeopleBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface.NearPeopleInterface;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

public class NearPeoplePresenter extends Presenter<NearPeopleInterface> {

    /**
     * 1-based page; the handler lowers it after a failed load-more so the page is not skipped.
     */
    private int page = 1;
    private int pageSize = 5;
    /**
     * Starts at 0 and is updated only from successful replies; load-more needs it to be 1.
     */
    private int hasNext = 0;
    private long polygonid = 0;
    /**
     * Tells the handler whether to append (true) or replace (false) the view's list.
     */
    private boolean isAdd = false;

    public NearPeoplePresenter(NearPeopleInterface nearPeopleInterface) {
        super(nearPeopleInterface);
    }

    @Override
    public void init() {

    }

    /**
     * Called with what 1 and the reply text in obj after a completed request, or what -1 after a
     * failed one.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ServerListBean<NearPeopleBean> bean = JSON.parseObject((String) msg.obj, new TypeReference<ServerListBean<NearPeopleBean>>() {
                    });
                    // Only the exact status "true" is success; hasNext and data are read from the
                    // bean only in that case.
                    if (bean.getStatus().equals("true")) {
                        hasNext = bean.getHasNext();
                        if (isAdd) {
                            getView().addCourseList(bean.getData());
                        } else {
                            getView().initCourseList(bean.getData());
                        }
                    } else {
                        // Example: load-more moved the page from 1 to 2, the server answered with
                        // a bad status, so the page goes back to 1.
                        if (isAdd) {
                            page -= 1;
                        }
                        CustomProgressDialog.disMissDialog();
                        ToastUtil.showShort(getView().getContext(), "数据错误");
                    }
                    break;
                // On a network failure the page rollback comes before the dialog is dismissed and
                // the toast is shown.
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

    //请求附近的人网络请求
    private void requestData() {
        // URL: base_url_3 plus the users path, with polygonid, page and pageSize=5.
        String url =getView().getContext().getString(R.string.base_url_3)+ "service/nearyby!users?polygonid=" + polygonid + "&page=" + page + "&pageSize=" + pageSize;
        XutilsGet.getInstance().getCatchHttp(getView().getContext(), url, handler, 1);
    }

    /*加载更多*/
    public void requestAddData() {
        // If hasNext is not 1, the view's noData is called instead of sending a request.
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
        // Clearing hasNext stops a load-more from reusing the old list's flag before the new first
        // page arrives.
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
