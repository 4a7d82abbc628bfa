/*
 * Each test starts logged in as teacher T1001 and drives the screens as a user would, while
 * helpers call the server's sign endpoints directly to create data and to check what the screens
 * changed. The paging test deletes its courses afterwards and the toggle test ends with the course
 * open again, since the server serves every test in the class. Screens are built by hand, so where
 * the app hands a result from one activity to another, the test passes it on with receiveResult.
 */
package com.zalmevex.yb.hhxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zalmevex.yb.hhxy.model.bean.CountListBean;
import com.zalmevex.yb.hhxy.model.bean.MyClassBean;
import com.zalmevex.yb.hhxy.view.mainchild.sign.ChoseClassActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.ShowSignActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.SignSetingActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.myclass.CensusClassActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.myclass.MyClsssActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.myclass.count.CountMainActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.myclass.count.CuontSerchActivity;
import com.zalmevex.yb.hhxy.view.mainchild.sign.rule.AttendanceStatisticsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.List;

/** A teacher's courses, launching a course sign and its pickers, statistics, make-up signs. */
public class CourseSignTest extends AppTest {

    @Before
    public void logIn() {
        // Logging in without opening the main screen is enough; each test builds the screens it
        // needs itself.
        loggedIn("T1001", "teach01");
    }

    /** The server's answer to base_url + path. */
    static JSONObject get(String path) throws Exception {
        // Reading base_url from the app's resources points helper calls at the same server the
        // screens use.
        return fetch(RuntimeEnvironment.getApplication().getString(R.string.base_url) + path);
    }

    /** Launches, on the server, teacher's course name on Wednesdays' fifth period of weeks in room. */
    static void launch(String teacher, String name, String weeks, String room) throws Exception {
        // Name and weeks are URL-encoded because they may hold spaces or non-ASCII text; anything
        // but status "00" fails the test here.
        assertEquals("00", get("sign/v1.1/port_classSignLaunch?coursename=" + URLEncoder.encode(name, "UTF-8") + "&teachercode=" + teacher
                + "&weeks=" + URLEncoder.encode(weeks, "UTF-8") + "&week=%E5%91%A8%E4%B8%89&classes=%E7%AC%AC%E4%BA%94%E8%8A%82"
                + "&classcodes=C0102&roomcode=" + room).getString("status"));
    }

