/*
 * Posts a user's message for a polygon to a remote service with an HTTP GET and reports the
 * outcome to a PutInteractionInterface view. sendMessage opens a progress dialog, URL-encodes the
 * content as UTF-8, and builds the URL from the base_url_3 string resource with usercode,
 * polygonid and content query parameters. It passes the URL and the view's handler to HttpUtils.
 * Both callbacks dismiss the dialog before notifying the view, and the status field of the parsed
 * JSON reply decides between sendSuccess and sendError.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.presenter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.mvp.presenter.Presenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface.PutInteractionInterface;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Call;

public class PutInteractionPresenter extends Presenter<PutInteractionInterface> {
    public PutInteractionPresenter(PutInteractionInterface view) {
        super(view);
    }

    @Override
    public void init() {

    }

    public void sendMessage(String userCode , long polygonId , String content){
        CustomProgressDialog.createDialog(getView().getActivtiy(),"发送中");
        // the message text is user input, so it must not break the query string
        String encodedContent = content;
        if (content != null) {
            try {
                // Encoding turns text such as "a b&c" into "a+b%26c", so an ampersand in the
                // message cannot start a new query parameter; userCode is appended without
                // encoding.
                encodedContent = URLEncoder.encode(content, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encodedContent = content;
            }
        }
        String url = getView().getContext().getString(R.string.base_url_3)+"service/localBook!add?usercode="+userCode+"&polygonid="+polygonId+"&content="+encodedContent;
        HttpUtils.getInstance().get(getView().getHanler(), url, new HttpCallBack() {
            @Override
            public void onError(Call call, IOException e) {
                CustomProgressDialog.disMissDialog();
                getView().sendError("网络错误!");
            }

            @Override
            public void onSuccess(Call call, String data) {
                JSONObject obj = JSON.parseObject(data);
                CustomProgressDialog.disMissDialog();
                // Only the exact string "true" counts as success; a reply such as
                // {"status":"false","msg":"x"} reaches sendError with "x".
                if(obj.getString("status").equals("true")) {
                    getView().sendSuccess();
                }else{
                    getView().sendError(obj.getString("msg"));
                }
            }
        });
    }
}
