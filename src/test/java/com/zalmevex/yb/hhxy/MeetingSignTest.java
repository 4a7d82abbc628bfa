/*
 * Drives the app's sign-in screens under Robolectric against a test server, checking each result
 * both on screen and in the data the server returns. The static helpers form one path: get builds
 * and fetches a sign/v1.1 query, launch creates a course or meeting on the server through get, and
 * mine finds it again by name in a user's list to learn its templateid. hub, row and index open
 * screens and find list rows, while fields and values join texts into one string so a single
 * assertEquals covers many fields. Most tests create their own fixtures with launch and remove
 * them with port_delete in a finally block, so a failed assertion does not leave them on the
 * server.
 */
package com.zalmevex.yb.hhxy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.zalmevex.yb.hhxy.model.adapter.CouseDownLoadAdapter;
import com.zalmevex.yb.hhxy.model.bean.CountListBean;
import com.zalmevex.yb.hhxy.model.bean.MyClassBean;
import com.zalmevex.yb.hhxy.model.bean.SignInfoState;
import com.zalmevex.yb.hhxy.model.utils.Utils;
import com.zalmevex.yb.hhxy.view.mainchild.sign.ContactsListActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.ShowSignActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.SignSetingActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.census.SignRuleUpdateActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.cousedownload.CouseDownLoadActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.myclass.MyClsssActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.myclass.count.CountMainActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.myclass.count.CuontSerchActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.mymeet.CensusMeetsActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.mymeet.MyMeetActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.replaceclass.ChageClassActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.replaceclass.ReplaceClassActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.rule.AttendanceStatisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** Substitutes, class changes, sign rules, meetings (list, launch, edit, statistics), courseware. */
public class MeetingSignTest extends AppTest {

    /**
     * Every test runs as T1001, the user that launch names as teacher or promoter and that most
     * mine lookups query.
     */
    @Before
    public void logIn() {
        loggedIn("T1001", "teach01");
    }

    /** The server's answer to base_url sign/v1.1/PORT with these parameters (name, value, ...). */
    static JSONObject get(String port, String... kv) throws Exception {
        // The URL is the base_url resource plus "sign/v1.1/", the port and "?"; for example
        // get("port_delete", "templateid", "7") asks for
        // ".../sign/v1.1/port_delete?templateid=7&", trailing "&" included.
        StringBuilder url = new StringBuilder(RuntimeEnvironment.getApplication().getString(R.string.base_url) + "sign/v1.1/" + port + "?");
        // kv holds name, value pairs, so its length must be even; an odd length makes kv[k + 1]
        // throw ArrayIndexOutOfBoundsException.
        for (int k = 0; k < kv.length; k += 2) {
            // Only values are URL-encoded as UTF-8, so the Chinese week and period texts and the
            // "、" separator reach the server intact; names are appended as they are.
            url.append(kv[k]).append('=').append(URLEncoder.encode(kv[k + 1], "UTF-8")).append('&');
        }
        return fetch(url.toString());
    }

