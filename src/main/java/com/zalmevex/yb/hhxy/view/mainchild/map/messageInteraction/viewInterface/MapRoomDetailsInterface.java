/*
 * Declares how a presenter drives a room details view: setInfo receives a RoomDetailBean, and
 * separate calls switch between the loading and reload views.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.bean.RoomDetailBean;

public interface MapRoomDetailsInterface extends ViewInterface {
    void setInfo(RoomDetailBean bean);

    void hideReloadView();

    void showLoadingView();

    void showReloadView();
}
