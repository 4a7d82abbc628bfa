/*
 * Shows one zone's floor map in a FloorMapView2 and lets the user search, switch floors, locate
 * themselves and open room panels. LoadMapDataUtil loads the map and reports back through
 * loadMapDataListener. Progress and the first scale and centre pass through handler to update the
 * views, and each floor change triggers a bubble request for the new keys. Bubble, search-result
 * and location markers all live in the marker list owned by loadmaputil; each group is removed
 * from it and re-added before the map is refreshed. Taps on map polygons fill the TouchSlideView
 * bottom panel, and onSlideEnd animates the toolbar and hides or shows the controls as that panel
 * settles.
 */
package com.zalmevex.yb.hhxy.view.mainchild;

import android.animation.Animator;
import android.animation.ValueAnimator;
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
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zalmevex.commons.libs.IconView;
import com.zalmevex.commons.utils.DensityUtil;
import com.zalmevex.commons.utils.ToastUtil;
import com.zalmevex.commons.utils.Utils;
import com.zalmevex.enclose.entity.CarBerthData;
import com.zalmevex.library.touchslide.OnSlideListener;
import com.zalmevex.library.touchslide.TouchSlideView;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.bean.BaseStateBean;
import com.zalmevex.yb.hhxy.model.bean.RoomBubbleBean;
import com.zalmevex.yb.hhxy.model.callback.HttpCallback;
import com.zalmevex.yb.hhxy.model.utils.Gps;
import com.zalmevex.yb.hhxy.model.utils.HttpxUtils;
import com.zalmevex.yb.hhxy.model.utils.LoadMapDataUtil;
import com.zalmevex.yb.hhxy.model.utils.ZMapUtil;
import com.zalmevex.yb.hhxy.mvp.view.BaseFragment;
import com.zalmevex.yb.hhxy.view.MainActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.Data2DInterface;
import com.zalmevex.yb.hhxy.view.mainchild.map.SanWeiActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.data2D.SearchResultFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment.MapRoomDetailFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment.MapRoomInteractionFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment.MessageInteractionFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.activity.MapSearchActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.OrganizationBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.SearchBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.bean.SearchResultBean;
import com.zalmevex.yb.hhxy.view.view.LocationButton;
import com.zalmevex.yb.hhxy.view.view.WaveLoadingView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * 2D数据解析通用Fragment
 */
public class Data2DMapFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, OnSlideListener, MapController.OnClickListener, Data2DInterface {


    /**
     * One-based floor number shown on ViewFloor; setFloor turns the zero-based list position into
     * it, so position 2 becomes "3F".
     */
    private int nowFloor = 1;

    private android.widget.TextView titleText;

    private Toolbar toolbar;

    /**
     * Kept apart from the shared marker list so the previous search's markers can be found and
     * removed before new results are added.
     */
    private ArrayList<MapMarker> serchMakerList = new ArrayList<>();//搜索的标记们
    private double[] startLonlat = {104.12014, 30.61308};
    private double[] endLonlat = {104.12014, 30.61308};
    /**
     * Set by onLoadMapEnd; gates the floor picker and floor switching driven by GPS keys.
     */
    private boolean isLoadMapFinish = false;
    /**
     * Set by onLoadMapFristEnd; gates the search box, GPS handling, and stops further progress
     * updates reaching mWaveLoadingView.
     */
    private boolean isLoadMapFristFinish = false;
    /**
     * Index 0 holds the longitude and index 1 the latitude, both taken from the WGS values of Gps;
     * it is handed to search results under "bdLocation".
     */
    private double[] locLanlat = new double[2];
    /**
     * Raised by the location button and cleared by getGPS after it animates the map to the next
     * accepted fix.
     */
    private boolean isLocation = false;

    LoadMapDataUtil loadmaputil;//地图加载帮助类

    FloorMapView2 floorMapView;//地图控件

    private MainActivity parentActivity;

    private ListView floorListView;

    private TextView ViewFloor;

    private Bitmap compassBitmap;
    private EditText editSearch;

    private TouchSlideView touchSlideView;

    private Bitmap bubBitMap;
    private Bitmap bubBitMaps;


    private RelativeLayout resultBar;

    private IconView searchEditDel;

