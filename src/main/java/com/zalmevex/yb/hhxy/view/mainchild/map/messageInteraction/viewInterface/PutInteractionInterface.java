/*
 * Declares the two outcomes PutInteractionPresenter reports after sending a message: success, or
 * an error text.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.viewInterface;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;

public interface PutInteractionInterface extends ViewInterface {
    void sendSuccess();
    void sendError(String msg);

}
