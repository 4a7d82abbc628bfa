/*
 * Robolectric tests drive the app's energy and monitoring screens against the platform and check
 * the texts shown and the intents started. Static helpers log staff in through the start and login
 * screens, tap home grid items, pan and tap maps until a panel or dialog appears, pick dates, and
 * flatten list rows into " | "-joined texts using inherited helpers such as until, text and toast.
 * The main looper and the application's record of started activities are shared by every helper:
 * each action idles the looper so posted work runs, and started() takes one recorded intent per
 * call. Tests that open a screen directly still call home() first, so later requests carry the
 * staff login.
 */
package com.zalmevex.yb.hhxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.zalmevex.library.touchslide.TouchSlideView;
import com.zalmevex.mapview.MapView;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.hhxy.model.bean.PicEntity;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.view.MainActivity;
import com.zalmevex.yb.hhxy.view.energyconsumption.HydropowerStatisticsActivty;
import com.zalmevex.yb.hhxy.view.energyconsumption.LegendDataActivity;
import com.zalmevex.yb.hhxy.view.energyconsumption.PowerStatisticsActivity;
import com.zalmevex.yb.hhxy.view.mainchild.login.LoginActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.ErWeiEnergyActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.SanWeiEnergyActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment.MapEnergyConsumption;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment.MapHydroPowerFragment;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.activity.MonitorActivity;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.activity.MonitorChildMenuActivity;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.activity.MonitorInfoActivity;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.activity.MonitorLegendActivity;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.activity.MonitorMarkListActivity;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.activity.MonitorVideoActivity;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.bean.RequestBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/**
 * Energy and monitoring over the base_url_4 platform, as staff (T1001) see them.
 * Readings (stubs/server/data/energy.json, "daily": today first): 图书馆 (1000100100) has electricity meters
 * 2001 (1F: 120.0 today, 145.1 yesterday, 152.4 the day before) and 2002 (2F: 100.3, 90.9, 71.1), water meter
 * 2003 (1F: 17.5, 15.9, 15.3); 第二教学楼 has none. Cameras 3001-3003 (视频监控), sensors 6001-6002 (环境监测: 空气质量, 噪声).
 * LegendActivity has no test: nothing starts it, as both energy maps' legend buttons open MonitorLegendActivity.
 */
public class EnergyMonitorTest extends AppTest {
    /**
     * Points are {longitude, latitude}, the order tapAt hands to animateToLonlat.
     */
    static final double[] LIBRARY = {113.9985, 33.0086}, TEACHING2 = {114.0038, 33.0079};

