/*
 * Loads the set of message-interaction modules shown for one map polygon and user; five public
 * string constants name the module kinds. requestModelInfo shows the loading view and sends a
 * single GET with page size 3. The handler parses the reply as a generic JSON object and hands it
 * whole to the view's setInterationModel, or shows a reload page on a bad status or a failure.
 * Nothing is handled when the view's getActivtiy returns null.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.presenter;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.XutilsGet;
import com.zalmevex.yb.hhxy.mvp.presenter.Presenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface.MessageInteractionInterface;

public class MessageInteractionPresenter extends Presenter<MessageInteractionInterface> {

    public static final String USER = "user";
    public static final String ACTIVITY = "activity";
    public static final String NEARBY = "nearby";
    public static final String DYNAMIC = "dynamic";
    public static final String POINT = "point";

    public MessageInteractionPresenter(MessageInteractionInterface messageInteractionInterface) {
        super(messageInteractionInterface);
    }

    @Override
    public void init() {

    }

    /*请求模块*/
    public void requestModelInfo(long polygonId, String usercode) {
        getView().showLoadingView();
        // pageSize is fixed at 3 here, unlike the list presenters, and the user code is appended
        // as given.
        String url = getView().getContext().getString(R.string.base_url_3) + "service/mapBasedInfo!init?polygonid=" + polygonId + "&pageSize=3&usercode=" + usercode;
        XutilsGet.getInstance().getHttp(getView().getContext(), url, handler, 1);
    }


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Skips all handling once the view reports no activity, so a reply that arrives after
            // the screen is gone does not touch its views.
            if (getView().getActivtiy() != null) {
                switch (msg.what) {
                    case 1:
                        JSONObject object = JSON.parseObject((String) msg.obj);
                        // Status is read as a string field; a "true" value passes the whole parsed
                        // object to the view before the loading view is hidden.
                        if (object.getString("status").equals("true")) {
                            getView().setInterationModel(object);
                            getView().hideLoadingView();
                        } else {
                            getView().hideLoadingView();
                            getView().showReloadPage();
                        }
                        break;
                    // A network failure is handled like a bad status: hide the loading view and
                    // offer a reload.
                    case -1:
                        getView().hideLoadingView();
                        getView().showReloadPage();
                        break;
                    default:
                        break;
                }
            }
            return false;
        }
    });
}
