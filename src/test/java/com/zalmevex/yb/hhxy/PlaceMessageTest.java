/*
 * Robolectric UI tests that log a user in from the start screen, open the map tab and check what
 * the place panels show: a building's posts, activities and nearby pages, place bubbles, room
 * details, posting, replies and the course locator. openMap runs before each test and sets a fixed
 * test position, and noPosition clears it afterwards. The helpers build on each other: tap centres
 * the map on a point and taps there, expand drags the panel open, and library or bubble combine
 * these into a ready panel. Lists are read by building each row's view afresh, and the map is
 * checked by drawing it into a bitmap and scanning its pixels.
 */
package com.zalmevex.yb.hhxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.service.LocationService;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.mapview.views.FloorMapView2;
import com.zalmevex.yb.hhxy.view.MainActivity;
import com.zalmevex.yb.hhxy.view.mainchild.Data2DMapFragment;
import com.zalmevex.yb.hhxy.view.mainchild.MessageDetailsActivity;
import com.zalmevex.yb.hhxy.view.mainchild.login.LoginActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.activity.NearCourseListActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.activity.NearFacilitiesListActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.activity.NearPeopleListActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.activity.PutInteractionActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.activity.seeLocationActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment.MapActivitiesFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment.MapDynamicFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment.MapRoomDetailFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment.MapRoomInteractionFragment;
import com.zalmevex.yb.hhxy.view.mainchild.map.messageInteraction.fragment.MessageInteractionFragment;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.chat.ChatInterfaceActivity;
import com.zalmevex.yb.hhxy.view.webView.WebActivity;

import campus.UserApi;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.time.Duration;

/**
 * What is posted and found at a place, from the 2D map's panels (the map tab of
 * MainActivity). Places (stubs/server/data): 图书馆 spans 113.9975-113.9995 E, 33.0080-33.0092 N, its
 * 1F room 阅览室101 is centred at 113.998, 33.0086, A101 (1F of 第一教学楼) spans 114.00006-114.00105 E,
 * 33.0075-33.0083 N. Bubbles sit at the middle of places with posts, so buildings and rooms are
 * tapped off their middle. I am placed at 113.9975, 33.0086.
 */
@Config(qualifiers = "w360dp-h800dp")
public class PlaceMessageTest extends AppTest {
    /**
     * Coordinates are {longitude, latitude}, the order animateToLonlat takes. LIBRARY_SIDE lies
     * inside the library's span (113.999 within 113.9975-113.9995, 33.0083 within 33.0080-33.0092)
     * but off its middle, and A101_SIDE (114.0008, 33.0081) lies inside A101 the same way, so
     * tapping them hits the place and not its bubble; LIBRARY and READING_ROOM are the middles
     * where the bubbles sit.
     */
    static final double[] LIBRARY = {113.9985, 33.0086}, LIBRARY_SIDE = {113.999, 33.0083}, READING_ROOM = {113.998, 33.0086},
            A101_SIDE = {114.0008, 33.0081};
    /**
     * main, map and floorMap are assigned only in openMap, before each test, and the helpers below
     * read them without reassigning.
     */
    private MainActivity main;
    private Data2DMapFragment map;
    private FloorMapView2 floorMap;

    /** Logs 2015001 in from the start screen, opens the map tab and waits for the map. */
    @Before
    public void openMap() {
        // Latitude comes first in this call, unlike the {lon, lat} arrays above; the position is
        // set before any activity is built.
        LocationService.setTestLocation(33.0086, 113.9975);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Three seconds of main-looper time pass so the start screen can move on to the login
        // screen taken next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LoginActivity login = next(start, LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_username)).setText("2015001");
        ((EditText) login.findViewById(R.id.login_password)).setText("123456");
        login.findViewById(R.id.login_login_btn).performClick();
        main = next(login, MainActivity.class);
        main.findViewById(R.id.map_image).performClick();
        // Idling runs the pending fragment transaction from the map click; findFragmentByTag can
        // return null before that.
        shadowOf(Looper.getMainLooper()).idle();
        map = (Data2DMapFragment) main.getSupportFragmentManager().findFragmentByTag("Data2DMapFragment");
        floorMap = map.getView().findViewById(R.id.floorMapView);
        // Tests start only once the map's wave loading view is gone.
        until(() -> map.getView().findViewById(R.id.waveLoading).getVisibility() == View.GONE);
    }

