/*
 * Robolectric tests drive the sign-in features: the sign hub opened from the home grid, rooms
 * found by the beacons the device hears, signing in to a course or a meeting, office attendance
 * limited by location, the background automatic sign-in service with its reminders, and the sign
 * records. Beacons and the device location are injected through BeaconSearch and LocationService,
 * and the After method clears both after each test. Several checks ask the sign server directly
 * through get and compare its records with what the app shows. signIn goes through the login
 * screen itself, and pause spaces out clicks that the 300 ms guard would drop.
 */
package com.zalmevex.yb.hhxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.service.LocationService;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.bluetooth.ibeacon.BeaconSearch;
import com.zalmevex.bluetooth.ibeacon.iBeaconClass;
import com.zalmevex.yb.hhxy.model.bean.PicEntity;
import com.zalmevex.yb.hhxy.model.utils.MapUtils;
import com.zalmevex.yb.hhxy.view.MainActivity;
import com.zalmevex.yb.hhxy.view.mainchild.login.LoginActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.AttendanceSignActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.MySignActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.ShowSignActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.SignAdressListActivity;
import com.zalmevex.yb.hhxy.view.mainchild.studentandservice.autoSign.service.AutoSignService;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.signrecord.SignRecordActivity;
import com.zalmevex.yb.hhxy.view.view.GuideView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/** The sign-in hub, signing in by beacon, attendance, automatic sign-in, sign records. */
public class SignInTest extends AppTest {

    @After
    public void leaveTheDevicesEmpty() {
        BeaconSearch.setTestBeacons(null);
        LocationService.clearTestLocation();
    }

