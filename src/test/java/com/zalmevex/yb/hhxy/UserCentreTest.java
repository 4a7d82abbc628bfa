/*
 * Drives the main screen's person and notice tabs, and the screens they open, under Robolectric,
 * and checks the changes against a server read back through server and read. The static helpers at
 * the top stand in for the user's gestures: tab taps a bottom tab and returns its fragment by tag,
 * and person goes through tab to open an activity from a person row. row builds a list row through
 * the adapter, pull fires the refresh listener as if a drag had ended, and find locates a row by
 * its text. Each test logs in first, and many poll with until because network answers arrive
 * later.
 */
package com.zalmevex.yb.hhxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.zalmevex.yb.hhxy.model.utils.ACache;
import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.view.MainActivity;
import com.zalmevex.yb.hhxy.view.bouncecircle.RoundNumber;
import com.zalmevex.yb.hhxy.view.mainchild.MessageDetailsActivity;
import com.zalmevex.yb.hhxy.view.mainchild.NoticeFragment;
import com.zalmevex.yb.hhxy.view.mainchild.PersonFragment;
import com.zalmevex.yb.hhxy.view.mainchild.login.ChangePhoneActivity;
import com.zalmevex.yb.hhxy.view.mainchild.login.LoginActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.activity.ChooseLocationActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.navigation.bean.NavigationBean;
import com.zalmevex.yb.hhxy.view.mainchild.newstudent.VisualNewActivity;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.chat.ChatInterfaceActivity;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.chat.MyDynamicsActivity;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.chat.MyPrivateletterActivity;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.info.UserInfoActivity;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting.AboutAcitvity;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting.NoticeActivity;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting.PermissionSettingsActivity;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting.SettingActivity;
import com.zalmevex.yb.hhxy.view.mainchild.userCenter.setting.wight.SmoothSwitch;
import com.zalmevex.yb.hhxy.view.webView.WebActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The person and notice tabs, settings, notices, private letters, my dynamics, the new-student guide. */
public class UserCentreTest extends AppTest {

    /** Taps a bottom tab of the main screen; the fragment it shows. */
    static Fragment tab(MainActivity main, int id, Class<? extends Fragment> type) {
        // Real sleep is needed because the threshold is measured in wall-clock time; advancing the
        // looper clock would not satisfy it. An interrupt becomes a test failure.
        try {
            Thread.sleep(310); // xUtils' @Event drops taps quicker than 300 ms of real time
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        main.findViewById(id).performClick();
        // Runs the fragment transaction that the click queued, so the lookup by the class's simple
        // name can find the new tab; if no fragment was added under that tag, null is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    /** Taps a row of the person tab; the screen it opens. */
    static <T extends Activity> T person(MainActivity main, int row, Class<T> type) {
        // Going through tab first puts the person fragment on screen with a view before its row is
        // clicked; next then picks up the activity the click started.
        tab(main, R.id.person_image, PersonFragment.class).getView().findViewById(row).performClick();
        return next(main, type);
    }

    /** Row pos of a list as the user sees it. */
    static View row(AdapterView<?> list, int pos) {
        // Passing null as the convert view makes the adapter build a new row on every call, so the
        // returned view is detached from the list and two calls never return the same object.
        return list.getAdapter().getView(pos, null, list);
    }

    /** Pulls a SwipyRefreshLayout down (TOP) or up (BOTTOM), as the user's drag ends. */
    static void pull(View layout, SwipyRefreshLayoutDirection direction) throws Exception {
        // The listener is read by reflection from SwipyRefreshLayout's private mListener field and
        // called directly, which skips the gesture. A renamed field makes getDeclaredField throw
        // NoSuchFieldException, and a layout with no listener set throws NullPointerException.
        Field f = SwipyRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) f.get(layout)).onRefresh(direction);
    }

