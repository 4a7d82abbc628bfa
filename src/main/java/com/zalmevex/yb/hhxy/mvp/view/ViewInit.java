/*
 * Hooks the base classes call: getLayout supplies the layout resource, then initView runs before
 * initData.
 */
package com.zalmevex.yb.hhxy.mvp.view;

public interface ViewInit {
    int getLayout();
    void initView();
    void initData();
}
