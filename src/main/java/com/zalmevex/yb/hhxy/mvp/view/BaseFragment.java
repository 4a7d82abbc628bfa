/*
 * Base Fragment that builds its view, themed context and Handler once and reuses them on later
 * onCreateView calls. getContext and getHanler return null until the first onCreateView.
 */
package com.zalmevex.yb.hhxy.mvp.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevex.yb.hhxy.R;

/***
 * 所有Fragment的基类
 ***/

public abstract class BaseFragment extends Fragment implements ViewInit, ViewInterface {

    protected Handler mHandler;
    protected Context mContext;
    protected View mView;

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public Handler getHanler() {
        return mHandler;
    }

    @Override
    public Activity getActivtiy() {
        return getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the layout and runs initView and initData. Later calls
        // return the same View, so those hooks are not repeated.
        if (mView == null) {
            mContext = new ContextThemeWrapper(getActivity().getApplicationContext(), R.style.AppTheme);
            mHandler = new Handler();
            mView = inflater.inflate(getLayout(), null);
            initView();
            initData();
        }
        return mView;
    }
}
