/*
 * Shows a floor map with monitoring points, driven by the TITLE, ID and isShowInfo extras of the
 * starting intent. initMap builds a FloorMapView2 and hands it to LoadMapDataUtil. The loader's
 * callbacks post load progress and the first-load scale and centre through the handler, and its
 * load-end callback fills the floor list and asks MonitorPresenter for points. Points come back
 * through the MonitorInterface methods, which fetch each icon with Fresco and turn it into a map
 * marker in the loader's shared marker list, redrawn with refreshMapMarkersAsync. Floor picks,
 * data-key changes and scale changes then fetch room markers again or remove them, gated by
 * isLoadEnd and isInRoom.
 */
package com.zalmevex.yb.hhxy.view.mainchild.monitor.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zalmevex.commons.utils.DensityUtil;
import com.zalmevex.commons.utils.Utils;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.mixlocation.MixLocation;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.utils.ACache;
import com.zalmevex.yb.hhxy.model.utils.Gps;
import com.zalmevex.yb.hhxy.model.utils.LoadMapDataUtil;
import com.zalmevex.yb.hhxy.model.utils.MapUtils;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.ZMapUtil;
import com.zalmevex.yb.hhxy.mvp.view.BaseActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.activity.MapSearchActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.SearchBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.MonitorPointBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.presenter.MonitorPresenter;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.viewInterface.MonitorInterface;
import com.zalmevex.yb.hhxy.view.view.LocationButton;
import com.zalmevex.yb.hhxy.view.view.WaveLoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Acts as the listener for the screen's buttons, the floor list, map clicks and scale changes, and
 * as the view that the presenter reports results to.
 */
public class MonitorActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, MapController.OnClickListener, MapController.OnScaleListener,MonitorInterface {

    /**
     * Covers the map while the first load runs; the handler sets its percent and hides it once the
     * first load ends.
     */
    private WaveLoadingView mWaveLoadingView;

    /**
     * Container that the map view is added to at runtime in initMap.
     */
    private LinearLayout mapRoot;
    private FloorMapView2 floorMapView;
    private LoadMapDataUtil loadmaputil;
    private View zoomIn;
    private View zoomOut;
    private TextView floor;
    private ListView floorList;
    private LocationButton locationButton;
    private View search;
    /**
     * Read from the isShowInfo intent extra, false when absent; it decides whether a marker tap
     * offers the device detail screen or the video screen.
     */
    private boolean isShowInfo = false;


    private Toolbar toolbar;
    private ImageView back;
    private ImageView monitorMenu;
    private TextView monitorTitle;
    private View legend;

    private RelativeLayout relaGuide;
    /**
     * Five guide pages, each paired with the highlight view at the same index in lightImages.
     */
    private ImageView[] gudieImages = new ImageView[5];
    private View[] lightImages = new View[5];
    /**
     * Counts taps on the guide overlay; passing the last index hides the overlay.
     */
    private int guideIndex = 0;

    /**
     * One-based floor number shown on the floor label, as set by setFloor.
     */
    private int nowFloor = 1;

    /**
     * Set once the loader reports its load end; until then the floor list has no adapter, and
     * scale or key changes leave markers alone.
     */
    private boolean isLoadEnd = false;

    /**
     * Monitor markers of the latest replaceFloorMakers batch, kept so that they can be taken out
     * of the loader's shared marker list as a group.
     */
    private ArrayList<MapMarker> mapMarkers = new ArrayList<>();
    /**
     * Current user-position marker; each location tap replaces it rather than adding a second one.
     */
    private MapMarker locationMarker;
    /**
     * Last in-room state reported by onScale; onDataKeysChangeEnd reads it to choose between
     * fetching and clearing room markers.
     */
    private boolean isInRoom = false;

    /**
     * Data keys of the floor now shown, set by onDataKeysChangeEnd; its last six characters are
     * sent to the presenter.
     */
    private String nowDataKey = "";
    private MonitorPresenter presenter;
    int count = 0;

    /**
     * Labels of the latest search result; cleared and refilled for each result, so only one result
     * set is on the map.
     */
    private ArrayList<MapLabel> mapLabels = new ArrayList<>();
    /**
     * Checked both by the progress callback and by the handler before the loading percent is
     * updated.
     */
    private boolean isLoadMapFristFinish = false;

    @Override
    public int getLayout() {
        return R.layout.activity_monitor;
    }

