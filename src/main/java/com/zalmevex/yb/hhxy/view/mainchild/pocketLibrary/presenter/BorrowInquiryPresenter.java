/*
 * Loads the signed-in user's library borrowing information. It shows a loading dialog, builds a
 * GET URL from the configured base address and the stored user code, and issues a cache-aware
 * request. The cache and network callbacks only store the raw reply text. onFinished then parses
 * that text into a ServerBean wrapping a UserBean and passes the bean to the view, or shows a
 * warning when the status is not "true". When no text arrived at all, it offers a retry dialog
 * that calls setUserInfo again.
 */
package com.zalmevex.yb.hhxy.view.mainchild.pocketLibrary.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.model.utils.Utils;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.mvp.bean.ServerBean;
import com.zalmevex.yb.hhxy.mvp.presenter.Presenter;
import com.zalmevex.yb.hhxy.view.mainchild.pocketLibrary.bean.UserBean;
import com.zalmevex.yb.hhxy.view.mainchild.pocketLibrary.viewInterface.BorrowInquiryInterface;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import org.xutils.common.Callback;

public class BorrowInquiryPresenter extends Presenter<BorrowInquiryInterface> {
    public BorrowInquiryPresenter(BorrowInquiryInterface viewInterface) {
        super(viewInterface);
    }

    @Override
    public void init() {

    }

    public void setUserInfo() {
        CustomProgressDialog.createDialog2(getView().getActivtiy(), "加载中");
        String usrCode = UserUtils.getUserCode(getView().getContext());
        String url = getView().getContext().getString(R.string.base_url_2) + "bookBorrowInterface_getBookBorrowInfo?xgh=" + usrCode;
        XutilsGet.getInstance().getCallBackCacheHttp(url, new Callback.CacheCallback<String>() {
            // Shared by onCache and onSuccess; a network reply that arrives after a cached one
            // overwrites it, so the later text is the one parsed.
            private String result;

            @Override
            public boolean onCache(String result) {
                if (result != null) {
                    this.result = result;
                }
                // Returning false does not accept the cached text as final, so the network request
                // still runs.
                return false;
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                CustomProgressDialog.disMissDialog();
            }

            @Override
            public void onFinished() {
                CustomProgressDialog.disMissDialog();
                if (result != null) {
                    ServerBean serverBean = JSON.parseObject(result, new TypeReference<ServerBean<UserBean>>() {
                    });
                    // Status is compared with the string "true"; any other value, "false"
                    // included, leads to the warning toast.
                    if (serverBean.getStatus().equals("true")) {
                        getView().setUserInfo((UserBean) serverBean.getParam());
                    } else {
                        ToastUtil.showShortWarn(getView().getContext(), "未查询到相关信息!");
                    }
                } else {
                    Utils.getInstance().dialog(getView().getActivtiy(), "网络错误，是否重试？", "重试", new Utils.CallBack() {

                        @Override
                        public void onRequestComplete() {
                            setUserInfo();
                        }
                    });
                }
            }

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    this.result = result;
                }
            }
        });
    }
}