    /** Logs in through LoginActivity and starts the main screen it opens. */
    static ActivityController<MainActivity> signIn(String code, String password) {
        // setup takes the login activity through create, start and resume, so its views exist
        // before the fields are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(code);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_login_btn).performClick();
        Intent[] main = new Intent[1];
        // The array lets the lambda keep the intent it polled; getNextStartedActivity removes the
        // intent from the queue, so it must be stored on the call that finds it.
        until(() -> (main[0] = shadowOf(login).getNextStartedActivity()) != null);
        // The main screen is built from the very intent the login started, so whatever the login
        // put in it reaches MainActivity.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main[0]).setup();
        // Each call removes one queued intent, so the loop drains the queue and later lookups of
        // started activities see only what the tests trigger.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the permission requests MainActivity starts
        }
        return c;
    }

    static MainActivity login(String code, String password) {
        return show(signIn(code, password).get());
    }

    /** xUtils drops a click that comes within 300 ms of the last one. */
    static void pause() {
        try {
            // An interrupt ends the test as an AssertionError, so callers need not declare
            // InterruptedException.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the home grid's sign item (id "4"). */
    static ShowSignActivity hub(MainActivity main) {
        GridView grid = main.findViewById(R.id.gridview);
        // The grid's adapter may still be empty after login, so it is awaited before looking for
        // the item.
        until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        pause();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // The item is matched by its PicEntity id instead of its label; getView builds a fresh
            // row for performItemClick, and every item with id 4 is tapped.
            if ("4".equals(((PicEntity) grid.getAdapter().getItem(i)).getId())) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        return next(main, ShowSignActivity.class);
    }

    static String screen(android.app.Activity a) {
        // The decor view is read, so overlays added to it, such as the GuideView, are part of the
        // text.
        return texts(a.getWindow().getDecorView(), new StringBuilder());
    }

    /** The texts of each row of a list, as the adapter draws it. */
    static List<String> rows(ListView list) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows come from the adapter and not from the list's children, so rows off screen are
            // read too.
            l.add(texts(list.getAdapter().getView(i, null, list), new StringBuilder()));
        }
        return l;
    }

    static GuideView guide(android.app.Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int k = 0; k < decor.getChildCount(); k++) {
            // Only the direct children of the decor view are checked; null means no guide overlay
            // is up.
            if (decor.getChildAt(k) instanceof GuideView) {
                return (GuideView) decor.getChildAt(k);
            }
        }
        return null;
    }

    static void idle(int seconds) {
        // Moves the main looper's clock ahead and runs what falls due in that span, with no real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Arguments come in major and minor pairs: beacons(10001, 2, 10002, 1) yields 10001/2 and
     * 10002/1, and an odd count ends in ArrayIndexOutOfBoundsException.
     */
    static List<iBeaconClass.iBeacon> beacons(int... majorMinor) {
        List<iBeaconClass.iBeacon> l = new ArrayList<>();
        for (int k = 0; k < majorMinor.length; k += 2) {
            iBeaconClass.iBeacon b = new iBeaconClass.iBeacon();
            b.major = majorMinor[k];
            b.minor = majorMinor[k + 1];
            l.add(b);
        }
        return l;
    }

    /** The sign server's answer to sign/v1.1/PATH. */
    static JSONObject get(String path) throws Exception {
        // base_url is the app's own server string, so the test asks the server the app uses;
        // try-with-resources closes the stream, and the body is decoded as UTF-8 and parsed with
        // fastjson.
        try (InputStream in = new URL(RuntimeEnvironment.getApplication().getString(R.string.base_url) + "sign/v1.1/" + path).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /**
     * The private mListener field of the layout is invoked directly, as a finished swipe in that
     * direction would do, without any touch gesture.
     */
    static void pull(View layout, SwipyRefreshLayoutDirection direction) throws Exception {
        ((SwipyRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh(direction);
    }

    /** Waits for a dialog with this message. */
    static AlertDialog dialog(String message) {
        // getMessage yields a CharSequence, so String.valueOf makes it comparable; an older dialog
        // with other text keeps the wait going.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static SignAdressListActivity rooms(MainActivity main) {
        // Bluetooth is switched on and BLE support declared before the room list opens, so its
        // scan finds both in place.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ShowSignActivity hub = hub(main);
        hub.findViewById(R.id.relativeLayout1).performClick();
        return next(hub, SignAdressListActivity.class);
    }

    @Test
    public void theHubShowsStudentsTheirTwoRowsAndTeachersAllFourWithAGuideShownOnce() {
        ShowSignActivity hub = hub(login("2015001", "123456"));
        // A student's hub ends with these items and shows no guide.
        assertTrue(screen(hub).endsWith("移动签到 | 我要签到 | 课件下载"));
        assertNull(guide(hub));

        MainActivity teacher = login("T1001", "teach01");
        hub = hub(teacher);
        // A teacher also gets the course and meeting rows, and the text after the last row comes
        // from the guide overlay.
        assertTrue(screen(hub).contains("移动签到 | 我要签到 | 我的课程 | 我的会议 | 课件下载 | 在“我的课程”"));
        assertFalse(screen(hub).contains("考勤签到"));
        GuideView first = guide(hub);
        // Tapping the first guide replaces it with a different second one, and tapping that leaves
        // none.
        first.performClick();
        GuideView second = guide(hub);
        assertTrue(second != null && second != first);
        second.performClick();
        assertNull(guide(hub));
        // A new hub for the same teacher shows no guide, so having seen it is stored beyond the
        // screen.
        assertNull(guide(hub(teacher)));
    }

    @Test
    public void roomsWithASessionAreFoundByTheBeaconsHeardAndNoneNearOffersARetry() {
        // Beacon 10009/9 matches no room with a session running, so the scan comes back empty and
        // a retry dialog is offered.
        BeaconSearch.setTestBeacons(beacons(10009, 9));
        SignAdressListActivity list = rooms(login("2015001", "123456"));
        idle(3);
        AlertDialog retry = dialog("附近没有正在进行的签到,请移步到教室附近后重试!");

        BeaconSearch.setTestBeacons(beacons(10001, 2, 10002, 1));
        // The beacons are swapped before the retry, so the second scan hears the two rooms'
        // beacons.
        retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(3);
        ListView rooms = list.findViewById(R.id.listView);
        // The rows are checked with contains, so their order is not fixed here.
        until(() -> rooms.getAdapter().getCount() > 2);
        List<String> shown = rows(rooms);
        assertTrue(shown.contains(" | Teaching Building A 101 | 授课教师: Zhang Wei | 课程名称: Computer Networks"));
        assertTrue(shown.contains(" | Admin Building Meeting Room 201 | 发起人: Zhang Wei | 会议主题: Department Weekly Meeting"));
    }

    /** Taps the row of this room in the list of rooms. */
    static MySignActivity open(SignAdressListActivity list, String room) {
        ListView rooms = list.findViewById(R.id.listView);
        for (int i = 0; i < rooms.getAdapter().getCount(); i++) {
            // rows rebuilds every row view on each pass, and each row containing the room text is
            // tapped.
            if (rows(rooms).get(i).contains(room)) {
                rooms.performItemClick(rooms.getAdapter().getView(i, null, rooms), i, i);
            }
        }
        return next(list, MySignActivity.class);
    }

    /** The button below a screen's rows (the list's footer). */
    static Button button(android.app.Activity a) {
        ListView list = a.findViewById(R.id.listView);
        // The last adapter item is the footer with signBtn; each call builds it afresh from the
        // adapter's current state, so its text shows the latest state.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.signBtn);
    }

    @Test
    public void aStudentSignsInOnceAndIsThenToldHeHasSigned() throws Exception {
        BeaconSearch.setTestBeacons(beacons(10001, 2, 10002, 1));
        SignAdressListActivity list = rooms(login("2015001", "123456"));
        idle(3);
        until(() -> ((ListView) list.findViewById(R.id.listView)).getAdapter().getCount() > 2);
        // the meeting is not the student's: the check refuses it
        MySignActivity meeting = open(list, "Admin Building Meeting Room 201");
        until(() -> screen(meeting).contains("您不在本次签到名单中"));
        assertEquals(View.GONE, meeting.findViewById(R.id.listView).getVisibility());

        MySignActivity course = open(list, "Teaching Building A 101");
        until(() -> rows(course.findViewById(R.id.listView)).contains(" | 课程名称: | Computer Networks"));
        Button sign = button(course);
        assertEquals("签到", sign.getText().toString());
        sign.performClick();
        // After signing in, the same button reads as done and no longer takes clicks.
        until(() -> "签到完成".equals(sign.getText().toString()));
        assertFalse(sign.isClickable());

        // the record is kept: the next check says signed, and so does a second sign-in
        MySignActivity again = open(list, "Teaching Building A 101");
        until(() -> "签到完成".equals(button(again).getText().toString()));
        // The rows are joined into one string because the sign-in time sits inside a row's text,
        // not in a row of its own.
        assertTrue(String.join("", rows(again.findViewById(R.id.listView))).contains("签到时间:"));
        // The status is compared as the string '04', leading zero included.
        assertEquals("04", get("port_signin?launchid=103&usercode=2015001&mac=x&mode=2").getString("status"));
    }

    static AttendanceSignActivity attendance(MainActivity main) {
        // Each call sets up a new screen with an explicit intent from main, so every attendance
        // screen checks the location and the server anew.
        return show(Robolectric.buildActivity(AttendanceSignActivity.class, new Intent(main, AttendanceSignActivity.class)).setup().get());
    }

    /** Moves the device here and waits until the app has taken the fix (MixLocation passes one every few real seconds). */
    static void at(double lat, double lon, Context app) {
        LocationService.setTestLocation(lat, lon);
        // The loop runs the looper one second at a time and compares the latitude stored by
        // MapUtils within 1e-4 degrees.
        until(() -> {
            idle(1);
            return Math.abs(MapUtils.getLocLonLat(app).getWgLat() - lat) < 1e-4;
        });
    }

    @Test
    public void attendanceChecksInThenOutByTheServersStateAndOnlyNearTheOffice() {
        MainActivity main = login("T1001", "teach01");
        // This fix is 0.052 degrees of latitude, about 5.8 km, north of the in-range fix used
        // next.
        at(34.8000, 113.6650, main);
        AttendanceSignActivity far = attendance(main);
        // The wait reads the latest toast, so it ends once the out-of-range toast is the last one
        // shown.
        until(() -> "不在考勤范围内".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, far.findViewById(R.id.listView).getVisibility());

        at(34.7480, 113.6650, main);
        AttendanceSignActivity in = attendance(main);
        until(() -> rows(in.findViewById(R.id.listView)).contains(" | 考勤名称: | Office attendance"));
        assertEquals("签到", button(in).getText().toString());
        button(in).performClick();
        until(() -> "已签到".equals(button(in).getText().toString()));
        assertTrue(ShadowToast.showedToast("签到成功"));

        // A new screen after signing in offers signing out, so the button's state comes from the
        // server and not from the previous screen.
        AttendanceSignActivity out = attendance(main);
        until(() -> "签离".equals(button(out).getText().toString()));
        button(out).performClick();
        until(() -> "已签离".equals(button(out).getText().toString()));
        assertTrue(ShadowToast.showedToast("签离成功"));

        AttendanceSignActivity done = attendance(main);
        until(() -> "已签离".equals(button(done).getText().toString()));
        // Once signed in and out, the button stays at signed out and no longer takes clicks.
        assertFalse(button(done).isClickable());
    }

    /** A Timer on the main looper's clock: idleFor runs what the service schedules on it. */
    static class LooperTimer extends Timer {
        LooperTimer() {
            // true makes the Timer's thread a daemon; only this schedule overload is redirected,
            // and tasks given to other overloads still run on that thread.
            super(true);
        }

        @Override
        public void schedule(TimerTask task, long delay) {
            // TimerTask is a Runnable, so the handler runs it on the main looper once idleFor
            // moves the clock delay ms ahead.
            new Handler(Looper.getMainLooper()).postDelayed(task, delay);
        }
    }

    static List<String> notes() {
        List<String> l = new ArrayList<>();
        Context app = RuntimeEnvironment.getApplication();
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // String.valueOf turns a notification with no text into 'null' instead of throwing.
            l.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return l;
    }

    @Test
    public void autoSignSignsInWhenTheRoomsBeaconIsHeardAndRemindsAtTheClassTimes() throws Exception {
        // Both beacons share major 10002 and differ in minor.
        BeaconSearch.setTestBeacons(beacons(10002, 1, 10002, 3));
        ActivityController<MainActivity> main = signIn("T1002", "teach02");
        answerAll(); // the home screen's answers land before it is closed
        // Destroying the main screen leaves the intent it started for AutoSignService queued, and
        // the test builds the service from it.
        main.destroy();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // created by hand, so that nothing runs before its Timer is put on the looper's clock
        AutoSignService service = Robolectric.buildService(AutoSignService.class, started).get();
        service.onCreate();
        ((Timer) ReflectionHelpers.getField(service, "timer")).cancel();
        ReflectionHelpers.setField(service, "timer", new LooperTimer());

        // meeting 202 is on: its beacons are fetched, both of its room's are heard in one scan and one sign-in posted (mode 6)
        until(() -> {
            idle(1);
            return notes().contains("Department Weekly Meeting已成功签到！点击查看>>");
        });
        // Requests still running are awaited and three more seconds run, so a second sign-in post
        // would surface before the checks below.
        awaitRequests();
        idle(3);
        assertFalse(ShadowToast.showedToast("签到失败，数据错误"));
        assertFalse(inFlight());
        List<String> records = new ArrayList<>();
        // pageSize=99 asks for the records in one page.
        for (Object o : get("port_loadSignList?usercode=T1002&pageSize=99").getJSONArray("data")) {
            records.add(((JSONObject) o).getString("type") + " " + ((JSONObject) o).getString("title"));
        }
        // Exactly one automatic record for the meeting shows that the two beacons heard led to a
        // single sign-in.
        assertEquals(1, Collections.frequency(records, "自动签到 Department Weekly Meeting"));

        // next week's meeting 203: a reminder 30 minutes before it, a notice when signing opens
        JSONObject next = null;
        for (Object o : get("port_getSchedules?usercode=T1002").getJSONArray("data")) {
            // The loop keeps the entry whose launchid is 203, the last one if several match.
            next = "203".equals(((JSONObject) o).getString("launchid")) ? (JSONObject) o : next;
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // course and now are epoch milliseconds, and min is one minute in milliseconds.
        long course = f.parse(next.getString("courseTime")).getTime(), now = System.currentTimeMillis(), min = 60000;
        String remind = "30分钟后Department Weekly Meeting开始上课，请尽快到教室签到！点击查看课程信息>>";
        // This moves the clock to 31 minutes before the course start, a minute before the reminder
        // is due; the two minutes that follow take it to 29 minutes before, past the reminder.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(course - 31 * min - now));
        assertFalse(notes().contains(remind));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(notes().contains(remind));
        assertFalse(notes().contains("Department Weekly Meeting已经开始签到！点击签到>>"));
        // From course - 29 min, adding signTime - course + 30 min lands at signTime + 1 min, just
        // after signing opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(f.parse(next.getString("signTime")).getTime() - course + 30 * min));
        assertTrue(notes().contains("Department Weekly Meeting已经开始签到！点击签到>>"));

        // its beacon is heard, but the server has not opened it yet: the sign-in is refused once and not sent again
        until(() -> {
            idle(1);
            return ShadowToast.showedToast("签到失败，数据错误");
        });
        // The toast count is taken now and compared after the requests finish and three more
        // seconds run, so a repeated refusal would show.
        int shown = ShadowToast.shownToastCount();
        awaitRequests();
        idle(3);
        assertFalse(inFlight());
        assertEquals(shown, ShadowToast.shownToastCount());
    }

    @Test
    public void theRecordsOfThePersonTabListNewestFirstAPageAtATime() throws Exception {
        MainActivity main = login("T1001", "teach01");
        // pause keeps the tap on the person image from being dropped after the login's clicks.
        pause();
        main.findViewById(R.id.person_image).performClick();
        // Running the looper lets the person tab show before its sign record row is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.person_sign_record).performClick();
        SignRecordActivity records = next(main, SignRecordActivity.class);

        List<String> all = new ArrayList<>();
        // '9' sorts above the time strings, which begin with a lower digit, so the first record
        // passes; each later time must be no later than the one before.
        String last = "9";
        for (Object o : get("port_loadSignList?usercode=T1001&pageSize=99").getJSONArray("data")) {
            JSONObject r = (JSONObject) o;
            assertTrue(r.getString("time").compareTo(last) <= 0);
            last = r.getString("time");
            all.add(" | 类型: | " + r.getString("type") + " | 考勤名称: | " + r.getString("name") + " | 地点: | "
                    + r.getString("address") + " | 状态: | " + r.getString("signstatus"));
        }
        // More than 10 records are needed so the first page of 10 leaves a second page to load.
        assertTrue(all.size() > 10);
        ListView list = records.findViewById(R.id.listView);
        until(() -> list.getAdapter().getCount() == 10);
        assertEquals(all.subList(0, 10), rows(list));
        // A bottom pull loads the rest, and the full list must match the server's order.
        pull(records.findViewById(R.id.refresh_view), SwipyRefreshLayoutDirection.BOTTOM);
        until(() -> list.getAdapter().getCount() == all.size());
        assertEquals(all, rows(list));
        pull(records.findViewById(R.id.refresh_view), SwipyRefreshLayoutDirection.BOTTOM);
        // A further bottom pull with nothing left is answered by the no-more-data toast, checked
        // at once with no wait.
        assertEquals("已无更多数据!", ShadowToast.getTextOfLatestToast());
    }
}
