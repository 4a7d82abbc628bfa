/*
 * Robolectric tests drive the app's service screens end to end: free classrooms with their search
 * and navigation, student and teacher timetables, grades, one-card records, lesson search, the
 * address book, wages and the library card. Each test logs in, opens a home grid item through
 * home, then finds views by id and waits on them with until, because the screens fill in after the
 * tap. Rows are matched by row, which needs the text to be a whole ' | '-separated segment of a
 * row's joined texts. settle waits out the progress dialog between steps that reload data. Some
 * expected values are worked out from today's date or clock.
 */
package com.zalmevex.yb.hhxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jingchen.pulltorefresh.PullToRefreshLayout;
import com.zalmevex.yb.hhxy.model.bean.ShowFreeRoomBean;
import com.zalmevex.yb.hhxy.model.bean.TimeTableModel;
import com.zalmevex.yb.hhxy.view.MainActivity;
import com.zalmevex.yb.hhxy.view.mainchild.addressBook.AddressBookActivity;
import com.zalmevex.yb.hhxy.view.mainchild.freeroom.FreeRoomActivity;
import com.zalmevex.yb.hhxy.view.mainchild.freeroom.FreeSerchActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.activity.ChooseLocationActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.activity.NavigationOptionsActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.NavigationBean;
import com.zalmevex.yb.hhxy.view.mainchild.pocketLibrary.activity.LibraryBorrowInquiryActivity;
import com.zalmevex.yb.hhxy.view.mainchild.studentandservice.RubLessonActivity;
import com.zalmevex.yb.hhxy.view.mainchild.studentandservice.StudentAndServiceListActivity;
import com.zalmevex.yb.hhxy.view.mainchild.studentandservice.achievementInquiry.AchievementInquiryActivity;
import com.zalmevex.yb.hhxy.view.mainchild.studentandservice.oneCardPass.OneCardSolutionActivity;
import com.zalmevex.yb.hhxy.view.mainchild.studentandservice.scheduleQuery.ScheduleQueryActivity;
import com.zalmevex.yb.hhxy.view.mainchild.teacherandservice.TeacherWageInquiryActivity;
import com.zalmevex.yb.hhxy.view.mainchild.teacherandservice.TeachingAndAdminListActivity;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Free classrooms, student and teacher services, the library. */
public class ServicesTest extends AppTest {

    /** Logs in and taps the home grid item with this name. */
    static <T extends Activity> T home(String code, String password, String item, Class<T> type) {
        // login is inherited from AppTest and is given the account's code and password; the grid
        // item is then matched by its visible label, and the first row showing it is tapped.
        MainActivity main = login(code, password);
        click((AdapterView<?>) main.findViewById(R.id.gridview), item);
        return next(main, type);
    }

