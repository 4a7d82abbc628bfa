/*
 * Declares a view that receives its interaction model as a raw fastjson JSONObject and can show a
 * loading or reload page.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface;

import com.alibaba.fastjson.JSONObject;
import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;

public interface MessageInteractionInterface extends ViewInterface {
    void setInterationModel(JSONObject obj);
    void showReloadPage();
    void hideLoadingView();
    void showLoadingView();
}