    /**
     * 搜索框后退按钮
     */
    private IconView btnSearchBack;
    private View ViewZoomOut;
    private View ViewZoomIn;
    private View btnNavigation;
    private View btnChangeSchool;
    /**
     * 定位按钮
     */
    private LocationButton btnLocation;
    private View clearView;

    /**
     * Replaced on each accepted fix; the previous instance is taken out of the shared marker list
     * first, so at most one location marker is drawn.
     */
    private com.zalmevex.mapview.cobject.MapMarker locationMarker;

    /**
     * Holds at most the one room label added by carberthListener; closeMenu and the clear buttons
     * empty it.
     */
    private ArrayList<MapLabel> labels = new ArrayList<>();
    private MapLabel roomLabel;
    /**
     * Parsed from the "zoneid" argument string and sent back as a string to the search and
     * navigation screens.
     */
    private int carparkid;
    private String Filepath;//当前楼层数据地址
    private WaveLoadingView mWaveLoadingView;
    /**
     * Comma-separated keys from the last completed floor change; getbubMakers uses the third field
     * as the polygon id in its request.
     */
    private String newDataKeys;//当前地图切换的楼层

    @Override
    public int getLayout() {
        return R.layout.fragment_2d_map;
    }

    /**
     * Stores every fix, but only after the first map load does it move the location marker, and
     * only for points Utils reports as inside the school. Before that load the button's spinner
     * stays as it is.
     */
    public void getLonLat(Gps gps) {
        locLanlat[0] = gps.getWgLon();
        locLanlat[1] = gps.getWgLat();
        if (isLoadMapFristFinish) {
            if (Utils.getInstance().isInSchool(locLanlat)) {
                getGPS(gps);
            }
            btnLocation.hideProgress();
        }

    }

