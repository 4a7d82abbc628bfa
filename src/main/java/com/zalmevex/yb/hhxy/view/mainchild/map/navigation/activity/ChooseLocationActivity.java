/*
 * Shows a campus map in one of two modes chosen by the "isNaviga" intent extra. In navigation mode
 * it plans a walking or driving route between the start and end points of a NavigationBean and
 * draws the route with markers. In pick mode the user taps the map to drop a start or end marker,
 * then confirms; the point is posted on EventBus as a LocationBean and the activity finishes.
 * onCreate runs initView and then initData, which builds the map loader and route guide. The
 * loader's callbacks go through the Handler to show load progress and the initial scale and
 * centre, and a finished load starts the route search. All marker changes go through the shared
 * list from loadmaputil.getMarkers() and are then pushed to the map.
 */
package com.zalmevex.yb.hhxy.view.mainchild.map.navigation.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalmevex.commons.libs.IconView;
import com.zalmevex.commons.utils.Utils;
import com.zalmevex.mapview.cobject.MapController;
import com.zalmevex.mapview.cobject.MapLabel;
import com.zalmevex.mapview.cobject.MapLine;
import com.zalmevex.mapview.cobject.MapMarker;
import com.zalmevex.mapview.cobject.MapPolygon;
import com.zalmevex.mapview.data.CarParkDataList;
import com.zalmevex.mapview.util.datautil.MapDataUtil20;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;
import com.zalmevex.yb.hhxy.model.adapter.BaseAdapterHelper;
import com.zalmevex.yb.hhxy.model.adapter.QuickAdapter;
import com.zalmevex.yb.hhxy.model.utils.DensityUtil;
import com.zalmevex.yb.hhxy.model.utils.Gps;
import com.zalmevex.yb.hhxy.model.utils.LoadMapDataUtil;
import com.zalmevex.yb.hhxy.model.utils.MapUtils;
import com.zalmevex.yb.hhxy.model.utils.ToastUtil;
import com.zalmevex.yb.hhxy.model.utils.ZMapUtil;
import com.zalmevex.yb.hhxy.view.mainchild.map.Data2DInterface;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.LocationBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.NavigationBean;
import com.zalmevex.yb.hhxy.view.view.LocationButton;
import com.zalmevex.yb.hhxy.view.view.WaveLoadingView;
import com.zalmevex.zutils.CarParkGuidUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the listener for its own views, the floor list, map taps, polygon taps and map-loading
 * callbacks, so all of these events reach this one instance.
 */
public class ChooseLocationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, MapController.OnClickListener, MapPolygon.OnClickListener, LoadMapDataUtil.LoadMapDataListener, Data2DInterface {

    /**
     * Read from the intent in initData; it defaults to false, which means pick mode.
     */
    private boolean isNaviga;
    private NavigationBean navigationBean;
    /**
     * The last tapped point in pick mode, as delivered by the map click callback; the confirm
     * button passes index 1 before index 0 to LocationBean.
     */
    private double[] lanlat;
    private FloorMapView2 floorMapView;
    private FloorMapView2.FloorItemsManager floorItemsManager;
    private IconView walk_img, drive_img;
    private TextView back;
    private View navigation;
    private View button12;
    private CarParkGuidUtil guidutil;
    private RelativeLayout titleLayout;
    private LoadMapDataUtil loadmaputil;
    private Bitmap compassBitmap;
    private ArrayList<MapLabel> labels = new ArrayList<MapLabel>();
    /**
     * Set in initData only in navigation mode, as {lon, lat}; startRoad may replace it with a
     * fixed fallback point.
     */
    private double[] startLonlat = null;
    private double[] endLonlat = null;
    private TextView ViewFloor;
    private View ViewZoomOut, ViewZoomIn;
    /**
     * Floor number as shown to the user, one more than the zero-based list position.
     */
    private int nowFloor = 1;
    private ProgressDialog dialog;
    private LocationButton btnLocation;
    /**
     * Becomes true on the first completed map load; before that, progress updates are shown and
     * location fixes are not drawn.
     */
    private boolean isLoadMapFristFinish;
    /**
     * When true, the next location fix pans the map to it once, and getGPS then clears the flag.
     */
    private boolean isLocation;
    private TextView LocationName;
    private Button setLocation;
    /**
     * Decides whether a map tap places a start or an end marker, and which label and flag the
     * confirm button posts.
     */
    private boolean isStart;
    private View chooseLocationBar;
    private WaveLoadingView mWaveLoadingView;
    /**
     * Kept as fields so that a later refresh can remove the old instances from the shared marker
     * list before adding new ones.
     */
    private MapMarker startMaker, endMaker, carMaker, personMaker, locationMarker;

