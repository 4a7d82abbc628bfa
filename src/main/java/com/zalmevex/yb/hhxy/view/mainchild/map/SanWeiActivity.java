/*
 * Opens the 3D campus map. It builds a Bundle with the display region, movement bounds, maximum
 * resolution, ratio, level range, centre point, zone id and cache folder name, then adds a
 * Data3DMapFragment with those arguments into R.id.frameLayout. onPause and onResume report to
 * JPush and Umeng using the application context, logging any exception.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import cn.jpush.android.api.JPushInterface;

import com.zalmevex.yb.hhxy.R;
import com.umeng.analytics.MobclickAgent;

/*
 *3D地图入口，用Fragment使用(Bundle传所需的值)
 */
public class SanWeiActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_3d_map);
        Bundle bundle = new Bundle();
        double mapRegion[] = new double[]{113.989467,33.001271,114.010453,33.013668629};//地图显示区域矩形
        double mapMoveBound[] = new double[]{113.989467,33.001271,114.010453,33.013668629};//地图可移动矩形范围
        double maxResolution = 0.00001336581440;
        // Data3DMapFragmentEnergy, which reads the same keys, turns a ratio of 0.1 into a world
        // scale of 10.
        float ratio = 0.1f;
        int levelRegion[] = new int[]{0, 3};//层级 [0,3]
        double centerPoint[] = new double[]{113.999185,33.008633};//中心点
        bundle.putDoubleArray("mapRegion", mapRegion);
        bundle.putDoubleArray("mapMoveBound", mapMoveBound);
        bundle.putDouble("maxResolution", maxResolution);
        bundle.putFloat("ratio", ratio);
        bundle.putIntArray("levelRegion", levelRegion);
        bundle.putDoubleArray("centerPoint", centerPoint);
        // Zone id from resources; Data3DMapFragmentEnergy uses this key in tile URLs and the
        // map-data filter.
        bundle.putString("zoneid",getString(R.string.hhxy_zoneid_3d));
        // Base name for external cache folders; Data3DMapFragmentEnergy derives "hhxy3D" for tiles
        // and "hhxy3DMap" for map data from it.
        bundle.putString("filePath","hhxy3D");
        Data3DMapFragment fragment = new Data3DMapFragment();
        fragment.setArguments(bundle);
        android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The fragment is added on each call to onCreate.
        fragmentTransaction.add(R.id.frameLayout, fragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void onPause() {
        try {//jpush
            JPushInterface.onPause(getApplicationContext());
            MobclickAgent.onPause(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }



    @Override
    protected void onResume() {
        try {
            JPushInterface.onResume(getApplicationContext());
            MobclickAgent.onResume(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
}