    /**
     * Needs newDataKeys to hold at least three comma-separated fields; with fewer, split(",")[2]
     * throws ArrayIndexOutOfBoundsException before any request is made.
     */
    public void getbubMakers() {
        String url = mContext.getString(R.string.base_url3) + "service/localBook!getPopup?polygonid=" + newDataKeys.split(",")[2];
        RequestParams params = new RequestParams(url);
        // No request is sent while getActivtiy returns null.
        if ((getActivtiy() != null)) {
            HttpxUtils.getInstance().getHttp(getContext(), params, new HttpCallback() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        BaseStateBean<RoomBubbleBean> roomBubbleBeans = JSON.parseObject(result, new
                                TypeReference<BaseStateBean<RoomBubbleBean>>() {
                                });
                        // Status is compared as the string "true"; any other value leaves the
                        // current bubbles untouched.
                        if (roomBubbleBeans.getStatus().equals("true")) {
                            // The old bubble markers are taken out of the shared list before the
                            // bubble list is rebuilt, so the refresh below does not draw stale
                            // bubbles next to new ones.
                            if (loadmaputil.getMarkers().containsAll(loadmaputil.getbubbleMakers())) {
                                loadmaputil.getMarkers().removeAll(loadmaputil.getbubbleMakers());
                            }
                            loadmaputil.getbubbleMakers().clear();
                            // Each bean becomes a marker at its lon/lat string pair converted to
                            // world coordinates. Its click handler captures that bean, so each
                            // bubble opens its own room.
                            for (final RoomBubbleBean roomBubbleBean : (List<RoomBubbleBean>) roomBubbleBeans.getData()) {
                                MapMarker mapMarker = new MapMarker(ZMapUtil.mapStringtoWord(floorMapView.getLMap(), roomBubbleBean.getLon(),
                                        roomBubbleBean.getLat()), bubBitMap, ZMapUtil.getRectF(getActivity()));
                                mapMarker.setOnClickListener(new MapMarker.OnMarkerClickListener() {
                                    @Override
                                    public void onClick(MapMarker marker) {
                                        titleText.setText(roomBubbleBean.getName());
                                        MapRoomInteractionFragment fragment = new MapRoomInteractionFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putLong("polygonid", Long.parseLong(roomBubbleBean.getPolygonid()));
                                        // The "map" array is ordered latitude then longitude, the
                                        // reverse of locLanlat.
                                        bundle.putDoubleArray("map", new double[]{Double.parseDouble(roomBubbleBean.getLat()),
                                                Double.parseDouble(roomBubbleBean.getLon())});
                                        bundle.putString("name", roomBubbleBean.getName());
                                        fragment.setArguments(bundle);
                                        // The panel is set to wrap its content, then given the
                                        // interaction fragment, a ceiling of the map height minus
                                        // 80dp and a starting height of 190dp.
                                        touchSlideView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                        touchSlideView.setContentView((FragmentActivity) getActivtiy(), fragment);
                                        touchSlideView.setMaxHeight(floorMapView.getMeasuredHeight() - DensityUtil.dip2px(getContext(), 80));
                                        touchSlideView.setContentViewHeight(DensityUtil.dip2px(getContext(), 190));
                                    }
                                }, bubBitMaps);
                                loadmaputil.getbubbleMakers().add(mapMarker);
                            }
                            // All new bubbles are added to the shared list together, then redrawn
                            // with one refresh call.
                            loadmaputil.getMarkers().addAll(loadmaputil.getbubbleMakers());
                            loadmaputil.refreshMarkers();
                        }

                    } catch (Exception e) {
                        // Parse and cast errors are only printed; if one happens after the clear
                        // above, the bubble list is left partly rebuilt.
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void initData() {
        // Uses floorMapView, which initView assigns, so initView must have run before this.
        floorMapView.getLMap().setOnMapMovedListener(new com.zalmevex.mapview.MapView.OnMapMovedListener() {
            @Override
            public void onMapMoved(com.zalmevex.mapview.MapView mapView) {

            }
        });
    }

    @Override
    public void initView() {
        // The cast throws ClassCastException if the host activity is not MainActivity.
        parentActivity = (MainActivity) getActivtiy();
        Bundle bundle = getArguments();
        // The "zoneid" argument must be a numeric string; a missing bundle or a non-numeric value
        // throws here.
        carparkid = Integer.parseInt(bundle.getString("zoneid"));
        Filepath = bundle.getString("filePath");
        toolbar = mView.findViewById(R.id.toolbar);
        TextView back = mView.findViewById(R.id.btn_left);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar height is zeroed before closeMenu because onSlideEnd decides whether
                // to animate it by checking whether its measured height is 0.
                toolbar.getLayoutParams().height = 0;
                closeMenu();
            }
        });
        titleText = toolbar.findViewById(R.id.toolbarTitle);
        titleText.setText("详情");
        touchSlideView = mView.findViewById(R.id.touchSlideView);
        touchSlideView.setOnSlideListener(this);
        btnSearchBack = mView.findViewById(R.id.map_search_back);
        ViewZoomOut = mView.findViewById(R.id.zoom_out);
        ViewZoomIn = mView.findViewById(R.id.zoom_in);

        btnLocation = mView.findViewById(R.id.location);
        btnNavigation = mView.findViewById(R.id.navigation);
        btnChangeSchool = mView.findViewById(R.id.button12);
        clearView = mView.findViewById(R.id.clear);
        mWaveLoadingView = mView.findViewById(R.id.waveLoading);
        btnLocation.hideProgress();
        btnLocation.setOnClickListener(this);
        btnNavigation.setOnClickListener(this);
        btnSearchBack.setOnClickListener(this);

        ViewZoomIn.setOnClickListener(this);
        ViewZoomOut.setOnClickListener(this);
        clearView.setOnClickListener(this);
        btnChangeSchool.setOnClickListener(this);

        ViewFloor = mView.findViewById(R.id.floor);
        ViewFloor.setOnClickListener(this);
        floorListView = mView.findViewById(R.id.floor_listview);
        floorListView.setOnItemClickListener(this);
        editSearch = mView.findViewById(R.id.edit_search);
        editSearch.setOnTouchListener(this);
        // Looks up the same id as btnSearchBack, so it is the same view and its clicks reach the
        // map_search_back case.
        searchEditDel = mView.findViewById(R.id.map_search_back);
        searchEditDel.setOnClickListener(this);

        floorMapView = mView.findViewById(R.id.floorMapView);
        // A tap on the map itself goes to onClick(MapController, …), which closes the panel.
        floorMapView.getLMap().setOnMapClickListener(this);

        compassBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.zhinanzhen);
        bubBitMap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble);
        bubBitMaps = BitmapFactory.decodeResource(getResources(), R.drawable.bubbles);

        floorMapView.getFloorView().setVisibility(View.GONE);//地图是否显示楼层,修改属性为visible，地图显示 gone就是不显示

        // The library's zoom buttons are turned off; ViewZoomIn and ViewZoomOut drive zoom
        // instead.
        floorMapView.getLMap().showZoomView(false, null, null, null, null);
        floorMapView.getLMap().showCompass(true, compassBitmap, compassBitmap, 15, 65);
        // The library's own progress display is off; loading progress reaches mWaveLoadingView
        // through handler.
        floorMapView.getLMap().showProgressAsync(false);
        floorMapView.getLMap().showMeasure(true, 0, 0);

        // Wires the load listener and both polygon click listeners; which of the two polygon
        // listeners acts on a tap depends on the current map scale.
        loadmaputil = new LoadMapDataUtil(loadMapDataListener, floorMapView, modelClickListener, carberthListener, true);
        CarParkDataList.SinglePark single = new CarParkDataList.SinglePark();
        single.carparkid = carparkid;

        // mapFilePath must be set before showMap starts loading.
        loadmaputil.mapFilePath = Filepath;
        // The "10" is appended as text, not added: carparkid 12 yields "ALL,12" and "ALL,12,1210".
        loadmaputil.showMap(single, "ALL," + carparkid, "ALL," + carparkid + "," + carparkid + "10");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {//搜索单个选择原来数据
            // Result code 100 comes with a SearchBean list under "SearchBeans"; data is used
            // without a null check, so this branch needs an intent.
            List<SearchBean> searchBeans = (List<SearchBean>) data.getSerializableExtra("SearchBeans");
            touchSlideView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            touchSlideView.setMaxHeight(floorMapView.getMeasuredHeight() - DensityUtil.dip2px(getContext(), 80));
            SearchResultFragment searchResultFragment = new SearchResultFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("SearchBeans", (Serializable) searchBeans);
            bundle.putDoubleArray("bdLocation", locLanlat);
            searchResultFragment.setArguments(bundle);
            touchSlideView.setContentView((FragmentActivity) getActivtiy(), searchResultFragment);
            // The results panel opens at 80dp and can be dragged up to the map height minus 80dp.
            touchSlideView.setContentViewHeight(DensityUtil.dip2px(getContext(), 80));
            // An empty list still shows the clear button and removes the previous search markers;
            // it just adds none.
            setMapMaker(searchBeans);
            // With no results, the search text and back button keep their previous state.
            if (searchBeans.size() != 0) {
                editSearch.setText(searchBeans.get(0).getName());
                btnSearchBack.setVisibility(View.VISIBLE);
            }
        } else if (resultCode == 101) {//搜索全部选择原来数据
        } else if (resultCode == 102) {
            OrganizationBean organizationBean = (OrganizationBean) data.getSerializableExtra("OrganizationBean");
        } else if (requestCode == 103) {
            SearchResultBean searchResultBean =
                    (SearchResultBean) data.getSerializableExtra("SearchResultBean");
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; views without a case here are ignored.
        switch (v.getId()) {
            case R.id.zoom_in:
                floorMapView.getLMap().animateZoomOut();
                break;
            case R.id.zoom_out:
                floorMapView.getLMap().animateZoomIn();
                break;
            case R.id.floor:
                if (isLoadMapFinish) {
                    showAllFloor();
                } else {
                    ToastUtil.showShort(getContext(), "地图未初始化完成,请稍后...");
                }
                break;
            case R.id.location:
                // Only raises the flag and the spinner; the map moves when getLonLat later
                // delivers a fix after the first load.
                isLocation = true;
                btnLocation.showProgress();
                break;
            // Resets the search state and the bottom panel, then reopens MapSearchActivity with
            // request code 0; the choice comes back through onActivityResult.
            case R.id.map_search_back:
                editSearch.setText("");
                btnSearchBack.setVisibility(View.GONE);
                labels.clear();
                loadmaputil.clearMakers();
                editSearch.setText("");
                floorMapView.getLMap().refreshMapLabelsAsync(null);
                floorMapView.getLMap().refreshMapLinesAsync(null);
                floorMapView.getLMap().refreshMapMarkersAsync(null);
                clearView.setVisibility(View.GONE);
                touchSlideView.removeContentView((FragmentActivity) getActivtiy());
                // The panel is collapsed to 1 pixel, and requestLayout makes the new height take
                // effect.
                touchSlideView.getLayoutParams().height = 1;
                touchSlideView.requestLayout();
                Intent intent = new Intent(getContext(), MapSearchActivity.class);
                intent.putExtra("zoneid", "" + carparkid);
                startActivityForResult(intent, 0);
                break;
            // The same cleanup as the search-back case, except that the search screen is not
            // reopened.
            case R.id.clear:
                labels.clear();
                loadmaputil.clearMakers();
                editSearch.setText("");
                floorMapView.getLMap().refreshMapLabelsAsync(null);//清理labels
                floorMapView.getLMap().refreshMapLinesAsync(null);
                floorMapView.getLMap().refreshMapMarkersAsync(null);//清理markers
                touchSlideView.removeContentView((FragmentActivity) getActivtiy());
                touchSlideView.getLayoutParams().height = 1;
                touchSlideView.requestLayout();
                btnSearchBack.setVisibility(View.GONE);
                clearView.setVisibility(View.GONE);
                break;
            case R.id.button12:
                startActivity(new Intent(getContext(), SanWeiActivity.class));
                break;
            case R.id.navigation:
                // Reassigns the map path before starting NavigationOptionsActivity with request
                // code 1.
                loadmaputil.mapFilePath = Filepath;
                Intent intent1 = new Intent(getContext(), NavigationOptionsActivity.class);
                intent1.putExtra("zoneid", "" + carparkid);
                startActivityForResult(intent1, 1);
                break;
        }
    }

    @Override
    public void onClick(com.zalmevex.mapview.cobject.MapController mapView, float[] worldf2, float[] mapf2, double[] mapDouble) {
        closeMenu();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (adapterView.getId()) {
            case R.id.floor_listview:
                setFloor(i);
                loadmaputil.onChangeDataKeys(((MapDataUtil20.DataInfo) loadmaputil.getDataInfoList().get(i)).dataKeys);
                break;
        }
    }

    @Override
    public void onSlide(Fragment fragment, int currentState) {
    }

    @Override
    public void onSlideEnd(Fragment fragment, int endState) {
        //如果当前为详情页面fragment,则不进行底部导航栏的操作
        if (!(fragment instanceof MapRoomDetailFragment)) {
            // State 1 grows the toolbar from 0 to 55dp over 500ms and hides the map controls; a
            // toolbar that already measures non-zero means it is open, so nothing is repeated.
            if (endState == 1) {
                if (toolbar.getMeasuredHeight() != 0) {
                    return;
                }
                ValueAnimator valueAni = ValueAnimator.ofInt(0, (int) DensityUtil.dip2px(getContext(), 55));
                valueAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int currentValue = (Integer) animator.getAnimatedValue();
                        toolbar.getLayoutParams().height = currentValue;
                        toolbar.requestLayout();
                    }
                });
                valueAni.setDuration(500);
                valueAni.start();
                //按钮控件隐藏掉
                btnLocation.setVisibility(View.GONE);
                ViewZoomIn.setVisibility(View.GONE);
                ViewZoomOut.setVisibility(View.GONE);
                ViewFloor.setVisibility(View.GONE);
                editSearch.setVisibility(View.GONE);
                floorListView.setVisibility(View.GONE);
            } else if (endState == 2 || endState == 3) {
                if (toolbar.getMeasuredHeight() == 0) {
                    return;
                }
                ValueAnimator valueAni = ValueAnimator.ofInt((int) DensityUtil.dip2px(getContext(), 55), 0);
                valueAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        int currentValue = (Integer) animator.getAnimatedValue();
                        toolbar.getLayoutParams().height = currentValue;
                        toolbar.requestLayout();
                    }
                });
                valueAni.setDuration(500);
                valueAni.start();
                //摁钮控件显示出来
                btnLocation.setVisibility(View.VISIBLE);
                ViewZoomIn.setVisibility(View.VISIBLE);
                ViewZoomOut.setVisibility(View.VISIBLE);
                ViewFloor.setVisibility(View.VISIBLE);
                editSearch.setVisibility(View.VISIBLE);
            }

            // Every end state that reaches this point, including values other than 1 to 3, is
            // posted on EventBus with what set to the state and "message" set to "menuStatus".
            Message msg = Message.obtain();
            msg.getData().putString("message", "menuStatus");
            msg.what = endState;
            EventBus.getDefault().post(msg);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.edit_search:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (isLoadMapFristFinish) {
                        Intent intent = new Intent(getContext(), MapSearchActivity.class);
                        intent.putExtra("zoneid", "" + carparkid);
                        startActivityForResult(intent, 0);
                    } else {
                        ToastUtil.showShort(getContext(), "地图未初始化完成,请稍后...");
                    }

                }

                break;
        }
        return true;
    }

    @Override
    public void setFloor(int Floor) {
        ListHide(floorListView);
        nowFloor = Floor + 1;
        ViewFloor.setText(nowFloor + "F");
    }

    @Override
    public void showAllFloor() {
        ViewFloor.setVisibility(View.GONE);
        floorListView.setVisibility(View.VISIBLE);
        List<String> lists = new ArrayList<>();
        for (int i = 0; i < loadmaputil.getDataInfoList().size(); i++) {
            lists.add(((MapDataUtil20.DataInfo) loadmaputil.getDataInfoList().get(i)).name);
        }
        QuickAdapter<String> adapter = new QuickAdapter<String>(getContext(), R.layout.floor_list_item, lists) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.floor_name, item);
            }
        };
        floorListView.setAdapter(adapter);
        ListShow(floorListView);
    }

    /**
     * 楼层列表收起动画
     */
    private void ListHide(final ListView listView) {
        // Shrinks from the gap between the navigation button and the zoom-out button, less 20dp,
        // down to 40dp over one second. For example, with a zoom-out top of 900px, a navigation
        // bottom of 300px and 3px per dp, the height goes from 540px to 120px.
        ValueAnimator scaleAnim = ValueAnimator.ofInt(ViewZoomOut.getTop() - btnNavigation.getBottom() -
                DensityUtil.dip2px(getContext(), 20), DensityUtil.dip2px(getContext(), 40));
        scaleAnim.setDuration(1000);
        scaleAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only when the animation ends is the floor label shown again and the list hidden,
                // so the list stays visible while it shrinks.
                ViewFloor.setVisibility(View.VISIBLE);
                floorListView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                listView.getLayoutParams().height = currentValue;
                listView.requestLayout();
            }
        });
        scaleAnim.start();
    }

    /**
     * 楼层列表展开动画
     */
    private void ListShow(final ListView listView) {
        // Grows from 0 to the same gap that ListHide starts from, so showing and then hiding the
        // list returns to a matching height.
        ValueAnimator scaleAnim = ValueAnimator.ofInt(0, ViewZoomOut.getTop() - btnNavigation.getBottom() -
                DensityUtil.dip2px(getContext(), 20));
        scaleAnim.setDuration(1000);
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (Integer) animation.getAnimatedValue();
                listView.getLayoutParams().height = currentValue;
                listView.requestLayout();
            }
        });
        scaleAnim.start();
    }

    /**
     * 布局文件关闭或展示方法
     */
    private void closeMenu() {
        // Collapses the panel to 1 pixel, restores the map controls and clears the room label; it
        // leaves the toolbar height alone and does not reopen the floor list.
        touchSlideView.showTouchView();
        touchSlideView.setContentViewHeight(1);
        touchSlideView.getLayoutParams().height = 1;
        touchSlideView.requestLayout();
        btnLocation.setVisibility(View.VISIBLE);
        ViewZoomIn.setVisibility(View.VISIBLE);
        ViewZoomOut.setVisibility(View.VISIBLE);
        ViewFloor.setVisibility(View.VISIBLE);
        editSearch.setVisibility(View.VISIBLE);
        labels.clear();
        floorMapView.getLMap().refreshMapLabelsAsync(labels);
    }

    /**
     * Turns locLanlat into world coordinates and swaps in a new location marker. Any exception is
     * printed, and the map is then left as it was before the failing step.
     */
    private void getGPS(Gps gps) {
        try {
            float[] floats;
            floats = new float[2];
            // Consumes the one-shot request from the location button, so only the first fix after
            // a tap moves the map.
            if (isLocation) {
                //　动画到移动的位置
                floorMapView.getLMap().animateToLonlat(locLanlat);
                isLocation = false;
            }
            // Floor switching by GPS waits for the full load and needs a non-null key on the fix.
            if (isLoadMapFinish) {
                if (gps.getKey() != null) {
                    setChangeData(gps.getKey());
                }
            }
            floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(locLanlat, floats);
            // 首先去掉
            if (loadmaputil.getMarkers().contains(locationMarker)) {//删除之前已存在的location图片
                loadmaputil.getMarkers().remove(locationMarker);
            }
            locationMarker = new com.zalmevex.mapview.cobject.MapMarker(floats, Utils.getInstance().stringToBitMap
                    ("gps_location", "drawable", getContext()), ZMapUtil.getRectF2(getActivity()));
            loadmaputil.getMarkers().add(locationMarker);
            // Markers are pushed to the map first, then the whole map is redrawn.
            floorMapView.getLMap().refreshMapMarkersAsync(loadmaputil.getMarkers());
            floorMapView.getLMap().refreshMapAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定位到那一层
     */
    private void setChangeData(String dataKeys) {
        // Switches the shown data to these keys, then sets the floor label from getFloorInfo for
        // the same keys.
        loadmaputil.onChangeDataKeys(dataKeys);
        Log.i("info", "floor==" + loadmaputil.getFloorInfo(dataKeys).name);
        ViewFloor.setText(loadmaputil.getFloorInfo(dataKeys).name);//更新楼层

    }

    /**
     * 增加地图搜索标记
     */

    private void setMapMaker(List<SearchBean> searchBeans) {
        // Replaces the previous search markers in the shared list with one "bz1" marker per
        // result, placed at each result's location in world coordinates.
        clearView.setVisibility(View.VISIBLE);
        if (loadmaputil.getMarkers().containsAll(serchMakerList)) {//去掉已经添加的搜索
            loadmaputil.getMarkers().removeAll(serchMakerList);
        }
        serchMakerList.clear();
        for (int j = 0; j < searchBeans.size(); j++) {
            float[] floats;
            floats = new float[2];
            // Only the first result moves the map and switches floor, using the floor found from
            // its id; results on other floors are still added to the shared list.
            if (j == 0) {
                floorMapView.getLMap().animateToLonlat(searchBeans.get(j).getLocation());
                loadmaputil.onChangeDataKeys(loadmaputil.stringToFloorInfo(searchBeans.get(j).getId()).dataKeys);//根据id切换楼层
                ViewFloor.setText(loadmaputil.stringToFloorInfo(searchBeans.get(j).getId()).name);//更新楼层名称
            }
            floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(searchBeans.get(j).getLocation(), floats);
            com.zalmevex.mapview.cobject.MapMarker marker = new
                    com.zalmevex.mapview.cobject.MapMarker(floats, Utils.getInstance().stringToBitMap("bz1",
                    "drawable", getContext()), ZMapUtil.pointRectF(getActivity(), 15, 35, 15, 0));
            serchMakerList.add(marker);
        }
        loadmaputil.getMarkers().addAll(serchMakerList);
        floorMapView.getLMap().refreshMapMarkersAsync(loadmaputil.getMarkers());
        floorMapView.getLMap().refreshMapAsync();
    }

    /**
     * 地图初始化和renderview初始化监听
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // What 1 carries the progress in arg1; it is dropped once the first load has
                // finished, even if it was already queued.
                case 1:
                    if (!isLoadMapFristFinish) {
                        mWaveLoadingView.setPercent(msg.arg1);
                    }
                    break;
                // What 2 carries InitInfos and applies the first scale and centre after hiding the
                // wave view.
                case 2:
                    mWaveLoadingView.setVisibility(View.GONE);
                    LoadMapDataUtil.InitInfos obj = (LoadMapDataUtil.InitInfos) msg.obj;
                    floorMapView.getLMap().setMapScale(obj.scale);
                    floorMapView.getLMap().setMapCenter(obj.centerWorld);
                    break;
            }
            return true;
        }
    });

    private LoadMapDataUtil.LoadMapDataListener loadMapDataListener = new LoadMapDataUtil.LoadMapDataListener() {
        @Override
        public void onDataKeysChangeStart() {

        }

        @Override
        public void onDataKeysChangeEnd(String newDataKeys) {
            // The keys are stored before getbubMakers runs because that method reads them from
            // this field.
            Data2DMapFragment.this.newDataKeys = newDataKeys;
            getbubMakers();
        }

        @Override
        public void onLoadMapStart() {

        }


        @Override
        public void onLoadMapFristEnd(LoadMapDataUtil.InitInfos initialInfos) {
            // The flag is raised before the message is posted, so progress messages still queued
            // are ignored when they are handled.
            isLoadMapFristFinish = true;
            handler.sendMessage(handler.obtainMessage(2, initialInfos));
        }

        @Override
        public void onLoadMapEnd() {
            isLoadMapFinish = true;
        }

        @Override
        public void onProgress(int progress) {
            // Progress is forwarded only until the first load finishes.
            if (!isLoadMapFristFinish) {
                handler.sendMessage(handler.obtainMessage(1, progress, 0));
            }

        }
    };

    /**
     * 地图标注点点击监听
     */
    private com.zalmevex.mapview.cobject.MapPolygon.OnClickListener carberthListener = new
            com.zalmevex.mapview.cobject.MapPolygon.OnClickListener
                    () {
                // Acts only when the map scale is above 50; at 50 or below modelClickListener
                // handles the tap instead, and at exactly 50 neither does.
                @Override
                public void onClick(com.zalmevex.mapview.cobject.MapPolygon polygon, float[] worldf2, float[]
                        mapf2, double[] mapDouble) {
                    float scale = floorMapView.getLMap().getMapScale();
                    if (scale > 50.0F) {
                        CarBerthData o = (CarBerthData) polygon.obj;
                        MapRoomDetailFragment fragment = new MapRoomDetailFragment();
                        // The id is built as text: the resource prefix plus o.id without its first
                        // digit, so an o.id of 31024 contributes "1024". The joined string must
                        // parse as a long.
                        String polygonid = getString(R.string.hhxy_zoneid_2d) + ((o.id + "").substring(1, ((o
                                .id + "").length())));
                        Bundle bundle = new Bundle();

                        bundle.putLong("polygonid", Long.parseLong(polygonid));
                        bundle.putDoubleArray("map", mapDouble);
                        fragment.setArguments(bundle);
                        touchSlideView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        // This panel is fixed at 150dp with its touch handle hidden; closeMenu
                        // shows the handle again.
                        touchSlideView.hideTouchView();
                        touchSlideView.setMaxHeight(DensityUtil.dip2px(getContext(), 150));
                        touchSlideView.setContentViewHeight(DensityUtil.dip2px(getContext(), 150));

                        touchSlideView.setContentView((FragmentActivity) getActivtiy(), fragment);
                        // The room name is drawn at the tapped map point, 15dp black text on
                        // white, and it replaces any earlier label.
                        roomLabel = new MapLabel(o.name, mapf2, DensityUtil.dip2px(getContext(), 15),
                                Color.BLACK, Color.WHITE);
                        labels.clear();
                        labels.add(roomLabel);
                        floorMapView.getLMap().refreshMapLabelsAsync(labels);
                        floorMapView.getLMap().animateToLonlat(mapDouble);
                    }
                }
            };
    /**
     * 地图标注点点击监听
     */
    private com.zalmevex.mapview.cobject.MapPolygon.OnClickListener modelClickListener = new
            com.zalmevex.mapview.cobject.MapPolygon.OnClickListener() {
                @Override
                public void onClick(com.zalmevex.mapview.cobject.MapPolygon polygon, float[] worldf2,
                                    float[] mapf2, double[] mapDouble) {
                    float scale = floorMapView.getLMap().getMapScale();
                    // Acts only when the map scale is below 50, and opens the message interaction
                    // panel for the tapped polygon, with its name as the toolbar title.
                    if (scale < 50.0F) {
                        CarBerthData o = (CarBerthData) polygon.obj;
                        titleText.setText(o.name);
                        String polygonid = getString(R.string.hhxy_zoneid_2d) + ((o.id + "").substring(1, ((o
                                .id + "").length())));
                        Bundle bundle = new Bundle();
                        bundle.putLong("polygonid", Long.parseLong(polygonid));
                        bundle.putDoubleArray("map", mapDouble);
                        MessageInteractionFragment fragment = new MessageInteractionFragment();
                        fragment.setArguments(bundle);
                        touchSlideView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        touchSlideView.setContentView((FragmentActivity) getActivtiy(), fragment);
                        // Like the bubble panel, it can be dragged up to the map height minus 80dp
                        // and opens at 190dp.
                        touchSlideView.setMaxHeight(floorMapView.getMeasuredHeight() - DensityUtil.dip2px(getContext(), 80));
                        touchSlideView.setContentViewHeight(DensityUtil.dip2px(getContext(), 190));
                    }
                }
            };
}