    /**
     * Created during field setup, so it runs on the thread that built the activity; loader
     * callbacks are forwarded here before any view is touched.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // arg1 carries the load percentage; it is dropped once the first load has
                // finished.
                case 1:
                    if (!isLoadMapFristFinish) {
                        mWaveLoadingView.setPercent(msg.arg1);
                    }
                    break;
                case 2:
                    // The planning dialog is shown only in navigation mode; startRoad dismisses it
                    // once the search is issued.
                    if (isNaviga && dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                    mWaveLoadingView.setVisibility(View.GONE);
                    // obj carries the InitInfos passed to onLoadMapFristEnd, which sets the
                    // starting scale and centre.
                    LoadMapDataUtil.InitInfos initInfos = (LoadMapDataUtil.InitInfos)msg.obj;
                    floorMapView.getLMap().setMapScale(initInfos.scale);
                    floorMapView.getLMap().setMapCenter(initInfos.centerWorld);
                    break;

            }
            return true;
        }
    });


    /**
     * Reschedules itself every 3000 ms after each run, so once the location button posts it,
     * polling goes on until onDestroy removes the callback.
     */
    Runnable runnable =new Runnable(){
        @Override
        public void run() {
            getLonLat(MapUtils.getLocLonLat(getContext()));
            handler.postDelayed(this,3000);
        }
    };
    //可用于判断导航方式
    private boolean isCarNagrtive = false;

