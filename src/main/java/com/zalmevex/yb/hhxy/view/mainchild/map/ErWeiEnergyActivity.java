/*
 * Shows a campus map of energy meters and devices, with a floor list and a slide-up panel that
 * shows details for a tapped area or device. Loading starts in initView through LoadMapDataUtil,
 * whose listener posts progress and completion messages to the handler, so the UI changes run on
 * the handler's thread. When the first load ends, four fixed meter markers are placed and a
 * point-list request is sent for each floor; the replies are cached by floor id in hash. When the
 * full load ends, the floor list is built and a floor's device markers are made from those cached
 * replies, using downloaded icons or local fallbacks. The map scale (threshold 50) and the
 * enlarge/narrow callbacks decide whether the fixed meters or the floor devices are drawn.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalmevex.commons.libs.IconView;
import com.zalmevex.commons.utils.DensityUtil;
import com.zalmevex.commons.utils.HttpCallBack;
import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.commons.utils.Utils;
import com.zalmevex.enclose.entity.CarBerthData;
import com.zalmevex.library.touchslide.TouchSlideView;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.mixlocation.MixLocation;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.ErEnergyIconBeen;
import com.zalmevex.yb.hhxy.model.callback.CallBackInterface;
import com.zalmevex.yb.hhxy.model.utils.Gps;
import com.zalmevex.yb.hhxy.model.utils.LoadMapDataUtil;
import com.zalmevex.yb.hhxy.model.utils.MapUtils;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.model.utils.ZMapUtil;
import com.zalmevex.yb.hhxy.view.mainchild.map.data2D.SearchResultFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment.MapEnergyConsumption;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment.MapHydroPowerFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.activity.MapSearchActivity;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.activity.MonitorLegendActivity;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorPointBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.RequestBean;
import com.zalmevex.yb.hhxy.view.view.LocationButton;
import com.zalmevex.yb.hhxy.view.view.WaveLoadingView;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;

public class ErWeiEnergyActivity extends BaseActivity implements View.OnClickListener, MapController.OnClickListener, CallBackInterface {
    FloorMapView2 floorMapView;//手持设备地图
    LoadMapDataUtil loadmaputil;//加载地图的工具类
    private Context context;
    private View tu_li;
    //地图放大与缩小
    private View ViewZoomOut;
    private View ViewZoomIn;
    private WaveLoadingView mWaveLoadingView;
    private boolean isLoadMapFinish = false;
    /**
     * Set by the loader's first-end callback before message 2 is posted; once true, progress
     * messages are ignored so the loading view is not updated after it has been hidden.
     */
    private boolean isLoadMapFristFinish = false;
    //地图数据的Key变换
    private String newDataKeys;
    private ImageButton btn_shang;
    //向下按钮
    private ImageButton btn_xia;
    //楼层标记
    private int pTag = 0;

    //楼层列表的控件
    private ListView floor_list;
    private RelativeLayout rl_lou;
    private TextView btn_left;
    private QuickAdapter<String> adapter;
    private IconView search;
    private LocationButton locationButton;
    private TouchSlideView touchSlideView;
    private MapMarker mapMarker;
    private MapMarker mapMarker1;
    private MapMarker mapMarker2;
    private MapMarker mapMarker3;
    private MapMarker locationMarker;
    private int carparkid;
    private String Filepath;
    private double[] locLanlat;
    /**
     * Point-list replies keyed by floor id ("10001" + floor index), filled asynchronously by
     * getIcon and read by addfloorMarks.
     */
    private HashMap<String, ErEnergyIconBeen> hash = new HashMap<>();
    ArrayList<MapMarker> mapMarkers = new ArrayList<>();
    /**
     * Device markers for the currently selected floor; cleared on each floor change and filled one
     * at a time as icon fetches finish.
     */
    private ArrayList<MapMarker> mapMarkers2 = new ArrayList<>();
    HashMap<String, ArrayList<MapMarker>> map = new HashMap<>();
    /**
     * Created without an explicit Looper, so it uses the Looper of the thread that builds the
     * activity; loader callbacks post here instead of touching views directly.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // what 1 carries the load percentage in arg1; it is applied only until the first
                // load has finished.
                case 1: {
                    if (!isLoadMapFristFinish) {
                        mWaveLoadingView.setPercent(msg.arg1);
                    }
                }
                break;
                // what 2 carries the InitInfos from onLoadMapFristEnd; it sets the initial scale
                // and centre before placing markers.
                case 2: {
                    //第一次加载完成，隐藏进度
                    mWaveLoadingView.setVisibility(View.GONE);
                    LoadMapDataUtil.InitInfos initInfos = (LoadMapDataUtil.InitInfos) msg.obj;
                    floorMapView.getLMap().setMapScale(initInfos.scale);
                    floorMapView.getLMap().setMapCenter(initInfos.centerWorld);
                    addMarkes();
                    // Requests points for every floor with mid 200 and floor ids "100010",
                    // "100011", and so on; for index 10 the id becomes "1000110", because the
                    // index is appended as text.
                    for (int i = 0; i < loadmaputil.getDataInfoList().size(); i++) {
                        getIcon(200, "10001" + i);
                    }
                }
                break;
                // what 22 is posted when the whole map has loaded, so the floor list is only built
                // once every floor's data info exists.
                case 22: {
                    //显示楼层列表
                    showAllFloor();
                }
                break;
            }
            return true;
        }
    });
    private LoadMapDataUtil.LoadMapDataListener loadMapDataListener = new LoadMapDataUtil.LoadMapDataListener() {
        @Override
        public void onLoadMapStart() {
        }

        @Override
        public void onLoadMapFristEnd(LoadMapDataUtil.InitInfos initInstance) {
            isLoadMapFristFinish = true;
            handler.sendMessage(handler.obtainMessage(2, initInstance));
        }

        @Override
        public void onLoadMapEnd() {
            isLoadMapFinish = true;
            handler.sendEmptyMessage(22);
        }

        @Override
        public void onDataKeysChangeStart() {
        }

        @Override
        public void onDataKeysChangeEnd(String dataKeys) {
            newDataKeys = dataKeys;
        }

        @Override
        public void onProgress(int mProgress) {
            if (!isLoadMapFristFinish) {
                handler.sendMessage(handler.obtainMessage(1, mProgress, 0));
            }
        }
    };
    /**
     * Handles taps on map areas; the detail panel opens only when the map scale is below 50, the
     * same threshold above which floor device markers are drawn.
     */
    private MapPolygon.OnClickListener modelClickListener = new MapPolygon.OnClickListener() {
        @Override
        public void onClick(MapPolygon polygon, float[] canvasPoint, float[] lcdPoint, double[] mapPoint) {
            CarBerthData carBerthData = (CarBerthData) polygon.obj;
            float scale = floorMapView.getLMap().getMapScale();
            if (scale < 50.0F) {
                MapEnergyConsumption fragment = new MapEnergyConsumption();
                // Drops the first character of the area id and appends the rest to the zone
                // prefix; for id 12345 the suffix is "2345". The result must parse as a long, or
                // parseLong throws NumberFormatException.
                String string = getString(R.string.hhxy_zoneid_2d) + (carBerthData.id + "").substring(1, (carBerthData.id + "").length());
                Bundle bundle = new Bundle();
                bundle.putLong("polygonid", Long.parseLong(string));
                bundle.putDoubleArray("map", mapPoint);
                bundle.putString("name", carBerthData.name);
                fragment.setArguments(bundle);

                // Panel sized for the energy fragment: wrap-content height, at most 200dp, with
                // 170dp of content.
                touchSlideView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                touchSlideView.hideTouchView();
                touchSlideView.setMaxHeight(DensityUtil.dip2px(getContext(), 200));
                touchSlideView.setContentViewHeight(DensityUtil.dip2px(getContext(), 170));
                touchSlideView.setContentView((FragmentActivity) getActivity(), fragment);
            }

        }
    };
    private MapPolygon.OnClickListener carberthListener = new MapPolygon.OnClickListener() {
        @Override
        public void onClick(MapPolygon mapPolygon, float[] floats, float[] floats1, double[] doubles) {
            CarBerthData csd = (CarBerthData) mapPolygon.obj;
            float scale = floorMapView.getLMap().getMapScale();
        }
    };
    private View button12;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.er_wei_energy_activity);
        context = this;
        initView();

    }

    private void initView() {
        btn_left = (TextView) findViewById(R.id.btn_left);
        // Zone id 1000 is reused in the loader's data keys and sent to the search screen as
        // "zoneid".
        carparkid = Integer.parseInt("1000");
        Filepath = "hhxy";
        locationButton = (LocationButton) findViewById(R.id.location);
        locationButton.setOnClickListener(this);
        tu_li = findViewById(R.id.tu_li);
        button12 = findViewById(R.id.button12);
        button12.setOnClickListener(this);
        tu_li.setOnClickListener(this);
        search = (IconView) findViewById(R.id.search);
        ViewZoomOut = findViewById(R.id.zoom_out);
        ViewZoomIn = findViewById(R.id.zoom_in);
        btn_shang = (ImageButton) findViewById(R.id.btn_shang);
        btn_xia = (ImageButton) findViewById(R.id.btn_xia);
        floorMapView = (FloorMapView2) findViewById(R.id.floorMapView);
        mWaveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoading);
        touchSlideView = (TouchSlideView) findViewById(R.id.touchSlideView);
        floor_list = (ListView) findViewById(R.id.floor_list);
        rl_lou = (RelativeLayout) findViewById(R.id.rl_lou);
        btn_shang.setOnClickListener(this);
        btn_xia.setOnClickListener(this);
        ViewZoomOut.setOnClickListener(this);
        ViewZoomIn.setOnClickListener(this);
        floorMapView.getLMap().setOnMapClickListener(this);
        btn_left.setOnClickListener(this);
        floorMapView.getFloorView().setVisibility(View.GONE);
        floorMapView.getLMap().showZoomView(false, null, null, null, null);
        floorMapView.getLMap().showProgressAsync(false); //关闭进度条
        floorMapView.getLMap().showMeasure(true, 0, 0);
        loadmaputil = new LoadMapDataUtil(loadMapDataListener, floorMapView, modelClickListener,carberthListener, true);
        CarParkDataList.SinglePark park = new CarParkDataList.SinglePark();
        park.carparkid = carparkid;
        // mapFilePath is static, so this value is shared by every LoadMapDataUtil in the process.
        LoadMapDataUtil.mapFilePath = Filepath;
        // Builds the keys "ALL,1000" and "ALL,1000,100010"; the second ends in the same id as the
        // first floor.
        loadmaputil.showMap(park, "ALL," + carparkid, "ALL," + carparkid + "," + carparkid + "10");
        tu_li.setOnClickListener(this);
        // Registers this activity for the loader's enlarge and narrow callbacks, which switch the
        // marker sets in tianjiao.
        loadmaputil.setCallBack(this);
        search.setOnClickListener(this);
    }

    /**
     * Places the four fixed meter markers, converting their longitude/latitude pairs to map world
     * coordinates. They are kept in fields so that tianjiao can restore them later.
     */
    private void addMarkes() {
        //进水总表
        mapMarker = new MapMarker(ZMapUtil.map2World2f(floorMapView.getLMap(), new double[]{113.99874933925824, 33.0100448479247}),
                BitmapFactory.decodeResource(getResources(), R.mipmap.jszb), ZMapUtil.getRectF(ErWeiEnergyActivity.this));

        mapMarker1 = new MapMarker(ZMapUtil.map2World2f(floorMapView.getLMap(), new double[]{113.99821685703802, 33.010334415947554}),
                BitmapFactory.decodeResource(getResources(), R.mipmap.zmzb), ZMapUtil.getRectF(ErWeiEnergyActivity.this));
        //进水总表
        mapMarker2 = new MapMarker(ZMapUtil.map2World2f(floorMapView.getLMap(), new double[]{114.00279327960251, 33.01223054536563}),
                BitmapFactory.decodeResource(getResources(), R.mipmap.jszb), ZMapUtil.getRectF(ErWeiEnergyActivity.this));

        //照明总表
        mapMarker3 = new MapMarker(ZMapUtil.map2World2f(floorMapView.getLMap(), new double[]{114.0023990116796, 33.01197181418422}),
                BitmapFactory.decodeResource(getResources(), R.mipmap.zmzb), ZMapUtil.getRectF(ErWeiEnergyActivity.this));

        // Clearing first replaces whatever markers the loader held, such as a previous location
        // marker.
        loadmaputil.getMarkers().clear();
        loadmaputil.getMarkers().add(mapMarker);
        loadmaputil.getMarkers().add(mapMarker1);
        loadmaputil.getMarkers().add(mapMarker2);
        loadmaputil.getMarkers().add(mapMarker3);
        loadmaputil.getMarkers().addAll(loadmaputil.getMarkers());
        loadmaputil.getMarkers().addAll(loadmaputil.getMarkers());
        loadmaputil.refreshMarkers();
    }

    /**
     * Shows device markers for floor id fl. The markers are built asynchronously from that floor's
     * cached point list, one icon request per point.
     */
    private void addfloorMarks(String fl) {
        // The old floor's markers are dropped first, so at scale above 50 the map is refreshed
        // with the empty list before any new icon arrives.
        mapMarkers2.clear();
        float scale = floorMapView.getLMap().getMapScale();
        if (scale > 50.0F) {
            loadmaputil.getMarkers().addAll(mapMarkers2);
            floorMapView.getLMap().refreshMapMarkersAsync(mapMarkers2);
        }
        // CallerThreadExecutor runs the subscriber callbacks on whichever thread delivers the
        // Fresco result.
        CallerThreadExecutor executor = CallerThreadExecutor.getInstance();
        try {
            // If getIcon's reply for this floor has not arrived yet, hash.get(fl) is null. The
            // resulting NullPointerException is caught below, so no markers are added for that
            // floor.
            if (hash.get(fl).getData() != null && hash.get(fl).getData().size() > 0) {
                for (final MonitorPointBean monitorPointBean : hash.get(fl).getData()) {
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(getString(R.string.base_url_4) + monitorPointBean.getIcon()))
                            .setProgressiveRenderingEnabled(true)
                            .build();
                    DataSource<CloseableReference<CloseableImage>> dataSource =
                            Fresco.getImagePipeline().fetchDecodedImage(imageRequest, getContext());
                    dataSource.subscribe(subBitmap(monitorPointBean), executor);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the Fresco subscriber for one point. On success the downloaded bitmap becomes the
     * marker image; on failure a local icon is chosen from the point name. Both paths add the
     * marker to mapMarkers2, and both redraw only when zoomed in past scale 50.
     */
    private BaseBitmapDataSubscriber subBitmap(final MonitorPointBean monitorPointBean) {
        return new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(final Bitmap bitmap) {
                MapMarker mapMarker;
                // The first two values of the point's coordinate array are passed as the map
                // position, as in the fixed markers' longitude/latitude pairs.
                double[] bu = new double[]{monitorPointBean.getCoordinate().getDoubleValue(0), monitorPointBean.getCoordinate().getDoubleValue(1)};
                mapMarker = new MapMarker(ZMapUtil.map2World2f(floorMapView.getLMap(), bu),
                        bitmap, ZMapUtil.getRectF2(ErWeiEnergyActivity.this));
                mapMarker.setOnClickListener(new MapMarker.OnMarkerClickListener() {
                    @Override
                    public void onClick(MapMarker mapMarker) {
                        // Tapping the marker opens the detail panel for this point's id.
                        Popup(monitorPointBean.getPointid() + "");
                    }
                }, bitmap);
                mapMarkers2.add(mapMarker);

                float scale = floorMapView.getLMap().getMapScale();
                if (scale > 50.0F) {
                    // The whole of mapMarkers2 is added each time a result arrives, not just the
                    // new marker.
                    loadmaputil.getMarkers().addAll(mapMarkers2);
                    floorMapView.getLMap().refreshMapMarkersAsync(mapMarkers2);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                MapMarker mapMarker;
                double[] bu = new double[]{monitorPointBean.getCoordinate().getDoubleValue(0), monitorPointBean.getCoordinate().getDoubleValue(1)};
                //总表 照明zmzb ；动力dlzb；进水jszb
                if (monitorPointBean.getName().contains("照明总表")) {
                    mapMarker = new MapMarker(ZMapUtil.map2World2f(floorMapView.getLMap(), bu),
                            BitmapFactory.decodeResource(getResources(), R.mipmap.zmzb), ZMapUtil.getRectF2(ErWeiEnergyActivity.this));
                }  else if (monitorPointBean.getName().contains("进水总表")) {
                    mapMarker = new MapMarker(ZMapUtil.map2World2f(floorMapView.getLMap(), bu),
                            BitmapFactory.decodeResource(getResources(), R.mipmap.jszb), ZMapUtil.getRectF2(ErWeiEnergyActivity.this));
                } else if (monitorPointBean.getName().contains("动力总表")) {
                    mapMarker = new MapMarker(ZMapUtil.map2World2f(floorMapView.getLMap(), bu),
                            BitmapFactory.decodeResource(getResources(), R.mipmap.dlzb), ZMapUtil.getRectF2(ErWeiEnergyActivity.this));
                }else if (monitorPointBean.getName().contains("网关设备")) {
                    mapMarker = new MapMarker(ZMapUtil.map2World2f(floorMapView.getLMap(), bu),
                            BitmapFactory.decodeResource(getResources(), R.mipmap.wg_sb), ZMapUtil.getRectF2(ErWeiEnergyActivity.this));
                }  else if (monitorPointBean.getName().contains("动力设备")) {
                    mapMarker = new MapMarker(ZMapUtil.map2World2f(floorMapView.getLMap(), bu),
                            BitmapFactory.decodeResource(getResources(), R.mipmap.dl_sb), ZMapUtil.getRectF2(ErWeiEnergyActivity.this));
                } else if (monitorPointBean.getName().contains("电梯照明设备")) {
                    mapMarker = new MapMarker(ZMapUtil.map2World2f(floorMapView.getLMap(), bu),
                            BitmapFactory.decodeResource(getResources(), R.mipmap.dtzm_sb), ZMapUtil.getRectF2(ErWeiEnergyActivity.this));
                }else if (monitorPointBean.getName().contains("电梯井网关设备")) {
                    mapMarker = new MapMarker(ZMapUtil.map2World2f(floorMapView.getLMap(), bu),
                            BitmapFactory.decodeResource(getResources(), R.mipmap.dtjw_sb), ZMapUtil.getRectF2(ErWeiEnergyActivity.this));
                }
                else if (monitorPointBean.getName().contains("大厅照明设备")) {
                    mapMarker = new MapMarker(ZMapUtil.map2World2f(floorMapView.getLMap(), bu),
                            BitmapFactory.decodeResource(getResources(), R.mipmap.dtzm), ZMapUtil.getRectF2(ErWeiEnergyActivity.this));
                }else if (monitorPointBean.getName().contains("空调设备")) {
                    mapMarker = new MapMarker(ZMapUtil.map2World2f(floorMapView.getLMap(), bu),
                            BitmapFactory.decodeResource(getResources(), R.mipmap.kt), ZMapUtil.getRectF2(ErWeiEnergyActivity.this));
                }
                else {
                    mapMarker = new MapMarker(ZMapUtil.map2World2f(floorMapView.getLMap(), bu),
                            BitmapFactory.decodeResource(getResources(), R.mipmap.zmzb), ZMapUtil.getRectF2(ErWeiEnergyActivity.this));
                }

                mapMarker.setOnClickListener(new MapMarker.OnMarkerClickListener() {
                    @Override
                    public void onClick(MapMarker mapMarker) {
                        Popup(monitorPointBean.getPointid() + "");
                    }
                }, BitmapFactory.decodeResource(getResources(), R.mipmap.kt));
                mapMarkers2.add(mapMarker);
                float scale = floorMapView.getLMap().getMapScale();
                if (scale > 50.0F) {
                    loadmaputil.getMarkers().addAll(mapMarkers2);
                    floorMapView.getLMap().refreshMapMarkersAsync(mapMarkers2);
                }
            }
        };
    }



    /**
     * Posts a request for the monitoring points of one floor and caches the parsed reply in hash
     * under floorid. Failures are ignored, so that floor's entry stays absent.
     */
    private void getIcon(final int mid, final String floorid) {
        RequestBean bean = new RequestBean();
        // The secret is built from floorid followed by mid as text; for example "100010" and 200
        // give "100010200". It is paired with the user code and sent in encoded form through
        // toDesString.
        bean.setContent(floorid + mid, UserUtils.getUserCode(getContext()));
        String url = getContext().getString(R.string.base_url_4) + "app/point_list";

        FormBody requestBody = new FormBody.Builder()
                .add("secret", bean.toDesString())
                .add("floorid", floorid)
                .add("mid", mid + "")
                .build();
        HttpUtils.getInstance().post(handler, url, requestBody, new HttpCallBack() {
            @Override
            public void onSuccess(Call call, String string) {
                Log.i("info", string);
                ErEnergyIconBeen been = JSON.parseObject(string, ErEnergyIconBeen.class);
                // The reply is cached whatever its status, so addfloorMarks still iterates its
                // data even when the status is not "true".
                hash.put(floorid, been);
                if(been.getStatus().equals("true")){
                }
            }

            @Override
            public void onError(Call call, IOException e) {
            }
        });
    }

    /**
     * Opens the hydro/power fragment for a device id in the slide panel, with 200dp of content and
     * a 200dp maximum. The id string must parse as a long.
     */
    private void Popup(String polygonid) {
        MapHydroPowerFragment fragment = new MapHydroPowerFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("polygonid", Long.parseLong(polygonid));
        fragment.setArguments(bundle);
        touchSlideView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        touchSlideView.hideTouchView();
        // Uses the app's own DensityUtil here, while the area-click path uses the commons version.
        touchSlideView.setMaxHeight(com.zalmevex.yb.hhxy.model.utils.DensityUtil.dip2px(context, 200));
        touchSlideView.setContentViewHeight(com.zalmevex.yb.hhxy.model.utils.DensityUtil.dip2px(context, 200));
        touchSlideView.setContentView((FragmentActivity) context, fragment);
    }

    //显示楼列表
    public void showAllFloor() {
        rl_lou.setVisibility(View.VISIBLE);
        // "100010" is the id of floor index 0, matching pTag's initial value.
        addfloorMarks("100010");

        final List<String> names = new ArrayList<>();
        for (int i = 0; i < loadmaputil.getDataInfoList().size(); i++) {
            names.add(loadmaputil.getDataInfoList().get(i).name);
        }

        adapter = new QuickAdapter<String>(context, R.layout.item_new_map_floor, names) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                // The row at pTag gets the primary colour and both indicator images; all other
                // rows are grey with the indicators hidden.
                if (helper.getPosition() == (pTag)) {
                    helper.setText(R.id.floor_name, item);
                    helper.setVisible(R.id.iv1, true);
                    helper.setVisible(R.id.iv2, true);
                    helper.setTextColor(R.id.floor_name, context.getResources().getColor(R.color.colorPrimary));
                } else {
                    helper.setText(R.id.floor_name, item);
                    helper.setVisible(R.id.iv1, false);
                    helper.setVisible(R.id.iv2, false);
                    helper.setTextColor(R.id.floor_name, context.getResources().getColor(R.color.hui96));
                }
            }
        };
        floor_list.setAdapter(adapter);
        floor_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches the loaded floor data first, then updates the selection and the markers
                // for id "10001" + position.
                loadmaputil.onChangeDataKeys(loadmaputil.getDataInfoList().get(position).dataKeys);
                pTag = position;
                adapter.notifyDataSetChanged();
                addfloorMarks("10001" + position);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left://返回
                finish();
                break;
            case R.id.search:
                // Closes any open panel and collapses it to 1 pixel before opening search. Results
                // come back through onActivityResult with request code 0.
                touchSlideView.removeContentView((FragmentActivity) context);
                touchSlideView.getLayoutParams().height = 1;
                touchSlideView.requestLayout();
                Intent intent = new Intent(getContext(), MapSearchActivity.class);
                intent.putExtra("zoneid", carparkid + "");
                startActivityForResult(intent, 0);
                break;
            case R.id.zoom_out://地图放大
                floorMapView.getLMap().animateZoomIn();
                break;
            case R.id.zoom_in://地图缩小
                floorMapView.getLMap().animateZoomOut();
                break;
            case R.id.location://地图定位
                // With no fix yet, it starts location and asks the user to retry. With a fix
                // inside the campus, it replaces the single location marker and redraws all
                // markers. Outside the campus, it only shows a toast.
                Gps gps = MapUtils.getLocLonLat(getContext());
                if (gps == null) {
                    ToastUtil.showShort(getContext(), "定位服务正在启动");
                    MixLocation.getInstance().startMixLocation();
                } else if (Utils.getInstance().isInSchool(new double[]{gps.getWgLon(), gps.getWgLat()})) {
                    // Removes the previous location marker, so repeated taps keep only one. On the
                    // first tap locationMarker is still null.
                    loadmaputil.getMarkers().remove(locationMarker);
                    locationMarker = new MapMarker(ZMapUtil.map2World2f(floorMapView.getLMap(),
                            new double[]{gps.getWgLon(), gps.getWgLat()}),
                            Utils.getInstance().stringToBitMap("gps_location", "drawable", getContext()), ZMapUtil.getRectF(ErWeiEnergyActivity.this));
                    loadmaputil.getMarkers().add(locationMarker);


                    floorMapView.getLMap().refreshMapMarkersAsync(loadmaputil.getMarkers());
                } else {
                    ToastUtil.showShort(getContext(), "您不在校园范围内，定位已停止!");
                }
                break;
            case R.id.tu_li://显示图例
                Intent intent2 = new Intent(getContext(), MonitorLegendActivity.class);
                // Legend type "200" is the same mid value that getIcon sends for energy points.
                intent2.putExtra("ID", "200");
                startActivity(intent2);
                break;
            case R.id.button12://三维
                Intent intent3 = new Intent(context, SanWeiEnergyActivity.class);
                startActivity(intent3);
                break;
            case R.id.btn_shang://向上切换楼层
                // Moves one floor up, stopping at index 0. It reloads markers for "10001" + the
                // new index, switches the floor data, scrolls the list 50px from the top and
                // redraws the highlight.
                if (pTag > 0) {
                    pTag--;
                    addfloorMarks("10001" + pTag);
                    loadmaputil.onChangeDataKeys(loadmaputil.getDataInfoList().get(pTag).dataKeys);
                    floor_list.smoothScrollToPositionFromTop(pTag, 50);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.btn_xia://向下切换
                // Moves one floor down, stopping at the last index of the data info list. It does
                // the same steps as the up button, but switches the data keys last.
                if (pTag < loadmaputil.getDataInfoList().size() - 1) {
                    pTag++;
                    addfloorMarks("10001" + pTag);
                    floor_list.smoothScrollToPositionFromTop(pTag, 50);
                    adapter.notifyDataSetChanged();
                    loadmaputil.onChangeDataKeys(loadmaputil.getDataInfoList().get(pTag).dataKeys);
                }
                break;
        }
    }

    @Override
    public void onClick(MapController mapController, float[] canvasPoint, float[] lcdPoint, double[] mapPoint) {
        touchSlideView.removeContentView((FragmentActivity) context);
        touchSlideView.getLayoutParams().height = 1;
        touchSlideView.requestLayout();
    }

    //搜索页面回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 from the search screen is handled. The panel then opens with the
        // result list, its maximum height set to the map height minus 80dp and its content to
        // 80dp.
        if (resultCode == 100) {
            // data must be non-null when the result code is 100, or getSerializableExtra throws.
            final List searchBeens = (List) data.getSerializableExtra("SearchBeans");
            touchSlideView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            touchSlideView.setMaxHeight(floorMapView.getMeasuredHeight() - DensityUtil.dip2px(getContext(), 80));
            SearchResultFragment fragment = new SearchResultFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("SearchBeans", (Serializable) searchBeens);
            // locLanlat is passed as the reference location; if it was never set, a null array
            // goes into the bundle.
            bundle.putDoubleArray("bdLocation", locLanlat);
            fragment.setArguments(bundle);
            touchSlideView.setContentView((FragmentActivity) context, fragment);
            touchSlideView.setContentViewHeight(DensityUtil.dip2px(getContext(), 80));
            if (searchBeens.size() != 0) {
            }
        }
    }


    @Override
    public void enlarge(String lid) {
        tianjiao(1);
    }

    @Override
    public void narrow(String lid) {
        tianjiao(0);
    }

    /**
     * 0 restores the fixed meter markers; any other value shows the current floor's device markers
     * from mapMarkers2. Both paths clear the loader's list first, which also drops the location
     * marker, and then redraw.
     */
    private void tianjiao(int num) {
        if (num == 0) {
            loadmaputil.getMarkers().clear();
            loadmaputil.getMarkers().add(mapMarker);
            loadmaputil.getMarkers().add(mapMarker1);
            loadmaputil.getMarkers().add(mapMarker2);
            loadmaputil.getMarkers().add(mapMarker3);
            loadmaputil.getMarkers().addAll(loadmaputil.getMarkers());
        } else {
            loadmaputil.getMarkers().clear();
            loadmaputil.getMarkers().addAll(mapMarkers2);

        }
        loadmaputil.refreshMarkers();

    }
}