    /** The list row that shows this text, or null. */
    static View row(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Appending ' | ' and searching for ' | text | ' makes the match whole-segment: a row
            // whose texts read ' | A103 | x' matches 'A103' but not 'A10' or '103'.
            if ((texts(list.getChildAt(i), new StringBuilder()) + " | ").contains(" | " + text + " | ")) {
                return list.getChildAt(i);
            }
        }
        // Only the list's current children are searched, so a row that is not laid out as a child
        // is not found and null comes back.
        return null;
    }

    /** Taps the list row showing this text, once it shows. */
    static void click(AdapterView<?> list, String text) {
        // The row is looked up a second time because the wait's lambda yields only a boolean; both
        // lookups find the same row as long as the list does not change in between.
        until(() -> row(list, text) != null);
        View row = row(list, text);
        // performItemClick takes the adapter position and id, which differ from the child index
        // once the list has scrolled, so both are derived from the row view itself.
        int p = list.getPositionForView(row);
        list.performItemClick(row, p, list.getItemIdAtPosition(p));
    }

    /**
     * The activity must hold both search_edit and search_btn; the free room search, lesson search
     * and address book screens are driven through it here.
     */
    static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.search_edit)).setText(text);
        a.findViewById(R.id.search_btn).performClick();
    }

    /** Waits until the loading dialog of the last request is gone. */
    static void settle() {
        // Only the latest dialog is inspected, so with no dialog shown yet, or after another
        // dialog has replaced the progress one, the condition holds at once.
        until(() -> !(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog && ShadowDialog.getLatestDialog().isShowing()));
    }

    /** The free rooms screen with building A open; returns the row of A103 (never booked). */
    static View a103(FreeRoomActivity rooms) {
        // Building rows and room rows share this one list: tapping a building row makes its rooms
        // appear in it.
        ViewGroup list = rooms.findViewById(R.id.id_elv);
        click((AdapterView<?>) list, "Teaching Building A");
        until(() -> row(list, "A103") != null);
        return row(list, "A103");
    }

    static FreeRoomActivity freeRooms() {
        // A student account opens the '空闲教室' item of the home grid.
        return home("2015001", "123456", "空闲教室", FreeRoomActivity.class);
    }

    @Test
    public void freeRoomsAreListedByBuildingFromTheTimetableAndTheClock() {
        FreeRoomActivity rooms = freeRooms();
        AdapterView<?> list = rooms.findViewById(R.id.id_elv);
        click(list, "Teaching Building B");
        // The wait accepts either room, so it passes whichever of them the current time leaves
        // free.
        until(() -> row(list, "B201") != null || row(list, "B202") != null);
        // B203 is booked in every period, so it is free only once the day's last period (till 21:10) is over
        assertEquals(LocalTime.now().toString().substring(0, 5).compareTo("21:10") > 0, row(list, "B203") != null);
        click(list, "Teaching Building A");
        until(() -> row(list, "A103") != null);
        // Opening building A drops building B's rooms from the list, so only one building's rooms
        // show at a time.
        assertEquals(null, row(list, "B201"));
    }

    @Test
    public void aRoomShowsTheFreePeriodsOfToday() {
        // The room row's textView part opens the dialog; its title joins the room number and the
        // label with two spaces.
        a103(freeRooms()).findViewById(R.id.textView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("A103  空闲时段", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        ListAdapter periods = ((ListView) dialog.findViewById(R.id.listView)).getAdapter();
        // Ten entries are expected, one per period; A103 is never booked, so the loop asks every
        // entry to be free whatever the time.
        until(() -> periods.getCount() == 10);
        for (int i = 0; i < 10; i++) {
            assertEquals("空闲", ((ShowFreeRoomBean) periods.getItem(i)).getStatus());
        }
    }

    @Test
    public void roomsAreSearchedByNumber() {
        FreeRoomActivity rooms = freeRooms();
        a103(rooms);
        // The right button of the title bar opens the search screen.
        rooms.findViewById(R.id.base_btn_right).performClick();
        FreeSerchActivity search = next(rooms, FreeSerchActivity.class);
        ListView list = search.findViewById(R.id.listView);
        // A query of two spaces gets the prompt toast, so the check ignores blanks; the toast is
        // read at once, with no wait.
        type(search, "  ");
        assertEquals("请输入搜索关键字", toast());
        // Lower-case 'b20' must bring B201, B202 and B203, three rows, so the search ignores case
        // and matches part of a room number.
        type(search, "b20");
        until(() -> list.getAdapter().getCount() == 3);
        row(list, "B203").findViewById(R.id.textView).performClick();
        ListAdapter periods = ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).getAdapter();
        until(() -> periods.getCount() == 10);
        // Index 9 is the last of the ten periods; B203 is booked in every period, so it reads
        // occupied here even after the time when the list shows it as free.
        assertEquals("占用", ((ShowFreeRoomBean) periods.getItem(9)).getStatus());
        type(search, "Z9");
        // Unlike the blank-query toast, the no-results toast is awaited, since it only appears
        // once the search has answered.
        until(() -> "没有搜索到相关内容!".equals(toast()));
    }

    @Test
    public void aRoomCanBeNavigatedTo() {
        FreeRoomActivity rooms = freeRooms();
        // The navige part of a room row opens the navigation options, whose text pairs the current
        // position with the room.
        a103(rooms).findViewById(R.id.navige).performClick();
        NavigationOptionsActivity options = next(rooms, NavigationOptionsActivity.class);
        assertTrue(text(options).contains("我的位置 | A103"));

        // The second path goes through the search screen, whose navige part starts
        // ChooseLocationActivity instead, with the room carried in a serialized NavigationBean.
        rooms.findViewById(R.id.base_btn_right).performClick();
        FreeSerchActivity search = next(rooms, FreeSerchActivity.class);
        type(search, "A103");
        ListView list = search.findViewById(R.id.listView);
        until(() -> row(list, "A103") != null);
        row(list, "A103").findViewById(R.id.navige).performClick();
        // peekNextStartedActivity leaves the intent queued, so next can still take the same
        // activity afterwards.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(ChooseLocationActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("isNaviga", false));
        // The end longitude is a double, so it is compared within 1e-6 degrees.
        assertEquals(114.00192, ((NavigationBean) started.getSerializableExtra("NavigationBean")).getEndLocation().getLon(), 1e-6);
        next(search, ChooseLocationActivity.class);
    }

    /** The courses the timetable holds, as "weekday:room/course". */
    static List<String> courses(Activity a) {
        List<String> out = new ArrayList<>();
        // The private timeTable field of the timetable view is read by reflection, so renaming
        // that field breaks this helper; each entry's name holds the room and the course separated
        // by a line break.
        for (TimeTableModel m : ReflectionHelpers.<List<TimeTableModel>>getField(a.findViewById(R.id.main_timetable_ly), "timeTable")) {
            out.add(m.getWeek() + ":" + m.getName().replace('\n', '/'));
        }
        return out;
    }

    /** The week cell that is highlighted (its "week" label hidden). */
    static String highlighted(Activity a) {
        ViewGroup weeks = a.findViewById(R.id.gridView);
        for (int i = 0; i < weeks.getChildCount(); i++) {
            // The highlighted week is recognised by its hidden weekText label; the first such cell
            // is returned, and null means none is highlighted.
            if (weeks.getChildAt(i).findViewById(R.id.weekText).getVisibility() != View.VISIBLE) {
                return ((TextView) weeks.getChildAt(i).findViewById(R.id.weekNum)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void aStudentSeesTheTimetableOfThisWeekAndOfAnother() {
        StudentAndServiceListActivity services = home("2015001", "123456", "学生综合服务", StudentAndServiceListActivity.class);
        services.findViewById(R.id.kebiaolin).performClick();
        ScheduleQueryActivity table = next(services, ScheduleQueryActivity.class);
        settle();
        // Weeks count from the start date in the code: 20 days after it gives 20 / 7 = 2, so week
        // 3; earlier days give a negative difference that the clamp lifts to week 1, and anything
        // past week 20 stays at 20.
        long week = ChronoUnit.DAYS.between(LocalDate.of(2026, 9, 7), LocalDate.now()) / 7 + 1;
        assertEquals(String.valueOf(Math.max(1, Math.min(20, week))), highlighted(table));
        // tipLayout2 shows for this student account and is gone for the teacher account in the
        // next test.
        assertEquals(View.VISIBLE, table.findViewById(R.id.tipLayout2).getVisibility());
        // The week grid is an AdapterView, so week 3 is picked by its label like any list row.
        click((AdapterView<?>) table.findViewById(R.id.gridView), "3");
        settle();
        assertEquals("3", highlighted(table));
        // The same room and course on weekdays 1 and 3 appear as two separate entries, one for
        // each day.
        assertEquals("[1:A101/Data Structures, 2:A102/Computer Networks, 3:A101/Data Structures, 4:B201/Probability Theory]",
                courses(table).toString());
    }

    @Test
    public void aTeacherSeesTheTimetableOfTheCoursesTaught() {
        TeachingAndAdminListActivity services = home("T1001", "teach01", "教职工综合服务", TeachingAndAdminListActivity.class);
        click((AdapterView<?>) services.findViewById(R.id.list), "课表查询");
        ScheduleQueryActivity table = next(services, ScheduleQueryActivity.class);
        settle();
        assertEquals(View.GONE, table.findViewById(R.id.tipLayout2).getVisibility());
        click((AdapterView<?>) table.findViewById(R.id.gridView), "3");
        settle();
        // The teacher's week 3 lacks the student's weekday 4 entry.
        assertEquals("[1:A101/Data Structures, 2:A102/Computer Networks, 3:A101/Data Structures]", courses(table).toString());
    }

    @Test
    public void aStudentSeesTheSemestersAndASemestersGrades() {
        StudentAndServiceListActivity services = home("2015001", "123456", "学生综合服务", StudentAndServiceListActivity.class);
        services.findViewById(R.id.cheng_ji).performClick();
        AchievementInquiryActivity grades = next(services, AchievementInquiryActivity.class);
        // The refresh layout hands out the list it wraps, and the list is the view checked and
        // clicked.
        View list = ((PullToRefreshLayout) grades.findViewById(R.id.refresh_view)).getPullableView();
        // At first only the semester headers show, newest first, with no grades open.
        until(() -> text(list).equals(" | 2016-2017学年第一学期 | 2015-2016学年第二学期 | 2015-2016学年第一学期"));
        click((AdapterView<?>) list, "2015-2016学年第二学期");
        // Tapping a semester opens its courses and scores right below it, ahead of the next
        // semester.
        until(() -> text(list).contains("第二学期 | Data Structures | 分数85 | College Physics | 分数72 | 2015-2016学年第一学期"));
    }

    @Test
    public void theOneCardRecordsAreGroupedByDateWithTheBalanceAndPaged() {
        StudentAndServiceListActivity services = home("2015001", "123456", "学生综合服务", StudentAndServiceListActivity.class);
        services.findViewById(R.id.yi_ka_tong).performClick();
        OneCardSolutionActivity card = next(services, OneCardSolutionActivity.class);
        PullToRefreshLayout pull = card.findViewById(R.id.refresh_view);
        ListView list = (ListView) pull.getPullableView();
        // The balance leads the list, then each date heads the records of that day, newest day
        // first.
        until(() -> text(list).startsWith(" | 余额： | ￥132.50 | 2026-12-08 | 淋浴: | -3.00 | 2026-12-07 | 超市: | -5.60 | 餐费: | -10.50"));
        // The list is scrolled to its last row so that the drag starts at the list's end.
        list.setSelection(list.getCount() - 1);
        pullUp(pull);
        settle();
        // The list is scrolled to its end again after the second page arrives, so the newly loaded
        // rows at the end are on screen.
        list.setSelection(list.getCount() - 1);
        until(() -> text(list).endsWith(" | 2026-12-02 | 餐费: | -12.00 | 超市: | -23.40 | 2026-12-01 | 餐费: | -6.50 | 餐费: | -8.50"));
        pullUp(pull);
        // A third pull finds no more records and is answered with a toast instead of a new page.
        until(() -> "数据已全部呈现".equals(toast()));
    }

    /** A finger dragging the list up from its end. */
    static void pullUp(View v) {
        // Pending main looper work runs first, so the layout is measured and has a height to drag
        // from.
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        // The drag starts 10 px above the bottom and moves up 40 px per step for ten steps, 400 px
        // in all, and is released at y - 400.
        float y = v.getHeight() - 10;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y - 40 * i, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, y - 400, 0));
    }

    @Test
    public void lessonsAreSearchedRememberedAndNavigatedTo() {
        RubLessonActivity rub = home("2015001", "123456", "学生蹭课", RubLessonActivity.class);
        // A single space is rejected like an empty query.
        type(rub, " ");
        assertEquals("请输入搜索关键字", toast());
        type(rub, "data");
        ListView results = rub.findViewById(R.id.result_list_view);
        // 'data' finds 'Data Structures', so the lesson search ignores case; each result gives
        // course, room, time and teacher, then grade.
        until(() -> text(results).startsWith(" | Data Structures | A101 | 周一 第1-2节 (1-16周) Zhang Wei | 年级:CS 2015-1"));
        // The result row is found by its room text and tapped as a whole, which opens navigation
        // to that room.
        click(results, "A101");
        NavigationOptionsActivity options = next(rub, NavigationOptionsActivity.class);
        assertTrue(text(options).contains("我的位置 | A101"));

        // A new screen built after the first already lists the earlier query in its history, so
        // queries are kept beyond one activity.
        RubLessonActivity again = show(Robolectric.buildActivity(RubLessonActivity.class).setup().get());
        ListView history = again.findViewById(R.id.listView);
        click(history, "data");
        until(() -> text(again.findViewById(R.id.result_list_view)).contains("Data Structures"));
        type(again, "nothing");
        until(() -> "没有搜索到相关内容!".equals(toast()));
        // Both queries stay in the order typed, including 'nothing' which found no results, and
        // rerunning 'data' from the history did not add it again.
        assertEquals(" | data | nothing", text(history));
    }

    @Test
    public void teacherAndStudentInfoAreLookedUpByUnitAndByName() {
        TeachingAndAdminListActivity services = home("T1001", "teach01", "教职工综合服务", TeachingAndAdminListActivity.class);
        click((AdapterView<?>) services.findViewById(R.id.list), "教师基本信息查询");
        AddressBookActivity teachers = next(services, AddressBookActivity.class);
        AdapterView<?> list = teachers.findViewById(R.id.expandable_list);
        // Teaching units is a group whose units open in turn; the expanded unit lists its staff
        // with a phone number and a call label.
        click(list, "Teaching units");
        click(list, "Computer Science");
        until(() -> text(list).equals(" | Computer Science | Zhang Wei | 13700000001 | 拨打"));
        // The name search ignores case, 'li na' finds Li Na, and the grouped list is replaced by
        // the match under its unit.
        type(teachers, "li na");
        until(() -> text(list).equals(" | Mathematics | Li Na | 13700000002 | 拨打"));

        // services is still the teacher's list screen, so its list is tapped again to open the
        // student lookup.
        click((AdapterView<?>) services.findViewById(R.id.list), "学生基本信息查询");
        AddressBookActivity students = next(services, AddressBookActivity.class);
        AdapterView<?> list2 = students.findViewById(R.id.expandable_list);
        click(list2, "Computer Science");
        click(list2, "Software Engineering");
        until(() -> text(list2).equals(" | Software Engineering | Lin Xiao | 13800000001 | 拨打"));
        // An empty query brings back the top-level groups.
        type(students, "");
        until(() -> text(list2).equals(" | Computer Science | Mathematics"));
        // Searching by a student number finds a row with no phone number that still shows the call
        // label.
        type(students, "2015002");
        until(() -> text(list2).equals(" | Statistics | Wu Hao | 拨打"));
    }

    @Test
    public void theWageOfAMonthIsShownAndTheButtonsChangeMonthAndYear() {
        TeachingAndAdminListActivity services = home("T1001", "teach01", "教职工综合服务", TeachingAndAdminListActivity.class);
        click((AdapterView<?>) services.findViewById(R.id.list), "工资查询");
        TeacherWageInquiryActivity wage = next(services, TeacherWageInquiryActivity.class);
        settle();
        Calendar now = Calendar.getInstance();
        TextView year = wage.findViewById(R.id.wage_year), month = wage.findViewById(R.id.wage_month);
        // The screen opens on the current year and month, the month unpadded, 1 to 12.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1), year.getText() + "年" + month.getText());
        // The month moves one click at a time until it reads 11: only 12 is above 11 and steps
        // back, every smaller month steps forward; settle waits for each reload.
        while (!month.getText().toString().equals("11")) {
            wage.findViewById(Integer.parseInt(month.getText().toString()) > 11 ? R.id.left_month : R.id.right_month).performClick();
            settle();
        }
        // Then the year steps toward 2026 from either side, one click and one reload at a time.
        while (!year.getText().toString().equals("2026")) {
            wage.findViewById(Integer.parseInt(year.getText().toString()) > 2026 ? R.id.left_year : R.id.right_year).performClick();
            settle();
        }
        View body = wage.findViewById(R.id.body1);
        // Net pay is gross minus the deductions below: 8000.00 - (180.00 + 620.00) = 7200.00, and
        // the five pay items sum to 4200 + 1500 + 800 + 300 + 1200 = 8000.
        assertEquals(" | 应发工资: | 8000.00 | 实发工资: | 7200.00", text(body));
        assertEquals(" | 医疗保险:180.00 | 公积金扣除:620.00 | 基础工资:4200.00 | 职务工资:1500.00 | 级别工资:800.00"
                + " | 特岗津贴:300.00 | 绩效工资:1200.00", text(wage.findViewById(R.id.gridView)));
        wage.findViewById(R.id.left_month).performClick();
        settle();
        // One month back the gross is 50.00 higher while net pay stays the same, with a 50.00 item
        // among the deductions.
        assertEquals(" | 应发工资: | 8050.00 | 实发工资: | 7200.00", text(body));
        assertTrue(text(wage.findViewById(R.id.gridView)).contains("扣发项:50.00"));
        wage.findViewById(R.id.right_year).performClick();
        settle();
        // One year forward lands on a month with no data: a toast says so and the body is hidden.
        assertEquals("2027/10", year.getText() + "/" + month.getText());
        assertEquals("无法查询到数据", toast());
        assertEquals(View.GONE, body.getVisibility());
    }

    @Test
    public void theLibraryCardAndLoansAreReachedFromTheStudentServices() {
        StudentAndServiceListActivity services = home("2015001", "123456", "学生综合服务", StudentAndServiceListActivity.class);
        services.findViewById(R.id.jie_shu).performClick();
        LibraryBorrowInquiryActivity library = next(services, LibraryBorrowInquiryActivity.class);
        // The name field filling in shows that the card data has arrived.
        until(() -> ((TextView) library.findViewById(R.id.name)).length() > 0);
        assertEquals(" | Lin Xiao | [Bachelor] | 单位 | Computer Science | 借书证号 | L2015001 | 专业 | Software Engineering | 发证日期 | 2015-09-10"
                + " | 借阅次数 | 5次 | 在借图书 | 3本 | 欠款 | 1.00元 | 状态 | 欠费", text(library.findViewById(R.id.linear_user)));
        ListView loans = library.findViewById(R.id.borrow_book_listview);
        // Row views are built by the adapter directly, so a row need not be on screen to be read.
        assertEquals(2, loans.getAdapter().getCount());
        // The row holds two titles, its two dates and a day count; 1318 is the number of days from
        // the first date to the second.
        assertEquals(" | 《Introduction to Algorithms》    《Clean Code》     | 2026-11-20 | 2030-06-30 | 1318日",
                text(loans.getAdapter().getView(0, null, loans)));
    }
}
