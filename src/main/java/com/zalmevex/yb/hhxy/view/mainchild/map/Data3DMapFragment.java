/*
 * Shows one zone's 3D campus map: a tiled image background, clickable building polygons, category
 * markers switched on and off from a sliding left menu, and labels for search results. initView
 * reads the map geometry from the fragment arguments and sets up the map view, which starts an
 * async fetch of polygon data; that data reaches asyncRecvData and then initMap, and onRecvEnd
 * moves the camera to centerPoint. initData asks the presenter for categories, which arrive in
 * setCategory and fill tagmap and the left list. Taps on that list add or remove marker groups in
 * the shared markers list. Search results return through onActivityResult into setLable, and
 * polygon taps and search results both write to the shared labels list, so each one replaces the
 * label shown before it.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalmevex.commons.libs.IconView;
import com.zalmevex.commons.utils.DensityUtil;
import com.zalmevex.commons.utils.ToastUtil;
import com.zalmevex.commons.utils.Utils;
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
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.utils.ZMapUtil;
import com.zalmevex.yb.hhxy.mvp.view.BaseFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.data3D.bean.GeometryBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.data3D.bean.PointBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.data3D.viewInterface.Data3dInterface;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.activity.MapSearchActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.SearchBean;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Data3DMapFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MapDataUtil20.OnRecvDataLitener, Data3dInterface {
    /**
     * Marker set that only the handler's REFLUSH_MAP case pushes to the map.
     */
    private ArrayList<MapMarker> showMarkers = new ArrayList<>();
    /**
     * Markers of the categories selected now. onItemClick adds or removes whole groups taken from
     * tagmap, and both clear actions empty the list. Every change is followed by
     * refreshMapMarkersAsync with the full list.
     */
    private ArrayList<MapMarker> markers = new ArrayList<>();
    /**
     * Every building polygon built in initMap. They go to the map together in one
     * refreshMapPolygonsAsync call after the loop.
     */
    private ArrayList<MapPolygon> polygons = new ArrayList<>();
    private MapView mapView;
    private MapView.LMap lMap;
    /**
     * Read from the arguments. The map's worldScale is the reciprocal of this value.
     */
    private float ratio;
    private double[] mapRegion;
    private double[] mapMoveBound;
    private int[] levelRegion;
    private double maxResolution;
    private double[] centerPoint;
    private View btnZoomIn;
    private View btnZoomOut;
    private IconView btnSearch;
    private View btnSchool;
    private View Tagging;
    private Toolbar toolbar;
    /**
     * Zone id from the "zoneid" argument. It goes into the tile URLs, the map data request and the
     * extra sent to the search screen.
     */
    private String carkParkId;
    private ListView leftListView;
    private LinearLayout leftMenu;
    private Data3dPresenter presenter;
    private Bitmap bmLeft;
    private boolean isShowSearch = true;
    /**
     * Maps each category name to its markers and is filled by setCategory. The synthetic clear
     * entry maps to an empty list.
     */
    private Map<String, ArrayList<MapMarker>> tagmap = new HashMap<>();
    private LinearLayout clearAll;
    /**
     * Subdirectory name under the app's external files dir. Tiles are cached in it, and map data
     * in a directory with the same name plus "Map".
     */
    private String FilePath;
    private boolean isRefreshMap = false;
    /**
     * Message codes for handler. onRecvEnd sends INI_IS_SUCCESS, which handler ignores.
     * REFLUSH_MAP pushes showMarkers again and redraws.
     */
    static final int INI_IS_SUCCESS = 1;
    static final int REFLUSH_MAP = 2;

    /**
     * Built during field initialization with Handler's no-argument constructor, so it binds to the
     * Looper of the thread that constructs the fragment.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INI_IS_SUCCESS:
                    break;
                case REFLUSH_MAP:
                    lMap.refreshMapMarkersAsync(showMarkers);
                    lMap.refreshMapAsync();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.fragment_3d_map;
    }

    @Override
    public void initData() {
        getActivtiy().getIntent();
        // The presenter answers through the Data3dInterface methods, and categories arrive in
        // setCategory. The id is sent as text, and string concatenation turns a null id into
        // "null".
        presenter = new Data3dPresenter(this);
        presenter.requestCategoryAndPoint(carkParkId + "");
    }

    @Override
    public void initView() {
        // All map geometry comes from the fragment arguments, so getArguments must be non-null.
        // Any array missing there stays null and goes to the map init struct as it is.
        mapRegion = getArguments().getDoubleArray("mapRegion");
        mapMoveBound = getArguments().getDoubleArray("mapMoveBound");
        maxResolution = getArguments().getDouble("maxResolution");
        ratio = getArguments().getFloat("ratio");
        levelRegion = getArguments().getIntArray("levelRegion");
        centerPoint = getArguments().getDoubleArray("centerPoint");
        carkParkId = getArguments().getString("zoneid");

        FilePath = getArguments().getString("filePath");

        // Any exception while finding or initializing the map is printed and caught, so the
        // toolbar and buttons below still get their listeners.
        try {
            mapView = (MapView) mView.findViewById(R.id.main_mmv_map3d);
            lMap = mapView.getLMap();
            initMapViewWithImageBackground();
        } catch (Exception e) {
            e.printStackTrace();
        }
        toolbar = mView.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.left);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        btnZoomIn = mView.findViewById(R.id.zoom_in);
        btnZoomOut = mView.findViewById(R.id.zoom_out);
        btnZoomOut.setOnClickListener(this);
        btnZoomIn.setOnClickListener(this);
        btnSearch = mView.findViewById(R.id.search);
        btnSearch.setOnClickListener(this);
        btnSchool = mView.findViewById(R.id.school);
        clearAll = mView.findViewById(R.id.clear_all);
        leftMenu = mView.findViewById(R.id.left_menu);
        leftListView = mView.findViewById(R.id.left_listview);
        Tagging = mView.findViewById(R.id.tagging);
        Tagging.setOnClickListener(this);
        leftListView.setOnItemClickListener(this);
        clearAll.setOnClickListener(this);
        // Passed twice as the button bitmaps of the right button on every label, for both polygon
        // labels and search labels.
        bmLeft = Utils.getInstance().stringToBitMap("sanwei_map_left_xiangqing", "drawable", getContext());
        btnSchool.setOnClickListener(this);
        if (!isShowSearch)
            btnSearch.setVisibility(View.GONE);

    }

    /**
     * Takes effect only if called before initView, which reads isShowSearch once to decide whether
     * to hide the search button.
     */
    public void hideSearch() {
        this.isShowSearch = false;
    }

    /**
     * Only resultCode 100 is handled, whatever the requestCode. In that case data must be non-null
     * and carry a List of SearchBean under "SearchBeans", which setLable turns into map labels.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 100:
                List<SearchBean> listExtra = (List<SearchBean>) data.getSerializableExtra("SearchBeans");
                setLable(listExtra);
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search:
                // The search screen gets the zone id, and its result comes back to
                // onActivityResult with request code 0.
                startActivityForResult(new Intent(getContext(), MapSearchActivity.class).putExtra("zoneid", carkParkId + ""), 0);
                break;
            case R.id.zoom_in:
                lMap.animateZoomOut();
                break;
            case R.id.zoom_out:
                lMap.animateZoomIn();
                break;
            // A menu width of 0 means the menu is hidden. Any other width, including one in the
            // middle of an animation, makes this tap hide it.
            case R.id.tagging:
                if (leftMenu.getLayoutParams().width == 0)
                    showLeftMenu();
                else
                    hideLeftMenu();
                break;
            // Empties the marker list and the map's markers but leaves the rows' highlight colours
            // unchanged. The clear row in onItemClick resets those colours as well.
            case R.id.clear_all:
                markers.clear();
                lMap.refreshMapMarkersAsync(markers);
                break;
        }
    }

    private void hideLeftMenu() {
        // Animates the menu width from 150dp, converted to pixels, down to 0 over 200 ms.
        // showLeftMenu runs the same animation in the other direction.
        ValueAnimator animator = ValueAnimator.ofInt(DensityUtil.dip2px(getContext(), 150), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame writes the width into the existing LayoutParams and then requests a
                // layout, because changing the params alone does not re-measure the view.
                leftMenu.getLayoutParams().width = (int) valueAnimator.getAnimatedValue();
                leftMenu.requestLayout();
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    private void showLeftMenu() {
        ValueAnimator animator = ValueAnimator.ofInt(0, DensityUtil.dip2px(getContext(), 150));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                leftMenu.getLayoutParams().width = (int) valueAnimator.getAnimatedValue();
                leftMenu.requestLayout();
            }
        });
        animator.setDuration(200);
        animator.start();
    }


    /**
     * Builds the init struct from the argument values and initializes the map with it. It then
     * registers the surface, tile and click callbacks and starts loading the zone's polygon data.
     */
    private void initMapViewWithImageBackground() {
        MapController.MapInitStruct mapInitStruct = lMap.createDefaultInitStruct();
        mapInitStruct.mapMoveBound = mapMoveBound;
        mapInitStruct.mapRegion = mapRegion;
        mapInitStruct.maxResolution = maxResolution;
        // Float division: a ratio of 4 gives a world scale of 0.25, and a ratio of 0 gives
        // Infinity.
        mapInitStruct.worldScale = 1 / ratio;
        mapInitStruct.levelRegion = levelRegion;
        lMap.initMapView(mapInitStruct);

        lMap.setSkewAble(false);
        lMap.setRotateAble(false);

        lMap.setMapSurfaceHolderCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                lMap.refreshMapAsync();
                // This runs every time the surface is created, so the loading drawable is decoded
                // again after each recreation.
                Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.loding);
                lMap.createUndermostTexture(512);
                lMap.setMapBackgroundTextureUnknowImage(bm);

            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            }
        });

        lMap.setMapBackgroundTexture(new MapBackgroundTexture() {
            @Override
            public String getImageURL(int level, int column, int row) {
                // Tile URL built from level, column and row. For zone 12, level 3, column 5, row 7
                // it gives rootURL + "data/12/mobile/3/5/7.jpg".
                return URLUtil.rootURL + "data/" + carkParkId + "/mobile/" + level + "/" + column + "/" + row + ".jpg";
            }

            @Override
            public String getImageFilePath(int level, int column, int row) {
                // The local tile path uses dashes and has no extension, so the same tile is stored
                // as <external files dir>/<FilePath>/3-5-7.
                return getContext().getExternalFilesDir(FilePath).toString() + "/" + level + "-" + column + "-" + row;
            }
        });
        // A tap on the map passes null, which clears any label shown.
        lMap.setOnMapClickListener(new MapController.OnClickListener() {
            @Override
            public void onClick(MapController mapController, float[] worldPoints, float[] screenPoints, double[] projPoints) {
                lMap.refreshMapLabelsAsync(null);
            }
        });

        // Map data is cached in its own directory, named FilePath plus "Map", apart from the tile
        // cache.
        String mapDir = getContext().getExternalFilesDir(FilePath + "Map").getAbsolutePath();
        String serviceURL = URLUtil.rootURL + "appMap_getMapData?";

        ArrayList<String> dataXDS = new ArrayList<String>();
        // The request has one entry of the form "ALL,<zone>,3D", for example "ALL,12,3D". Results
        // come back through this fragment's OnRecvDataLitener callbacks.
        dataXDS.add("ALL," + carkParkId + ",3D");

        MapDataUtil20.asyncGetMapData(this,
                mapDir, serviceURL, "xiaoyuan", dataXDS);


    }

    /**
     * A tap on a row either clears everything or toggles one category. Row colours are resource
     * ids stored on each PointBean, and a touming background marks an unselected row, so the
     * stored colour is itself the selection state.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        QuickAdapter adapter = (QuickAdapter) adapterView.getAdapter();
        PointBean item = (PointBean) adapter.getItem(i);
        // The comparison uses the display name, so the synthetic row built in setCategory must
        // keep exactly this text.
        if (item.getName().equals("清除")) {
            markers.clear();
            lMap.refreshMapMarkersAsync(markers);
            for (int s = 0; s < adapter.getCount(); s++) {
                PointBean bean = (PointBean) adapter.getItem(s);
                // Resets every row to the unselected colours, so the next tap on any category
                // selects it again.
                bean.setTextColor(R.color.grey7);
                bean.setBackgroudColor(R.color.touming);
            }
            adapter.notifyDataSetChanged();
        } else {
            if (item.getBackgroudColor() == R.color.touming) {
                item.setTextColor(R.color.white);
                item.setBackgroudColor(R.color.colorPrimary);
                // tagmap has an entry for every row, because setCategory builds the adapter from
                // the same tags list. An empty group is skipped and causes no refresh.
                if (tagmap.get(item.getName()).size() != 0) {
                    markers.addAll(tagmap.get(item.getName()));
                    lMap.refreshMapMarkersAsync(markers);
                }
            } else {
                // removeAll takes out every element equal to one in this group, which holds the
                // same objects from tagmap that were added when the group was selected.
                item.setTextColor(R.color.grey7);
                item.setBackgroudColor(R.color.touming);
                if (tagmap.get(item.getName()).size() != 0) {
                    markers.removeAll(tagmap.get(item.getName()));
                    lMap.refreshMapMarkersAsync(markers);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the first MapData is used, and an empty list leaves the map without polygons. The
     * method always returns null.
     */
    @Override
    public Object asyncRecvData(ArrayList<MapDataUtil20.DataInfo> dataInfos, ArrayList<MapData> mapDatas) {

        if(mapDatas.size()>=1)
            initMap(mapDatas.get(0));

        return null;
    }

    /**
     * Shared by polygon taps and setLable and cleared before each add, so the map gets at most one
     * label from this list at a time.
     */
    private ArrayList<MapLabel> labels = new ArrayList<MapLabel>();

    /**
     * Each polygon record is handled inside its own try/catch. An exception ends work on that
     * record only, and the loop goes on with the next one.
     */
    private void initMap(MapData result) {
        for (int i = 0; i < result.polygonDatas.size(); i++) {
            MapData.SingleData mapData = result.polygonDatas.get(i);
            try {
                // Sets the colour buffer to native byte order before the polygon is built.
                mapData.color.order(ByteOrder.nativeOrder());

                MapPolygon polygon =new MapPolygon(
                        mapData.pointData, lMap.getMapCalculator(), 0, 0);

                // On a tap, shows a label with the polygon's name at the touched screen point and
                // replaces any earlier label. Its right button opens DeliteActivity with the name,
                // the id and an empty "delite" text.
                polygon.setOnClickListener(new MapPolygon.OnClickListener() {
                    @Override
                    public void onClick(MapPolygon polygon, float[] worldPoints, float[] screenPoints, double[] projPoints) {
                        // obj is split on "/": index 0 is the id and index 1 the name. With an
                        // empty name, obj looks like "12/", and the limit -1 keeps the empty name.
                        MapLabel view = new MapLabel(polygon.obj.toString().split("/", -1)[1], screenPoints, ZMapUtil.font_size(lMap), Color.rgb(51, 102, 153), Color.WHITE);
                        view.setOnRightButtonClickListener(new MapLabel.OnLabelButtonClickListener() {
                            @Override
                            public void onClick(MapLabel mapLabel) {
                                // polygon.obj is read at tap time, after the code below has filled
                                // it, so the title and id come from the finished string.
                                startActivity(new Intent(getContext(), DeliteActivity.class).putExtra("title", polygon.obj.toString().split("/", -1)[1]).putExtra("id", polygon.obj.toString().split("/")[0]).putExtra("delite", ""));
                            }
                        }, bmLeft, bmLeft);
                        labels.clear();
                        labels.add(view);
                        lMap.refreshMapLabelsAsync(labels);
                        lMap.refreshMapAsync();
                    }
                }, Color.argb(150, 0, 240, 20), 0);
                // The polygon joins the list before obj is set, so it stays in the list even if
                // the steps below throw.
                polygons.add(polygon);
                // obj holds "id/name"
                mapData.other.order(ByteOrder.LITTLE_ENDIAN);
                // The id is the little-endian long at byte 0 of the other buffer. An absolute
                // getLong leaves the buffer position unchanged.
                polygon.obj = mapData.other.getLong(0) + "/";
                // The array is sized to the buffer's capacity and filled by a relative get from
                // the current position.
                byte[] names = new byte[mapData.name.capacity()];
                mapData.name.get(names);
                // Rewinding to 0 lets the name buffer be read again from the start.
                mapData.name.position(0);
                String name = new String(names,"utf-8");

                // A name that decodes to the text "null" is left off, so obj stays "id/".
                if(name!=null&&!name.equals("null")){
                    polygon.obj+=name;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // All polygons go to the map in a single call, once every record has been processed.
        lMap.refreshMapPolygonsAsync(polygons);
    }


    /**
     * Sends INI_IS_SUCCESS, which handler ignores, then moves the camera to the centerPoint
     * argument.
     */
    @Override
    public void onRecvEnd(ArrayList<String> strings, int i) {
        handler.sendEmptyMessage(INI_IS_SUCCESS);
        lMap.animateToLonlat(centerPoint);

    }

    /**
     * This callback, and the ones after it, are required by OnRecvDataLitener and are left empty.
     */
    @Override
    public void onRecvData(ArrayList<MapDataUtil20.DataInfo> dataInfos, Object o) {

    }

    @Override
    public void asyncProgress(float v) {

    }

    @Override
    public void asyncStringMessage(String s) {

    }

    @Override
    public void onRecvList(ArrayList<MapDataUtil20.DataInfo> dataInfos, ArrayList<ArrayList<MapDataUtil20.DataInfo>> arrayLists) {

    }

    /**
     * Builds the left menu from the presenter's categories. The "全景点" category is dropped, a
     * synthetic clear row with no geometry is added at the end, and each kept category's
     * coordinates become markers stored in tagmap under its name.
     */
    @Override
    public void setCategory(List<PointBean> beans) {
        List<PointBean> tags = new ArrayList<>();
        for (PointBean b : beans) {
            if (!b.getName().equals("全景点"))
                tags.add(b);
        }
        // Synthetic "清除" row. onItemClick treats it as clear-all, and its empty geometry gives it
        // an empty marker group.
        PointBean pointBean = new PointBean();
        pointBean.setName("清除");
        pointBean.setGeometry(new ArrayList<GeometryBean>());
        tags.add(pointBean);
        for (PointBean bean : tags) {
            ArrayList<MapMarker> temps = new ArrayList<>();
            for (GeometryBean b : bean.getGeometry()) {
                // Coordinates arrive as text such as "[120.5,30.2]". Removing the brackets and
                // splitting on the comma gives 120.5 and 30.2. Values after the second are
                // ignored, and fewer than two throws and ends setCategory.
                String[] args = b.getCoordinate().replace("[", "").replace("]", "").split(",");
                double[] points = new double[2];
                points[0] = Double.parseDouble(args[0]);
                points[1] = Double.parseDouble(args[1]);
                // Map coordinates are converted to the map's world coordinates, in the same way
                // setLable converts search locations.
                float[] pointss = ZMapUtil.map2World2f(lMap, points);
                // The default icon is the clear icon, and the switch replaces it by category name,
                // so a name with no case keeps this icon. Each marker decodes its bitmap
                // separately.
                MapMarker marker = new MapMarker(pointss, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_clear), ZMapUtil.getRectF(getActivtiy()));
                switch (bean.getName()) {
                    case "清除":
                        marker = new MapMarker(pointss, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_clear), ZMapUtil.getRectF(getActivtiy()));
                        break;
                    case "餐饮":
                        marker = new MapMarker(pointss, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_food), ZMapUtil.getRectF(getActivtiy()));
                        break;
                    case "住宿":
                        marker = new MapMarker(pointss, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_shusu), ZMapUtil.getRectF(getActivtiy()));
                        break;
                    case "出行":
                        marker = new MapMarker(pointss, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_chuxing), ZMapUtil.getRectF(getActivtiy()));
                        break;
                    case "文体娱乐":
                        marker = new MapMarker(pointss, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_wenti), ZMapUtil.getRectF(getActivtiy()));
                        break;
                    case "金融服务":
                        marker = new MapMarker(pointss, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_atm), ZMapUtil.getRectF(getActivtiy()));
                        break;
                    case "生活服务":
                        marker = new MapMarker(pointss, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_shenghuo), ZMapUtil.getRectF(getActivtiy()));
                        break;
                    case "教育":
                        marker = new MapMarker(pointss, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_jiaoyu), ZMapUtil.getRectF(getActivtiy()));
                        break;
                    case "医疗":
                        marker = new MapMarker(pointss, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_yiliao), ZMapUtil.getRectF(getActivtiy()));
                        break;
                    case "旅游":
                        marker = new MapMarker(pointss, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_lvyou), ZMapUtil.getRectF(getActivtiy()));
                        break;
                    case "公共服务设施":
                        marker = new MapMarker(pointss, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_gonggong), ZMapUtil.getRectF(getActivtiy()));
                        break;
                    case "购物":
                        marker = new MapMarker(pointss, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_shopping), ZMapUtil.getRectF(getActivtiy()));
                        break;
                    case "全景点":
                        marker = new MapMarker(pointss, BitmapFactory.decodeResource(getResources(), R.drawable.hhxy_shopping), ZMapUtil.getRectF(getActivtiy()));
                        break;
                }
                temps.add(marker);
            }
            // A repeated category name overwrites the earlier group in tagmap.
            tagmap.put(bean.getName(), temps);


        }
        // Each row shows the item's name, its stored colour resources and an icon chosen by name,
        // using the same icons as the markers above.
        QuickAdapter<PointBean> quickAdapter = new QuickAdapter<PointBean>(getContext(), R.layout.map3d_left_item, tags) {
            @Override
            protected void convert(BaseAdapterHelper helper, PointBean item) {
                helper.setText(R.id.type_name, item.getName());
                // Background and text colours are stored as resource ids and resolved here, so
                // onItemClick only has to change the ids and call notifyDataSetChanged.
                helper.getView().setBackgroundColor(getResources().getColor(item.getBackgroudColor()));
                helper.setTextColor(R.id.type_name, getResources().getColor(item.getTextColor()));
                switch (item.getName()) {
                    case "清除":
                        helper.setImageResource(R.id.image, R.drawable.hhxy_clear);
                        break;
                    case "餐饮":
                        helper.setImageResource(R.id.image, R.drawable.hhxy_food);
                        break;
                    case "住宿":
                        helper.setImageResource(R.id.image, R.drawable.hhxy_shusu);
                        break;
                    case "出行":
                        helper.setImageResource(R.id.image, R.drawable.hhxy_chuxing);
                        break;
                    case "文体娱乐":
                        helper.setImageResource(R.id.image, R.drawable.hhxy_wenti);
                        break;
                    case "金融服务":
                        helper.setImageResource(R.id.image, R.drawable.hhxy_atm);
                        break;
                    case "生活服务":
                        helper.setImageResource(R.id.image, R.drawable.hhxy_shenghuo);
                        break;
                    case "教育":
                        helper.setImageResource(R.id.image, R.drawable.hhxy_jiaoyu);
                        break;
                    case "医疗":
                        helper.setImageResource(R.id.image, R.drawable.hhxy_yiliao);
                        break;
                    case "旅游":
                        helper.setImageResource(R.id.image, R.drawable.hhxy_lvyou);
                        break;
                    case "公共服务设施":
                        helper.setImageResource(R.id.image, R.drawable.hhxy_gonggong);
                        break;
                    case "购物":
                        helper.setImageResource(R.id.image, R.drawable.hhxy_shopping);
                        break;
                    case "全景点":
                        helper.setImageResource(R.id.image, R.drawable.hhxy_shopping);
                        break;
                }
            }
        };
        leftListView.setAdapter(quickAdapter);
    }


    /**
     * Turns search results into labels at their locations. Each pass clears labels and moves the
     * camera, so with several results only the last label stays and the camera ends at the last
     * location. An empty list changes nothing.
     */
    private void setLable(List<SearchBean> listExtra) {

        for (int i = 0; i < listExtra.size(); i++) {
            String Intro = listExtra.get(i).getContent();
            String title = listExtra.get(i).getName();
            MapLabel view;
            String content = listExtra.get(i).getName();
            // The same location goes to map2World2f for the label's world point and unconverted to
            // animateToLonlat.
            float[] points = ZMapUtil.map2World2f(lMap, listExtra.get(i).getLocation());
            view = new MapLabel(content, points, ZMapUtil.font_size(lMap), Color.BLACK, Color.WHITE);
            view.setOnRightButtonClickListener(new MapLabel.OnLabelButtonClickListener() {
                @Override
                public void onClick(MapLabel mapLabel) {
                    // Intro and title are captured separately for each result. With no content, a
                    // toast is shown instead of the detail screen; otherwise the detail screen
                    // gets id "0" and the content.
                    if (TextUtils.isEmpty(Intro)) {
                        ToastUtil.showShort(getContext(), "暂无详情");
                    } else
                        startActivity(new Intent(getContext(), DeliteActivity.class).putExtra("title", title).putExtra("id", "0").putExtra("delite", Intro));
                }
            }, bmLeft, bmLeft);
            lMap.animateToLonlat(listExtra.get(i).getLocation());
            labels.clear();
            labels.add(view);
            lMap.refreshMapLabelsAsync(labels);
        }
    }
}