    @Override
    public void initData() {
        presenter = new MonitorPresenter(this);
        //缓存地图引导
        ACache aCache = ACache.get(getApplicationContext());
        // The guide is shown only when no cached flag exists: the flag is stored and the first
        // page appears, otherwise the overlay is hidden. This relies on relaGuide having been
        // found in initView already.
        if (!TextUtils.isEmpty(aCache.getAsString("MonitorMainGuide"))) {
            relaGuide.setVisibility(View.GONE);
        } else {
            aCache.put("MonitorMainGuide", "true");
            showGuide(guideIndex);
        }
    }

    @Override
    public void initView() {
        hideToolBar();
        initToolBar();
        // Besides building the map, initMap reads the isShowInfo extra and starts the map data
        // load.
        initMap();
        zoomIn = findViewById(R.id.zoom_in);
        zoomOut = findViewById(R.id.zoom_out);
        floor = (TextView) findViewById(R.id.floor);
        floorList = (ListView) findViewById(R.id.floor_listview);
        locationButton = (LocationButton) findViewById(R.id.location);
        search = findViewById(R.id.search);
        monitorMenu = (ImageView) findViewById(R.id.monitor_search_change);

        relaGuide = (RelativeLayout) findViewById(R.id.rela_guide);
        legend = findViewById(R.id.legend);
        monitorTitle = (TextView) findViewById(R.id.monitor_title);
        gudieImages[0] = (ImageView) findViewById(R.id.monitor_image1);
        gudieImages[1] = (ImageView) findViewById(R.id.monitor_image2);
        gudieImages[2] = (ImageView) findViewById(R.id.monitor_image3);
        gudieImages[3] = (ImageView) findViewById(R.id.monitor_image4);
        gudieImages[4] = (ImageView) findViewById(R.id.monitor_image5);

        lightImages[0] = (View) findViewById(R.id.monitor_image_light1);
        lightImages[1] = (View) findViewById(R.id.monitor_image_light2);
        lightImages[2] = (View) findViewById(R.id.monitor_image_light3);
        lightImages[3] = (View) findViewById(R.id.monitor_image_light4);
        lightImages[4] = (View) findViewById(R.id.monitor_image_light5);

        // Every control goes to the single onClick switch below, which branches on the view id.
        zoomOut.setOnClickListener(this);
        zoomIn.setOnClickListener(this);
        floor.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        search.setOnClickListener(this);
        monitorMenu.setOnClickListener(this);

        relaGuide.setOnClickListener(this);
        floorList.setOnItemClickListener(this);
        legend.setOnClickListener(this);
        Intent intent = getIntent();
        monitorTitle.setText(intent.getStringExtra("TITLE"));
        // The list-screen menu stays visible only for ID 302; the ID extra must be present, since
        // equals is called on it.
        if (!intent.getStringExtra("ID").equals("302")){
            monitorMenu.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100){
            List<SearchBean> searchBeans = (List<SearchBean>) data.getSerializableExtra("SearchBeans");
            mapLabels.clear();
            for (SearchBean searchBean : searchBeans) {
                MapLabel mapLabel = new MapLabel(searchBean.getName(), ZMapUtil.map2World2f(floorMapView.getLMap(), searchBean.getLocation()) , 25f, Color.BLACK, Color.WHITE);
                floorMapView.getLMap().animateToLonlat(searchBean.getLocation());
                mapLabels.add(mapLabel);
            }
            floorMapView.getLMap().refreshMapLabelsAsync(mapLabels);
        }
    }

