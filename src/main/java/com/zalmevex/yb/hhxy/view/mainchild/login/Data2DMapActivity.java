/*
 * Shows the campus map in a FloorMapView2 widget. onCreate sets the title, layout and status bar
 * colour, then initView configures the widget: it hides the floor selector and zoom controls,
 * shows a compass and measure tool, and turns off async progress. initView then hands the widget
 * to LoadMapDataUtil, which loads the map data. The activity registers itself as both load
 * listener and polygon click listener, but every callback body is empty, so nothing on this screen
 * reacts once loading has begun.
 */
package com.zalmevex.yb.hhxy.view.mainchild.login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.LoadMapDataUtil;
import com.zalmevex.yb.hhxy.view.view.StatusBarCompat;

public class Data2DMapActivity extends BaseActivity implements MapPolygon.OnClickListener, LoadMapDataUtil.LoadMapDataListener {

    private FloorMapView2 floorMapView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("可视化校园");
        setContentLayout(R.layout.activity_login_map);
        StatusBarCompat.compat(this, getResources().getColor(R.color.base_color));
        initView();
        initData();
    }

    private void initView() {
        floorMapView = (FloorMapView2) findViewById(R.id.floor_map_view);
        Bitmap compassBmp = BitmapFactory.decodeResource(getResources(), R.drawable.zhinanzhen);
        Bitmap measureBmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.bubble);
        Bitmap measureEndBmp = BitmapFactory.decodeResource(this.getResources(), R.drawable.bubbles);
        // The floor selector is hidden, so the user cannot switch floors from this screen.
        floorMapView.getFloorView().setVisibility(View.GONE);
        floorMapView.getLMap().showZoomView(false, null, null, null, null);
        // The same compass bitmap is passed for both bitmap arguments.
        floorMapView.getLMap().showCompass(true, compassBmp, compassBmp, 15, 65);
        floorMapView.getLMap().showProgressAsync(false);
        floorMapView.getLMap().showMeasure(true, 0, 0);
        // The inline polygon click listener has an empty body, so taps on map polygons do nothing.
        // The activity itself is passed as the LoadMapDataListener.
        LoadMapDataUtil loadMapData = new LoadMapDataUtil(this, floorMapView, this, new MapPolygon.OnClickListener() {
            @Override
            public void onClick(MapPolygon polygon, float[] xy, float[] latlon, double[] boundsytxy) {

            }
        }, true);
        CarParkDataList.SinglePark singlePark = new CarParkDataList.SinglePark();
        singlePark.carparkid = 1000;
        // This is a static field, so it is assigned before showMap to be in place when loading
        // starts. Because it is static, the value also applies to any other LoadMapDataUtil use in
        // the process.
        LoadMapDataUtil.mapFilePath = "hhxy";
        loadMapData.showMap(singlePark, "ALL,1000", "ALL,1000,100010");
    }

    /**
     * Empty; all setup happens in initView.
     */
    private void initData() {

    }

    @Override
    public void onLoadMapStart() {

    }

    @Override
    public void onLoadMapFristEnd(LoadMapDataUtil.InitInfos initInfos) {

    }

    @Override
    public void onLoadMapEnd() {

    }

    @Override
    public void onDataKeysChangeStart() {

    }

    @Override
    public void onDataKeysChangeEnd(String besynckey) {

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onClick(MapPolygon polygon, float[] xy, float[] latlon, double[] boundsytxy) {

    }
}
