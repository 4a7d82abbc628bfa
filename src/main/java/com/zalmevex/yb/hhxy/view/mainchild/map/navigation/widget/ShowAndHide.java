/*
 * Declares the same two callbacks as ClearEditText.OnChangedCallback, as a separate type.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.navigation.widget;

public interface ShowAndHide {

    void HideExec();
    void ShowExec();
}
