/*
 * Drives the app under Robolectric from the start screen to the home tab and checks the home
 * screen: its four tabs, the update offer, the banner, the service grid the server supplies and
 * the cache keeps, and what each grid item opens. The static helpers form a chain: loginScreen
 * reaches the login form, typeLogin submits it, and home follows to MainActivity and empties the
 * queue of activity starts. After that, tap and service consume the queued starts they read, and
 * dialog reads the latest dialog, so the order of calls inside a test matters. LoginFlowTest
 * reuses loginScreen, typeLogin and title.
 */
package com.zalmevex.yb.hhxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.service.LocationService;
import com.zalmevex.yb.hhxy.model.bean.MailListBean;
import com.zalmevex.yb.hhxy.model.bean.MailListUserBean;
import com.zalmevex.yb.hhxy.model.bean.PicEntity;
import com.zalmevex.yb.hhxy.model.bean.ServerBean;
import com.zalmevex.yb.hhxy.model.service.UpdataService;
import com.zalmevex.yb.hhxy.model.utils.ACache;
import com.zalmevex.yb.hhxy.view.MainActivity;
import com.zalmevex.yb.hhxy.view.mainchild.HomeMoreActivity;
import com.zalmevex.yb.hhxy.view.mainchild.addressBook.AddressBookActivity;
import com.zalmevex.yb.hhxy.view.mainchild.freeroom.FreeRoomActivity;
import com.zalmevex.yb.hhxy.view.mainchild.login.LoginActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.SanWeiEnergyActivity;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.activity.MonitorActivity;
import com.zalmevex.yb.hhxy.view.mainchild.monitor.activity.MonitorChildMenuActivity;
import com.zalmevex.yb.hhxy.view.mainchild.newstudent.VisualNewActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.ShowSignActivity;
import com.zalmevex.yb.hhxy.view.mainchild.studentandservice.RubLessonActivity;
import com.zalmevex.yb.hhxy.view.mainchild.studentandservice.StudentAndServiceListActivity;
import com.zalmevex.yb.hhxy.view.mainchild.studentandservice.autoSign.service.AutoSignService;
import com.zalmevex.yb.hhxy.view.mainchild.teacherandservice.TeachingAndAdminListActivity;
import com.zalmevex.yb.hhxy.view.webView.NewsBulletinActivity;
import com.zalmevex.yb.hhxy.view.webView.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import campus.HomeApi;
import campus.UserApi;

/** The main screen's tabs and the home tab's banner, service grid and what its items open. */
public class HomeTest extends AppTest {
    /**
     * The grid of student 2015001 in the order the server sends it, ending with 更多. The cache test
     * also expects this list back whenever a stale cached list is replaced.
     */
    static final List<String> STUDENT_GRID = Arrays.asList("校园地图", "新闻公告", "通讯录", "签到", "空闲教室", "学生蹭课",
            "迎新引导", "学生综合服务", "校历", "更多");


    /** The login screen as the app reaches it: from the start screen, with no saved user. */
    static LoginActivity loginScreen() {
        StartActivity start = show(Robolectric.buildActivity(StartActivity.class).setup().get());
        // Moves the main looper's clock three seconds ahead so the start screen's delayed hand-off
        // to the login screen runs before next looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return next(start, LoginActivity.class);
    }

