/*
 * Binds a NearByInterface view to the base Presenter; init and requestData have empty bodies, so
 * no data is loaded here.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.presenter;

import com.zalmevex.yb.hhxy.mvp.presenter.Presenter;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface.NearByInterface;

public class NearByPresenter extends Presenter<NearByInterface> {

    public NearByPresenter(NearByInterface nearByInterface) {
        super(nearByInterface);
    }

    @Override
    public void init() {

    }


    public void requestData(){

    }
}