    /** Map icons come through Fresco: here on Java buffers, as its native memory library is no part of this host. */
    @Before
    public void frescoOnJavaMemory() {
        // Shutting down first clears any pipeline set up before this test, so the initialize below
        // installs this config.
        Fresco.shutDown();
        // BUFFER_MEMORY keeps Fresco's memory chunks in Java buffers.
        Fresco.initialize(RuntimeEnvironment.getApplication(), ImagePipelineConfig.newBuilder(RuntimeEnvironment.getApplication())
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
    }

    /** Logs staff in as the app does and waits for the home grid with the monitoring themes. */
    static MainActivity home() {
        // setup() runs the start screen through create, start and resume before it is shown.
        StartActivity start = show(Robolectric.buildActivity(StartActivity.class).setup().get());
        // Three seconds of looper time let the start screen's delayed work run, so it moves on to
        // the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LoginActivity login = next(start, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_username)).setText("T1001");
        ((EditText) login.findViewById(R.id.login_password)).setText("teach01");
        // The click sends the login; next then waits for the main screen it leads to.
        login.findViewById(R.id.login_login_btn).performClick();
        MainActivity main = next(login, MainActivity.class);
        // The home themes load after login, so the grid is polled until the 环境监测 item appears.
        until(() -> item(main, "环境监测") >= 0);
        return main;
    }

    /**
     * Finds an item by linear search on each PicEntity's name; returns -1 while the adapter is
     * null or holds no such name.
     */
    static int item(Activity main, String name) {
        GridView g = main.findViewById(R.id.gridview);
        for (int k = 0; g.getAdapter() != null && k < g.getAdapter().getCount(); k++) {
            if (name.equals(((PicEntity) g.getAdapter().getItem(k)).getName())) {
                return k;
            }
        }
        return -1;
    }

    /** Taps a home grid item; the intent of the screen it starts. */
    static Intent tap(Activity main, String name) {
        GridView g = main.findViewById(R.id.gridview);
        int k = item(main, name);
        // The item is clicked with a freshly built view, and with k as both position and id, as a
        // real tap would report. An unknown name gives k = -1 and fails here.
        g.performItemClick(g.getAdapter().getView(k, null, g), k, k);
        return started();
    }

    /**
     * Idles the looper so the click's posted work runs before the started intent is read.
     */
    static Intent started() {
        shadowOf(Looper.getMainLooper()).idle();
        // Pops the oldest recorded start; it is null if nothing was started, and each intent is
        // returned only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the screen of this intent, which must name this type. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // The class name is checked before the activity is built, so a wrong target fails with
        // both names shown.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return show(Robolectric.buildActivity(type, intent).setup().get());
    }

    /**
     * Extras come as key, value pairs: intent(X, "ID", "3001") puts ID = "3001". An odd count runs
     * past the array and throws.
     */
    static Intent intent(Class<?> type, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        return i;
    }

    /** Pans the map to a place and taps it (a while after any tap before, which would make it a double tap). */
    static void tapAt(View map, MapView.LMap m, double[] lonlat) {
        // Panning puts the point under the map's centre; the 400 ms idle lets the move finish and
        // spaces this tap from the one before.
        m.animateToLonlat(lonlat);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        long t = SystemClock.uptimeMillis();
        // The tap lands 2 px right of and below the centre.
        float x = map.getWidth() / 2f + 2, y = map.getHeight() / 2f + 2;
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up share one down time, with the up 50 ms later, which the map takes as a
        // single tap.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only top-level fragments of the support manager are searched; a fragment without a view
     * counts as not shown, and null means no match.
     */
    static <T extends Fragment> T panel(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Taps a place on a screen's map until the panel of this type shows (the map loads meanwhile). */
    static <T extends Fragment> T panelAt(FragmentActivity a, View map, MapView.LMap m, double[] lonlat, Class<T> type) {
        // The tap is repeated each round because the map may not yet have the place's shapes when
        // the first tap lands.
        until(() -> {
            tapAt(map, m, lonlat);
            return panel(a, type) != null;
        });
        return panel(a, type);
    }

    static MapView map3d(FragmentActivity a) {
        // Throws if the frameLayout fragment is missing or has no view yet.
        return a.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView().findViewById(R.id.main_mmv_map3d);
    }

    /** The texts of a list's rows, once it holds count of them. */
    static List<String> rows(AbsListView l, int count) {
        // Waits for the exact count, then builds each row with a null convertView, so rows are
        // read whether or not they are laid out.
        until(() -> l.getAdapter() != null && l.getAdapter().getCount() == count);
        List<String> out = new ArrayList<>();
        for (int k = 0; k < count; k++) {
            out.add(text(l.getAdapter().getView(k, null, l)));
        }
        return out;
    }

    /** The groups of an expandable list with their children's texts, "group: child | child". */
    static List<String> groups(ExpandableListView l, int count) {
        // Waits for the expected number of groups before reading them.
        until(() -> l.getExpandableListAdapter() != null && l.getExpandableListAdapter().getGroupCount() == count);
        ExpandableListAdapter a = l.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int g = 0; g < count; g++) {
            // Each line starts with the group text and ":", then each child's texts are appended,
            // giving for example " | 图书馆 | ⌄: | 图书馆大门摄像机".
            StringBuilder b = new StringBuilder(text(a.getGroupView(g, true, null, l)) + ":");
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                texts(a.getChildView(g, c, false, null, l), b);
            }
            out.add(b.toString());
        }
        return out;
    }

    /** Picks a date in the date dialog that a tap on this view opens. */
    static void pick(Activity a, int id, LocalDate d) {
        // The dialog read is the latest one shown, so the tap must open it.
        a.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so a LocalDate month of 3 is passed as 2.
        dialog.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        // The positive button confirms the date; the idle lets the date listener's work run.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a point on a monitoring map until its dialog asks this, and confirms; the intent of the screen started. */
    static Intent confirmAt(MonitorActivity m, double[] lonlat, String title, String question) {
        // The monitoring map is the first child of map_root.
        FloorMapView2 map = (FloorMapView2) ((ViewGroup) m.findViewById(R.id.map_root)).getChildAt(0);
        until(() -> {
            tapAt(map, map.getLMap(), lonlat);
            Dialog d = ShadowDialog.getLatestDialog();
            // Only a showing dialog whose text begins with this title and question ends the loop,
            // so a dialog left from an earlier tap or another point does not count.
            return d != null && d.isShowing() && text(d.getWindow().getDecorView()).startsWith(" | " + title + " | " + question);
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming starts the point's screen, whose intent started() returns.
        return started();
    }

    @Test
    public void theEnergyThemeOpensThe3DMapWhoseButtonsLeadToThe2DMapAndTheMeterLegend() {
        // Here the theme is reached by tapping it on the home grid.
        SanWeiEnergyActivity e = open(SanWeiEnergyActivity.class, tap(home(), "能耗监测"));
        View f = e.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView();
        f.findViewById(R.id.button12).performClick();
        assertEquals(ErWeiEnergyActivity.class.getName(), started().getComponent().getClassName());
        f.findViewById(R.id.tu_li).performClick();
        Intent legend = started();
        assertEquals(MonitorLegendActivity.class.getName(), legend.getComponent().getClassName());
        // The legend opened from the 3D energy map is MonitorLegendActivity with ID "200".
        assertEquals("200", legend.getStringExtra("ID"));
    }

    @Test
    public void aBuildingOnThe3DMapShowsItsEnergyTotalsAndLeadsToItsStatistics() {
        home();
        SanWeiEnergyActivity e = open(SanWeiEnergyActivity.class, intent(SanWeiEnergyActivity.class));
        MapView map = map3d(e);
        View p = panelAt(e, map, map.getLMap(), LIBRARY, MapEnergyConsumption.class).getView();
        // The totals load after the panel appears, so the panel is polled until today's sum shows.
        // Today's 220.30 is 120.0 + 100.3 from meters 2001 and 2002.
        until(() -> text(p).contains("220.30"));
        // today: 120.0 + 100.3 kWh and 17.5 m³; yesterday: 145.1 + 90.9 kWh and 15.9 m³
        assertTrue(text(p).startsWith(" | 图书馆 | 能耗总量统计 | 本月统计: | 今日 | 用电 220.30kWh | 用水 17.50 m³"
                + " | 昨日 | 用电 236.00 kWh | 用水 15.90 m³"));
        // The statistics button carries the building's id and name.
        p.findViewById(R.id.distance).performClick();
        Intent stats = started();
        assertEquals(HydropowerStatisticsActivty.class.getName(), stats.getComponent().getClassName());
        assertEquals("1000100100", stats.getStringExtra("buildid"));
        assertEquals("图书馆", stats.getStringExtra("name"));

        // A building with no meters shows the no_data view, and its statistics button only toasts.
        View none = panelAt(e, map, map.getLMap(), TEACHING2, MapEnergyConsumption.class).getView();
        until(() -> none.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertTrue(text(none).contains("当前建筑暂无能耗设备"));
        none.findViewById(R.id.distance).performClick();
        assertEquals("当前建筑暂无能耗设备", toast());
    }

    @Test
    public void the2DEnergyMapShowsTheMetersOfTheChosenFloorWhichOpenTheirDetails() {
        home();
        ErWeiEnergyActivity e = open(ErWeiEnergyActivity.class, intent(ErWeiEnergyActivity.class));
        FloorMapView2 map = e.findViewById(R.id.floorMapView);
        ListView floors = e.findViewById(R.id.floor_list);
        // The floor list has six rows, with 1F first.
        assertEquals(" | 1F", rows(floors, 6).get(0));
        // Nine zoom-outs are done before any meter point is tapped.
        for (int k = 0; k < 9; k++) {
            e.findViewById(R.id.zoom_out).performClick();
        }
        // Map points of meter 2001 (1F) and meter 2002 (2F).
        double[] m2001 = {113.998, 33.0084}, m2002 = {113.999, 33.0088};
        until(() -> {
            // 1F is reselected on every round before the tap.
            floors.performItemClick(null, 0, 0);
            tapAt(map, map.getLMap(), m2001);
            return panel(e, MapHydroPowerFragment.class) != null;
        });
        View p = panel(e, MapHydroPowerFragment.class).getView();
        until(() -> text(p).contains("图书馆照明总表"));
        // on 2F its meter shows and the 1F one is gone
        e.findViewById(R.id.btn_xia).performClick();
        tapAt(map, map.getLMap(), m2001);
        // After the floor change, a tap at meter 2001's point brings up no panel.
        assertNull(panel(e, MapHydroPowerFragment.class));
        View p2 = panelAt(e, map, map.getLMap(), m2002, MapHydroPowerFragment.class).getView();
        until(() -> text(p2).contains("图书馆动力总表"));
    }

    /** The meter panel as a marker tap on the 2D energy map puts it up. */
    static View meter(ErWeiEnergyActivity e, long id) {
        // Builds the meter panel directly with a long polygonid and puts it into the
        // TouchSlideView, so a meter can be shown without tapping its marker.
        MapHydroPowerFragment f = new MapHydroPowerFragment();
        Bundle b = new Bundle();
        b.putLong("polygonid", id);
        f.setArguments(b);
        ((TouchSlideView) e.findViewById(R.id.touchSlideView)).setContentView(e, f);
        shadowOf(Looper.getMainLooper()).idle();
        return f.getView();
    }

    @Test
    public void aMetersPanelShowsItsDetailsAndOpensTheStatisticsOfItsKind() {
        home();
        ErWeiEnergyActivity e = open(ErWeiEnergyActivity.class, intent(ErWeiEnergyActivity.class));
        // Meter 2001 shows as an electricity meter on the library's 1F.
        View p = meter(e, 2001);
        until(() -> text(p).contains("用电统计"));
        assertTrue(text(p).startsWith(" | 图书馆照明总表 | 用电统计 | 从属建筑: | 图书馆 | 监测时间: "));
        assertTrue(text(p).endsWith(" | 当前状态: | 正常 | 有功电度: | 设备地址: | 图书馆 1F | 设备类型: | 电表"));
        p.findViewById(R.id.distance).performClick();
        Intent i = started();
        assertEquals(PowerStatisticsActivity.class.getName(), i.getComponent().getClassName());
        // The extras are strings: metertype "50107", polygonid "2001" and the meter's name.
        assertEquals("50107 2001 图书馆照明总表", i.getStringExtra("metertype") + " " + i.getStringExtra("polygonid") + " "
                + i.getStringExtra("room_name"));
        // Water meter 2003 gets the water statistics title.
        View w = meter(e, 2003);
        until(() -> text(w).contains("图书馆进水总表 | 用水统计"));
        // 3001 is a camera, not a meter, so the panel shows no_data.
        View none = meter(e, 3001);
        until(() -> none.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aMetersStatisticsListItsReadingsForTheChosenDaysPageByPage() {
        home();
        PowerStatisticsActivity a = open(PowerStatisticsActivity.class, intent(PowerStatisticsActivity.class,
                "metertype", "50107", "polygonid", "2001", "room_name", "图书馆照明总表"));
        // Querying before any date is chosen only toasts.
        a.findViewById(R.id.whole).performClick();
        assertEquals("请选择查询日期", toast());
        LocalDate today = LocalDate.now();
        // An end two days before the start is refused.
        pick(a, R.id.start_tv, today);
        pick(a, R.id.end_tv, today.minusDays(2));
        a.findViewById(R.id.whole).performClick();
        assertEquals("结束时间应大于开始时间", toast());
        // The range today-11 to today holds 12 daily readings: the first page shows 10, the first
        // scroll adds the last 2, and the next scroll has nothing left, so it toasts.
        pick(a, R.id.start_tv, today.minusDays(11));
        pick(a, R.id.end_tv, today);
        a.findViewById(R.id.whole).performClick();
        ListView l = a.findViewById(R.id.my_list);
        // Each amount equals the reading times 0.56: 107.90 × 0.56 = 60.42, and 120.00 × 0.56 =
        // 67.20.
        assertEquals(" | 电 | " + today.minusDays(11) + " | 107.90kWh | ￥60.42", rows(l, 10).get(0));
        a.scrollBottomState();
        assertEquals(List.of(" | 电 | " + today.minusDays(1) + " | 145.10kWh | ￥81.26", " | 电 | " + today + " | 120.00kWh | ￥67.20"),
                rows(l, 12).subList(10, 12));
        a.scrollBottomState();
        assertEquals("数据已全部呈现", toast());
    }

    @Test
    public void aBuildingsStatisticsSumTheChosenFloorsPerDayAndADayOpensItsDetail() {
        home();
        HydropowerStatisticsActivty a = open(HydropowerStatisticsActivty.class, intent(HydropowerStatisticsActivty.class,
                "buildid", "1000100100", "name", "图书馆"));
        // The button checks dates first and then floors, and toasts for whichever is missing.
        a.findViewById(R.id.dian_btn).performClick();
        assertEquals("请选择查询日期", toast());
        LocalDate today = LocalDate.now();
        pick(a, R.id.start_tv, today.minusDays(2));
        pick(a, R.id.end_tv, today);
        a.findViewById(R.id.dian_btn).performClick();
        assertEquals("请选择楼层", toast());
        GridView floors = a.findViewById(R.id.my_gridview);
        // Ticks the first two floor boxes, 1F and 2F.
        floors.getChildAt(0).findViewById(R.id.cbx).performClick();
        floors.getChildAt(1).findViewById(R.id.cbx).performClick();
        a.findViewById(R.id.dian_btn).performClick();
        ListView l = a.findViewById(R.id.my_list);
        // per day: 2001 (1F) + 2002 (2F)
        assertEquals(List.of(" | 电 | " + today.minusDays(2) + " | 223.50kWh | ￥125.16", " | 电 | " + today.minusDays(1)
                + " | 236.00kWh | ￥132.16", " | 电 | " + today + " | 220.30kWh | ￥123.37"), rows(l, 3));
        a.findViewById(R.id.water_btn).performClick();
        // The same list is reused for water, so the test waits until its rows show m³.
        until(() -> text(l.getAdapter().getView(0, null, l)).contains("m³"));
        // 17.50 m³ costs ￥61.25, which is 3.5 per m³.
        assertEquals(" | 水 | " + today + " | 17.50m³ | ￥61.25", rows(l, 3).get(2));
        // Taps today's water row.
        l.performItemClick(null, 2, 2);
        Intent i = started();
        assertEquals(LegendDataActivity.class.getName(), i.getComponent().getClassName());
        // The detail intent carries pt "100010,100011", today's date and flag false.
        assertEquals("100010,100011 " + today + " false", i.getStringExtra("pt") + " " + i.getStringExtra("datetime") + " "
                + i.getBooleanExtra("flag", true));
    }

    @Test
    public void aDaysDetailListsEachChosenFloorsMeters() {
        home();
        LegendDataActivity a = open(LegendDataActivity.class, intent(LegendDataActivity.class, "buildid", "1000100100",
                "datetime", LocalDate.now().toString(), "floorid", "100010", "name", "图书馆", "price", "123.37",
                "value", "220.30kWh", "pt", "100010,100011").putExtra("flag", true));
        List<String> g = groups(a.findViewById(R.id.expandablelistview), 2);
        // Sorting makes the check independent of group order. 100.30 × 0.56 = 56.17.
        Collections.sort(g);
        assertEquals(List.of(" | 1F: | 电 | 图书馆照明总表 | 用电量: | 120.00kWh | ￥67.20",
                " | 2F: | 电 | 图书馆动力总表 | 用电量: | 100.30kWh | ￥56.17"), g);
    }

    @Test
    public void aThemeWithChildMenusListsThemAndEachOpensItsMapWhosePointsShowTheirDetails() {
        MonitorChildMenuActivity c = open(MonitorChildMenuActivity.class, tap(home(), "环境监测"));
        ListView l = c.findViewById(R.id.listView);
        // The 环境监测 theme lists two child menus.
        assertEquals(List.of(" | 空气质量", " | 噪声"), rows(l, 2));
        assertTrue(text(c).contains("环境监测"));
        l.performItemClick(null, 0, 0);
        MonitorActivity m = open(MonitorActivity.class, started());
        assertTrue(text(m).contains("空气质量"));
        // Confirming the sensor's dialog starts its details with ID 6001 and TYPE 601.
        Intent info = confirmAt(m, new double[]{113.9987, 33.0089}, "图书馆空气监测仪", "是否查看设备详情？");
        assertEquals(MonitorInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("6001 601", info.getStringExtra("ID") + " " + info.getStringExtra("TYPE"));
    }

    @Test
    public void theVideoThemeShowsItsCamerasOnTheMapAndACameraOpensItsPicture() {
        // The camera theme goes straight to its map, with no child menu.
        MonitorActivity m = open(MonitorActivity.class, tap(home(), "视频监控"));
        Intent video = confirmAt(m, new double[]{114.0011, 33.0079}, "第一教学楼走廊摄像机", "是否查看监控画面？");
        assertEquals(MonitorVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("3002", video.getStringExtra("ID"));
    }

    @Test
    public void aPointsDetailsShowItsShownColumnsByTheirNames() {
        home();
        MonitorInfoActivity a = open(MonitorInfoActivity.class, intent(MonitorInfoActivity.class, "ID", "3001"));
        List<String> cells = rows(a.findViewById(R.id.gridView), 3);
        // The cells are sorted, so the check does not depend on their order.
        Collections.sort(cells);
        assertEquals(List.of(" | 分辨率：1080P", " | 品牌：海康", " | 安装日期：2016-09-01"), cells);
        assertTrue(text(a).contains(" | 图书馆大门摄像机 | "));
    }

    @Test
    public void aCamerasScreenShowsItsNameAndStream() {
        home();
        MonitorVideoActivity a = open(MonitorVideoActivity.class, intent(MonitorVideoActivity.class, "ID", "3001"));
        // The whole screen text is polled, since the name and stream load after the screen opens.
        until(() -> text(a).equals(" | 监控画面 | 图书馆大门摄像机 | cam-3001 / nvr-1"));
    }

    /**
     * Opens the camera theme directly, with isShowInfo passed as a boolean extra.
     */
    static MonitorActivity videoTheme() {
        return open(MonitorActivity.class, intent(MonitorActivity.class, "ID", "302", "TITLE", "视频监控")
                .putExtra("isShowInfo", false));
    }

    @Test
    public void aThemesLegendListsItsPointCategories() {
        home();
        MonitorActivity m = videoTheme();
        m.findViewById(R.id.legend).performClick();
        MonitorLegendActivity legend = open(MonitorLegendActivity.class, started());
        assertEquals(List.of(" | 摄像机"), rows(legend.findViewById(R.id.listview), 1));
    }

    @Test
    public void theCameraListGroupsCamerasByBuildingAndSearchesThem() {
        home();
        MonitorActivity m = videoTheme();
        // This button opens the camera list.
        m.findViewById(R.id.monitor_search_change).performClick();
        MonitorMarkListActivity a = open(MonitorMarkListActivity.class, started());
        ExpandableListView l = a.findViewById(R.id.expandableListView);
        assertEquals(List.of(" | 图书馆 | ⌄: | 图书馆大门摄像机", " | 第一教学楼 | ⌄: | 第一教学楼走廊摄像机", " | 第一食堂 | ⌄: | 食堂入口摄像机"),
                groups(l, 3));
        l.expandGroup(0);
        // With group 0 expanded, position 0 is its header and position 1 is its first camera.
        l.performItemClick(null, 1, 0);
        Intent video = started();
        assertEquals(MonitorVideoActivity.class.getName() + " 3001",
                video.getComponent().getClassName() + " " + video.getStringExtra("ID"));
        // An empty search only toasts.
        a.findViewById(R.id.search).performClick();
        assertEquals("请输入搜索内容", toast());
        ((EditText) a.findViewById(R.id.search_edit)).setText("教学楼");
        a.findViewById(R.id.search).performClick();
        ListView found = a.findViewById(R.id.search_result_list);
        assertEquals(List.of(" | 第一教学楼走廊摄像机"), rows(found, 1));
        found.performItemClick(null, 0, 0);
        Intent info = started();
        assertEquals(MonitorInfoActivity.class.getName() + " 3002",
                info.getComponent().getClassName() + " " + info.getStringExtra("ID"));
    }

    /** A form POST to the platform with a secret and a point id; the answer. */
    static String post(String path, RequestBean b, String id) throws Exception {
        // The URL is the base_url_4 resource plus "app/" and the path.
        HttpURLConnection c = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url_4)
                + "app/" + path).openConnection();
        // Asking for output makes the connection send a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The secret comes from toDesString and is URL-encoded; the id is sent as given.
            out.write(("secret=" + URLEncoder.encode(b.toDesString(), "UTF-8") + "&id=" + id).getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            // With the \A delimiter the whole body is one token; an empty body makes next() throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void aRequestWhoseSecretDoesNotMatchIsRefusedAndTheScreenSaysSo() throws Exception {
        RequestBean b = new RequestBean();
        // Signs point 2001 for user T1001.
        b.setContent("2001", "T1001");
        assertTrue(post("energy_meterDetail", b, "2001").contains("图书馆照明总表"));
        // signed for another meter, or by a user the platform does not know
        assertTrue(post("energy_meterDetail", b, "2002").contains("身份校验失败"));
        b.setContent("2001", "T9999");
        assertTrue(post("energy_meterDetail", b, "2001").contains("身份校验失败"));

        home();
        // The stored user is changed after login, so the info screen's request is signed for T9999
        // and refused. The screen then toasts and sets no adapter.
        UserUtils.setUserCodePassWord(RuntimeEnvironment.getApplication(), "T9999", "x");
        MonitorInfoActivity a = open(MonitorInfoActivity.class, intent(MonitorInfoActivity.class, "ID", "3001"));
        until(() -> "数据错误".equals(toast()));
        assertNull(((GridView) a.findViewById(R.id.gridView)).getAdapter());
    }
}