    /**
     * Collapses the floor list by animating its layout height from its measured height down to 0
     * over one second, re-laying it out on every frame. The floor label comes back only when the
     * animation ends, so it never shows over a half-closed list.
     */
    private void ListHide(final ListView listView) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(listView.getMeasuredHeight(), 0);
        valueAnimator.setDuration(1000);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                floor.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                listView.getLayoutParams().height = height;
                listView.requestLayout();
            }
        });
        valueAnimator.start();
    }

    /**
     * Hides the floor label and grows the list from 0 to the gap between the legend's bottom and
     * the zoom-out control's top, less 20dp. With zoomOut top at 900px, legend bottom at 300px and
     * 20dp as 60px, the list opens to 540px.
     */
    private void ListShow(final ListView listView) {
        floor.setVisibility(View.GONE);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, zoomOut.getTop() - legend.getBottom() - DensityUtil.dip2px(getApplicationContext(), 20));
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (Integer) animation.getAnimatedValue();
                listView.getLayoutParams().height = height;
                listView.requestLayout();
            }
        });

        valueAnimator.start();
    }

    /**
     * Built on the thread that creates the activity, so loader callbacks that post here get their
     * view updates run on that thread. A what of 1 carries progress in arg1, 2 carries InitInfos
     * in obj, and 0 is ignored.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;
                case 1://正在载入地图
                    if (!isLoadMapFristFinish) {
                        mWaveLoadingView.setPercent(msg.arg1);
                    }
                    break;
                case 2://初次地图下载完成
                    // The first load is done: the loading cover goes away and the loader's
                    // starting scale and centre are applied.
                    mWaveLoadingView.setVisibility(View.GONE);
                    LoadMapDataUtil.InitInfos initInfos = (LoadMapDataUtil.InitInfos) msg.obj;
                    floorMapView.getLMap().setMapScale(initInfos.scale);
                    floorMapView.getLMap().setMapCenter(initInfos.centerWorld);
                    break;
            }
            return true;
        }
    });

    private void initMap() {
        Intent monitorIntent = getIntent();
        isShowInfo = monitorIntent.getBooleanExtra("isShowInfo",false);

        mWaveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoading);

        mapRoot = (LinearLayout) findViewById(R.id.map_root);


        // The map view is created in code and sized to fill mapRoot.
        floorMapView = new FloorMapView2(getActivtiy());
        floorMapView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mapRoot.addView(floorMapView);

        Bitmap compass = BitmapFactory.decodeResource(getResources(), R.drawable.zhinanzhen);
        floorMapView.getLMap().setOnMapClickListener(this);
        // The map's own floor switcher and zoom controls are turned off; this screen uses its
        // floor list and zoom buttons instead.
        floorMapView.getFloorView().setVisibility(View.GONE);
        floorMapView.getLMap().showZoomView(false, null, null, null, null);
        floorMapView.getLMap().showCompass(true, compass, compass, 15, 65);
        floorMapView.getLMap().showProgressAsync(false);
        floorMapView.getLMap().showMeasure(true, 0, 0);

        // The loader gets the load listener, the map view and two polygon click handlers;
        // registering this activity as scale listener makes onScale run on zoom changes.
        loadmaputil = new LoadMapDataUtil(loadMapDataListener, floorMapView, modelClickListener, carberthListener, true);
        loadmaputil.addScalaListener(this);

        CarParkDataList.SinglePark singleZone = new CarParkDataList.SinglePark();
        singleZone.carparkid = 1000;
        // mapFilePath is static, so the value is shared by all LoadMapDataUtil users; it is set
        // before showMap starts the load.
        LoadMapDataUtil.mapFilePath = "hhxy";
        // Zone 1000 is loaded. The third argument is string concatenation, giving
        // "ALL,1000,100010".
        loadmaputil.showMap(singleZone, "ALL," + 1000, "ALL," + 1000 + "," + (1000) + "10");

    }

    /**
     * Given to the loader as a polygon tap handler; taps do nothing on this screen.
     */
    private MapPolygon.OnClickListener modelClickListener = new MapPolygon.OnClickListener() {
        @Override
        public void onClick(MapPolygon mapPolygon, float[] screenPosition, float[] worldPosition, double[] lonlat) {

        }
    };

    private LoadMapDataUtil.LoadMapDataListener loadMapDataListener = new LoadMapDataUtil.LoadMapDataListener() {
        @Override
        public void onLoadMapFristEnd(LoadMapDataUtil.InitInfos initInfos) {
            // Posted so that the map scale and centre are applied on the handler's thread.
            handler.sendMessage(handler.obtainMessage(2, initInfos));//mapSetting
        }

        @Override
        public void onLoadMapStart() {

        }

        @Override
        public void onProgress(int progress) {
            // Progress goes out as arg1 of a what-1 message, and the handler checks the same flag
            // again.
            if (!isLoadMapFristFinish) {
                handler.sendMessage(handler.obtainMessage(1, progress, 0));
            }
        }

        @Override
        public void onLoadMapEnd() {
            //更换楼层菜单
            String dataKeys = loadmaputil.getDataInfoList().get(0).dataKeys;
            Intent intent = getIntent();
            // Takes the characters from six to two before the end of the first floor's keys and
            // appends "00": keys ending in "100010" give "100000".
            String mapCode = dataKeys.substring(dataKeys.length() - 6, dataKeys.length() - 2) + "00";
            presenter.requestPointList(mapCode, intent.getStringExtra("ID"));

            // Floor names keep the loader's order, so a list position is also an index into
            // getDataInfoList in onItemClick.
            List<String> list = new ArrayList<>();
            for (int i = 0; i < loadmaputil.getDataInfoList().size(); i++) {
                list.add(loadmaputil.getDataInfoList().get(i).name);
            }

            QuickAdapter<String> floorAdapter = new QuickAdapter<String>(getApplicationContext(), R.layout.floor_list_item, list) {
                @Override
                protected void convert(BaseAdapterHelper helper, String item) {
                    helper.setText(R.id.floor_name, item);
                }
            };
            floorList.setAdapter(floorAdapter);
            // Set last, so that floor taps and marker updates wait until the list adapter is in
            // place.
            isLoadEnd = true;
        }

        @Override
        public void onDataKeysChangeStart() {

        }

        @Override
        public void onDataKeysChangeEnd(String nowDataKeys) {

            // Stored even before load end, so onScale later has the current floor's keys.
            nowDataKey = nowDataKeys;
            if (isLoadEnd) {
                if (isInRoom) {
                    Intent getIntent = getIntent();
                    // Unlike onLoadMapEnd, the full last six characters are sent; the keys need at
                    // least six characters or substring throws.
                    String nowdataKey = nowDataKeys.substring(nowDataKeys.length() - 6, nowDataKeys.length());
                    presenter.requestPointList(nowdataKey, getIntent.getStringExtra("ID"));
                } else {
                    // Outside a room, only this screen's batch markers are taken out of the shared
                    // list, and the other markers stay.
                    loadmaputil.getMarkers().removeAll(mapMarkers);
                    floorMapView.getLMap().refreshMapMarkersAsync(loadmaputil.getMarkers());
                }
            }
        }
    };


    private void initToolBar() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
            case R.id.floor:

                // The floor list opens only after load end, when its adapter is set; before that a
                // toast asks the user to wait.
                if (isLoadEnd) {
                    ListShow(floorList);
                } else {
                    ToastUtil.showShort(getContext(), "地图未加载完毕，请稍等!");
                }

                break;
            case R.id.location:
                // A null fix means no location yet: a toast shows and MixLocation is started, so a
                // later tap can succeed.
                Gps locLonLat = MapUtils.getLocLonLat(getContext());
                if (locLonLat != null) {
                    // Coordinates go in as longitude then latitude, the same order used to build
                    // the marker below.
                    boolean isInSchoolRange = Utils.getInstance().isInSchool(new double[]{locLonLat.getWgLon(),locLonLat.getWgLat()});
                    if (isInSchoolRange) {
                        // The old position marker is taken out before the new one goes in, so at
                        // most one is shown.
                        loadmaputil.getMarkers().remove(locationMarker);

                        locationMarker = new MapMarker(ZMapUtil.map2World2f(floorMapView.getLMap(), new double[]{locLonLat.getWgLon(), locLonLat.getWgLat()}), Utils.getInstance().stringToBitMap("gps_location", "drawable", getContext()), ZMapUtil.getRectF(getActivtiy()));
                        loadmaputil.getMarkers().add(locationMarker);
                        floorMapView.getLMap().refreshMapMarkersAsync(loadmaputil.getMarkers());

                    } else {
                        ToastUtil.showShort(getContext(),"您不在校园范围内，定位已停止!");
                    }
                } else {
                    ToastUtil.showShort(getContext(), "定位服务正在启动");
                    MixLocation.getInstance().startMixLocation();
                }

                break;
            case R.id.legend:
                startActivity(new Intent(getContext(), MonitorLegendActivity.class)
                .putExtra("ID",getIntent().getStringExtra("ID")));
                break;
            case R.id.search:
                // Opened for a result with request code 0; onActivityResult ignores the request
                // code and acts only on resultCode 100.
                startActivityForResult(new Intent(getApplicationContext(), MapSearchActivity.class)
                        .putExtra("zoneid","1000")
                        .putExtra("isShowDepartment",false),0);
                break;
            case R.id.monitor_search_change:
                String monitorId = getIntent().getStringExtra("ID");
                // Opens the point list for zone 1000, passing this screen's ID as MID.
                startActivity(new Intent(getApplicationContext(), MonitorMarkListActivity.class)
                .putExtra("ZONEID","1000")
                .putExtra("MID",getIntent().getStringExtra("ID")));
                break;

            case R.id.rela_guide:
                // Each tap on the overlay moves to the next page, and the overlay hides after
                // index 4.
                guideIndex++;
                if (guideIndex <= gudieImages.length - 1) {
                    showGuide(guideIndex);
                } else {
                    relaGuide.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Shows only the guide image and highlight at guideIndex and hides the other four of each
     * array.
     */
    private void showGuide(int guideIndex) {
        for (int i = 0; i < gudieImages.length; i++) {
            if (guideIndex == i) {
                gudieImages[i].setVisibility(View.VISIBLE);
                lightImages[i].setVisibility(View.VISIBLE);
            } else {
                gudieImages[i].setVisibility(View.GONE);
                lightImages[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {

            case R.id.floor_listview:
                // The label and list are updated first; the loader then switches to the chosen
                // floor's keys and reports back through onDataKeysChangeEnd.
                setFloor(position);
                loadmaputil.onChangeDataKeys(loadmaputil.getDataInfoList().get(position).dataKeys);
                break;
        }
    }

    /**
     * Positions are zero-based, so position 2 shows "3F". The list closes as the floor is set.
     */
    public void setFloor(int position) {
        ListHide(floorList);
        nowFloor = position + 1;

        floor.setText(nowFloor + "F");
    }


    /**
     * Registered in initMap as the map click listener; map taps have no effect.
     */
    @Override
    public void onClick(MapController worldPosition, float[] screenPosition, float[] lonlat, double[] map2geo) {
    }

    /**
     * Called by the loader on scale changes. Entering a room requests points for the last six
     * characters of the current floor's keys, and leaving one removes this screen's batch markers.
     * Before load end nothing happens, but isInRoom is still recorded.
     */
    @Override
    public void onScale(MapController mapController, float nowScale, boolean IsInRoom) {
        isInRoom = IsInRoom;
        if (isLoadEnd) {
            if (isInRoom) {
                Intent getIntent = getIntent();
                String nowdataKey = nowDataKey.substring(nowDataKey.length() - 6, nowDataKey.length());
                presenter.requestPointList(nowdataKey, getIntent.getStringExtra("ID"));
            } else {
                loadmaputil.getMarkers().removeAll(mapMarkers);
                floorMapView.getLMap().refreshMapMarkersAsync(loadmaputil.getMarkers());
            }
        }
    }

    @Override
    public void replaceFloorMakers(List<MonitorPointBean> data) {

        //先把之前的给删除了
        loadmaputil.getMarkers().removeAll(mapMarkers);
        // The old batch is removed from the shared list before it is cleared, so removeAll still
        // has the old markers to match.
        mapMarkers.clear();

        // CallerThreadExecutor runs each subscriber callback directly on the thread that delivers
        // the result.
        Executor executor = com.facebook.common.executors.CallerThreadExecutor.getInstance();
        // The number of icons still expected in this batch, set once; the failure callback lowers
        // it.
        count = data.size();
        // With an empty list no fetch starts, so showRoomMarkers is not reached.
        for (final MonitorPointBean pointBean : data) {

            // The icon URL is the base_url_4 string followed by the point's icon path.
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(getString(R.string.base_url_4) + pointBean.getIcon()))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>
                    dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, mContext);

            dataSource.subscribe(new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    // The first two coordinate values are converted to world coordinates for the
                    // marker position.
                    double[] selectPoint = new double[]{pointBean.getCoordinate().getDoubleValue(0), pointBean.getCoordinate().getDoubleValue(1)};
                    final MapMarker monitorMarker = new MapMarker(ZMapUtil.map2World2f(floorMapView.getLMap(), selectPoint), bitmap, ZMapUtil.pointRectF(getActivtiy(),0,0,20,50));
                    monitorMarker.setOnClickListener(new MapMarker.OnMarkerClickListener() {
                        @Override
                        public void onClick(MapMarker marker) {
                            // isShowInfo picks the target: the detail screen gets the point id and
                            // this screen's ID as TYPE, while the video screen gets only the point
                            // id.
                            if (isShowInfo){
                                new AlertDialog.Builder(getActivtiy())
                                        .setTitle(pointBean.getName())
                                        .setMessage(("是否查看设备详情？"))
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                                startActivity(new Intent(getContext(),MonitorInfoActivity.class)
                                                        .putExtra("ID", pointBean.getPointid() + "")
                                                        .putExtra("TYPE", getIntent().getStringExtra("ID")));
                                            }
                                        }).create().show();
                            }else {
                                new AlertDialog.Builder(getActivtiy())
                                        .setTitle(pointBean.getName())
                                        .setMessage(("是否查看监控画面？"))
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Intent intent = new Intent(getContext(),MonitorVideoActivity.class);
                                                intent.putExtra("ID",pointBean.getPointid() + "");
                                                startActivity(intent);
                                            }
                                        }).create().show();
                            }

                        }
                    }, bitmap);
                    // Added to the batch only; the shared list receives it in showRoomMarkers.
                    mapMarkers.add(monitorMarker);
                    // Fires the single batch refresh once every expected icon has arrived, in
                    // whatever order. With 5 points and one failed icon, count drops to 4 and the
                    // batch is pushed when the fourth icon loads.
                    if (mapMarkers.size() == count) {
                        showRoomMarkers();
                    }
                }

                @Override
                protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> mDataSource) {
                    // A failed icon lowers the expected total. When it is the last to answer, the
                    // icons already loaded are pushed here.
                    count--;
                    if (mapMarkers.size() == count) {
                        showRoomMarkers();
                    }
                }
            }, executor);
        }
    }

    /**
     * Adds the whole batch to the loader's shared list and redraws once; replaceFloorMakers and
     * the leave-room paths remove it again through the same mapMarkers list.
     */
    private void showRoomMarkers() {
        loadmaputil.getMarkers().addAll(mapMarkers);
        floorMapView.getLMap().refreshMapMarkersAsync(loadmaputil.getMarkers());
    }

    /**
     * Second polygon tap handler given to the loader; it also does nothing here.
     */
    private MapPolygon.OnClickListener carberthListener = new MapPolygon.OnClickListener() {
        @Override
        public void onClick(MapPolygon mapPolygon, float[] screenPosition, float[] worldPosition, double[] lonlat) {

        }
    };


    /**
     * Builds a subscriber that adds one marker per loaded icon straight into the shared list and
     * redraws each time. These markers are not put into mapMarkers, so the removals that go
     * through mapMarkers leave them in place, and failed icons are skipped.
     */
    private com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber subBitmap(final MonitorPointBean pointBean) {
        return new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                double[] selectPoint = new double[]{pointBean.getCoordinate().getDoubleValue(0), pointBean.getCoordinate().getDoubleValue(1)};
                final MapMarker monitorMarker = new MapMarker(ZMapUtil.map2World2f(floorMapView.getLMap(), selectPoint), bitmap, ZMapUtil.pointRectF(getActivtiy(),0,0,20,50));
                monitorMarker.setOnClickListener(new MapMarker.OnMarkerClickListener() {
                    @Override
                    public void onClick(MapMarker marker) {
                        Intent intent = getIntent();
                        if (isShowInfo){
                            new AlertDialog.Builder(getActivtiy())
                                    .setTitle(pointBean.getName())
                                    .setMessage(("是否查看设备详情？"))
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            startActivity(new Intent(getContext(),MonitorInfoActivity.class)
                                                    .putExtra("ID", pointBean.getPointid() + "")
                                                    .putExtra("TYPE", getIntent().getStringExtra("ID")));
                                        }
                                    }).create().show();
                        }else {
                            new AlertDialog.Builder(getActivtiy())
                                    .setTitle(pointBean.getName())
                                    .setMessage(("是否查看监控画面？"))
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(getContext(),MonitorVideoActivity.class);
                                            intent.putExtra("ID",pointBean.getPointid() + "");
                                            startActivity(intent);
                                        }
                                    }).create().show();
                        }
                    }
                }, bitmap);
                loadmaputil.getMarkers().add(monitorMarker);
                floorMapView.getLMap().refreshMapMarkersAsync(loadmaputil.getMarkers());
            }

            @Override
            protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {

            }
        };
    }

    /**
     * Fetches each point's icon as replaceFloorMakers does, but each marker appears as soon as its
     * icon loads, with no batch count and no removal of earlier markers.
     */
    @Override
    public void setMonitorPoints(List<MonitorPointBean> data) {

        Executor executor = com.facebook.common.executors.CallerThreadExecutor.getInstance();
        for (final MonitorPointBean pointBean : data) {

            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(getString(R.string.base_url_4) + pointBean.getIcon()))
                    .setProgressiveRenderingEnabled(true)
                    .build();
            com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>>
                    dataSource = com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().fetchDecodedImage(imageRequest, mContext);

            dataSource.subscribe(subBitmap(pointBean), executor);
        }
    }
}
