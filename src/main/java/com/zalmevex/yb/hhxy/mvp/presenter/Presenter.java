/*
 * Base presenter that keeps the view it drives and runs the subclass's init from the constructor.
 */
package com.zalmevex.yb.hhxy.mvp.presenter;

import com.zalmevex.yb.hhxy.mvp.view.ViewInterface;

public abstract class Presenter<T extends ViewInterface> {

    public T mView;

     public Presenter(T t){
         mView = t;
         // Runs before any subclass field initializers, so init must not rely on fields the
         // subclass assigns in its own declarations or constructor.
         init();
     }
    public T getView(){
         return mView;
    }
    /**
     * 初始化Presenter
     */
    public abstract void init();
}
