/*
 * Shows a title-less screen holding one 3D map fragment and passes it every map setting through
 * its argument Bundle; the area, resolution, zoom range, center point, zone id and folder name are
 * all fixed here.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.zalmevex.yb.hhxy.R;

/**
 * 3d地图界面
 */

public class SanWeiEnergyActivity extends FragmentActivity{

    @Override
    protected void onCreate(Bundle bundle) {
        // Has to come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        setContentView(R.layout.activity_3d_map);
        Bundle hhxy = new Bundle(); //用于管理3d地图实例
        double[] mapRegion = {113.989467,33.001271,114.010453,33.013668629};
        hhxy.putDoubleArray("mapRegion",mapRegion); //地图边界-左,下,右,上
        // Holds the same four values as mapRegion, so panning is limited to the same area the map
        // covers.
        double[] moveBound = {113.989467,33.001271,114.010453,33.013668629};
        hhxy.putDoubleArray("mapMoveBound",moveBound);//地图移动边界
        hhxy.putDouble("maxResolution",1.33658144E-5);
        hhxy.putFloat("ratio",0.1f);
        hhxy.putIntArray("levelRegion",new int[]{0,3});//放大级别
        double[] point = {113.999185, 33.008633};
        hhxy.putDoubleArray("centerPoint",point);//地图中心点
        hhxy.putString("zoneid",getString(R.string.hhxy_zoneid_3d));//地图id
        hhxy.putString("filePath","hhxy3D");

        Data3DMapFragmentEnergy mapFragment =new Data3DMapFragmentEnergy();
        // The arguments are attached before the transaction so the fragment can read them once it
        // is created.
        mapFragment.setArguments(hhxy);

        FragmentManager fgManager = getSupportFragmentManager(); // 支持v4包的fragment
        FragmentTransaction ft = fgManager.beginTransaction();
        ft.add(R.id.frameLayout, mapFragment);
        // commit only schedules the add; the fragment is attached later on the main thread, not
        // before onCreate returns.
        ft.commit();
    }

}