    /** The position of the row whose view id shows this text. */
    static int find(AdapterView<?> list, int id, String text) {
        // Scans the positions in order and returns the first match, so duplicate texts resolve to
        // the lowest position; a row whose text is null never matches, because equals is called on
        // the searched text.
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(text(row(list, i), id))) {
                return i;
            }
        }
        // A missing row fails the test instead of returning a sentinel such as -1.
        throw new AssertionError(text + " not listed");
    }

    /** Opens a chat with the extras its callers put. */
    static ChatInterfaceActivity chat(String other, String name) {
        // Builds the activity with an Intent carrying the extras other and otherName. For example,
        // chat("T1002", name) opens the conversation with user code T1002 under that shown name.
        return show(Robolectric.buildActivity(ChatInterfaceActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ChatInterfaceActivity.class).putExtra("other", other).putExtra("otherName", name)).setup().get());
    }

    /** What the server answers at base_url3 + path. */
    static String server(String path) throws Exception {
        // Prefixes the base_url3 string resource, so a path such as
        // service/userCenter!getPrivilege?usercode=2015001 becomes a full URL for read.
        return read(RuntimeEnvironment.getApplication().getString(R.string.base_url3) + path);
    }

    @Test
    public void theProfileShowsTheStudentsOrTheTeachersFields() {
        MainActivity main = login("2015001", "123456");
        // The name on the person tab comes from the logged-in student account's profile.
        assertEquals("Lin Xiao", text(tab(main, R.id.person_image, PersonFragment.class).getView(), R.id.name));
        UserInfoActivity info = person(main, R.id.person_info, UserInfoActivity.class);
        assertEquals("Lin Xiao   Zhengzhou", text(info, R.id.name_location));
        Uri photo = Uri.parse(info.getString(R.string.base_url) + "photo/2015001.png");
        // The photo URI is base_url plus photo/, the user code and .png. Waiting until Fresco
        // holds that bitmap in memory shows the screen requested exactly this URI.
        until(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(photo));
        assertEquals("[2015 Bachelor  Software]", text(info, R.id.year));
        assertEquals("Software Engineering", text(info, R.id.stu_major));
        assertEquals("CS 2015-1", text(info, R.id.stu_classes));
        // A student account shows the student line and hides the teacher line; the teacher login
        // below checks the reverse.
        assertEquals(View.VISIBLE, info.findViewById(R.id.line_student).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.line_teacher).getVisibility());
        info.findViewById(R.id.btn_phone).performClick();
        // Robolectric records started intents instead of running them, so the dial intent is taken
        // from the application's queue and checked as action plus tel: data.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13900000009", dial.getAction() + " " + dial.getDataString());

        // A second login switches to a teacher account, and person opens its info screen from the
        // new main screen.
        info = person(login("T1001", "teach01"), R.id.person_info, UserInfoActivity.class);
        assertEquals("Zhang Wei   Kaifeng", text(info, R.id.name_location));
        assertEquals("[PhD]", text(info, R.id.year));
        assertEquals("Professor", text(info, R.id.tea_professionaltitle));
        assertEquals(View.VISIBLE, info.findViewById(R.id.line_teacher).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.line_student).getVisibility());
    }

    @Test
    public void settingsLeadToPhoneAboutAndPrivacyAndLoggingOutReturnsToLogin() {
        MainActivity main = login("2015001", "123456");
        SettingActivity settings = person(main, R.id.person_setting, SettingActivity.class);
        settings.findViewById(R.id.about_change_phone).performClick();
        next(settings, ChangePhoneActivity.class);
        settings.findViewById(R.id.about_about).performClick();
        next(settings, AboutAcitvity.class);
        settings.findViewById(R.id.settings).performClick();
        next(settings, PermissionSettingsActivity.class);
        // Only the privacy row leaves settings finishing; the phone and about rows open over it,
        // which is why the same settings instance could be clicked three times.
        assertTrue(settings.isFinishing());

        settings = person(main, R.id.person_setting, SettingActivity.class);
        // Logging out finishes both settings and the main screen and clears the saved user code to
        // an empty string; a new start then leads to login again.
        settings.findViewById(R.id.about_exit).performClick();
        next(settings, LoginActivity.class);
        assertTrue(settings.isFinishing() && main.isFinishing());
        assertEquals("", UserUtils.getUserCode(main));
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        next(start, LoginActivity.class);
    }

    @Test
    public void aboutShowsTheVersionSharesTheShareTextsAndChecksForUpdates() {
        SettingActivity settings = person(login("2015001", "123456"), R.id.person_setting, SettingActivity.class);
        settings.findViewById(R.id.about_about).performClick();
        AboutAcitvity about = next(settings, AboutAcitvity.class);
        // The version label is read from the view with id textView35 on the about screen.
        assertEquals("V1.0", text(about, R.id.textView35));

        about.findViewById(R.id.rela_share).performClick();
        // The share button opens a popup window, and the latest one Robolectric recorded is its
        // panel of targets.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        panel.findViewById(R.id.sina).performClick();
        // Each share target shows an alert dialog titled with the platform, whose message lists
        // the shared fields as name: value pairs.
        ShadowAlertDialog share = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("SinaWeibo", share.getTitle());
        assertEquals("text: " + about.getString(R.string.shareText) + " " + about.getString(R.string.shareSiteUrl), share.getMessage());
        panel.findViewById(R.id.wechat).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // For WeChat only the start of the message is checked, with title, titleUrl and text in
        // that order, so any fields after text are not compared.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("title: " + about.getString(R.string.shareTitle)
                + "\ntitleUrl: " + about.getString(R.string.shareTitleUrl) + "\ntext: " + about.getString(R.string.shareText)));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        about.findViewById(R.id.rela_reload).performClick();
        // The update check answers asynchronously, so its toast is polled.
        until(() -> "发现新版本".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachPrivacySwitchIsSavedAndShownOnReload() throws Exception {
        SettingActivity settings = person(login("2015001", "123456"), R.id.person_setting, SettingActivity.class);
        settings.findViewById(R.id.settings).performClick();
        PermissionSettingsActivity privacy = next(settings, PermissionSettingsActivity.class);
        // These six switch ids are all expected to start checked for this account.
        int[] ids = {R.id.accept, R.id.head, R.id.birth, R.id.tel, R.id.email, R.id.class_tb};
        // Waiting until class_tb is checked shows that the stored values have reached the screen
        // before all six are asserted.
        until(() -> ((SmoothSwitch) privacy.findViewById(R.id.class_tb)).isChecked());
        for (int id : ids) {
            assertTrue(((SmoothSwitch) privacy.findViewById(id)).isChecked());
        }
        // Requests still running from the load are awaited before toggling, so the server values
        // checked next follow this click.
        awaitRequests();
        privacy.findViewById(R.id.class_tb).performClick();
        // The privilege JSON on the server must show classes as 0 while head stays 1, proving only
        // the tapped switch changed.
        until(() -> server("service/userCenter!getPrivilege?usercode=2015001").contains("\"classes\":0"));
        assertTrue(server("service/userCenter!getPrivilege?usercode=2015001").contains("\"head\":1"));

        // A fresh screen reads the stored values, so class_tb now starts unchecked. The last click
        // turns it back on, leaving the server as the test found it.
        PermissionSettingsActivity again = show(Robolectric.buildActivity(PermissionSettingsActivity.class).setup().get());
        until(() -> ((SmoothSwitch) again.findViewById(R.id.head)).isChecked());
        assertFalse(((SmoothSwitch) again.findViewById(R.id.class_tb)).isChecked());
        awaitRequests();
        again.findViewById(R.id.class_tb).performClick();
        until(() -> server("service/userCenter!getPrivilege?usercode=2015001").contains("\"classes\":1"));
    }

    @Test
    public void noticesArePagedAndOpenInTheBrowser() throws Exception {
        MainActivity main = login("2015001", "123456");
        View tab = tab(main, R.id.notice, NoticeFragment.class).getView();
        ListView list = tab.findViewById(R.id.listView);
        // The first page holds ten notices.
        until(() -> list.getCount() == 10);
        assertEquals("Winter vacation starts 16 January", text(row(list, 0), R.id.title));
        // Pulling up, BOTTOM, appends the next page, here three more for 13 in all. A second pull
        // finds nothing and toasts, and pulling down, TOP, reloads only the first page, back to
        // 10.
        pull(tab.findViewById(R.id.refresh_view), SwipyRefreshLayoutDirection.BOTTOM);
        until(() -> list.getCount() == 13);
        assertEquals("2026-09-01 09:00", text(row(list, 12), R.id.time));
        pull(tab.findViewById(R.id.refresh_view), SwipyRefreshLayoutDirection.BOTTOM);
        assertEquals("已无更多数据!", ShadowToast.getTextOfLatestToast());
        pull(tab.findViewById(R.id.refresh_view), SwipyRefreshLayoutDirection.TOP);
        until(() -> list.getCount() == 10);

        NoticeActivity notices = person(main, R.id.person_notice, NoticeActivity.class);
        ListView all = notices.findViewById(R.id.listView);
        until(() -> all.getCount() == 10);
        // Clicks position 1, the second notice in the list, whose page is notice12.html under
        // base_url.
        all.performItemClick(row(all, 1), 1, 0);
        WebActivity web = next(notices, WebActivity.class);
        String page = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(web.getString(R.string.base_url) + "pages/notice12.html", page);
        // read fetches the loaded page itself, so its heading and time are checked as the server
        // serves them.
        assertTrue(read(page).contains("<h1>Final exam timetable published</h1><p>2026-12-05 08:30</p>"));
    }

    @Test
    public void lettersListConversationsWithUnreadCountsWhichReadingClears() {
        MainActivity main = login("2015001", "123456");
        MyPrivateletterActivity letters = person(main, R.id.person_letter, MyPrivateletterActivity.class);
        ListView list = letters.findViewById(R.id.list);
        // A non-null adapter is taken as the sign that the conversation list has loaded.
        until(() -> list.getAdapter() != null);
        // Rows are found by name, not position, so the order of conversations does not matter;
        // each should show one unread letter in its RoundNumber badge.
        View li = row(list, find(list, R.id.tv_name, "Li Na"));
        assertEquals("Your probability homework is graded.", text(li, R.id.tv_content));
        assertEquals("1", ((RoundNumber) li.findViewById(R.id.unread_message)).getMessage());
        View zhang = row(list, find(list, R.id.tv_name, "Zhang Wei"));
        assertEquals("The lab is in A101 this week.", text(zhang, R.id.tv_content));
        assertEquals("1", ((RoundNumber) zhang.findViewById(R.id.unread_message)).getMessage());

        // Opening a conversation marks it read. When the list is reopened below, that badge is
        // hidden while the other conversation's stays visible.
        list.performItemClick(li, find(list, R.id.tv_name, "Li Na"), 0);
        ChatInterfaceActivity chat = next(letters, ChatInterfaceActivity.class);
        assertEquals("Li Na", chat.getTitle());
        ListView history = chat.findViewById(R.id.chat_list);
        until(() -> history.getAdapter() != null);
        // The last history row is the newest letter, shown in the received (chatfrom) layout.
        assertEquals("Your probability homework is graded.", text(row(history, history.getCount() - 1), R.id.chatfrom_content));

        ListView again = person(main, R.id.person_letter, MyPrivateletterActivity.class).findViewById(R.id.list);
        until(() -> again.getAdapter() != null);
        assertEquals(View.GONE, row(again, find(again, R.id.tv_name, "Li Na")).findViewById(R.id.unread_message).getVisibility());
        assertEquals(View.VISIBLE, row(again, find(again, R.id.tv_name, "Zhang Wei")).findViewById(R.id.unread_message).getVisibility());
    }

    @Test
    public void aChatShowsTheOtherUserAndSendsLettersThatBothSeeUnlessTheyAreRefused() throws Exception {
        login("T1001", "teach01");
        ChatInterfaceActivity chat = chat("T1002", "Li Na");
        ListView history = chat.findViewById(R.id.chat_list);
        until(() -> history.getAdapter() != null);
        View head = row(history, 0);
        assertEquals("Li Na Mathematics Algebra Lecturer", text(head, R.id.textView01) + " " + text(head, R.id.textView02)
                + " " + text(head, R.id.textView03) + " " + text(head, R.id.textView04));
        // nanoTime makes the letter unique to each run, so the server check cannot pass on a
        // letter left by an earlier run.
        String letter = "Seminar at " + System.nanoTime();
        ((EditText) chat.findViewById(R.id.ed_meaage)).setText(letter);
        chat.findViewById(R.id.send_sms).performClick();
        // The sent letter appears at once as the last, outgoing (chatto) row, before the server is
        // polled for it.
        assertEquals(letter, text(row(history, history.getCount() - 1), R.id.chatto_content));
        until(() -> server("service/message!withSomeone?usercode=T1001&other=T1002&page=1&pageSize=10").contains(letter));

        // Logging in as the recipient, the conversation with the sender must show the new letter
        // as its latest content and, once opened, as the last incoming row.
        MyPrivateletterActivity letters = person(login("T1002", "teach02"), R.id.person_letter, MyPrivateletterActivity.class);
        ListView list = letters.findViewById(R.id.list);
        until(() -> list.getAdapter() != null);
        int zhang = find(list, R.id.tv_name, "Zhang Wei");
        assertEquals(letter, text(row(list, zhang), R.id.tv_content));
        list.performItemClick(row(list, zhang), zhang, 0);
        ListView seen = next(letters, ChatInterfaceActivity.class).findViewById(R.id.chat_list);
        until(() -> seen.getAdapter() != null);
        assertEquals(letter, text(row(seen, seen.getCount() - 1), R.id.chatfrom_content));

        // A chat with a user who has turned private letters off shows a notice in the input field
        // and disables the send button.
        ChatInterfaceActivity refused = chat("2015002", "Wu Hao");
        until(() -> "对方已关闭私信".equals(text(refused, R.id.ed_meaage)));
        assertFalse(refused.findViewById(R.id.send_sms).isEnabled());
    }

    @Test
    public void myDynamicsListOthersRepliesToMyPostsAndOpenThePost() {
        MyDynamicsActivity dynamics = person(login("2015001", "123456"), R.id.person_dynamic, MyDynamicsActivity.class);
        ListView list = dynamics.findViewById(R.id.list);
        until(() -> list.getAdapter() != null);
        // Replies are located by their text, and each is checked for the name of the user who
        // replied.
        assertEquals("Li Na", text(row(list, find(list, R.id.reply_content, "可以去三楼电子阅览室")), R.id.tv_name));
        View reply = row(list, find(list, R.id.reply_content, "同感，期末周更挤"));
        assertEquals("Wu Hao", text(reply, R.id.tv_name));
        // No row may carry the logged-in user's own name, so only other users' replies are listed.
        for (int i = 0; i < list.getCount(); i++) {
            assertFalse("Lin Xiao".equals(text(row(list, i), R.id.tv_name)));
        }
        // btn_xiang on a reply opens its post in MessageDetailsActivity, whose first row holds the
        // post's text.
        reply.findViewById(R.id.btn_xiang).performClick();
        ListView post = next(dynamics, MessageDetailsActivity.class).findViewById(R.id.listView);
        until(() -> "阅览室今天人很多，座位不好找".equals(text(row(post, 0), R.id.msg_content)));
    }

    @Test
    public void theGuideCachedAtStartOpensItsLinksTheProfileAndNavigation() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainActivity main = login(next(start, LoginActivity.class), "2015001", "123456");
        // Waits until the guide data is stored in ACache under the key naviga before the guide is
        // opened.
        until(() -> ACache.get(main).getAsString("naviga") != null);
        GridView grid = main.getSupportFragmentManager().findFragmentByTag("HomeFragment").getView().findViewById(R.id.gridview);
        until(() -> grid.getCount() > 0);
        // The guide is located by its label in the home grid, so the grid's order does not matter.
        int item = find(grid, R.id.itemText, "迎新引导");
        grid.performItemClick(row(grid, item), item, 0);
        VisualNewActivity guide = next(main, VisualNewActivity.class);

        ExpandableListView groups = guide.findViewById(R.id.expandableListView1);
        View first = row(groups, 0);
        // Each group row shows its number and title. The second group's navigate button is
        // invisible, while the first group's is used at the end.
        assertEquals("1 报到流程", text(first, R.id.number_img) + " " + text(first, R.id.regist_text));
        assertEquals(View.INVISIBLE, row(groups, 1).findViewById(R.id.regist_navigate).getVisibility());
        groups.expandGroup(0);
        // Drains intents already queued, so the next getNextStartedActivity sees only what the
        // guide's own clicks start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the main screen started meanwhile (permission requests)
        }
        groups.performItemClick(row(groups, 1), 1, 0);
        // With group 0 expanded, positions 1 to 3 are flat positions that include its children.
        // The item at 1 starts no screen, 2 opens a titled web page, and 3 opens the profile.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        groups.performItemClick(row(groups, 2), 2, 0);
        WebActivity web = next(guide, WebActivity.class);
        assertEquals("Documents to bring", web.getTitle());
        assertEquals(web.getString(R.string.base_url) + "pages/documents.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        groups.performItemClick(row(groups, 3), 3, 0);
        next(guide, UserInfoActivity.class);

        first.findViewById(R.id.regist_navigate).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation message names the group whose navigate button was pressed.
        assertEquals("是否确定导航到[报到流程]处吗？", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the positive button posted, so the navigation intent is queued before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent navigate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChooseLocationActivity.class.getName(), navigate.getComponent().getClassName());
        NavigationBean to = (NavigationBean) navigate.getSerializableExtra("NavigationBean");
        // The end location is checked as lon,lat, and isNaviga must be true.
        assertEquals("114.00152,33.01041", to.getEndLocation().getLon() + "," + to.getEndLocation().getLat());
        assertTrue(navigate.getBooleanExtra("isNaviga", false));
    }
}