    /**
     * Fills in the form and clicks, but does not follow to the next screen. Callers choose the
     * screen they expect: MainActivity, or BindPhoneActivity for a user who has no phone.
     */
    static LoginActivity typeLogin(String code, String password) {
        LoginActivity login = loginScreen();
        ((EditText) login.findViewById(R.id.login_username)).setText(code);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_login_btn).performClick();
        return login;
    }

    /** Logs in and waits for the home grid (with the monitor entries for teachers). */
    static MainActivity home(String code, String password) {
        MainActivity main = next(typeLogin(code, password), MainActivity.class);
        // Codes starting with "2" (students) only need 更多 to be on the grid. Any other code, such
        // as T1001, must also show 能耗监测, so the staff entries have arrived too.
        until(() -> names(main).contains("更多") && (code.startsWith("2") || names(main).contains("能耗监测")));
        answerAll(); // the update check and the rest have answered
        // getNextStartedActivity pops one queued start per call and returns null once none is
        // left, so this loop empties the queue. Later tap calls then read only the start that
        // their own click caused.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the permission request
        }
        return main;
    }

    /**
     * Reads the names from the grid's adapter, not from drawn views, so the result does not depend
     * on layout. Every item must be a PicEntity or the cast fails.
     */
    static List<String> names(Activity main) {
        GridView grid = main.findViewById(R.id.gridview);
        List<String> out = new ArrayList<>();
        for (int k = 0; k < grid.getAdapter().getCount(); k++) {
            out.add(((PicEntity) grid.getAdapter().getItem(k)).getName());
        }
        return out;
    }

    /** Taps the grid item of this name; the screen it starts (null if none). */
    static Intent tap(Activity main, String name) throws InterruptedException {
        GridView grid = main.findViewById(R.id.gridview);
        int k = names(main).indexOf(name);
        // The name is the failure message, so a missing item fails by name instead of clicking
        // position -1.
        assertTrue(name, k >= 0);
        Thread.sleep(310); // the grid ignores taps quicker than 300 ms
        // The adapter builds the row view on the spot, and both position and id are k, which is
        // what the grid's item-click listener receives.
        grid.performItemClick(grid.getAdapter().getView(k, null, grid), k, k);
        shadowOf(Looper.getMainLooper()).idle();
        // Null means the tap started no activity. 校园地图 switches tabs instead, and the office and
        // library items show a dialog when their app is missing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.base_title)).getText().toString();
    }

    /** The next started service of this class (skipping others). */
    static Intent service(Class<?> type) {
        Intent i;
        // Each start of another service is consumed and skipped. If the queue runs out before a
        // start of this class appears, assertNotNull fails instead of looping forever.
        do {
            i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(i);
        } while (!i.getComponent().getClassName().equals(type.getName()));
        return i;
    }

    /**
     * The most recent dialog shown anywhere in the app. The cast fails if it is not an
     * AlertDialog.
     */
    static AlertDialog dialog() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }

    /** Presses the dialog's "OK" button. */
    static void ok(AlertDialog d) {
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posts, such as starting the download service, before the caller
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theMainScreenKeepsItsFourTabsStartsSigningAndReportsThePosition() throws InterruptedException {
        // Fixes the position the location service reports. Removing the stored entry for 2015001
        // means containsKey below can only turn true on a fresh report.
        LocationService.setTestLocation(33.0104, 114.0015);
        UserApi.locations.remove("2015001");
        MainActivity main = home("2015001", "123456");
        // Logging in must have started the sign-in service; a missing start fails inside service.
        service(AutoSignService.class);
        until(() -> {
            // Each check moves the looper clock one second so that periodic reporting can fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return UserApi.locations.containsKey("2015001");
        });
        // The report is "longitude,latitude@100010", longitude first. The last fixed digit may be
        // off by one, so 114.0015 may come back as 114.0014x or 114.0015x, and 33.0104 as 33.0103x
        // or 33.0104x.
        assertTrue(UserApi.locations.get("2015001").matches("114\\.001[45]\\d*,33\\.010[34]\\d*@100010"));
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("HomeFragment");
        // tabs and tags pair up by index. HomeFragment comes last, so the loop ends back on the
        // home tab.
        int[] tabs = {R.id.map_image, R.id.notice, R.id.person_image, R.id.zy_image};
        String[] tags = {"Data2DMapFragment", "NoticeFragment", "PersonFragment", "HomeFragment"};
        for (int k = 0; k < tabs.length; k++) {
            Thread.sleep(310); // xUtils' @Event ignores taps quicker than 300 ms
            main.findViewById(tabs[k]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            for (String tag : tags) {
                Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
                // For tab k, exactly one fragment, tags[k], is present and not hidden. Every other
                // tag is either absent or hidden.
                assertEquals(tag, tag.equals(tags[k]), f != null && !f.isHidden());
            }
        }
        // Switching tabs shows and hides fragments rather than replacing them. The HomeFragment
        // found before the loop is the same object afterwards, and the manager holds exactly four
        // fragments.
        assertSame(home, main.getSupportFragmentManager().findFragmentByTag("HomeFragment"));
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        // A single back press only shows the exit hint and keeps the activity open.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        LocationService.clearTestLocation();
    }

    @Test
    public void theUpdateCheckOffersANewerVersionAndDownloadsIt() throws Exception {
        MainActivity main = home("2015001", "123456");
        // The update check answers after the home screen is up, so the test awaits the dialog
        // instead of reading it at once.
        until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog offer = dialog();
        assertTrue(shadowOf(offer).getMessage().toString().contains("faster map"));
        ok(offer);
        // Accepting queues a start of UpdataService. Robolectric only records started services, so
        // the service is then built and run by hand with that intent.
        Intent download = service(UpdataService.class);
        // startCommand(0, 1): no flags, start id 1.
        Robolectric.buildService(UpdataService.class, download).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download is complete once the first notification's text begins with 下载完成.
        until(() -> shadowOf(nm).getAllNotifications().size() > 0 && String.valueOf(shadowOf(
                shadowOf(nm).getAllNotifications().get(0)).getContentText()).startsWith("下载完成"));

        // with the newest version installed, the next start offers nothing
        ShadowDialog.reset();
        // getInternalMutablePackageInfo changes what the package manager reports for the app
        // itself. The new MainActivity's update check therefore reads versionCode 2 as the
        // installed version.
        PackageInfo me = shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName());
        me.versionCode = 2;
        MainActivity again = show(Robolectric.buildActivity(MainActivity.class).setup().get());
        until(() -> names(again).contains("更多"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // reset above cleared the latest dialog, so a dialog found here could only come from the
        // new start. The extra second of looper time gave the check a chance to answer.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theBannerShowsTheServersPicturesAndTurns() {
        MainActivity main = home("2015001", "123456");
        ViewPager pager = main.findViewById(R.id.vp);
        // The pager gets its adapter only once the banner data has arrived.
        until(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        // One indicator dot per banner page.
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.lin_dian)).getChildCount());
        // each banner shows the server's picture of it: three pictures of three colours
        List<ImageView> banners = ReflectionHelpers.getField(main.getSupportFragmentManager().findFragmentByTag("HomeFragment"), "imageViews");
        // banners is the fragment's private imageViews list, read by reflection, so the test sees
        // the same views the fragment fills. Views whose picture has not loaded yet hold no
        // BitmapDrawable and are skipped. The check passes only when three distinct centre colours
        // are found, which means each view shows a different picture.
        until(() -> {
            Set<Integer> colours = new HashSet<>();
            for (ImageView v : banners) {
                if (v.getDrawable() instanceof BitmapDrawable) {
                    Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
                    colours.add(b.getPixel(b.getWidth() / 2, b.getHeight() / 2));
                }
            }
            return colours.size() == 3;
        });
        // The pager reaches page 1 without a swipe, which shows the banner turns by itself.
        until(() -> pager.getCurrentItem() == 1);
    }

    @Test
    public void theGridComesFromTheServerAndIsCachedUntilTheServerHasANewerList() {
        MainActivity main = home("2015001", "123456");
        assertEquals(STUDENT_GRID, names(main));
        // The cache outlives the MainActivity instances built below, which is how the list seeded
        // here reaches them.
        ACache cache = ACache.get(main);
        // update holds the version of the server's list; "3" is what the server sent for this
        // grid.
        assertEquals("3", ((ServerBean) cache.getAsObject("homeItem")).getUpdate());

        // A one-item list put under homeItem shows which list a fresh start uses: the cached one
        // or the server's.
        ServerBean<PicEntity> cached = new ServerBean<>();
        PicEntity only = new PicEntity();
        only.setName("更多");
        only.setShow(true);
        cached.setData(Arrays.asList(only));
        // Order matters. The "3" pass leaves this seed in place. The "2" pass must then see the
        // seed replaced and the cache rewritten to "3", which the last assertion checks.
        for (String update : new String[]{"3", "2"}) {  // as new as the server's: kept; older: replaced
            cached.setUpdate(update);
            cache.put("homeItem", cached);
            MainActivity again = show(Robolectric.buildActivity(MainActivity.class).setup().get());
            until(() -> names(again).contains("更多"));
            // With update "3" the grid is just 更多. With "2" it is the full server list,
            // STUDENT_GRID.
            assertEquals(update.equals("3") ? Arrays.asList("更多") : STUDENT_GRID, names(again));
        }
        assertEquals("3", ((ServerBean) cache.getAsObject("homeItem")).getUpdate());
    }

    @Test
    public void staffSeeTheMonitorMenusWhichOpenTheirMaps() throws Exception {
        MainActivity main = home("T1001", "teach01");
        List<String> names = names(main);
        // On a staff grid the four monitor entries sit just before 更多 at the end.
        assertEquals(Arrays.asList("能耗监测", "视频监控", "消防设施", "环境监测", "更多"), names.subList(names.size() - 5, names.size()));
        assertEquals(SanWeiEnergyActivity.class.getName(), tap(main, "能耗监测").getComponent().getClassName());
        Intent video = tap(main, "视频监控");
        assertEquals(MonitorActivity.class.getName(), video.getComponent().getClassName());
        // The video entry passes ID "302" and isShowInfo false. The fire entry below passes ID
        // "400" and sets no isShowInfo extra at all.
        assertEquals("302", video.getStringExtra("ID"));
        assertFalse(video.getBooleanExtra("isShowInfo", true));
        Intent fire = tap(main, "消防设施");
        assertEquals("400", fire.getStringExtra("ID"));
        assertFalse(fire.hasExtra("isShowInfo"));
        Intent env = tap(main, "环境监测");
        assertEquals(MonitorChildMenuActivity.class.getName(), env.getComponent().getClassName());
        // The environment entry opens a submenu with two monitor types instead of a map.
        assertEquals(2, env.getParcelableArrayListExtra("MonitorTypeBean").size());
        assertEquals(TeachingAndAdminListActivity.class.getName(), tap(main, "教职工综合服务").getComponent().getClassName());
    }

    @Test
    public void anH5ItemOpensItsPageAndTheNewsItemTheNewsAndEachTapIsCounted() throws Exception {
        MainActivity main = home("2015001", "123456");
        // The tap count for key "30" before the tap; an absent key counts as 0.
        int before = HomeApi.taps.containsKey("30") ? HomeApi.taps.get("30") : 0;
        Intent intent = tap(main, "校历");
        // The tap's intent is replayed into a real WebActivity to check its title and the page it
        // loads.
        WebActivity web = show(Robolectric.buildActivity(WebActivity.class, intent).setup().get());
        assertEquals("校历", title(web));
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertTrue(read(url).contains("Winter vacation starts"));
        // The calendar tap must be counted exactly once more.
        until(() -> HomeApi.taps.containsKey("30") && HomeApi.taps.get("30") == before + 1);

        intent = tap(main, "新闻公告");
        NewsBulletinActivity news = show(Robolectric.buildActivity(NewsBulletinActivity.class, intent).setup().get());
        assertEquals("学校要闻", title(news));
        assertTrue(read(shadowOf((WebView) news.findViewById(R.id.web_view)).getLastLoadedUrl()).contains("library wing"));
    }

    @Test
    public void thePhoneBookListsDepartmentsTheirPeopleAndFindsByName() throws Exception {
        MainActivity main = home("2015001", "123456");
        // The intent from tapping 通讯录 builds the address book screen.
        AddressBookActivity book = show(Robolectric.buildActivity(AddressBookActivity.class, tap(main, "通讯录")).setup().get());
        ExpandableListView list = book.findViewById(R.id.expandable_list);
        until(() -> list.getExpandableListAdapter() != null);
        assertEquals(Arrays.asList("Teaching units", "Administration"), groups(list));
        list.expandGroup(0);
        // In an ExpandableListView's flat positions, 0 is the header of the expanded group 0 and 1
        // is its first child. This click therefore opens that group's first department.
        list.performItemClick(null, 1, 0);  // the first department of the first group
        // The list is then replaced by that department alone, as a single group whose people are
        // checked below.
        until(() -> groups(list).equals(Arrays.asList("Computer Science")));
        assertEquals(Arrays.asList("CS Dean's Office", "CS Lab Centre", "Zhang Wei"), people(list, 0));

        ((EditText) book.findViewById(R.id.search_edit)).setText("li");
        book.findViewById(R.id.search_btn).performClick();
        // Searching "li" returns one group per department with a match, and each group holds only
        // its matching people.
        until(() -> groups(list).equals(Arrays.asList("Mathematics", "Security")));
        assertEquals(Arrays.asList("Li Na"), people(list, 0));
        assertEquals(Arrays.asList("Campus Police (24h)"), people(list, 1));
        ((EditText) book.findViewById(R.id.search_edit)).setText("");
        book.findViewById(R.id.search_btn).performClick();
        // Clearing the keyword and searching again brings back the top-level groups. This is
        // checked right after the click, with no wait.
        assertEquals(Arrays.asList("Teaching units", "Administration"), groups(list));
    }

    /**
     * A null adapter gives an empty list instead of an exception, so groups can be polled before
     * the adapter is set.
     */
    static List<String> groups(ExpandableListView list) {
        List<String> out = new ArrayList<>();
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int k = 0; a != null && k < a.getGroupCount(); k++) {
            out.add(((MailListBean) a.getGroup(k)).getDept_name());
        }
        return out;
    }

    /**
     * Unlike groups, this needs an adapter to be set and a valid group index.
     */
    static List<String> people(ExpandableListView list, int group) {
        List<String> out = new ArrayList<>();
        for (MailListUserBean u : ((MailListBean) list.getExpandableListAdapter().getGroup(group)).getData()) {
            out.add(u.getName());
        }
        return out;
    }

    @Test
    public void theOfficeItemSignsOnAndOpensTheOfficeAppOrOffersIt() throws Exception {
        MainActivity main = home("T1001", "teach01");
        // Without the office app installed, the tap starts nothing and shows a download offer
        // instead.
        assertNull(tap(main, "移动办公"));
        AlertDialog offer = dialog();
        assertEquals("您还没有安装这个APP，点击确定开始下载", shadowOf(offer).getMessage().toString());
        ok(offer);
        service(UpdataService.class);
        // Accepting starts UpdataService. The URL in Utils.downUrl serves a file that begins with
        // "office app".
        assertTrue(read(com.zalmevex.yb.hhxy.model.utils.Utils.downUrl).startsWith("office app"));

        install("com.huniversity.net");
        // Once the package has a launcher screen, the same tap opens the office app's login link
        // with the user's number.
        Intent office = tap(main, "移动办公");
        assertEquals(Intent.ACTION_VIEW, office.getAction());
        assertEquals("office://login?userNum=T1001", office.getDataString());
        // the server refuses a key not made with the shared salt
        String sso = main.getString(R.string.office_sso_url) + "?userNum=T1001&time=1&key=";
        // The URL is built by hand with time=1 and a fixed key, and the server must answer with
        // code "1".
        assertTrue(read(sso + "c4ca4238a0b923820dcc509a6f75849b").contains("\"code\":\"1\""));
    }

    /** Installs an app with a launcher screen. */
    static void install(String pkg) {
        // The activity name pkg + ".Main" is arbitrary. What matters is the MAIN/LAUNCHER filter
        // for the package, which is what a launch intent for a package resolves from.
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(c);
        IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
        f.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(c, f);
    }

    @Test
    public void moreChoosesTheGridItemsAndTheLibraryItemOpensTheAppOrItsStorePage() throws Exception {
        MainActivity main = home("2015001", "123456");
        // Until the user chooses it in 更多, the library item is not on the grid.
        assertFalse(names(main).contains("掌上图书馆"));
        Intent more = tap(main, "更多");
        HomeMoreActivity chooser = show(Robolectric.buildActivity(HomeMoreActivity.class, more).setup().get());
        ListView list = chooser.findViewById(R.id.listView);
        int k = 0;
        // Scans the chooser's rows for the library item, which must be among them.
        while (!((PicEntity) list.getAdapter().getItem(k)).getName().equals("掌上图书馆")) {
            k++;
        }
        // The click alone records the choice. The chooser is finished and a cancelled result with
        // no data is handed back, yet the grid then shows the item.
        list.performItemClick(null, k, k);
        chooser.finish();
        shadowOf(main).receiveResult(more, Activity.RESULT_CANCELED, null);
        assertTrue(names(main).contains("掌上图书馆"));

        // Without the library app, the tap starts nothing and offers the app's store page instead.
        assertNull(tap(main, "掌上图书馆"));
        AlertDialog store = dialog();
        assertEquals("您还没有安装这个APP，点击确定进入下载页", shadowOf(store).getMessage().toString());
        ok(store);
        // Accepting starts a view of the store page for the library package.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://a.app.qq.com/o/simple.jsp?pkgname=com.zalmevex.huanghuailibrary", page.getDataString());

        install("com.zalmevex.huanghuailibrary");
        // Once a launcher screen is installed, the tap starts the library package itself.
        assertEquals("com.zalmevex.huanghuailibrary", tap(main, "掌上图书馆").getComponent().getPackageName());
    }

    @Test
    public void theOtherGridItemsOpenTheirScreens() throws Exception {
        MainActivity main = home("2015001", "123456");
        // Each row pairs a grid name with the activity its tap must start.
        Object[][] routes = {{"签到", ShowSignActivity.class}, {"空闲教室", FreeRoomActivity.class},
                {"学生蹭课", RubLessonActivity.class}, {"迎新引导", VisualNewActivity.class},
                {"学生综合服务", StudentAndServiceListActivity.class}, {"更多", HomeMoreActivity.class}};
        for (Object[] r : routes) {
            assertEquals(((Class) r[1]).getName(), tap(main, (String) r[0]).getComponent().getClassName());
        }
        // The map item starts no activity. It switches MainActivity to the map tab, which its flag
        // field records.
        assertNull(tap(main, "校园地图"));
        assertEquals("Data2DMapFragment", main.flag);
    }
}
