/*
 * Fragment for the location-service tab that only inflates a fixed layout and stores the
 * activity's application context; it has no other behaviour.
 */
package com.zalmevex.yb.hhxy.view.mainchild.studentandservice.oneCardPass;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevex.yb.hhxy.R;

/**
 * 位置服务
 */

public class LocationServiceFragment extends Fragment{
    private View mView;
    private Context context;

    public LocationServiceFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.location_service_fragment,null);
        try {
            // getActivity() returns null when the fragment is not attached; the catch lets the
            // inflated view still be returned, with context left null.
            context = getActivity().getApplicationContext();
        }catch (Exception e){
            e.printStackTrace();
        }
        return mView;
    }
}