    /** T1001's course named name on the server, or null. */
    static JSONObject course(String name) throws Exception {
        // One page of 50 reads T1001's courses in a single call, unlike the screen's ten-row
        // pages; a course beyond the first 50 would not be found.
        for (Object o : get("sign/v1.1/port_myCourses?usercode=T1001&page=1&pageSize=50").getJSONArray("data")) {
            if (name.equals(((JSONObject) o).getString("coursename"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** My courses, opened from the sign hub's row, once its first page is shown. */
    static MyClsssActivity myCourses() {
        ShowSignActivity hub = show(Robolectric.buildActivity(ShowSignActivity.class).setup().get());
        hub.findViewById(R.id.relativeLayout2).performClick();
        MyClsssActivity courses = next(hub, MyClsssActivity.class);
        ListView list = courses.findViewById(R.id.listView);
        // The list counts one view beyond the course rows, as the paging test's minus one shows,
        // so more than 1 means at least one course has arrived.
        until(() -> list.getAdapter().getCount() > 1);
        return courses;
    }

    /** The row of my courses showing the course named name, scrolled to. */
    static View row(ListView list, String name) {
        // Waits for the row to load, then looks it up again, because the wait does not keep its
        // result.
        until(() -> index(list, name) >= 0);
        return at(list, index(list, name) + list.getHeaderViewsCount());
    }

    static int index(ListView list, String name) {
        // List positions start after the header views, so k is the course's index and k plus the
        // header count is its position.
        for (int k = 0; k < list.getCount() - list.getHeaderViewsCount(); k++) {
            if (name.equals(((MyClassBean) list.getItemAtPosition(k + list.getHeaderViewsCount())).getCoursename())) {
                return k;
            }
        }
        return -1;
    }

    /** Pulls a list's refresh layout from the top or the bottom. */
    static void pull(Activity a, SwipyRefreshLayoutDirection direction) {
        // Calls the layout's refresh listener directly, as a finished pull would, instead of
        // faking the touch gesture.
        ReflectionHelpers.<SwipyRefreshLayout.OnRefreshListener>getField(a.findViewById(R.id.refresh_view), "mListener").onRefresh(direction);
    }

    @Test
    public void myCoursesComeTenAPageAndAPullBelowLoadsTheNext() throws Exception {
        // Ten extra courses make sure the list has more than one page.
        for (int k = 0; k < 10; k++) {
            launch("T1001", "Paging " + k, "第1周", "1102");
        }
        // The finally block deletes them even when an assertion fails, so later tests see the
        // usual course list.
        try {
            MyClsssActivity courses = myCourses();
            ListView list = courses.findViewById(R.id.listView);
            // The first page holds exactly ten courses.
            assertEquals(10, list.getCount() - 1);
            View networks = row(list, "Computer Networks");
            assertEquals("Teaching Building A 101", text(networks, R.id.textView67));
            assertEquals("周一、周三", text(networks, R.id.textView65));
            // Linear Algebra sits on a later page, so it is absent before the pull.
            assertEquals(-1, index(list, "Linear Algebra"));
            pull(courses, SwipyRefreshLayoutDirection.BOTTOM);
            int all = get("sign/v1.1/port_myCourses?usercode=T1001&page=1&pageSize=50").getJSONArray("data").size();
            // After one pull from below, the list holds every course the server has for T1001.
            until(() -> list.getCount() - 1 == all);
            assertTrue(index(list, "Paging 9") >= 0);
            pull(courses, SwipyRefreshLayoutDirection.BOTTOM);
            // A further pull finds no more pages and only shows the toast.
            assertEquals("已无更多数据!", ShadowToast.getTextOfLatestToast());
        } finally {
            for (int k = 0; k < 10; k++) {
                get("sign/v1.1/port_delete?templateid=" + course("Paging " + k).getString("templateid"));
            }
        }
    }

    @Test
    public void openingAndClosingACourseFlipsItOnTheServer() throws Exception {
        ListView list = myCourses().findViewById(R.id.listView);
        TextView toggle = row(list, "Computer Networks").findViewById(R.id.button6);
        // The button reads 关闭 while the course is open; the test closes it and opens it again,
        // leaving it as it was found.
        assertEquals("关闭", toggle.getText().toString());
        toggle.performClick();
        confirm();
        until(() -> "开启".equals(toggle.getText().toString()));
        // The server marks the closed course with open "0", and the reopened one with "1" below.
        assertEquals("0", course("Computer Networks").getString("open"));
        toggle.performClick();
        confirm();
        until(() -> "关闭".equals(toggle.getText().toString()));
        assertEquals("1", course("Computer Networks").getString("open"));
    }

    @Test
    public void deletingACourseRemovesItsRowAndTheServersTemplate() throws Exception {
        launch("T1001", "Retired", "第1周", "1102");
        ListView list = myCourses().findViewById(R.id.listView);
        row(list, "Retired").findViewById(R.id.deleteBtn).performClick();
        confirm();
        until(() -> index(list, "Retired") < 0);
        assertNull(course("Retired"));
        // Only the deleted row goes; the other courses stay.
        assertTrue(index(list, "Computer Networks") >= 0);
    }

    @Test
    public void launchingACourseSignWithItsPickersAddsTheCourse() throws Exception {
        // Another teacher's course in room 1201 in week 19 sets up the clash that the first full
        // submit below meets.
        launch("T1003", "Occupant", "第19周", "1201");
        MyClsssActivity courses = myCourses();
        courses.findViewById(R.id.startSign).performClick();
        SignSetingActivity form = next(courses, SignSetingActivity.class);
        // Tapping shows the field's picker; the course name is then typed in.
        tap(form, R.id.editText1);
        ((EditText) form.findViewById(R.id.editText1)).setText("Compiler Design");
        // Grid positions count from 0: item 18 gives 第19周 and item 3 gives 周三, as the assertions
        // below confirm.
        tap(form, R.id.editText2).performItemClick(null, 18, 0);
        tap(form, R.id.editText3).performItemClick(null, 3, 0);
        GridView periods = tap(form, R.id.editText4);
        periods.performItemClick(null, 5, 0);
        // Periods picked in reverse order still come back from the server as 第五节、第六节 at the end.
        periods.performItemClick(null, 4, 0);
        tap(form, R.id.editText5);
        pick(R.id.imageView, "building b");
        assertEquals("第19周", text(form, R.id.editText2));
        assertEquals("周三", text(form, R.id.editText3));
        assertEquals("Teaching Building B 201", text(form, R.id.editText5));
        form.findViewById(R.id.signBtn).performClick();
        // Classes and students are still empty, so the form refuses to submit.
        assertEquals("请确保信息填写完整后再提交!", ShadowToast.getTextOfLatestToast());

        tap(form, R.id.editText41);
        ChoseClassActivity chose = next(form, ChoseClassActivity.class);
        ExpandableListView majors = chose.findViewById(R.id.expandableListView);
        until(() -> majors.getExpandableListAdapter().getGroupCount() > 0);
        majors.expandGroup(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The visible children hold both group and class rows; only the one whose text contains CS
        // 2015-2 is clicked.
        for (int k = 0; k < majors.getChildCount(); k++) {
            if (text(majors.getChildAt(k)).contains("CS 2015-2")) {
                majors.getChildAt(k).performClick();
            }
        }
        assertEquals("已选择1专业1个班级", text(chose, R.id.textView2));
        chose.findViewById(R.id.yesBtn).performClick();
        // Robolectric does not carry a result back between activities built by hand, so the
        // picker's result is handed to the form here.
        shadowOf(form).receiveResult(chose.getIntent(), shadowOf(chose).getResultCode(), shadowOf(chose).getResultIntent());
        assertEquals("CS 2015-2、", text(form, R.id.editText41));
        tap(form, R.id.editText42);
        pick(R.id.serchBtn, "Sun");
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        assertEquals("Sun Li、", text(form, R.id.editText42));
        ((SeekBar) form.findViewById(R.id.timeLine)).setProgress(10);
        // Submits with the slider at 10; that value reaches the server as the session's extra,
        // checked at the end.
        form.findViewById(R.id.signBtn).performClick();
        until(() -> "教室被占用".equals(ShadowToast.getTextOfLatestToast()));
        // A refused submit leaves the form open for another room.
        assertFalse(form.isFinishing());
        tap(form, R.id.editText5);
        pick(R.id.imageView, "a 102");
        form.findViewById(R.id.signBtn).performClick();
        until(form::isFinishing);
        assertEquals("发起成功", ShadowToast.getTextOfLatestToast());

        // Handing the form's result back makes my courses reload, so the new course's row appears.
        shadowOf(courses).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        row(courses.findViewById(R.id.listView), "Compiler Design");
        JSONObject made = course("Compiler Design");
        assertEquals("第19周", made.getString("weeks"));
        // The first session listed for the new course is the one just launched.
        String launch = get("sign/v1.1/port_changeList?templateid=" + made.getString("templateid")).getJSONArray("data")
                .getJSONObject(0).getString("launchid");
        JSONObject session = get("sign/v1.1/port_changeDetail?launchid=" + launch);
        assertEquals("周三 第五节、第六节 Teaching Building A 102 10 CS 2015-2 Sun Li", session.getString("week") + " "
                + session.getString("classes") + " " + session.getString("roomname") + " " + session.getString("extra") + " "
                + session.getString("classinfos") + " " + session.getString("studentinfos"));
    }

    /** A session's attendance, started as CensusClassActivity starts it. */
    static AttendanceStatisticsActivity attendance(String launchid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceStatisticsActivity.class)
                .putExtra("launchid", launchid).putExtra("isMeet", false);
        AttendanceStatisticsActivity a = show(Robolectric.buildActivity(AttendanceStatisticsActivity.class, intent).setup().get());
        // The counts come from the server; once the first is filled in, the screen has its data.
        until(() -> text(a, R.id.tv_should_be).length() > 0);
        return a;
    }

    @Test
    public void aCoursesCensusListsItsSessionsWithTheirCounts() {
        MyClsssActivity courses = myCourses();
        row(courses.findViewById(R.id.listView), "Computer Networks").findViewById(R.id.button1).performClick();
        CensusClassActivity census = next(courses, CensusClassActivity.class);
        ListView sessions = census.findViewById(R.id.listView);
        // Waits for at least three of the course's sessions before searching them.
        until(() -> sessions.getAdapter().getCount() >= 3);
        int first = -1;
        for (int k = 0; k < sessions.getAdapter().getCount(); k++) {
            // Keeps the last position whose launch id is 101, or -1 if there is none.
            first = "101".equals(((CountListBean) sessions.getAdapter().getItem(k)).getLaunchid()) ? k : first;
        }
        View row = at(sessions, first);
        assertEquals("4 3 1", text(row, R.id.valueText4) + " " + text(row, R.id.valueText5) + " " + text(row, R.id.valueText6));
        assertEquals("第一节、第二节", text(row, R.id.valueText3));
        // Tapping the row opens that session's statistics with its launch id.
        sessions.performItemClick(row, first, 0);
        AttendanceStatisticsActivity one = next(census, AttendanceStatisticsActivity.class);
        assertEquals("101", one.getIntent().getStringExtra("launchid"));
    }

    @Test
    public void makingUpAnAbsenteesSignChangesTheCounts() throws Exception {
        AttendanceStatisticsActivity a = attendance("102");
        assertEquals("4人 1人 1人 2人", text(a, R.id.tv_should_be) + " " + text(a, R.id.dao_people) + " "
                + text(a, R.id.chi_dao_people) + " " + text(a, R.id.wei_dao_people));
        ListView absent = a.findViewById(R.id.bu_qian_list);
        assertEquals(2, absent.getCount());
        View zhao = at(absent, 0);
        assertEquals(" | Zhao Min | CS 2015-1 | 电话 | 补签", text(zhao));
        // Chen Jie's row carries the (请假) marker but is listed with the others all the same.
        assertEquals(" | Chen Jie | (请假) | CS 2015-1 | 电话 | 补签", text(at(absent, 1)));
        zhao.findViewById(R.id.btn_qian_dao).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.btn2).performClick();
        // Confirming without a choice is refused with a toast and changes nothing.
        assertEquals("请选择一项补签方式", ShadowToast.getTextOfLatestToast());
        ((RadioButton) choice.findViewById(R.id.myRadioButton2)).setChecked(true);
        choice.findViewById(R.id.btn2).performClick();
        // After the make-up sign, chi_dao_people goes from 1 to 2, shi_dao_people reads 3,
        // wei_dao_people drops from 2 to 1, and the list loses Zhao's row.
        until(() -> "2人".equals(text(a, R.id.chi_dao_people)));
        assertEquals("补签成功", ShadowToast.getTextOfLatestToast());
        assertEquals("3人 1人", text(a, R.id.shi_dao_people) + " " + text(a, R.id.wei_dao_people));
        assertEquals(1, absent.getAdapter().getCount());
        // The server now lists Zhao Min in the session's late list.
        assertTrue(get("sign/v1.1/port_courseLateList?launchid=102").toString().contains("Zhao Min"));
    }

    /** The on-time and late pages of a session, opened from its attendance's "准签" tile. */
    static CountMainActivity counts(String launchid) {
        AttendanceStatisticsActivity a = attendance(launchid);
        a.findViewById(R.id.relative_layout1).performClick();
        return next(a, CountMainActivity.class);
    }

    @Test
    public void theCountPagesListWhoCameOnTimeAndWhoLate() {
        CountMainActivity c = counts("101");
        ViewPager pages = c.findViewById(R.id.id_page_vp);
        // The pager opens on its first page, the on-time list.
        assertEquals(0, pages.getCurrentItem());
        List<Fragment> f = c.getSupportFragmentManager().getFragments();
        // Here the manager lists the fragments in page order: first on-time, then late.
        ListView onTime = f.get(0).getView().findViewById(R.id.listView), late = f.get(1).getView().findViewById(R.id.listView);
        // Child counts are the rows laid out, which for these short lists is all of them.
        until(() -> onTime.getChildCount() == 2 && late.getChildCount() == 1);
        assertTrue(text(onTime).matches(" \\| Lin Xiao \\| 准签:.* \\| Chen Jie \\| 准签:.*"));
        assertTrue(text(late).startsWith(" | Zhao Min | 准签:"));
    }

    @Test
    public void searchingASessionFindsOnlyThoseWhoSigned() {
        CountMainActivity c = counts("101");
        c.findViewById(R.id.serchLayout).performClick();
        CuontSerchActivity search = next(c, CuontSerchActivity.class);
        ListView list = search.findViewById(R.id.listView);
        EditText key = search.findViewById(R.id.search_editText);
        key.setText("zhao");
        search.findViewById(R.id.serchBtn).performClick();
        // The search ignores case: "zhao" finds Zhao Min.
        until(() -> list.getChildCount() == 1);
        assertTrue(text(list).startsWith(" | Zhao Min | 准签:"));
        key.setText("Wu Hao");
        search.findViewById(R.id.serchBtn).performClick();
        // Wu Hao matches no one who signed this session, so the list empties.
        until(() -> list.getAdapter().getCount() == 0);
    }
}
