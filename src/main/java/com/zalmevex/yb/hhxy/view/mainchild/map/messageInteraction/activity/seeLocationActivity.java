/*
 * Shows one named point on an indoor floor map and moves the view to it. onCreate sets the layout,
 * then initView configures the map view's controls and starts LoadMapDataUtil loading with park id
 * 1000, then initData shows a loading dialog. When the first load stage ends, onLoadMapFristEnd
 * sends message 1 to the handler. The handler closes the dialog, reads the "map" lon/lat array and
 * "name" from the Intent, and places a single label there. When the whole load ends, a task
 * delayed by one second switches the map's data keys to the floor given by the Intent's "floor"
 * extra.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.DensityUtil;
import com.zalmevex.yb.hhxy.model.utils.LoadMapDataUtil;
import com.zalmevex.yb.hhxy.model.utils.ZMapUtil;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;
import com.zalmevex.yb.hhxy.view.view.StatusBarCompat;

import java.util.ArrayList;

public class seeLocationActivity extends BaseActivity implements View.OnClickListener, MapPolygon.OnClickListener, LoadMapDataUtil.LoadMapDataListener {
    private FloorMapView2 floorMapView;
    private View ViewZoomOut;
    private View ViewZoomIn;
    private LoadMapDataUtil loadmaputil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception thrown during setup is printed and swallowed, so the activity stays open
        // even if map setup failed part way.
        try {
            setTitle("位置查看");
            setContentLayout(R.layout.activity_login_map);
            StatusBarCompat.compat(this, this.getResources().getColor(R.color.base_color));

            initView();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with Handler(Callback), so it runs on the looper of the thread that constructs the
     * activity; loader callbacks reach the dialog and map through it.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // Sent only from onLoadMapFristEnd, once the map has enough data to place a label.
                case 1:
                    CustomProgressDialog.disMissDialog();
                    Intent intent=getIntent();
                    // The same lon/lat array both positions the label, after conversion with
                    // map2World2f, and serves as the animation target.
                    double lonlat[]=intent.getDoubleArrayExtra("map");
                    String name=intent.getStringExtra("name");
                    // Label text is 15 dp, converted to pixels for this device, drawn in black
                    // with white as the second colour.
                    MapLabel apLabel = new MapLabel(name, ZMapUtil.map2World2f(floorMapView.getLMap(), lonlat),
                            DensityUtil.dip2px(seeLocationActivity.this.getApplicationContext(),15), Color.BLACK, Color.WHITE);
                    ArrayList<MapLabel> pMapLabels = new ArrayList<>();
                    pMapLabels.add(apLabel);
                    // Passes a one-element list, so this single label is what the call receives.
                    floorMapView.getLMap().refreshMapLabelsAsync(pMapLabels);
                    floorMapView.getLMap().animateToLonlat(lonlat);
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, and a plain
            // Handler does nothing there.
            return false;
        }
    });



    private void initData() {
        // This dialog is dismissed only in the handler's case 1, so it stays up until the first
        // load stage reports.
        CustomProgressDialog.createDialog(this, "加载中");
    }

    private void initView() {
        floorMapView = (FloorMapView2) findViewById(R.id.floor_map_view);
        ViewZoomOut = findViewById(R.id.zoom_out);
        ViewZoomIn = findViewById(R.id.zoom_in);
        ViewZoomOut.setOnClickListener(this);
        ViewZoomIn.setOnClickListener(this);

        Bitmap bMapLabelBg = BitmapFactory.decodeResource(this.getResources(), R.drawable.zhinanzhen);
        // Hides the floor switcher and the built-in zoom view; the layout's own zoom_in and
        // zoom_out views are used instead.
        floorMapView.getFloorView().setVisibility(View.GONE);
        floorMapView.getLMap().showZoomView(false, null, null, null, null);
        // The same compass drawable is passed for both compass images, with 15 and 15 as the last
        // two arguments.
        floorMapView.getLMap().showCompass(true, bMapLabelBg, bMapLabelBg, 15, 15);
        floorMapView.getLMap().showProgressAsync(false);
        floorMapView.getLMap().showMeasure(true, 0, 0);

        // The polygon listener given here has an empty body, so tapping a room shape does nothing.
        loadmaputil =new LoadMapDataUtil(this,floorMapView,this,new MapPolygon.OnClickListener(){

            @Override
            public void onClick(MapPolygon pMapPolygon, float[] pOn, float[] pDown, double[] pMove) {

            }
        },true);
        CarParkDataList.SinglePark park = new CarParkDataList.SinglePark();
        park.carparkid = 1000;
        // mapFilePath is static, so setting it here changes the value for every LoadMapDataUtil in
        // the process, and it must be set before showMap.
        LoadMapDataUtil.mapFilePath = "hhxy";
        loadmaputil.showMap(park, "ALL,1000", "ALL,1000,100010");
    }

    @Override
    public void onClick(MapPolygon pMapPolygon, float[] pOn, float[] pDown, double[] pMove) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zoom_in:
                floorMapView.getLMap().animateZoomOut();
                break;
            case R.id.zoom_out:
                floorMapView.getLMap().animateZoomIn();
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadMapStart() {

    }

    @Override
    public void onLoadMapFristEnd(LoadMapDataUtil.InitInfos initInfos) {
        // Passes the work to the handler rather than doing it inside the loader callback.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onLoadMapEnd() {
        // Counted from 1: floor 3 selects entry 2 of getDataInfoList(). The extra must be at least
        // 1, because the default 0 would ask for index -1.
        final int floor=getIntent().getIntExtra("floor",0);

        // The key change runs one second after load end, on the handler's thread.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each list entry is cast to MapDataUtil20.DataInfo so that its dataKeys can be
                // handed to onChangeDataKeys.
                loadmaputil.onChangeDataKeys(((MapDataUtil20.DataInfo) loadmaputil.getDataInfoList().get(floor-1)).dataKeys);
            }
        },1000);

    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onDataKeysChangeStart() {
    }

    @Override
    public void onDataKeysChangeEnd(String roadOrLinkNameKey) {

    }
}