    /** The user's course (meet false) or meeting named name on the server, or null. */
    static JSONObject mine(String user, boolean meet, String name) throws Exception {
        // One page of up to 99 entries is read, so a fixture beyond the 99th is not found.
        // Meetings are matched on "coursename" as well, and the first entry with that name wins.
        for (Object o : get(meet ? "port_myMeetings" : "port_myCourses", "usercode", user, "pageSize", "99").getJSONArray("data")) {
            if (name.equals(((JSONObject) o).getString("coursename"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** Launches on the server T1001's course (of class C0101) or meeting named name; its templateid. */
    static String launch(String port, String name, String... kv) throws Exception {
        // Any port whose name contains "meeting" takes the meeting keys, so
        // port_meetingSignLaunchOne is treated as a meeting as well.
        boolean meet = port.contains("meeting");
        // Every launch sends classcodes C0101 with a trailing "、" separator, and the teacher or
        // promoter is always T1001.
        List<String> all = new ArrayList<>(Arrays.asList(meet ? "theme" : "coursename", name, meet ? "promoter" : "teachercode", "T1001",
                "classcodes", "C0101、"));
        // The caller's pairs follow the defaults; repeating a default name sends it twice.
        all.addAll(Arrays.asList(kv));
        // Status "00" marks success; any other status fails the test here, before the lookup.
        assertEquals("00", get(port, all.toArray(new String[0])).getString("status"));
        // The templateid is read back through mine rather than from the launch reply, so a name
        // that is not found ends in a NullPointerException.
        return mine("T1001", meet, name).getString("templateid");
    }

    /** A row of the sign hub tapped; the screen it opens. */
    static <T extends Activity> T hub(int row, Class<T> type) {
        // Each call builds a new hub, so a test can open the same screen twice, as the courseware
        // test does.
        ShowSignActivity hub = show(Robolectric.buildActivity(ShowSignActivity.class).setup().get());
        hub.findViewById(row).performClick();
        return next(hub, type);
    }

    /** The position in a list of my courses or meetings of the one named name, or -1. */
    static int index(ListView list, String name) {
        // Counting starts after the header views, so only MyClassBean items are cast.
        for (int k = list.getHeaderViewsCount(); k < list.getCount(); k++) {
            if (name.equals(((MyClassBean) list.getItemAtPosition(k)).getCoursename())) {
                return k;
            }
        }
        return -1;
    }

    /** The shown row of a list of my courses or meetings of the one named name, scrolled to. */
    static View row(ListView list, String name) {
        // The list loads asynchronously, so the wait comes first; the index is computed again
        // because the list may have changed in the meantime.
        until(() -> index(list, name) >= 0);
        return at(list, index(list, name));
    }

    /** The texts of these views below v (a view or a screen), separated by spaces. */
    static String fields(Object v, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            // v must be an Activity or a View, since the matching text overload is chosen by cast.
            // A space goes in only once something has been appended, so with texts "" and "y" the
            // result is "y", not " y".
            b.append(b.length() > 0 ? " " : "").append(v instanceof Activity ? text((Activity) v, id) : text((View) v, id));
        }
        return b.toString();
    }

    /** The values of these keys of o, separated by spaces. */
    static String values(JSONObject o, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String key : keys) {
            // getString gives null for a missing key, and the StringBuilder appends it as "null".
            b.append(b.length() > 0 ? " " : "").append(o.getString(key));
        }
        return b.toString();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, so work posted by a click is finished before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }


    @Test
    public void aSubstituteFoundInTheTeacherSearchIsRecordedForThePickedSession() throws Exception {
        // Two weeks make two sessions of the course, which is what the wait on the list's count
        // relies on.
        String id = launch("port_classSignLaunch", "Networks Lab", "weeks", "第17周、第18周", "week", "周五", "classes", "第七节", "roomcode", "1201");
        try {
            MyClsssActivity courses = hub(R.id.relativeLayout2, MyClsssActivity.class);
            row(courses.findViewById(R.id.listView), "Networks Lab").findViewById(R.id.button4).performClick();
            ReplaceClassActivity replace = next(courses, ReplaceClassActivity.class);
            ListView sessions = replace.findViewById(R.id.listView);
            until(() -> sessions.getAdapter().getCount() == 2);
            replace.findViewById(R.id.button).performClick();
            // Submitting with no session chosen only raises a toast.
            assertEquals("请选择一项代课课程", toast());
            // The second row is week 18, the session that gets the substitute.
            View second = at(sessions, 1);
            assertEquals("第18周 周五 第七节", fields(second, R.id.valueText1, R.id.valueText2, R.id.valueText3));
            sessions.performItemClick(second, 1, 0);
            replace.findViewById(R.id.button).performClick();
            // Submitting again without a substitute teacher is rejected with a second toast.
            replace.findViewById(R.id.button2).performClick();
            assertEquals("请您选择一位代课老师", toast());
            replace.findViewById(R.id.editText).performClick();
            // The teacher search runs with "wang" and its confirm button returns the chosen
            // teacher to the form.
            pick(R.id.serchBtn, "wang").findViewById(R.id.yesBtn).performClick();
            assertEquals("Wang Fang 提交", fields(replace, R.id.editText, R.id.button2));
            replace.findViewById(R.id.button2).performClick();
            until(replace::isFinishing);
            assertEquals("已安排Wang Fang代课", toast());
            // The substitute flag differs by viewpoint: "1" in the original teacher's list and "2"
            // in T1003's.
            assertEquals("1", mine("T1001", false, "Networks Lab").getString("substitute"));
            assertEquals("2", mine("T1003", false, "Networks Lab").getString("substitute"));
            String[] leaders = new String[2];
            for (int k = 0; k < 2; k++) {
                // The paramvalue of the second detail entry of each session is read; the first
                // session keeps Zhang Wei and only the picked second one names Wang Fang.
                leaders[k] = get("port_courseDetail", "launchid", ((CountListBean) sessions.getAdapter().getItem(k)).getLaunchid())
                        .getJSONArray("detail").getJSONObject(1).getString("paramvalue");
            }
            assertEquals("Zhang Wei Wang Fang", leaders[0] + " " + leaders[1]);
        } finally {
            get("port_delete", "templateid", id);
        }
    }

    @Test
    public void aClassChangeMovesTheSessionOnTheServer() throws Exception {
        String id = launch("port_classSignLaunch", "Routing Lab", "weeks", "第17周", "week", "周四", "classes", "第七节", "roomcode", "1201");
        // Seminar takes week 18, Saturday, third period in room 1201, the same room as Routing
        // Lab, so moving Routing Lab there must clash.
        String other = launch("port_classSignLaunch", "Seminar", "weeks", "第18周", "week", "周六", "classes", "第三节", "roomcode", "1201");
        try {
            MyClsssActivity courses = hub(R.id.relativeLayout2, MyClsssActivity.class);
            row(courses.findViewById(R.id.listView), "Routing Lab").findViewById(R.id.button5).performClick();
            ChageClassActivity change = next(courses, ChageClassActivity.class);
            ListView sessions = change.findViewById(R.id.listView);
            until(() -> sessions.getAdapter().getCount() == 1);
            // The launchid is captured before the change so the moved session can be queried
            // afterwards.
            String launchid = ((CountListBean) sessions.getAdapter().getItem(0)).getLaunchid();
            sessions.performItemClick(at(sessions, 0), 0, 0);
            change.findViewById(R.id.button).performClick();
            until(() -> text(change, R.id.editText1).length() > 0);
            assertEquals("Routing Lab 第17周 周四 第七节 Teaching Building B 201 CS 2015-1", fields(change, R.id.editText1, R.id.editText2,
                    R.id.editText3, R.id.editText4, R.id.editText5, R.id.editText41));
            GridView weeks = tap(change, R.id.editText2);
            // The grids take zero-based positions: 17 is 第18周. The server ends up with 第18周 alone,
            // and likewise 周六 and 第三节 for positions 6 and 2, so the taps made first do not remain.
            weeks.performItemClick(null, 16, 0);
            weeks.performItemClick(null, 17, 0);
            GridView days = tap(change, R.id.editText3);
            days.performItemClick(null, 4, 0);
            days.performItemClick(null, 6, 0);
            GridView periods = tap(change, R.id.editText4);
            periods.performItemClick(null, 6, 0);
            periods.performItemClick(null, 2, 0);
            ((SeekBar) change.findViewById(R.id.timeLine)).setProgress(10);
            change.findViewById(R.id.signBtn).performClick();
            until(() -> "教室被占用".equals(toast()));
            // A room clash keeps the form open, so the room can be changed and the form sent
            // again.
            assertFalse(change.isFinishing());
            tap(change, R.id.editText5);
            // Picking "a 102" moves the session to Teaching Building A 102, which is free.
            pick(R.id.imageView, "a 102");
            change.findViewById(R.id.signBtn).performClick();
            until(change::isFinishing);
            assertEquals("调课成功", toast());
            JSONObject moved = get("port_changeDetail", "launchid", launchid);
            assertEquals("第18周 周六 第三节 Teaching Building A 102 10", values(moved, "weeks", "week", "classes", "roomname", "extra"));
        } finally {
            get("port_delete", "templateid", id);
            get("port_delete", "templateid", other);
        }
    }

    /** The rule editor started with the extras it reads: a rule built from the server's data, for a course or a meeting. */
    static SignRuleUpdateActivity rule(JSONObject info, boolean meet) {
        // The bean is made by round-tripping the server JSON through fastjson;
        // SupportNonPublicField lets it fill non-public fields of SignInfo directly.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignRuleUpdateActivity.class).putExtra("isMeet", meet)
                .putExtra("bean", JSON.parseObject(info.toJSONString(), SignInfoState.SignInfo.class, Feature.SupportNonPublicField));
        return show(Robolectric.buildActivity(SignRuleUpdateActivity.class, intent).setup().get());
    }

    @Test
    public void theRuleEditorSavesACourseRuleAndAMeetingRule() throws Exception {
        String course = launch("port_classSignLaunch", "Protocols", "weeks", "第16周", "week", "周五", "classes", "第九节", "roomcode", "1201");
        String meet = launch("port_meetingSignLaunch", "Faculty Forum", "members", "T1003、T1004、", "schedule", "10:00", "weeks", "第16周",
                "week", "周六", "roomcode", "2201");
        try {
            // The course's first session gives the launchid; templateid is then added to that
            // session's detail before the bean is built.
            String launchid = get("port_changeList", "templateid", course).getJSONArray("data").getJSONObject(0).getString("launchid");
            SignRuleUpdateActivity form = rule(get("port_changeDetail", "launchid", launchid).fluentPut("templateid", course), false);
            assertEquals("课程签到规则修改 Protocols 第16周 周五 第九节 Teaching Building B 201", fields(form, R.id.base_title, R.id.editText1,
                    R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5));
            EditText name = form.findViewById(R.id.editText1);
            // An emptied name blocks the submit with a toast and leaves the form open.
            name.setText("");
            form.findViewById(R.id.signBtn).performClick();
            assertEquals("请确保信息填写完整后再提交!", toast());
            name.setText("Protocols II");
            GridView days = tap(form, R.id.editText3);
            days.performItemClick(null, 5, 0);
            // After taps at 5 and 6 the field reads only "周六、", so the later tap replaces the
            // earlier one; idle lets the field update before it is read.
            days.performItemClick(null, 6, 0);
            idle();
            assertEquals("周六、", text(form, R.id.editText3));
            form.findViewById(R.id.signBtn).performClick();
            until(form::isFinishing);
            // The toast and the result code 1 are checked in one string.
            assertEquals("修改成功! 1", toast() + " " + shadowOf(form).getResultCode());
            // The course is looked up by its new name, which also proves the rename reached the
            // server.
            assertEquals("周六、", mine("T1001", false, "Protocols II").getString("week"));

            JSONObject info = get("port_getMeetingInfo", "templateid", meet);
            // The meeting info is renamed to the bean's keys (theme as name, members as users),
            // and promoter is set to the logged-in user's username.
            form = rule(info.fluentPut("name", info.get("theme")).fluentPut("users", info.get("members")).fluentPut("promoter",
                    Utils.getInstance().getUserInfo(RuntimeEnvironment.getApplication()).getUsername()), true);
            GridView members = form.findViewById(R.id.gridView);
            assertEquals(" | Wang Fang | 删除 | Liu Yang | 删除 | + 添加", text(members));
            assertEquals("Zhang Wei 10:00", fields(form, R.id.headEdit, R.id.editText4));
            // Child 1 is Liu Yang, so removing it leaves only T1003 (Wang Fang) as a member.
            members.getChildAt(1).findViewById(R.id.delete).performClick();
            ((EditText) form.findViewById(R.id.editText1)).setText("Faculty Forum II");
            form.findViewById(R.id.signBtn).performClick();
            until(form::isFinishing);
            info = get("port_getMeetingInfo", "templateid", meet);
            assertEquals("Faculty Forum II 1 T1003", info.getString("theme") + " " + info.getJSONArray("members").size() + " "
                    + info.getJSONArray("members").getJSONObject(0).getString("code"));
        } finally {
            get("port_delete", "templateid", course);
            get("port_delete", "templateid", meet);
        }
    }

    @Test
    public void coursewareDownloadsIntoTheAppsFilesFolder() throws Exception {
        CouseDownLoadActivity load = hub(R.id.relativeLayout4, CouseDownLoadActivity.class);
        ExpandableListView groups = load.findViewById(R.id.expandableListView);
        // The adapter stays null until the course list arrives.
        until(() -> groups.getExpandableListAdapter() != null);
        groups.expandGroup(0);
        idle();
        assertEquals(" | Computer Networks | 705B | networks-01-introduction.txt | 下载 | networks-02-tcp-ip.txt | 下载", text(groups));
        // Child 2 is the second file, since child 0 is the group row and child 1 the first file.
        groups.getChildAt(2).findViewById(R.id.couse_file_btn).performClick();
        // The cancel label is read from a row the adapter builds again, so it shows the adapter's
        // state during the download rather than a recycled view.
        assertEquals("取消", text(((CouseDownLoadAdapter) groups.getExpandableListAdapter()).getChildView(0, 1, true, null, groups),
                R.id.couse_file_btn));
        until(() -> "已下载".equals(text(groups.getChildAt(2), R.id.couse_file_btn)));
        assertEquals("已下载", text(groups.getChildAt(2), R.id.couse_file_progress));
        // The file lands under the first external files directory, in a folder named after the
        // course.
        File got = new File(ContextCompat.getExternalFilesDirs(load, null)[0], "Computer Networks/networks-02-tcp-ip.txt");
        // The bytes must match the server stub's copy exactly.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/courseware/networks-02-tcp-ip.txt")), Files.readAllBytes(got.toPath()));
        // A new screen shows the first file still unloaded and the second as downloaded, so the
        // state lasts beyond the screen that did the download.
        ExpandableListView again = hub(R.id.relativeLayout4, CouseDownLoadActivity.class).findViewById(R.id.expandableListView);
        until(() -> again.getExpandableListAdapter() != null);
        again.expandGroup(0);
        idle();
        assertEquals(" | 下载 | 已下载", text(again.getChildAt(1).findViewById(R.id.couse_file_btn)) + text(again.getChildAt(2).findViewById(R.id.couse_file_btn)));
    }

    /** Sets the latest time picker to day (when it shows a date) and hour:minute, and confirms. */
    static void pickTime(Calendar day, int hour, int minute) {
        // The picker is the latest dialog shown, which is the one the last tap opened.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup wheels = (ViewGroup) shadowOf(picker).getView();
        // A DatePicker child takes the date and any other child is cast to TimePicker. day may be
        // null only when no DatePicker is present; Calendar's zero-based month matches
        // updateDate's.
        for (int k = 0; k < wheels.getChildCount(); k++) {
            if (wheels.getChildAt(k) instanceof DatePicker) {
                ((DatePicker) wheels.getChildAt(k)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
            } else {
                ((TimePicker) wheels.getChildAt(k)).setHour(hour);
                ((TimePicker) wheels.getChildAt(k)).setMinute(minute);
            }
        }
        // The positive button confirms the values, and idle lets the form show them.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Adds the teacher named name to the form's members with the contacts list the member grid opens. */
    static void member(Activity form, String name) {
        GridView members = form.findViewById(R.id.gridView);
        // The last grid cell is the add cell; with two members and the add cell that is position
        // 2.
        members.performItemClick(null, members.getCount() - 1, 0);
        ContactsListActivity contacts = next(form, ContactsListActivity.class);
        ExpandableListView groups = contacts.findViewById(R.id.expandableListView1);
        // The list loads asynchronously; both groups are expanded so every teacher row is laid out
        // and can be searched.
        until(() -> groups.getExpandableListAdapter().getGroupCount() == 2);
        groups.expandGroup(0);
        groups.expandGroup(1);
        idle();
        for (int k = 0; k < groups.getChildCount(); k++) {
            // Every row whose text is exactly " | " plus name gets clicked, so duplicates are all
            // selected.
            if (text(groups.getChildAt(k)).equals(" | " + name)) {
                groups.performItemClick(groups.getChildAt(k), k, 0);
            }
        }
        contacts.findViewById(R.id.yesBtn).performClick();
        // The contacts result is handed to the form by hand, with the contacts screen's result
        // code and intent.
        shadowOf(form).receiveResult(contacts.getIntent(), shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        idle();
    }

    static String fmt(Calendar c) {
        // Minute precision in the default time zone, the same form as the server's meetingTime
        // parsed in the meeting launch test.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(c.getTime());
    }

    @Test
    public void launchingAMeetingPicksMembersAndAFreeMeetingRoom() throws Exception {
        Calendar busy = Calendar.getInstance();
        // Meeting 4 already holds a room at this time, so choosing its time together with room 305
        // produces the clash.
        busy.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(get("port_getMeetingInfo", "templateid", "4").getString("meetingTime")));
        MyMeetActivity meets = hub(R.id.relativeLayout3, MyMeetActivity.class);
        try {
            meets.findViewById(R.id.startSign).performClick();
            SignSetingActivity form = next(meets, SignSetingActivity.class);
            // The form opens with the logged-in user as head.
            assertEquals("发起会议签到 Zhang Wei", fields(form, R.id.base_title, R.id.headEdit));
            tap(form, R.id.editText1);
            ((EditText) form.findViewById(R.id.editText1)).setText("Budget Review");
            tap(form, R.id.editText4);
            // busy carries both the date and the hour and minute, since a single meeting's picker
            // shows a date.
            pickTime(busy, busy.get(Calendar.HOUR_OF_DAY), busy.get(Calendar.MINUTE));
            tap(form, R.id.editText5);
            pick(R.id.imageView, "305");
            member(form, "Wang Fang");
            assertEquals(" | Wang Fang | 删除 | + 添加", text(form.findViewById(R.id.gridView)));
            form.findViewById(R.id.signBtn).performClick();
            until(() -> "教室被占用".equals(toast()));
            // The clash keeps the form open; choosing room 201 then lets it submit.
            assertFalse(form.isFinishing());
            tap(form, R.id.editText5);
            pick(R.id.imageView, "201");
            form.findViewById(R.id.signBtn).performClick();
            until(form::isFinishing);
            assertEquals("发起成功", toast());
            // The form's result goes back to the list screen by hand, so the list reloads and
            // shows the new meeting.
            shadowOf(meets).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
            View single = row(meets.findViewById(R.id.listView), "Budget Review");
            assertEquals("单次会议 " + fmt(busy) + " Admin Building Meeting Room 201", fields(single, R.id.typeValue, R.id.timeValue,
                    R.id.textView67));
            // A single meeting hides the week block of its row.
            assertFalse(single.findViewById(R.id.weekLayout).isShown());

            meets.findViewById(R.id.startSign).performClick();
            form = next(meets, SignSetingActivity.class);
            form.findViewById(R.id.editText).performClick();
            ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 1, 0);
            tap(form, R.id.editText1);
            ((EditText) form.findViewById(R.id.editText1)).setText("Weekly Review");
            // Zero-based grid positions: week 14 is 第15周, and day 3 is 周三.
            tap(form, R.id.editText2).performItemClick(null, 14, 0);
            tap(form, R.id.editText3).performItemClick(null, 3, 0);
            tap(form, R.id.editText4);
            // A regular meeting's picker has no DatePicker, so day can be null.
            pickTime(null, 14, 0);
            tap(form, R.id.editText5);
            pick(R.id.imageView, "201");
            member(form, "Liu Yang");
            form.findViewById(R.id.signBtn).performClick();
            until(form::isFinishing);
            JSONObject regular = mine("T1001", true, "Weekly Review");
            assertEquals("1 14:00 第15周 周三 Admin Building Meeting Room 201", values(regular, "loop", "meetingTime", "weeks", "week", "address"));
            // Liu Yang is T1004, the member that was added.
            assertEquals("T1004", get("port_getMeetingInfo", "templateid", regular.getString("templateid")).getJSONArray("members")
                    .getJSONObject(0).getString("code"));
        } finally {
            // The templateids are unknown until creation, so the meetings are found by name; a
            // null result means that meeting was never created.
            for (String made : new String[]{"Budget Review", "Weekly Review"}) {
                JSONObject t = mine("T1001", true, made);
                if (t != null) {
                    get("port_delete", "templateid", t.getString("templateid"));
                }
            }
        }
    }

    @Test
    public void editingAMeetingChangesItOnTheServer() throws Exception {
        Calendar day = Calendar.getInstance();
        // Forty days ahead at 11:00 gives the single meeting a fixed time that fmt turns into its
        // schedule string.
        day.add(Calendar.DATE, 40);
        day.set(Calendar.HOUR_OF_DAY, 11);
        day.set(Calendar.MINUTE, 0);
        String regular = launch("port_meetingSignLaunch", "Staff Sync", "members", "T1003、T1004、", "schedule", "16:00", "weeks", "第18周",
                "week", "周四", "roomcode", "2202");
        String single = launch("port_meetingSignLaunchOne", "Exam Board", "members", "T1002、", "schedule", fmt(day), "roomcode", "2202");
        try {
            MyMeetActivity meets = hub(R.id.relativeLayout3, MyMeetActivity.class);
            row(meets.findViewById(R.id.listView), "Staff Sync").findViewById(R.id.updata).performClick();
            // Editing asks for confirmation before the form opens.
            confirm();
            SignSetingActivity form = next(meets, SignSetingActivity.class);
            // The form fills from the server asynchronously.
            until(() -> text(form, R.id.editText1).length() > 0);
            assertEquals("会议修改 Staff Sync 第18周 周四 16:00 Admin Building Meeting Room 305", fields(form, R.id.base_title, R.id.editText1,
                    R.id.editText2, R.id.editText3, R.id.editText4, R.id.editText5));
            GridView members = form.findViewById(R.id.gridView);
            assertEquals(" | Wang Fang | 删除 | Liu Yang | 删除 | + 添加", text(members));
            // Tapping child 1 removes Liu Yang, so one member is left on the server.
            members.getChildAt(1).findViewById(R.id.linearLayout).performClick();
            GridView days = tap(form, R.id.editText3);
            days.performItemClick(null, 4, 0);
            // After taps at 4 and 2 the server holds only 周二.
            days.performItemClick(null, 2, 0);
            tap(form, R.id.editText4);
            pickTime(null, 17, 30);
            form.findViewById(R.id.signBtn).performClick();
            until(form::isFinishing);
            assertEquals("修改成功", toast());
            shadowOf(meets).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
            // Waits until the reloaded list shows the new time.
            until(() -> "17:30".equals(text(row(meets.findViewById(R.id.listView), "Staff Sync"), R.id.timeValue)));
            JSONObject info = get("port_getMeetingInfo", "templateid", regular);
            assertEquals("周二 17:30 例会 1", values(info, "week", "meetingTime", "type") + " " + info.getJSONArray("members").size());

            row(meets.findViewById(R.id.listView), "Exam Board").findViewById(R.id.updata).performClick();
            confirm();
            SignSetingActivity one = next(meets, SignSetingActivity.class);
            until(() -> text(one, R.id.editText1).length() > 0);
            // A single meeting keeps its full date and time, and its week block stays hidden.
            assertEquals(fmt(day), text(one, R.id.editText4));
            assertFalse(one.findViewById(R.id.weeksLayout).isShown());
            tap(one, R.id.editText1);
            ((EditText) one.findViewById(R.id.editText1)).setText("Exam Board Review");
            one.findViewById(R.id.signBtn).performClick();
            until(one::isFinishing);
            info = get("port_getMeetingInfo", "templateid", single);
            assertEquals("Exam Board Review 单次会议 " + fmt(day), values(info, "theme", "type", "meetingTime"));
        } finally {
            get("port_delete", "templateid", regular);
            get("port_delete", "templateid", single);
        }
    }

    @Test
    public void myMeetingsListsThoseIPromoteAndOpensClosesAndDeletesThem() throws Exception {
        String id = launch("port_meetingSignLaunch", "Budget Talk", "members", "T1003、", "schedule", "15:00", "weeks", "第20周",
                "week", "周二", "roomcode", "2202");
        MyMeetActivity meets = hub(R.id.relativeLayout3, MyMeetActivity.class);
        ListView list = meets.findViewById(R.id.listView);
        // Department Weekly Meeting comes from the server's seed data.
        View weekly = row(list, "Department Weekly Meeting");
        assertEquals("例会 09:00 第1周、第2周、第3周、第4周 周五 Admin Building Meeting Room 201", fields(weekly, R.id.typeValue,
                R.id.timeValue, R.id.textView63, R.id.textView65, R.id.textView67));
        // Teaching Affairs Review is absent from T1001's list.
        assertEquals(-1, index(list, "Teaching Affairs Review"));
        View talk = row(list, "Budget Talk");
        TextView toggle = talk.findViewById(R.id.button6);
        assertEquals("关闭", toggle.getText().toString());
        toggle.performClick();
        confirm();
        // The label flips only after the confirmed request, so the test waits for it; the server
        // then stores open as "0".
        until(() -> "开启".equals(toggle.getText().toString()));
        assertEquals("0", mine("T1001", true, "Budget Talk").getString("open"));
        talk.findViewById(R.id.deleteBtn).performClick();
        confirm();
        until(() -> index(list, "Budget Talk") < 0);
        assertNull(mine("T1001", true, "Budget Talk"));
        // After deletion the meeting's info request reports status "01".
        assertEquals("01", get("port_getMeetingInfo", "templateid", id).getString("status"));
    }

    @Test
    public void aMeetingsCensusShowsWhoCameOnTimeLateOrNot() {
        MyMeetActivity meets = hub(R.id.relativeLayout3, MyMeetActivity.class);
        row(meets.findViewById(R.id.listView), "Department Weekly Meeting").findViewById(R.id.button1).performClick();
        CensusMeetsActivity census = next(meets, CensusMeetsActivity.class);
        ListView sessions = census.findViewById(R.id.listView);
        until(() -> sessions.getAdapter().getCount() >= 2);
        int last = 0;
        // The session with launchid 201 is found by scanning; if no item has it, getItem runs past
        // the end.
        while (!"201".equals(((CountListBean) sessions.getAdapter().getItem(last)).getLaunchid())) {
            last++;
        }
        View first = at(sessions, last);
        // The counts shown in the row are checked against the attendance screen's figures below.
        assertEquals("Department Weekly Meeting Admin Building Meeting Room 201 3 2 1", fields(first, R.id.valueText1, R.id.valueText3,
                R.id.valueText4, R.id.valueText5, R.id.valueText6));
        sessions.performItemClick(first, last, 0);
        AttendanceStatisticsActivity a = next(census, AttendanceStatisticsActivity.class);
        until(() -> text(a, R.id.tv_should_be).length() > 0);
        assertEquals("3人 2人 1人 1人 1人", fields(a, R.id.tv_should_be, R.id.shi_dao_people, R.id.dao_people, R.id.chi_dao_people,
                R.id.wei_dao_people));
        ListView absent = a.findViewById(R.id.bu_qian_list);
        // The single absent person, Liu Yang, is offered for a late sign.
        assertEquals(" | Liu Yang | Lecturer | 电话 | 补签", text(at(absent, 0)));
        a.findViewById(R.id.relative_layout1).performClick();
        CountMainActivity c = next(a, CountMainActivity.class);
        List<Fragment> f = c.getSupportFragmentManager().getFragments();
        // The first fragment holds the on-time list and the second the late list.
        ListView onTime = f.get(0).getView().findViewById(R.id.listView), late = f.get(1).getView().findViewById(R.id.listView);
        until(() -> onTime.getChildCount() == 1 && late.getChildCount() == 1);
        // The two lists' texts are joined with "//" so one assertion covers both.
        assertEquals(" | Li Na | 部门:Mathematics// | Wang Fang | 部门:Computer Science", text(onTime) + "//" + text(late));
        c.findViewById(R.id.serchLayout).performClick();
        CuontSerchActivity search = next(c, CuontSerchActivity.class);
        ListView found = search.findViewById(R.id.listView);
        ((EditText) search.findViewById(R.id.search_editText)).setText("wang");
        search.findViewById(R.id.serchBtn).performClick();
        // The search runs asynchronously, so the test waits for exactly one match.
        until(() -> found.getChildCount() == 1);
        assertTrue(text(found).startsWith(" | Wang Fang |"));
    }
}
