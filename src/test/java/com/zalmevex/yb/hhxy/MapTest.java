/*
 * Tests the 2D map tab, the 3D map, map search and route planning. Each test starts the app as a
 * user does, taps views with synthetic touch events and reads pixels from bitmaps the views draw
 * into. Places are longitude-latitude pairs. tapAt and colourAt pan a place to the middle of the
 * map, and centre and tap act on that middle point, so the pan must come before the check. Screens
 * started for a result are reached with next and answered with result, which delivers the finished
 * screen's result to the screen that started it.
 */
package com.zalmevex.yb.hhxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmevex.bluetooth.ibeacon.BeaconLocation;
import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.cobject.MapLine;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.hhxy.view.MainActivity;
import com.zalmevex.yb.hhxy.view.mainchild.Data2DMapFragment;
import com.zalmevex.yb.hhxy.view.mainchild.login.LoginActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.DeliteActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.SanWeiActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.data2D.SearchResultFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment.MapRoomDetailFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment.MapRoomInteractionFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment.MessageInteractionFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.activity.ChooseLocationActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.activity.InputPositionActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.LocationBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.NavigationBean;
import com.zalmevex.yb.hhxy.view.mainchild.map.search.activity.MapSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;

import campus.CampusServer;

/**
 * The 2D map tab, the 3D map, map search and navigation. Maps are
 * checked by what they draw (pixels: native graphics, see package-info) and by what a tap on them opens.
 * Places (stubs/server/data/map.json): 第一教学楼 spans 114.0000-114.0022 E, 33.0074-33.0084 N; its
 * 2F rooms A201 and A202 are its west and east halves; 阅览室101 (1F, with posts) is centred at
 * 113.998, 33.0086.
 */
public class MapTest extends AppTest {
    /**
     * Longitude comes first. TEACHING1 is the middle of 第一教学楼: 114.0011 halves 114.0000-114.0022
     * and 33.0079 halves 33.0074-33.0084. ROOM_A202 keeps that latitude and moves to 114.00165,
     * the middle of the east half, 114.0011-114.0022.
     */
    static final double[] TEACHING1 = {114.0011, 33.0079}, ROOM_A202 = {114.00165, 33.0079};
    /**
     * The colour the 2D map draws where no building stands; a building must show any other colour.
     */
    static final int GROUND = 0xFFF2EFE9;

    @After
    public void noPosition() {
        // Clears the beacon position after each test so it does not carry into the next one.
        BeaconLocation.setTestLocation(null);
    }

    /** Starts the app as a user does (StartActivity sets the map root URLUtil.rootURL). */
    static LoginActivity login() {
        StartActivity start = show(Robolectric.buildActivity(StartActivity.class).setup().get());
        // Three seconds of looper time let the start screen move on to the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(start, LoginActivity.class);
    }

