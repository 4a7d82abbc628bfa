/*
 * Shows a 3D map of one zone with clickable energy-consumption polygons, four fixed markers and
 * search-result labels, all configured from the fragment's argument Bundle. initView reads the
 * arguments and calls initMapViewWithImageBackground, which configures lMap, registers tile paths
 * and URLs, and starts an asynchronous map-data download with this fragment as listener.
 * asyncRecvData turns the first MapData into polygons through initMap, and onRecvEnd posts
 * INI_IS_SUCCESS so addMarks runs on the handler before the camera moves to centerPoint. Clicking
 * a polygon opens a MapEnergyConsumption panel in touchSlideView, and clicking elsewhere on the
 * map closes it and clears the labels.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.LinearLayout;

import com.zalmevex.commons.libs.IconView;
import com.zalmevex.commons.utils.DensityUtil;
import com.zalmevex.commons.utils.ToastUtil;
import com.zalmevex.commons.utils.Utils;
import com.zalmevex.library.touchslide.OnSlideListener;
import com.zalmevex.library.touchslide.TouchSlideView;
import com.zalmevex.mapview.MapBackgroundTexture;
import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapData;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.util.utils.URLUtil;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.utils.ZMapUtil;
import com.zalmevex.yb.hhxy.mvp.view.BaseFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment.MapEnergyConsumption;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.activity.MapSearchActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.SearchBean;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.activity.MonitorLegendActivity;
import com.zalmevex.yb.hhxy.view.view.LocationButton;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class Data3DMapFragmentEnergy extends BaseFragment implements View.OnClickListener, OnSlideListener,MapDataUtil20.OnRecvDataLitener{


    private MapView mapView;
    /**
     * Message codes handled by handler: INI_IS_SUCCESS adds the fixed markers, REFLUSH_MAP only
     * asks the map to redraw.
     */
    static final int INI_IS_SUCCESS = 1,REFLUSH_MAP=2;
    private MapView.LMap lMap;

    private Toolbar toolbar;
    private ArrayList<MapMarker> markers = new ArrayList<MapMarker>();
    private ArrayList<MapPolygon> polygons = new ArrayList<MapPolygon>();;
    private ArrayList<MapLabel> labels=new ArrayList<>();
    private IconView btnSearch;
    private View btnZoomIn, btnZoomOut,button12;
    private LocationButton btnLocation;
    private Bitmap bubBitMap,bubBitMaps;
    private float ratio;
    /**
     * Map setup values copied from the arguments in initView; initMapViewWithImageBackground reads
     * them, so they must be set before it runs.
     */
    private double mapRegion[], mapMoveBound[], maxResolution, centerPoint[];
    private int levelRegion[];
    private Bitmap bmLeft;
    private TouchSlideView touchSlideView;
    /**
     * carkParkId is the "zoneid" argument, used in tile URLs, the map-data filter and the search
     * intent; FilePath names the external-storage folders for cached tiles and map data.
     */
    private String carkParkId, FilePath;
    private View btnSchool;
    private View tu_li;
    /**
     * Read only once, at the end of initView, so hideSearch must be called before the view is
     * built to take effect.
     */
    private boolean isShowSearch = true;
    private boolean isRefreshMap = false;
    /**
     * Accumulates the markers built by addMarks; each call appends four more and resends the whole
     * list.
     */
    ArrayList<MapMarker> mapMarkers = new ArrayList<MapMarker>();

    /**
     * Handler created with the looper of the thread that constructs the fragment, so posted work
     * runs there rather than on the data-download callback.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INI_IS_SUCCESS:
                    // A failure while building markers is logged and swallowed, so some of the
                    // four markers may be missing.
                    try {
                        addMarks();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REFLUSH_MAP:
                    lMap.refreshMapAsync();
                    break;
            }
        }
    };
    /**
     * Builds four markers at fixed map coordinates, alternating bubBitMaps and bubBitMap, converts
     * each point to world coordinates with ZMapUtil.map2World2f, and hands the full list to lMap
     * before forcing a redraw. It needs lMap initialised and both bitmaps decoded in initView,
     * which holds because it runs only after the data download ends.
     */
    private void addMarks() {
        double[] location2 = new double[2];
        location2[0] = 114.0010468739254;
        location2[1] = 33.008632610391906;
        MapMarker labe2 = new MapMarker(ZMapUtil.map2World2f(lMap, location2), bubBitMaps, ZMapUtil.getRectF2(getActivtiy()));
        double[] location3 = new double[2];
        location3[0] = 114.0014968739254;
        location3[1] = 33.00863261039291;
        MapMarker labe3 = new MapMarker(ZMapUtil.map2World2f(lMap, location3), bubBitMap, ZMapUtil.getRectF2(getActivtiy()));
        double[] location4 = new double[2];
        location4[0]=113.99672218345904;
        location4[1]=33.00913353502178;
        MapMarker labe4 = new MapMarker(ZMapUtil.map2World2f(lMap, location4), bubBitMaps, ZMapUtil.getRectF2(getActivtiy()));
        double[] location5 = new double[2];
        location5[0]=113.99719218345903;
        location5[1]=33.00913353502178;
        MapMarker labe5 = new MapMarker(ZMapUtil.map2World2f(lMap, location5), bubBitMap, ZMapUtil.getRectF2(getActivtiy()));
        mapMarkers.add(labe2);
        mapMarkers.add(labe3);
        mapMarkers.add(labe4);
        mapMarkers.add(labe5);
        lMap.refreshMapMarkersAsync(mapMarkers);
        lMap.refreshMapAsync();
    }

    /**
     * Creates one semi-transparent green polygon (alpha 150 of 255) per polygonDatas entry and
     * tags it with obj = "<id>/<name>". Example: other holding 42 and name "Library" gives
     * "42/Library", and name "null" gives "42/". An exception in one entry is logged and the loop
     * moves on; the whole list is pushed to the map once at the end.
     */
    private void initMap(MapData mapData) {
        for (int j = 0; j < mapData.polygonDatas.size(); ++j) {
            MapData.SingleData data = mapData.polygonDatas.get(j);
            try {
                // Sets the colour buffer to the platform's native byte order before the polygon is
                // built.
                data.color.order(ByteOrder.nativeOrder());
                MapPolygon mapPolygon = new MapPolygon(data.pointData, lMap.getMapCalculator(), 0, 0);
                mapPolygon.setOnClickListener(new MapPolygon.OnClickListener() {
                    @Override
                    public void onClick(MapPolygon polygon, float[] coordinate, float[] world, double[] map) {
                        MapEnergyConsumption energyConsumption=new MapEnergyConsumption();
                        // Splits the tag from the loop below. For "42/" the plain split gives
                        // ["42"], so the id still parses, while the split with limit -1 keeps the
                        // trailing empty field and yields name "" instead of an out-of-range
                        // index.
                        String p[] = polygon.obj.toString().split("/");
                        String s = p[0];
                        Bundle bundle = new Bundle();
                        bundle.putLong("polygonid", Long.parseLong(s));
                        bundle.putString("name", polygon.obj.toString().split("/", -1)[1]);
                        bundle.putDoubleArray("map",map);
                        energyConsumption.setArguments(bundle);
                        // Resizes the slide panel to wrap its content, with a 200dp maximum and
                        // 170dp content height converted to pixels, before showing the energy
                        // fragment in it.
                        touchSlideView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        touchSlideView.hideTouchView();
                        touchSlideView.setMaxHeight(DensityUtil.dip2px(getContext(),200f));
                        touchSlideView.setContentViewHeight(DensityUtil.dip2px(getContext(),170f));
                        touchSlideView.setContentView((FragmentActivity) getActivtiy(),energyConsumption);
                    }
                }, Color.argb(150, 0, 240, 20), 0);
                polygons.add(mapPolygon);
                // The id is stored little-endian in the first eight bytes; getLong(0) is an
                // absolute read and does not move the buffer position.
                data.other.order(ByteOrder.LITTLE_ENDIAN);
                mapPolygon.obj = data.other.getLong(0) + "/";
                // Copies the whole name buffer; the relative get advances the position, so it is
                // reset to 0 so the buffer can be read again.
                byte[] temp = new byte[data.name.capacity()];
                data.name.get(temp);
                data.name.position(0);
                // The decoded text is never null here; the check drops names whose text is
                // literally "null", leaving the tag as "<id>/".
                String ret = new String(temp, "utf-8");
                if (ret != null && !ret.equals("null")) {
                    mapPolygon.obj += ret;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        lMap.refreshMapPolygonsAsync(polygons);
    }

    /**
     * Must run after initView has read the arguments. It initialises the map with those bounds and
     * a world scale of 1/ratio (ratio 0.1 gives 10), locks skew and rotation, registers surface,
     * tile and click callbacks, then starts the map-data download.
     */
    private void initMapViewWithImageBackground() {
        MapController.MapInitStruct mapInitStruct = lMap.createDefaultInitStruct();
        mapInitStruct.mapRegion = mapRegion;
        mapInitStruct.mapMoveBound = mapMoveBound;
        mapInitStruct.maxResolution = maxResolution;
        mapInitStruct.worldScale = 1 / ratio;
        mapInitStruct.levelRegion = levelRegion;
        lMap.initMapView(mapInitStruct);
        lMap.setSkewAble(false);
        lMap.setRotateAble(false);
        lMap.setMapSurfaceHolderCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                lMap.refreshMapAsync();
                lMap.createUndermostTexture(512);
                lMap.setMapBackgroundTextureUnknowImage(BitmapFactory.decodeResource(getResources(), R.drawable.loding));
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }
        });
        lMap.setMapBackgroundTexture(new MapBackgroundTexture() {
            @Override
            public String getImageFilePath(int level, int lod, int index) {
                // Local cache path for one tile; level 2, lod 1, index 5 gives "<external files
                // dir of FilePath>/2-1-5".
                return getContext().getExternalFilesDir(FilePath).toString() + "/" + level + "-" + lod + "-" + index;
            }

            @Override
            public String getImageURL(int level, int lod, int index) {
                // Remote tile address; the same tile gives rootURL +
                // "data/<zoneid>/mobile/2/1/5.jpg".
                return URLUtil.rootURL + "data/" + carkParkId + "/mobile/" + level + "/" + lod + "/" + index + ".jpg";
            }
        });

        lMap.setOnMapClickListener(new MapController.OnClickListener() {
            @Override
            public void onClick(MapController mapController, float[] coordinate, float[] world, double[] map) {
                // A map tap clears all labels and removes the energy panel; because the layout
                // params are changed in place, the height of 1 pixel only takes effect after
                // requestLayout.
                lMap.refreshMapLabelsAsync(null);
                touchSlideView.removeContentView((FragmentActivity) getActivtiy());
                touchSlideView.getLayoutParams().height=1;
                touchSlideView.requestLayout();
            }
        });


        // Map data is cached in a sibling folder, for example "hhxy3D" becomes "hhxy3DMap".
        String liujieFilePath = getContext().getExternalFilesDir(FilePath + "Map").getAbsolutePath();
        String url = URLUtil.rootURL + "appMap_getMapData?";
        ArrayList<String> filter = new ArrayList<>();
        // Requests everything for this zone in 3D form, as the single filter "ALL,<zoneid>,3D";
        // results come back through asyncRecvData and onRecvEnd.
        filter.add("ALL" + "," + carkParkId + "," + "3D");
        MapDataUtil20.asyncGetMapData(this, liujieFilePath, url, "xiaoyuan", filter);
    }
    @Override
    public void initData() {
        getActivtiy().getIntent();

    }
    @Override
    public void initView() {
        // All keys must be present in the arguments; a Bundle like the one SanWeiActivity builds
        // supplies them.
        mapRegion = getArguments().getDoubleArray("mapRegion");
        mapMoveBound = getArguments().getDoubleArray("mapMoveBound");
        maxResolution = getArguments().getDouble("maxResolution");
        ratio = getArguments().getFloat("ratio");
        levelRegion = getArguments().getIntArray("levelRegion");

        centerPoint = getArguments().getDoubleArray("centerPoint");
        carkParkId = getArguments().getString("zoneid");
        FilePath = getArguments().getString("filePath");
        // A failure while finding or initialising the map is only logged, and lMap may stay null
        // for later calls.
        try {
            mapView = (MapView)mView.findViewById(R.id.main_mmv_map3d);
            lMap = mapView.getLMap();
            initMapViewWithImageBackground();
        } catch (Exception e) {
            e.printStackTrace();
        }



        // Marker bitmaps are decoded after the download has started; addMarks reads them only once
        // the download has ended.
        bubBitMap = BitmapFactory.decodeResource(getResources(), R.mipmap.jszb);
        bubBitMaps = BitmapFactory.decodeResource(getResources(), R.mipmap.zmzb);
        tu_li=mView.findViewById(R.id.tu_li);
        toolbar = (Toolbar) mView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    getActivity().finish();
            }
        });
        btnLocation = (LocationButton)mView.findViewById(R.id.location);
        btnLocation.hideProgress();
        btnLocation.setOnClickListener(this);
        btnZoomIn = mView.findViewById(R.id.zoom_in);
        btnZoomOut = mView.findViewById(R.id.zoom_out);
        button12=mView.findViewById(R.id.button12);
        touchSlideView=(TouchSlideView)mView.findViewById(R.id.touchSlideView);
        button12.setOnClickListener(this);

        touchSlideView.setOnSlideListener(this);
        btnZoomOut.setOnClickListener(this);
        btnZoomIn.setOnClickListener(this);
        btnSearch = (IconView)mView.findViewById(R.id.search);
        (btnSearch).setOnClickListener(this);
        btnSchool=mView.findViewById(R.id.school);
        // Loaded by drawable name; setLable uses it for both bitmaps of a label's buttons.
        bmLeft = Utils.getInstance().stringToBitMap("sanwei_map_left_xiangqing", "drawable", getContext());
        btnSchool.setOnClickListener(this);
        tu_li.setOnClickListener(this);
        if (!isShowSearch) btnSearch.setVisibility(View.GONE);
    }

    public void hideSearch() {
        isShowSearch = false;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_3d_map_energy;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                // Request code 0; the result is matched on result code 100 in onActivityResult.
                startActivityForResult(new Intent(getContext(), MapSearchActivity.class)
                        .putExtra("zoneid",""+carkParkId),0);
                break;
            case R.id.zoom_in:
                lMap.animateZoomOut();
                break;
            case R.id.zoom_out:
                lMap.animateZoomIn();
                break;
            case R.id.location:
                btnLocation.showProgress();
                break;
            case R.id.clear_all:
                markers.clear();
                lMap.refreshMapMarkersAsync(markers);
                break;
            case R.id.button12:
                startActivity(new Intent(getContext(),ErWeiEnergyActivity.class));
                break;
            case R.id.tu_li:
                Intent intent=new Intent(getContext(), MonitorLegendActivity.class);
                intent.putExtra("ID","200");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onSlide(Fragment fragment, int i) {

    }

    @Override
    public void onSlideEnd(Fragment fragment, int i) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 100://搜索结果返回
                List<SearchBean> SearchBeans= (List<SearchBean>) data.getSerializableExtra("SearchBeans");
                setLable(SearchBeans);
                break;
        }
    }

    /**
     * For each result, builds a label, animates the camera to its location and replaces the label
     * list with that label alone. With three results the map is refreshed three times and only the
     * third label remains, with the camera heading to the third location. Intro and title are
     * final so the button listener can capture them; an empty Intro shows a toast, otherwise
     * DeliteActivity opens with id "0" so it displays the text directly.
     */
    private void setLable(List<SearchBean> SearchBeans){
        for (int i=0;i<SearchBeans.size();i++){
            final String Intro=SearchBeans.get(i).getContent();
            final String title=SearchBeans.get(i).getName();
            MapLabel label=new MapLabel(SearchBeans.get(i).getName(),ZMapUtil.map2World2f(lMap,SearchBeans.get(i).getLocation()),ZMapUtil.font_size(lMap), Color.BLACK,Color.WHITE);
            label.setOnRightButtonClickListener(new MapLabel.OnLabelButtonClickListener() {
                @Override
                public void onClick(MapLabel mapLabel) {
                    if (TextUtils.isEmpty(Intro)){
                        ToastUtil.showShort(getContext(),"暂无详情");
                    }else {
                        startActivity(new Intent(getContext(), DeliteActivity.class)
                                .putExtra("title",title)
                                .putExtra("id","0")
                                .putExtra("delite",Intro));
                    }
                }
            }, bmLeft, bmLeft);
            lMap.animateToLonlat(SearchBeans.get(i).getLocation());
            labels.clear();
            labels.add(label);
            lMap.refreshMapLabelsAsync(labels);
        }
    }

    @Override
    public void asyncProgress(float v) {

    }

    @Override
    public void asyncStringMessage(String s) {

    }

    @Override
    public Object asyncRecvData(ArrayList<MapDataUtil20.DataInfo> listDataInfo, ArrayList<MapData> listMapData) {

        if (listMapData.size() >= 1) {
            MapData mapData = listMapData.get(0);
            initMap(mapData);


        }
        return null;
    }
    @Override
    public void onRecvData(ArrayList<MapDataUtil20.DataInfo> mapDataInfo, Object o) {

    }

    @Override
    public void onRecvEnd(ArrayList<String> listFilterOut, int i) {
        // 数据接收完毕，添加标记并移动到中心点
        handler.sendEmptyMessage(INI_IS_SUCCESS);
        // Runs directly, while the marker work is queued on the handler.
        lMap.animateToLonlat(centerPoint);
    }

    @Override
    public void onRecvList(ArrayList<MapDataUtil20.DataInfo> arrayList, ArrayList<ArrayList<MapDataUtil20.DataInfo>> arrayList1) {

    }

}