    /** Waits until my position is known (the location sources settle by the wall clock). */
    private void located() {
        // Each poll advances the main looper by half a second so callbacks queued on it can run;
        // the position counts as known once the "location" preferences hold a "lon" key.
        until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return main.getSharedPreferences("location", 0).contains("lon");
        });
    }

    @After
    public void noPosition() {
        // Clearing the fixed position keeps it from carrying into the next test.
        LocationService.clearTestLocation();
    }

    /** Zooms the map in by 2^n with its zoom button. */
    private void zoom(int n) {
        // Each pass is one button click: bubble and library use 3, the room test 8.
        for (int i = 0; i < n; i++) {
            map.getView().findViewById(R.id.zoom_out).performClick();
        }
    }

    /** Pans the map to a place (as a drag would), taps it and returns what the panel below then shows. */
    private Fragment tap(double[] at) {
        // Moving the map brings the target point to the view's centre, so the tap below, always at
        // the middle of the first child, lands on it.
        floorMap.getLMap().animateToLonlat(at);
        View v = floorMap.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap, not a drag.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The touchSlideView's second child holds the panel; the fragment in that container is
        // whatever the tap opened, which may be a building, room or bubble panel.
        return main.getSupportFragmentManager().findFragmentById(((ViewGroup) map.getView().findViewById(R.id.touchSlideView)).getChildAt(1).getId());
    }

    /** Shows the first floor (bubbles mark its places with posts) and taps a place's bubble. */
    private MapRoomInteractionFragment bubble(double[] at) {
        zoom(3);
        map.getView().findViewById(R.id.floor).performClick();
        ListView floors = map.getView().findViewById(R.id.floor_listview);
        floors.performItemClick(null, 0, 0);
        // A one-slot array holds the result because a lambda can only capture effectively final
        // locals; the tap is repeated until it yields a bubble panel, as it can first open another
        // panel type.
        Fragment[] panel = new Fragment[1];
        until(() -> (panel[0] = tap(at)) instanceof MapRoomInteractionFragment);
        expand();
        return (MapRoomInteractionFragment) panel[0];
    }

    /** Drags the panel's handle up as far as it goes. */
    private void expand() {
        // Child 0 of the touchSlideView is the handle the drag is sent to.
        View handle = ((ViewGroup) map.getView().findViewById(R.id.touchSlideView)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // The drag goes from 2000 px down to y 0, farther than the 800dp-high screen, so the panel
        // opens fully wherever it started; all three events share one timestamp.
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 2000, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5, 0, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The building panel of 图书馆, opened out, with its pages. */
    private ViewPager library() {
        zoom(3);
        MessageInteractionFragment panel = (MessageInteractionFragment) tap(LIBRARY_SIDE);
        expand();
        ViewPager pager = panel.getView().findViewById(R.id.viewPager);
        // The adapter appears once the building's data arrives; the extra idle lets the remaining
        // queued work on the main looper finish before callers read the pages.
        until(() -> pager.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        return pager;
    }

    private static Fragment page(ViewPager pager, int i) {
        // The adapter is cast to FragmentPagerAdapter, so a pager with any other adapter type
        // throws ClassCastException here.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
    }

    /** Taps the panel's tab i and returns its page's view. */
    private static View tab(ViewPager pager, int i) {
        ((GridView) ((View) pager.getParent()).findViewById(R.id.model_list_view)).performItemClick(null, i, 0);
        // Idling lets the click's page switch finish, and the assert proves the pager reached page
        // i before that page's view is returned.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(i, pager.getCurrentItem());
        return page(pager, i).getView();
    }

    /** What row i of a list shows. */
    static String row(AdapterView<?> list, int i) {
        // convertView is null, so the adapter builds a new row view for any position, not only the
        // rows laid out on screen.
        return text(list.getAdapter().getView(i, null, list));
    }

    /** The position of the row showing this text. */
    static int find(AdapterView<?> list, String shown) {
        // Returns the first matching position; contains allows a partial match against the row's
        // text.
        for (int i = 0; i < list.getCount(); i++) {
            if (row(list, i).contains(shown)) {
                return i;
            }
        }
        // A missing row fails the test with a message naming the text looked for.
        throw new AssertionError(shown + " not in list");
    }

    @Test
    public void aBuildingTappedOnTheMapShowsItsNameDistanceAndPagesOfPostsActivitiesAndNearby() {
        // A position is awaited first, since the distance asserted below is measured from it.
        located();
        ViewPager pager = library();
        View panel = (View) pager.getParent();
        assertEquals("图书馆", ((TextView) panel.findViewById(R.id.name)).getText().toString());
        // The pattern accepts 140 up to just under 150 metres with one or more decimals, for
        // example "143.27m".
        assertTrue(((TextView) panel.findViewById(R.id.distance)).getText().toString().matches("14\\d\\.\\d+m"));
        GridView tabs = panel.findViewById(R.id.model_list_view);
        assertEquals(" | 动态 | 活动 | 周边", text(tabs));
        // One page for each tab: posts, activities, nearby.
        assertEquals(3, pager.getAdapter().getCount());
        String posts = text(page(pager, 0).getView());
        // View counts are matched with \d+ as they may change when posts are opened; the three
        // posts must appear newest first.
        assertTrue(posts, posts.matches(" \\| Wu Hao \\| 浏览:\\d+次 \\| 四楼自习室晚上很安静 \\| 2017-03-12 20:30:00"
                + " \\| Li Na \\| 浏览:\\d+次 \\| 本周六上午闭馆进行消防检查 \\| 2017-03-11 10:00:00"
                + " \\| Lin Xiao \\| 浏览:\\d+次 \\| 二楼研讨间可以在服务台预约 \\| 2017-03-10 09:00:00"));
        // tab also asserts that the pager followed the tap to page 2.
        assertTrue(text(tab(pager, 2)).startsWith(" | 附近课程 | 查看更多 | 文献检索"));
    }

    @Test
    public void theBuildingsPostsPageReloadsAndPagesOnWithPullUp() {
        MapDynamicFragment posts = (MapDynamicFragment) page(library(), 0);
        ListView list = posts.getView().findViewById(R.id.listView);
        // Starts with 3 posts; a top refresh reloads to 5, a bottom pull appends 2 to reach 7, and
        // a second bottom pull adds none and toasts that there is no next page.
        assertEquals(3, list.getCount());
        posts.onRefresh(SwipyRefreshLayoutDirection.TOP);
        until(() -> list.getCount() == 5);
        posts.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        until(() -> list.getCount() == 7);
        // Rows 5 and 6 are the two posts the first bottom pull appended.
        assertTrue(row(list, 5).contains("三楼电子阅览室新装了空调") && row(list, 6).contains("图书馆周末开放到晚上十点"));
        posts.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals("无下一页", ShadowToast.getTextOfLatestToast());
        // The count staying at 7 shows the empty page left the list as it was.
        assertEquals(7, list.getCount());
    }

    @Test
    public void aPlacesBubbleListsItsPostsAndPagesOnWithPullUp() {
        MapRoomInteractionFragment panel = bubble(LIBRARY);
        ListView list = panel.getView().findViewById(R.id.listView);
        // The bubble's list loads 5 posts at once, and one bottom pull brings it to 7.
        until(() -> list.getCount() == 5);
        assertEquals("图书馆", ((TextView) panel.getView().findViewById(R.id.room_name)).getText().toString());
        assertTrue(text(panel.getView()).contains("四楼自习室晚上很安静"));
        panel.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        until(() -> list.getCount() == 7);
        assertTrue(row(list, 6).contains("图书馆周末开放到晚上十点"));
    }

    @Test
    public void theActivitiesPageListsThePlacesActivitiesAndOpensOneInTheBrowser() throws Exception {
        ViewPager pager = library();
        ListView list = tab(pager, 1).findViewById(R.id.listView);
        MapActivitiesFragment activities = (MapActivitiesFragment) page(pager, 1);
        // The list holds a single activity, so the bottom pull below finds nothing more.
        assertEquals(" | 读书分享会 | 每周五晚七点在图书馆一楼 | 图书馆 | 读书社 | 2017-03-06 19:00:00", text(list));
        activities.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals("无下一页", ShadowToast.getTextOfLatestToast());
        // Clicking row 0 opens WebActivity; its link is checked both by how it ends and by the
        // page it serves.
        list.performItemClick(list.getChildAt(0), 0, 0);
        WebActivity web = next(main, WebActivity.class);
        assertEquals("详情", web.getTitle().toString());
        assertTrue(web.getIntent().getStringExtra("linkUrl").endsWith("topicid=6"));
        assertTrue(read(web.getIntent().getStringExtra("linkUrl")).contains("<h1>读书分享会</h1><p>每周五晚七点在图书馆一楼</p><ul><li>地点: 图书馆"));
    }

    @Test
    public void aMessagePostedAtAPlaceShowsInItsListAndAnEmptyOneIsCaught() {
        MapRoomInteractionFragment panel = bubble(READING_ROOM);
        ListView list = panel.getView().findViewById(R.id.listView);
        until(() -> list.getCount() > 0);
        // The send button opens PutInteractionActivity, where an empty message is refused with a
        // toast before any text is set.
        panel.getView().findViewById(R.id.send_button).performClick();
        PutInteractionActivity put = next(main, PutInteractionActivity.class);
        put.findViewById(R.id.put).performClick();
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) put.findViewById(R.id.message)).setText("阅览室 A&B 区开放了");
        // The text includes an ampersand, which must show unchanged in the list later.
        put.findViewById(R.id.put).performClick();
        until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful post finishes the posting activity.
        assertTrue(put.isFinishing());
        // The result is handed to MainActivity directly (the request is put's intent, result code
        // 0, no data); the panel's list then shows the new post at row 0 with zero views.
        shadowOf(main).receiveResult(put.getIntent(), 0, null);
        until(() -> row(list, 0).contains("阅览室 A&B 区开放了"));
        assertTrue(row(list, 0).startsWith(" | Lin Xiao | 浏览:0次"));
    }

    @Test
    public void theNearbyPageListsCoursesFacilitiesAndPeopleChosenByDistanceAndAPersonOpensAChat() {
        // people stand where the data file puts them, not where other tests' logins reported them
        UserApi.locations.keySet().removeAll(Arrays.asList("T1001", "T1002", "2015002"));
        // Opens the library panel and goes straight to its nearby page, tab 2.
        View nearby = tab(library(), 2);
        // Courses are compared by their name fields alone; facilities by the whole text of their
        // list.
        assertEquals(" | 文献检索 | 数据结构 | 高等数学", names(nearby.findViewById(R.id.near_course)));
        assertEquals(" | 书香咖啡厅 | ATM自助银行 | 校门口公交站", text(nearby.findViewById(R.id.near_facilities)));

        nearby.findViewById(R.id.see_more_course).performClick();
        NearCourseListActivity courses = next(main, NearCourseListActivity.class);
        ListView courseList = courses.findViewById(R.id.listView);
        // The full course list has five, starting with the three shown on the page in the same
        // order.
        until(() -> courseList.getCount() == 5);
        assertEquals(" | 文献检索 | 数据结构 | 高等数学 | 网络实验 | 计算机网络", names(courseList));

        nearby.findViewById(R.id.see_more_facilities).performClick();
        NearFacilitiesListActivity facilities = next(main, NearFacilitiesListActivity.class);
        GridView grid = facilities.findViewById(R.id.gridView);
        until(() -> grid.getCount() == 4);
        // The fourth facility, at index 3, appears only in the full grid, past the three on the
        // page.
        assertEquals("第一食堂", grid.getAdapter().getItem(3).toString());

        nearby.findViewById(R.id.see_more_people).performClick();
        NearPeopleListActivity people = next(main, NearPeopleListActivity.class);
        ListView peopleList = people.findViewById(R.id.listView);
        // More than one person must load before the order and exclusions are checked.
        until(() -> peopleList.getCount() > 1);
        String shown = names(peopleList);
        // The list must start with one given person, include a second and leave out a third.
        assertTrue(shown, shown.startsWith(" | Li Na") && shown.contains("Wu Hao") && !shown.contains("Zhang Wei"));
        View first = peopleList.getAdapter().getView(0, null, peopleList);
        // Tapping the first row's R.id.rl layout opens a chat whose extras carry that person's id
        // and display name.
        first.findViewById(R.id.rl).performClick();
        ChatInterfaceActivity chat = next(people, ChatInterfaceActivity.class);
        assertEquals("T1002", chat.getIntent().getStringExtra("other"));
        assertEquals("Li Na", chat.getIntent().getStringExtra("otherName"));
    }

    /** The names (R.id.name) of a list's rows. */
    static String names(ListView list) {
        // Each row adds " | " and its name, so an empty list gives "" and three rows give " | a |
        // b | c".
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            b.append(" | ").append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name)).getText());
        }
        return b.toString();
    }

    @Test
    public void aRoomTappedZoomedInShowsItsDetailsAndOffersToPostThere() {
        located();
        // Eight clicks zoom in far enough that tapping A101_SIDE opens the room panel, which the
        // cast below requires.
        zoom(8);
        MapRoomDetailFragment room = (MapRoomDetailFragment) tap(A101_SIDE);
        until(() -> text(room.getView()).contains("A101"));
        // The distance part accepts any decimal metres; the rest is the room's fixed details
        // followed by the post button's label.
        assertTrue(text(room.getView()).matches(" \\| A101 \\| \\d+\\.\\d+m \\| 教室 \\| 投影仪, 120 个座位"
                + " \\| 管理员:Zhang Wei \\| 联系方式:0371-6000121 \\| 发布互动"));
        room.getView().findViewById(R.id.send_button).performClick();
        // getLongExtra falls back to 0, so a missing polygonid extra fails this compare just as a
        // wrong one does.
        assertEquals(1000100201L, next(main, PutInteractionActivity.class).getIntent().getLongExtra("polygonid", 0));
    }

    @Test
    public void aNearbyCourseIsShownOnTheMapAtItsFloor() {
        ((ListView) tab(library(), 2).findViewById(R.id.near_course)).performItemClick(null, 0, 0);
        seeLocationActivity see = next(main, seeLocationActivity.class);
        assertEquals("文献检索", see.getIntent().getStringExtra("name"));
        // The map view's first child is what gets drawn and scanned below.
        View v = ((ViewGroup) see.findViewById(R.id.floor_map_view)).getChildAt(0);
        // a label at the middle, where the map moved to
        until(() -> label(v));
        // a second later, its floor (3F: one room, 电子阅览室301; 1F has seven)
        int firstFloor = rooms(drawn(v));
        // Rooms must already be drawn, or no later count could fall below this one.
        assertTrue(firstFloor > 0);
        // A second of looper time passes before polling for the floor switch, which draws fewer
        // room pixels.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        until(() -> rooms(drawn(v)) < firstFloor);
    }

    /** What the map view draws. */
    static Bitmap drawn(View v) {
        // ARGB_8888 keeps 8 bits per channel, so the colour tests below compare exact values.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /** Whether a label (white, above its point) stands at the middle of the map, where the map moved to. */
    static boolean label(View v) {
        Bitmap b = drawn(v);
        // Looks straight up from the centre, 1 to 79 pixels; a pixel must equal opaque white
        // exactly, so near-white pixels do not count.
        for (int up = 1; up < 80; up++) {
            if (b.getPixel(v.getWidth() / 2, v.getHeight() / 2 - up) == Color.WHITE) {
                return true;
            }
        }
        return false;
    }

    /** How many pixels show a room (rooms are filled in a light orange, far redder than blue). */
    static int rooms(Bitmap b) {
        int n = 0;
        // Stepping by 2 both ways samples a quarter of the pixels, 4 of each 4x4 block; a pixel
        // with red 250 and blue 180 counts (70 > 40), while white never counts (255 - 255 = 0).
        for (int x = 0; x < b.getWidth(); x += 2) {
            for (int y = 0; y < b.getHeight(); y += 2) {
                n += Color.red(b.getPixel(x, y)) - Color.blue(b.getPixel(x, y)) > 40 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void aPostShowsWithItsReplies() {
        MapRoomInteractionFragment panel = bubble(READING_ROOM);
        ListView list = panel.getView().findViewById(R.id.listView);
        until(() -> list.getCount() > 0);
        // The post is found by its text rather than a fixed position, so other posts may sort
        // around it.
        int post = find(list, "阅览室今天人很多，座位不好找");
        list.performItemClick(null, post, 0);
        MessageDetailsActivity details = next(main, MessageDetailsActivity.class);
        ListView replies = details.findViewById(R.id.listView);
        // Row 0 is the post itself and rows 1 to 3 its replies, one of them a reply to another
        // reply.
        until(() -> replies.getCount() > 3);
        assertTrue(row(replies, 0).matches(" \\| Lin Xiao \\| 阅览室今天人很多，座位不好找 \\| 阅览室101 \\| 2017-03-01 09:30 \\| 浏览:\\d+次"));
        assertFalse("the loading dialog is gone", ShadowDialog.getLatestDialog().isShowing());
        assertEquals(" | Li Na：可以去三楼电子阅览室", row(replies, 1));
        assertEquals(" | Lin Xiao 回复 Li Na：谢谢老师", row(replies, 2));
        assertEquals(" | Wu Hao：同感，期末周更挤", row(replies, 3));
        details.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // A bottom pull on the replies toasts that there is no more data.
        assertEquals("已无更多数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReplyToThePostOrToAReplyIsSentAndShows() {
        MapDynamicFragment posts = (MapDynamicFragment) page(library(), 0);
        ListView list = posts.getView().findViewById(R.id.listView);
        list.performItemClick(null, find(list, "本周六上午闭馆进行消防检查"), 0);
        MessageDetailsActivity details = next(main, MessageDetailsActivity.class);
        ListView replies = details.findViewById(R.id.listView);
        EditText edit = details.findViewById(R.id.editText);
        // The opened post starts with no replies, so the first reply brings the count to 2.
        until(() -> text(replies).contains("本周六上午闭馆进行消防检查"));
        details.findViewById(R.id.replyBtn).performClick();
        // An empty reply is refused with a toast and adds no row.
        assertEquals("回复内容不允许为空", ShadowToast.getTextOfLatestToast());
        edit.setText("几点开馆？");
        details.findViewById(R.id.replyBtn).performClick();
        until(() -> replies.getCount() == 2);
        assertEquals(" | Lin Xiao：几点开馆？", row(replies, 1));
        // Tapping reply row 1 sets the hint to its author, and the next reply then shows as an
        // answer to that reply.
        replies.performItemClick(null, 1, 0);
        assertEquals("回复Lin Xiao:", edit.getHint().toString());
        edit.setText("下午一点");
        details.findViewById(R.id.replyBtn).performClick();
        until(() -> replies.getCount() == 3);
        assertEquals(" | Lin Xiao 回复 Lin Xiao：下午一点", row(replies, 2));
        // reloaded from the server, both are there
        details.onRefresh(SwipyRefreshLayoutDirection.TOP);
        // The toast marks the end of the reload; rows 1 and 2 must still be the two replies, in
        // order.
        until(() -> "已无更多数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(" | Lin Xiao：几点开馆？ | Lin Xiao 回复 Lin Xiao：下午一点", row(replies, 1) + row(replies, 2));
    }
}