    /**
     * Logs in as student 2015001 and returns as soon as MainActivity starts. Unlike HomeTest.home,
     * it does not wait for the grid or empty the queue of started activities.
     */
    static MainActivity main() {
        LoginActivity login = login();
        ((EditText) login.findViewById(R.id.login_username)).setText("2015001");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_login_btn).performClick();
        return next(login, MainActivity.class);
    }

    /** Opens the map tab and waits until its map data is shown. */
    static Data2DMapFragment mapTab(MainActivity main) {
        main.findViewById(R.id.map_image).performClick();
        // Lets the tab switch commit so that the fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Data2DMapFragment map = (Data2DMapFragment) main.getSupportFragmentManager()
                .findFragmentByTag(Data2DMapFragment.class.getSimpleName());
        until(() -> map.getView().findViewById(R.id.waveLoading).getVisibility() == View.GONE);
        return map;
    }

    /**
     * Both events share one down time, and the up event comes 50 ms later, well under the
     * long-press timeout, so the pair reads as a tap at (x, y) in the view's own coordinates. idle
     * then runs the click handling the view posts.
     */
    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pans the map to a place (as a drag would) and taps it. */
    static void tapAt(View map, MapView.LMap m, double[] lonlat) {
        // Panning first puts the place under the view's centre, where the tap lands. This needs a
        // view that has been laid out with a non-zero size.
        m.animateToLonlat(lonlat);
        tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
    }

    /** The colour the map shows at a place, panned to the middle. */
    static int colourAt(View map, MapView.LMap m, double[] lonlat) {
        m.animateToLonlat(lonlat);
        return centre(map);
    }

    /** The colour the map shows in its middle. */
    static int centre(View map) {
        return centre(map, 0);
    }

    /** The colour the map shows up px above its middle. */
    static int centre(View map, int up) {
        // Draws the whole view into a new bitmap on each call, so the result shows the map as it
        // is now. For a 480x800 view with up = 10, the pixel read is (240, 390).
        Bitmap b = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(b));
        return b.getPixel(map.getWidth() / 2, map.getHeight() / 2 - up);
    }

    static <T extends Fragment> T panel(FragmentActivity a, Class<T> type) {
        // Searches only the activity's own fragment manager. Returns the first fragment of the
        // type, or null when none is added.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Hands the finished screen's result back to the one that started it. */
    static void result(Activity from, Activity finished) {
        // The finished screen must have called finish before its result is read.
        until(finished::isFinishing);
        // The finished screen's own launch intent identifies the request, and its result code and
        // data are delivered to from's onActivityResult.
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AbsListView rows(Activity a, int id, int count) {
        // The condition needs exactly count rows, so a list with more rows keeps it waiting.
        AbsListView l = a.findViewById(id);
        until(() -> l.getAdapter() != null && l.getAdapter().getCount() == count);
        // Gives the list a 480 by 2000 px frame so its rows are laid out before the test clicks
        // them.
        l.measure(0, 0);
        l.layout(0, 0, 480, 2000);
        return l;
    }

    static String row(AbsListView l, int i) {
        // Builds a fresh row view for item i and returns its text.
        return text(l.getAdapter().getView(i, null, l));
    }

    @Test
    public void theMapTabShowsTheCampusBuildingsAndOffersItsFloors() {
        Data2DMapFragment map = mapTab(main());
        FloorMapView2 fm = map.getView().findViewById(R.id.floorMapView);
        // A building is drawn at TEACHING1, while 113.996, 33.0112 shows bare ground.
        assertNotEquals(GROUND, colourAt(fm, fm.getLMap(), TEACHING1));
        assertEquals(GROUND, colourAt(fm, fm.getLMap(), new double[]{113.996, 33.0112}));

        map.getView().findViewById(R.id.floor).performClick();
        ListView floors = map.getView().findViewById(R.id.floor_listview);
        // The floor list has six entries, and "2F" is the second.
        assertEquals(6, floors.getAdapter().getCount());
        assertEquals("2F", floors.getAdapter().getItem(1));
    }

    @Test
    public void locateMeMovesTheMapToTheGivenPositionWithItsMarkerAndFloor() throws Exception {
        // A beacon position inside A202. Locating should centre the map on it and switch to its
        // floor.
        BeaconLocation.BeaconLocationResult at = new BeaconLocation.BeaconLocationResult();
        at.longitude = ROOM_A202[0];
        at.latitude = ROOM_A202[1];
        at.key = "100011";
        BeaconLocation.setTestLocation(at);
        Data2DMapFragment map = mapTab(main());
        map.getView().findViewById(R.id.location).performClick();
        // MixLocation passes on at most one report in 3 s of wall-clock time, which the looper's
        // clock does not move
        Thread.sleep(3100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A202 is a 2F room, so the floor button must read 2F.
        assertEquals("2F", ((TextView) map.getView().findViewById(R.id.floor)).getText().toString());
        // The position marker's colour must be at the map centre.
        assertEquals(0xFF2196F3, centre(map.getView().findViewById(R.id.floorMapView)));
    }

    @Test
    public void bubblesMarkThePlacesWithPostsOnTheFloorAndOpenTheirPosts() {
        MainActivity main = main();
        Data2DMapFragment map = mapTab(main);
        FloorMapView2 fm = map.getView().findViewById(R.id.floorMapView);
        double[] room = {113.998, 33.0086};
        // The bubble appears only after the posts load, so the colour at the room is polled. The
        // tap then opens the room's post panel.
        until(() -> colourAt(fm, fm.getLMap(), room) == 0xFF364FD8);
        tapAt(fm, fm.getLMap(), room);
        assertTrue(panel(main, MapRoomInteractionFragment.class) != null);
        assertEquals("阅览室101", ((TextView) map.getView().findViewById(R.id.toolbarTitle)).getText().toString());
    }

    @Test
    public void tappingABuildingOpensItsPanelAndARoomZoomedInOpensTheRoom() {
        MainActivity main = main();
        Data2DMapFragment map = mapTab(main);
        FloorMapView2 fm = map.getView().findViewById(R.id.floorMapView);
        tapAt(fm, fm.getLMap(), TEACHING1);
        MessageInteractionFragment building = panel(main, MessageInteractionFragment.class);
        // The building panel carries the building's polygon id in its arguments.
        assertEquals(1000100200L, building.getArguments().getLong("polygonid"));
        assertEquals("第一教学楼", ((TextView) map.getView().findViewById(R.id.toolbarTitle)).getText().toString());

        // This button is labelled "+" although its id is zoom_out.
        assertEquals("+", ((TextView) map.getView().findViewById(R.id.zoom_out)).getText().toString());
        for (int i = 0; i < 9; i++) { // each doubles the scale; rooms answer past 50
            map.getView().findViewById(R.id.zoom_out).performClick();
        }
        // After nine doublings (2^9 = 512 times the first scale), a tap at 114.0006 picks a room
        // instead of the building. That point lies in the building's west half, 114.0000-114.0011.
        tapAt(fm, fm.getLMap(), new double[]{114.0006, 33.0079});
        MapRoomDetailFragment room = panel(main, MapRoomDetailFragment.class);
        assertEquals(1000100201L, room.getArguments().getLong("polygonid"));
        // The room panel's text fills in later, so it is awaited to name A101.
        until(() -> text(room.getView()).contains("A101"));
    }

    @Test
    public void aSearchPickShowsTheResultPanelAndItsFloorOnTheMap() {
        MainActivity main = main();
        Data2DMapFragment map = mapTab(main);
        // Touching the search box opens the search screen instead of editing in place.
        tap(map.getView().findViewById(R.id.edit_search), 5, 5);
        MapSearchActivity search = next(main, MapSearchActivity.class);
        // The 2D map searches in zone "1000"; the 3D map uses "1001".
        assertEquals("1000", search.getIntent().getStringExtra("zoneid"));
        ((EditText) search.findViewById(R.id.search_edit)).setText("A202");
        search.findViewById(R.id.search_btn).performClick();
        // The search for A202 gives exactly one result, which is picked and handed back to the
        // map.
        rows(search, R.id.result_list_view, 1).performItemClick(null, 0, 0);
        result(main, search);

        SearchResultFragment panel = panel(main, SearchResultFragment.class);
        until(() -> text(panel.getView()).contains("A202"));
        until(() -> "2F".equals(((TextView) map.getView().findViewById(R.id.floor)).getText().toString()));
        // the result's marker (bz1) stands above the place, which the map now centres
        FloorMapView2 fm = map.getView().findViewById(R.id.floorMapView);
        // The pixel read is 17 dp above the centre. At density 1.5 that is (int) 25.5 = 25 px.
        assertEquals(0xFF8E24AA, centre(fm, (int) (17 * fm.getLMap().getDensity())));
    }

    @Test
    public void theSearchScreenFindsPlacesListsDepartmentsRecordsTheSearchAndNeedsAKeyword() throws Exception {
        MainActivity main = main();
        tap(mapTab(main).getView().findViewById(R.id.edit_search), 5, 5);
        MapSearchActivity search = next(main, MapSearchActivity.class);
        // Before any search, three department rows show and the search button is hidden.
        AbsListView departments = rows(search, R.id.department_view, 3);
        assertTrue(row(departments, 0).contains("教学单位"));
        assertEquals(View.GONE, search.findViewById(R.id.search_btn).getVisibility());

        EditText keyword = search.findViewById(R.id.search_edit);
        // Lowercase "a20" still finds A201 and A202.
        keyword.setText("a20");
        search.findViewById(R.id.search_btn).performClick();
        AbsListView found = rows(search, R.id.result_list_view, 2);
        assertTrue(row(found, 0).contains("A201") && row(found, 1).contains("A202"));
        URL log = new URL("http://localhost:" + CampusServer.PORT + "/base3/service/search!add?keyword=a20");
        // Queries the server's search log directly over HTTP on the campus server's port; it must
        // report a count of 2 for "a20".
        assertEquals(2, JSON.parseObject(new String(log.openStream().readAllBytes(), "UTF-8")).getIntValue("count"));

        keyword.setText("");
        // Emptying the keyword hides the button again.
        assertEquals(View.GONE, search.findViewById(R.id.search_btn).getVisibility());
        // Back returns to the department list, and its first row then lists two units.
        search.onBackPressed();
        departments.performItemClick(null, 0, 0);
        AbsListView units = search.findViewById(R.id.result_list_view);
        until(() -> units.getAdapter().getCount() == 2 && row(units, 0).contains("学院") && row(units, 1).contains("学院"));
    }

    @Test
    public void theThreeDButtonOpensTheThreeDMapWithItsGroundImagesAndBuildings() {
        MainActivity main = main();
        mapTab(main).getView().findViewById(R.id.button12).performClick();
        SanWeiActivity sanwei = next(main, SanWeiActivity.class);
        MapView mv = sanwei.findViewById(R.id.main_mmv_map3d);
        double[] ground = {113.996, 33.0112};
        // The ground must be green: the green channel has to exceed red by more than 16. This is
        // polled while the ground images load.
        until(() -> Color.green(colourAt(mv, mv.getLMap(), ground)) > Color.red(colourAt(mv, mv.getLMap(), ground)) + 16);
        int c = colourAt(mv, mv.getLMap(), TEACHING1);
        // The building must be light and near grey: red and green within 8 of each other and red
        // above 180. For example, (200, 205, 210) passes.
        assertTrue(Math.abs(Color.red(c) - Color.green(c)) < 8 && Color.red(c) > 180);
        // The 3D map keeps files under its external files directory hhxy3D, which must not be
        // empty.
        assertTrue(sanwei.getExternalFilesDir("hhxy3D").list().length > 0);
        labelAt(mv, TEACHING1);
        Toolbar bar = sanwei.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) { // the back icon closes the map
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        assertTrue(sanwei.isFinishing());
    }

    /** The 3D map from the login screen (no login needed). */
    static MapView sanWei() {
        LoginActivity login = login();
        login.findViewById(R.id.bottom1).performClick();
        MapView mv = next(login, SanWeiActivity.class).findViewById(R.id.main_mmv_map3d);
        // Gives the 3D map a second of looper time before a test draws or taps it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return mv;
    }

    /** The height (px) of a label's text above the point it names. */
    static int label(MapView mv) {
        // 12 dp in pixels: 24 px at density 2.
        return (int) (12 * mv.getLMap().getDensity());
    }

    /** Taps a building on the 3D map (its outlines are unseen) until its label shows there. */
    static void labelAt(MapView mv, double[] lonlat) {
        // Each try pans and taps again. The loop ends once the pixel three quarters of a label
        // height above the centre is white, for example 24 * 3 / 4 = 18 px up at density 2.
        until(() -> {
            tapAt(mv, mv.getLMap(), lonlat);
            return centre(mv, label(mv) * 3 / 4) == Color.WHITE;
        });
    }

    /** Taps the label over the middle of the map (drawn first: a label is where it was drawn). */
    static void tapLabel(MapView mv) {
        // This draw is done for its side effect: a label gets its position only when it is drawn.
        centre(mv);
        // Taps one label height above the centre, on the label's text.
        tap(mv, mv.getWidth() / 2f, mv.getHeight() / 2f - label(mv));
    }

    @Test
    public void theCategoryMenuShowsAndClearsTheCategorysPoints() {
        MapView mv = sanWei();
        Activity a = (Activity) mv.getContext();
        a.findViewById(R.id.tagging).performClick();
        // The menu has seven rows: a category first and the clear entry last.
        AbsListView menu = rows(a, R.id.left_listview, 7);
        assertTrue(row(menu, 0).contains("餐饮") && row(menu, 6).contains("清除"));
        double[] cafe = {113.9990, 33.0078};
        // The cafe's colour before any category is shown, kept to compare after clearing.
        int ground = colourAt(mv, mv.getLMap(), cafe);
        menu.performItemClick(null, 0, 0);
        // Picking the first category draws its point marker at the cafe.
        assertEquals(0xFF51D836, colourAt(mv, mv.getLMap(), cafe));
        menu.performItemClick(null, 6, 6);
        // Clearing must restore exactly the earlier colour.
        assertEquals(ground, colourAt(mv, mv.getLMap(), cafe));
    }

    @Test
    public void aBuildingsLabelOpensItsIntroduction() {
        MapView mv = sanWei();
        Activity a = (Activity) mv.getContext();
        labelAt(mv, TEACHING1);
        tapLabel(mv);
        DeliteActivity intro = next(a, DeliteActivity.class);
        until(() -> text(intro).contains("第一教学楼共六层，计算机学院所在地。"));
        assertTrue(text(intro).contains("第一教学楼"));
    }

    @Test
    public void aSearchFromTheThreeDMapLabelsThePickWhichOpensItsDetails() {
        MapView mv = sanWei();
        SanWeiActivity a = (SanWeiActivity) mv.getContext();
        a.findViewById(R.id.search).performClick();
        MapSearchActivity search = next(a, MapSearchActivity.class);
        // The 3D map searches in zone "1001".
        assertEquals("1001", search.getIntent().getStringExtra("zoneid"));
        ((EditText) search.findViewById(R.id.search_edit)).setText("图书馆");
        search.findViewById(R.id.search_btn).performClick();
        AbsListView found = rows(search, R.id.result_list_view, 2);
        found.performItemClick(null, 0, 0);
        // Once the pick is handed back, the map shows the pick's label at its centre, which
        // tapLabel then taps.
        result(a, search);
        tapLabel(mv);
        DeliteActivity details = next(a, DeliteActivity.class);
        assertTrue(text(details).contains("图书馆共五层"));
    }

    @Test
    public void theNavigationButtonPlansARouteThatNeedsBothEndsAndIsKeptInTheHistory() {
        MainActivity main = main();
        Data2DMapFragment map = mapTab(main);
        map.getView().findViewById(R.id.navigation).performClick();
        NavigationOptionsActivity nav = next(main, NavigationOptionsActivity.class);
        assertEquals("1000", nav.getIntent().getStringExtra("zoneid"));
        nav.findViewById(R.id.choose_tv).performClick();
        // Planning with neither end set only shows a hint toast.
        assertEquals("请输入起始点和终点", ShadowToast.getTextOfLatestToast());

        nav.findViewById(R.id.my_location).performClick();
        InputPositionActivity from = next(nav, InputPositionActivity.class);
        // The picker's own my_location button takes the current position and finishes, handing it
        // back to nav.
        from.findViewById(R.id.my_location).performClick();
        result(nav, from);
        nav.findViewById(R.id.end_location).performClick();
        // The end is found by searching "图书馆" and taking the first of two results.
        pick(next(nav, InputPositionActivity.class), "图书馆", 0, nav);
        assertEquals("图书馆", ((TextView) nav.findViewById(R.id.end_location)).getText().toString());
        nav.findViewById(R.id.choose_tv).performClick();
        ChooseLocationActivity route = next(nav, ChooseLocationActivity.class);
        assertEquals("图书馆", ((NavigationBean) route.getIntent().getSerializableExtra("NavigationBean"))
                .getEndLocation().getName());
        nav.findViewById(R.id.choose_tv).performClick(); // the same route again is kept once
        next(nav, ChooseLocationActivity.class);

        map.getView().findViewById(R.id.navigation).performClick();
        // The history shows exactly one row, so planning the same route twice kept one entry; that
        // row names both ends.
        String history = row(rows(next(main, NavigationOptionsActivity.class), R.id.result_list_view, 1), 0);
        assertTrue(history.contains("我的位置") && history.contains("图书馆"));
    }

    /** Searches a place in InputPositionActivity, picks a result and hands it back. */
    static void pick(InputPositionActivity input, String keyword, int i, Activity to) {
        ((EditText) input.findViewById(R.id.edit_location)).setText(keyword);
        input.findViewById(R.id.search).performClick();
        // The search must yield exactly two rows before row i is clicked.
        AbsListView found = rows(input, R.id.result_lisview, 2);
        found.performItemClick(null, i, i);
        result(to, input);
    }

    @Test
    public void aPlaceIsPickedBySearchAndThenOfferedInThePickHistory() {
        MainActivity main = main();
        mapTab(main).getView().findViewById(R.id.navigation).performClick();
        NavigationOptionsActivity nav = next(main, NavigationOptionsActivity.class);
        nav.findViewById(R.id.end_location).performClick();
        InputPositionActivity input = next(nav, InputPositionActivity.class);
        ((EditText) input.findViewById(R.id.edit_location)).setText("游泳馆");
        input.findViewById(R.id.search).performClick();
        // A search with no matches only shows a toast and leaves the picker open.
        until(() -> "没有搜索到内容".equals(ShadowToast.getTextOfLatestToast()));
        // The second result for 食堂 is 第一食堂.
        pick(input, "食堂", 1, nav);
        assertEquals("第一食堂", ((TextView) nav.findViewById(R.id.end_location)).getText().toString());

        nav.findViewById(R.id.my_location).performClick();
        InputPositionActivity again = next(nav, InputPositionActivity.class);
        // The place picked for the end is offered in the start picker's history, so both pickers
        // share one history.
        AbsListView history = rows(again, R.id.history_listView, 1);
        history.performItemClick(null, 0, 0);
        result(nav, again);
        assertEquals("第一食堂", ((TextView) nav.findViewById(R.id.my_location)).getText().toString());
    }

    @Test
    public void aPointChosenOnTheMapBecomesTheRoutesEnd() {
        MainActivity main = main();
        mapTab(main).getView().findViewById(R.id.navigation).performClick();
        NavigationOptionsActivity nav = next(main, NavigationOptionsActivity.class);
        nav.findViewById(R.id.end_location).performClick();
        InputPositionActivity input = next(nav, InputPositionActivity.class);
        input.findViewById(R.id.choose_location).performClick();
        ChooseLocationActivity choose = next(input, ChooseLocationActivity.class);
        // The map must finish loading before it can be tapped.
        until(() -> choose.findViewById(R.id.waveLoading).getVisibility() == View.GONE);
        FloorMapView2 fm = choose.findViewById(R.id.floorMapView);
        tapAt(fm, fm.getLMap(), ROOM_A202);
        assertEquals("设为终点", ((TextView) choose.findViewById(R.id.yesBtn)).getText().toString());
        choose.findViewById(R.id.yesBtn).performClick();
        // Confirming closes both the map chooser and the picker beneath it.
        assertTrue(choose.isFinishing() && input.isFinishing());
        assertEquals("终点已选择", ((TextView) nav.findViewById(R.id.end_location)).getText().toString());
    }

    @Test
    public void theRouteRunsAlongTheRoadsFromTheGateWhenTheStartIsOutsideTheSchool() {
        // Only login() is needed before building the navigation screen directly with its intent.
        login(); // the start screen sets the map root
        // as the free classroom list puts it: from my position (no fix yet) to a classroom
        NavigationBean bean = new NavigationBean();
        // The start is 我的位置 with zero coordinates and its flag set to true. The room is given
        // latitude first, 33.0079, 114.0038, and appears as the path's last pair, 114.0038,
        // 33.0079.
        LocationBean me = new LocationBean("我的位置", 0, 0, true), room = new LocationBean("B201", 33.0079, 114.0038, false);
        bean.setStartLocation(me);
        bean.setEndLocation(room);
        NavigationOptionsActivity nav = show(Robolectric.buildActivity(NavigationOptionsActivity.class,
                new android.content.Intent().putExtra("NavigationBean", bean).putExtra("zoneid", "1000")).setup().get());
        nav.findViewById(R.id.choose_tv).performClick();
        ChooseLocationActivity route = next(nav, ChooseLocationActivity.class);
        FloorMapView2 fm = route.findViewById(R.id.floorMapView);
        ArrayList<MapLine> lines = fm.getFloorItemManager().getLines();
        // Exactly one route line is drawn.
        until(() -> lines.size() == 1);
        // A start with no position counts as outside the school, so the route begins at the gate.
        assertEquals("您不在学校范围内，起点默认为校门口", ShadowToast.getTextOfLatestToast());
        // Longitude-latitude pairs: the gate point twice, then the road corners, then B201.
        double[] path = {114.001147, 33.009976, 114.001147, 33.009976, 113.9997, 33.0100, 113.9997, 33.0072,
                114.0055, 33.0072, 114.0038, 33.0079};
        float[] world = new float[path.length];
        // The expected points are converted with the map's own calculator: 12 map values become 12
        // world floats, compared exactly with the drawn line.
        fm.getLMap().getMapCalculator().transformMapToWorld2f(path, world);
        assertTrue(java.util.Arrays.equals(world, lines.get(0).points));
    }
}