    /**
     * Collapses the floor list from 250 dp to 40 dp over one second by rewriting its height on
     * each frame; when the animation ends, the list is hidden and the floor label is shown again.
     */
    private void ListHide(final ListView listView) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(DensityUtil.dip2px(getContext(), 250), DensityUtil.dip2px(getContext(), 40));
        valueAnimator.setDuration(1 * 1000);
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewFloor.setVisibility(View.VISIBLE);
                // This acts on the floorListView field rather than on the parameter; both are the
                // same view in every shown call.
                floorListView.setVisibility(View.GONE);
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
                // The value is an Integer because the animator was built with ofInt.
                int i = (Integer) animation.getAnimatedValue();
                // Changing the height in the layout params has no effect until requestLayout asks
                // for a new layout pass.
                listView.getLayoutParams().height = i;
                listView.requestLayout();
            }
        });
        valueAnimator.start();

    }


    /**
     * Expands the list from 0 to 250 dp over one second; the caller must make the list visible
     * first, because this animation has no end listener.
     */
    private void ListShow(final ListView listView) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, DensityUtil.dip2px(getContext(), 250));
        valueAnimator.setDuration(1 * 1000);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = (Integer) animation.getAnimatedValue();
                listView.getLayoutParams().height = i;
                listView.requestLayout();
            }
        });
        valueAnimator.start();
    }

    private ListView floorListView;

    /**
     * Projects the lon/lat fix into map world coordinates, swaps the single location marker in the
     * shared list, and then asks the map to redraw markers and map. Any exception is printed and
     * the old marker state is left as it was.
     */
    private void getGPS(double[] lanlat) {
        try {
            float[] locXY = new float[2];
            if (isLocation) {
                floorMapView.getLMap().animateToLonlat(lanlat);
                isLocation = false;
            }
            floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(lanlat, locXY);
            // Removing the previous marker first keeps only one location marker on the map across
            // repeated fixes.
            if (loadmaputil.getMarkers().contains(locationMarker)) {
                loadmaputil.getMarkers().remove(locationMarker);
            }
            Bitmap bitmap = Utils.getInstance().stringToBitMap("gps_location", "drawable", getContext());
            locationMarker = new MapMarker(locXY, bitmap, ZMapUtil.getRectF(getActivity()));
            loadmaputil.getMarkers().add(locationMarker);
            floorMapView.getLMap().refreshMapMarkersAsync(loadmaputil.getMarkers());
            floorMapView.getLMap().refreshMapAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Runs after a successful route search. It drops the previous start, end, car and walker
     * markers, places new start and end markers at the projected endpoints, and adds either a car
     * or a walker icon at the start point. It also colours the two mode buttons, then pushes the
     * markers and the floor lines to the map.
     */
    private void refreshFloorItems() {
        if (loadmaputil.getMarkers().contains(startMaker)) {
            loadmaputil.getMarkers().remove(startMaker);
        }
        if (loadmaputil.getMarkers().contains(endMaker)) {
            loadmaputil.getMarkers().remove(endMaker);
        }
        if (loadmaputil.getMarkers().contains(carMaker)) {
            loadmaputil.getMarkers().remove(carMaker);
        }
        if (loadmaputil.getMarkers().contains(personMaker)) {
            loadmaputil.getMarkers().remove(personMaker);
        }
        ArrayList<MapLine> lines = floorItemsManager.getLines();
        if (labels != null && labels.size() > 0) {
            labels.addAll(labels);
        }
        float[] startXY = new float[2];
        float[] endXY = new float[2];
        // startLonlat and endLonlat must be non-null here; in navigation mode they are set in
        // initData and possibly replaced in startRoad.
        floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(startLonlat, startXY);
        floorMapView.getLMap().getMapCalculator().transformMapToWorld2f(endLonlat, endXY);

        // The larger rectangle sizes the start and end pins, and the smaller one sizes the vehicle
        // icon placed on top of the start point.
        RectF rectF = ZMapUtil.pointRectF(getActivity(), 15, 20, 15, 20);
        RectF rectF1 = ZMapUtil.pointRectF(getActivity(), 10, 10, 10, 10);

        Bitmap bitmap = Utils.getInstance().stringToBitMap("qidian", "drawable", getActivity());
        startMaker = new MapMarker(startXY, bitmap, rectF);
        Bitmap bitmap2 = Utils.getInstance().stringToBitMap("zhongdian", "drawable", getActivity());
        endMaker = new MapMarker(endXY, bitmap2, rectF);
        loadmaputil.getMarkers().add(startMaker);
        loadmaputil.getMarkers().add(endMaker);

        if (isCarNagrtive) {//汽车导航
            drive_img.setTextColor(getResources().getColor(R.color.white));
            walk_img.setTextColor(getResources().getColor(R.color.navigation_color));

            Bitmap bitmap1 = Utils.getInstance().stringToBitMap("che", "drawable", getActivity());
            carMaker = new MapMarker(startXY, bitmap1, rectF1);
            loadmaputil.getMarkers().add(carMaker);

        } else {//步行导航
            drive_img.setTextColor(getResources().getColor(R.color.navigation_color));
            walk_img.setTextColor(getResources().getColor(R.color.white));

            Bitmap bitmap1 = Utils.getInstance().stringToBitMap("xingren", "drawable", getActivity());
            personMaker = new MapMarker(startXY, bitmap1, rectF1);
            loadmaputil.getMarkers().add(personMaker);
        }
        floorMapView.getLMap().refreshMapMarkersAsync(loadmaputil.getMarkers());
        floorMapView.getLMap().refreshMapLinesAsync(lines);


    }

    @Override
    public Handler getHanler() {
        return null;
    }


    @Override
    public Activity getActivtiy() {
        return null;
    }


    /**
     * Posts the percentage as message 1 rather than updating the wave view directly, so the view
     * is changed only from the handler's thread.
     */
    @Override
    public void onProgress(int progress) {
        if (!isLoadMapFristFinish) {
            handler.sendMessage(handler.obtainMessage(1, progress, 0));
        }
    }

    @Override
    public void onDataKeysChangeStart() {
    }

    @Override
    public void onDataKeysChangeEnd(String k) {

    }

    /**
     * Builds {lon, lat} from gps.getWgLon and gps.getWgLat. The fix is drawn only after the first
     * map load and only when isInSchool accepts it. The progress spinner is hidden only once the
     * map has loaded, so before that it stays up until a later poll.
     */
    public void getLonLat(Gps gps) {
        locLanlat = new double[]{gps.getWgLon(), gps.getWgLat()};
        if (isLoadMapFristFinish) {
            if (Utils.getInstance().isInSchool(locLanlat)) {
                getGPS(locLanlat);
            }
            btnLocation.hideProgress();
        }
    }

    @Override
    public void onLoadMapStart() {

    }

    private double[] locLanlat;

    /**
     * In navigation mode every completed load starts a new route search through startRoad.
     */
    @Override
    public void onLoadMapEnd() {
        if (isNaviga) {
            startRoad();
        }
    }

    @Override
    public void onLoadMapFristEnd(LoadMapDataUtil.InitInfos initInfos) {
        // The flag is set before the message is queued, so progress messages handled after this
        // point no longer touch the wave view.
        isLoadMapFristFinish = true;
        handler.sendMessage(handler.obtainMessage(2, initInfos));
    }

    @Override
    public void onClick(MapPolygon polygon, float[] markerPoint, float[] mapClickScreenPoint, double[] lanlat) {

    }

    /**
     * nf is the zero-based list position; for example, position 0 is shown as "1F". The list is
     * also collapsed.
     */
    @Override
    public void setFloor(int nf) {
        ListHide(floorListView);
        nowFloor = nf + 1;
        ViewFloor.setText(nowFloor + "F");
    }

    /**
     * Fills the floor list with the names from loadmaputil.getDataInfoList in list order, building
     * a new adapter on each call; onItemClick relies on that order to map a position back to its
     * data keys.
     */
    @Override
    public void showAllFloor() {
        ViewFloor.setVisibility(View.GONE);
        floorListView.setVisibility(View.VISIBLE);
        List<String> list1 = new ArrayList<>();
        for (int i = 0; i < loadmaputil.getDataInfoList().size(); i++) {
            MapDataUtil20.DataInfo dataInfo = loadmaputil.getDataInfoList().get(i);
            list1.add(dataInfo.name);
        }
        QuickAdapter<String> s = new QuickAdapter<String>(getContext(), R.layout.floor_list_item, list1) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.floor_name, item);
            }

        };
        floorListView.setAdapter(s);
        ListShow(floorListView);
    }

    /**
     * Must run after initView, because it uses titleLayout, setLocation and floorMapView.
     * Navigation mode needs the "NavigationBean" extra, and both modes need "zoneid" to parse as
     * an int. For zoneid "5", the data keys become "ALL,5" and "ALL,5,510", since "10" is appended
     * as text, not added as a number.
     */
    public void initData() {
        Intent mIntent = getIntent();
        isNaviga = mIntent.getBooleanExtra("isNaviga", false);
        if (isNaviga) {
            setTitle("地图导航");
            titleLayout.setVisibility(View.GONE);
            navigationBean = (NavigationBean) mIntent.getSerializableExtra("NavigationBean");
            isCarNagrtive = navigationBean.isCarNagrtive();
            startLonlat = new double[]{navigationBean.getStartLocation().getLon(), navigationBean.getStartLocation().getLat()};
            endLonlat = new double[]{navigationBean.getEndLocation().getLon(), navigationBean.getEndLocation().getLat()};
        } else {
            titleLayout.setVisibility(View.GONE);
            isStart = mIntent.getBooleanExtra("isStart", false);
            if (isStart) {
                setLocation.setText("设为起点");
            } else {
                setLocation.setText("设为终点");
            }

        }
        zoneid = mIntent.getStringExtra("zoneid");
        // Passing this as the listener routes the load callbacks (onProgress, onLoadMapFristEnd,
        // onLoadMapEnd) back into this activity.
        loadmaputil = new LoadMapDataUtil(this, floorMapView, this, true);
        CarParkDataList.SinglePark p = new CarParkDataList.SinglePark();
        p.carparkid = Integer.parseInt(zoneid);

        loadmaputil.showMap(p, "ALL," + zoneid, "ALL," + zoneid + "," + zoneid + "10");


        // The route guide's search result drives the drawing: success redraws the markers and
        // lines through refreshFloorItems, and failure only shows a toast.
        guidutil = new CarParkGuidUtil(this, new CarParkGuidUtil.GuidRoadListener() {
            @Override
            public void onGuidEndSelected() {
            }

            @Override
            public void onSearchRoadEnd(boolean success) {
                if (success) {
                    refreshFloorItems();
                } else {
                    ToastUtil.showShort(getContext(), "导航失败!");
                }
            }
        }, floorMapView, zoneid);
    }

    private String zoneid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any setup failure, such as a missing extra or a non-numeric zoneid, is printed and the
        // activity stays open, partly initialised.
        try {
            setContentLayout(R.layout.activity_choose_location);
            initView();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the route-planning dialog, binds the views and click listeners, and inflates the
     * choose-location bar into the framelayout. It also hides the map's own floor view and zoom
     * view so that this activity's floor list and buttons are used instead.
     */
    public void initView() {
        dialog = new ProgressDialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("路径规划中...");
        walk_img = (IconView) findViewById(R.id.walk_img);
        drive_img = (IconView) findViewById(R.id.drive_img);
        back = (TextView) findViewById(R.id.black_tv);
        titleLayout = (RelativeLayout) findViewById(R.id.titleLayout);
        mWaveLoadingView = (WaveLoadingView) findViewById(R.id.waveLoading);
        button12 = findViewById(R.id.button12);
        navigation = findViewById(R.id.navigation);
        button12.setVisibility(View.GONE);
        navigation.setVisibility(View.GONE);
        setTitle("地图选点");
        walk_img.setOnClickListener(this);
        back.setOnClickListener(this);
        drive_img.setOnClickListener(this);
        floorMapView = (FloorMapView2) this.findViewById(R.id.floorMapView);
        floorItemsManager = floorMapView.getFloorItemManager();

        chooseLocationBar = View.inflate(getContext(), R.layout.map_choose_location, null);
        // -1 is LayoutParams.MATCH_PARENT for both width and height.
        chooseLocationBar.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        LocationName = (TextView) chooseLocationBar.findViewById(R.id.title);
        setLocation = (Button) chooseLocationBar.findViewById(R.id.yesBtn);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.framelayout);
        relativeLayout.addView(chooseLocationBar);

        // Posts the tapped point with a start or end label and the isStart flag, then closes the
        // activity so the receiver takes over.
        chooseLocationBar.findViewById(R.id.yesBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isStart) {
                    EventBus.getDefault().post(new LocationBean("起点", lanlat[1], lanlat[0], isStart));
                } else {
                    EventBus.getDefault().post(new LocationBean("终点", lanlat[1], lanlat[0], isStart));
                }
                finish();
            }
        });

        btnLocation = (LocationButton) findViewById(R.id.location);
        btnLocation.hideProgress();
        btnLocation.setOnClickListener(this);
        ViewZoomOut = findViewById(R.id.zoom_out);
        ViewZoomIn = findViewById(R.id.zoom_in);
        ViewFloor = (TextView) findViewById(R.id.floor);
        ViewFloor.setOnClickListener(this);
        floorListView = (ListView) findViewById(R.id.floor_listview);
        floorListView.setOnItemClickListener(this);
        ViewZoomIn.setOnClickListener(this);
        ViewZoomOut.setOnClickListener(this);
        floorMapView.getFloorView().setVisibility(View.GONE);
        compassBitmap = Utils.getInstance().stringToBitMap("zhinanzhen", "drawable", getActivity());
        // The same compass bitmap is passed for both images, with a 15/15 offset.
        floorMapView.getLMap().showCompass(true, compassBitmap, compassBitmap, 15, 15);
        floorMapView.getLMap().showZoomView(false, null, null, null, null);
        floorMapView.getLMap().setOnMapClickListener(this);

    }

    /**
     * Replaces any endpoint that isInSchool rejects with one fixed coordinate pair and shows a
     * toast. It then clears the previous floor items and starts a search using the same data key,
     * "ALL," + zoneid + "," + zoneid + "10", for both ends. The result arrives in onSearchRoadEnd.
     */
    public void startRoad() {
        if (!Utils.getInstance().isInSchool(startLonlat)) {
            this.startLonlat = new double[]{114.001147, 33.009976};
            ToastUtil.showShort(getContext(), "您不在学校范围内，起点默认为校门口");
        }
        if (!Utils.getInstance().isInSchool(endLonlat)) {
            this.endLonlat = new double[]{114.001147, 33.009976};
            ToastUtil.showShort(getContext(), "您不在学校范围内，起点默认为校门口");
        }
        floorItemsManager.clear();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        guidutil.startSearchRoad("ALL," + zoneid + "," + zoneid + "10", startLonlat, "ALL," + zoneid + "," + zoneid + "10", endLonlat);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback stops the self-rescheduling location poll; nulling the dialog
        // makes the message 2 branch skip showing it.
        super.onDestroy();
        try {
            dialog = null;
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.black_tv:
                finish();
                break;
            // Making the chosen mode button unclickable stops the same mode from being searched
            // again until the other mode is picked; each switch also restarts the route search.
            case R.id.walk_img:
                walk_img.setClickable(false);
                drive_img.setClickable(true);
                drive_img.setTextColor(getResources().getColor(R.color.navigation_color));
                walk_img.setTextColor(getResources().getColor(R.color.white));
                isCarNagrtive = false;
                startRoad();
                break;
            case R.id.drive_img:
                drive_img.setClickable(false);
                walk_img.setClickable(true);
                drive_img.setTextColor(getResources().getColor(R.color.white));
                walk_img.setTextColor(getResources().getColor(R.color.navigation_color));
                isCarNagrtive = true;
                startRoad();
                break;

            case R.id.zoom_in:
                floorMapView.getLMap().animateZoomOut();
                break;
            case R.id.zoom_out:
                floorMapView.getLMap().animateZoomIn();
                break;
            case R.id.floor:
                showAllFloor();
                break;
            // The first location fix runs after a 3000 ms delay, and the spinner stays up until
            // getLonLat hides it.
            case R.id.location:
                    handler.postDelayed(runnable,3000);
                    btnLocation.showProgress();
                break;
            default:
                break;

        }
    }

    /**
     * The position indexes the same getDataInfoList order used to build the adapter, so the label
     * and the loaded floor data stay in step.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.floor_listview:
                setFloor(position);
                loadmaputil.onChangeDataKeys(loadmaputil.getDataInfoList().get(position).dataKeys);
                break;

        }

    }

    /**
     * Works only in pick mode. It clears every marker so that only the newest pick is shown, then
     * sizes a 50 x 56 dp pin from the display density; at density 3 the rectangle is (-75, -84,
     * 75, 84) px. It also stores lanlat for the confirm button and shows the choose-location bar.
     */
    @Override
    public void onClick(MapController mapController, float[] mapClickScreenPoint, float[] markerPoint, double[] lanlat) {
        if(!isNaviga) {
            this.loadmaputil.getMarkers().clear();
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            float density = dm.density;
            RectF rectF = new RectF(-25 * density, -28 * density, 25 * density, 28 * density);
            this.lanlat = lanlat;
            MapMarker marker = null;
            if (isStart) {
                marker = new MapMarker(markerPoint, BitmapFactory.decodeResource(this.getResources(), R.drawable.qidian), rectF);
                this.loadmaputil.getMarkers().add(marker);
                this.floorMapView.getLMap().refreshMapMarkersAsync(this.loadmaputil.getMarkers());
                chooseLocationBar.setVisibility(View.VISIBLE);
            } else {
                marker = new MapMarker(markerPoint, BitmapFactory.decodeResource(this.getResources(), R.drawable.zhongdian), rectF);
                this.loadmaputil.getMarkers().add(marker);
                this.floorMapView.getLMap().refreshMapMarkersAsync(this.loadmaputil.getMarkers());
                chooseLocationBar.setVisibility(View.VISIBLE);
            }
        }
    }

}
