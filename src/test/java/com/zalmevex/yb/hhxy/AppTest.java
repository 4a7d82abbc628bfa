package com.zalmevex.yb.hhxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.net.URL;
import java.util.Scanner;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.Callable;

import campus.CampusServer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.zalmevex.commons.utils.HttpUtils;
import com.zalmevex.yb.hhxy.view.MainActivity;
import com.zalmevex.yb.hhxy.view.mainchild.login.LoginActivity;
import com.zalmevex.yb.hhxy.view.view.CustomProgressDialog;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

/** What the job tests share: the replacement server, waiting for answers, following screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startServer() throws Exception {
        CampusServer.start(CampusServer.PORT);
    }

    /** The progress dialog is one static instance: a test that ends while it shows must not leave it to the next. */
    @Before
    public void noDialogLeft() throws Exception {
        Field f = CustomProgressDialog.class.getDeclaredField("customProgressDialog");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** xUtils drops an @Event tap within 300 ms (real time) of the last one, whichever test made it. */
    @Before
    public void noTapBefore() throws Exception {
        Field f = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler").getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.set(null, 0L);
    }

    /**
     * Answers still on their way belong to this test's screens: none may land on the next test's main looper
     * (Robolectric clears what was posted when the test ends).
     */
    @After
    public void noAnswerLeft() throws Exception {
        awaitRequests();
        // the home screen turns its banner from a thread of its own that nothing stops
        for (Activity a : opened) {
            Fragment home = a instanceof FragmentActivity
                    ? ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("HomeFragment") : null;
            Object banner = home == null ? null : ReflectionHelpers.getField(home, "scheduledExecutorService");
            if (banner != null) {
                ((ExecutorService) banner).shutdownNow();
            }
        }
    }

    private final List<Activity> opened = new ArrayList<>();

    @Before
    public void trackActivities() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) {
                opened.add(a);
            }

            public void onActivityStarted(Activity a) {
            }

            public void onActivityResumed(Activity a) {
            }

            public void onActivityPaused(Activity a) {
            }

            public void onActivityStopped(Activity a) {
            }

            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }

            public void onActivityDestroyed(Activity a) {
            }
        });
    }

    /** Waits (at most 10 s) until neither HTTP stack has a request in flight. */
    public static void awaitRequests() {
        for (int k = 0; k < 500 && inFlight(); k++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until no request is in flight, running the answers, and the requests they make, on the main looper. */
    public static void answerAll() {
        do {
            awaitRequests();
            shadowOf(Looper.getMainLooper()).idle();
        } while (inFlight());
    }

    static boolean inFlight() {
        try {
            Field x = HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
            x.setAccessible(true);
            ThreadPoolExecutor pool = ((PriorityExecutor) x.get(null)).getThreadPoolExecutor();
            Field c = HttpUtils.class.getDeclaredField("client");
            c.setAccessible(true);
            Dispatcher okhttp = ((OkHttpClient) c.get(HttpUtils.getInstance())).dispatcher();
            return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
                    || okhttp.queuedCallsCount() + okhttp.runningCallsCount() > 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads), at most 10 s. */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in 10 s");
    }

    /** Logs in through the login screen as a user types it; the main screen it opens. */
    static MainActivity login(String code, String password) {
        return login(Robolectric.buildActivity(LoginActivity.class).setup().get(), code, password);
    }

    static MainActivity login(LoginActivity login, String code, String password) {
        ((EditText) login.findViewById(R.id.login_username)).setText(code);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_login_btn).performClick();
        return next(login, MainActivity.class);
    }

    /** Logs in through the login screen without opening the main screen it starts. */
    static void loggedIn(String code, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText(code);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_login_btn).performClick();
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
    }

    /** The server's JSON answer to this address. */
    static JSONObject fetch(String url) throws Exception {
        return JSON.parseObject(read(url));
    }

    /** The server's answer to this address (a page, or JSON), failing on an error such as a 404. */
    static String read(String url) throws Exception {
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** Waits until the screen starts another one of this class (passing over implicit intents), and starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        final Intent[] started = new Intent[1];
        until(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            started[0] = i != null && i.getComponent() != null ? i : started[0]; // passes over dialler, browser...
            return started[0] != null;
        });
        assertEquals(type.getName(), started[0].getComponent().getClassName());
        return show(Robolectric.buildActivity(type, started[0]).setup().get());
    }

    /** Prints the screen (with -Dtour=true): its activity and the texts a user sees. */
    public static <T extends Activity> T show(T activity) {
        assertNotNull(activity);
        if (Boolean.getBoolean("tour")) {
            StringBuilder b = new StringBuilder();
            texts(activity.getWindow().getDecorView(), b);
            System.out.println("== " + activity.getClass().getSimpleName() + ":" + b);
        }
        return activity;
    }

    /** The texts of the visible views below v, separated by " | ". */
    public static String texts(View v, StringBuilder b) {
        if (v.getVisibility() != View.VISIBLE) {
            return b.toString();
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(" | ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
                texts(((ViewGroup) v).getChildAt(k), b);
            }
        }
        return b.toString();
    }

    /** The visible texts below v (a view or a screen). */
    public static String text(View v) {
        return texts(v, new StringBuilder());
    }

    public static String text(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    /** The text of the view with this id below v (a view or a screen). */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The latest toast, once what is posted has run. */
    static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The view of a list's row, scrolled to as a user would. */
    static View at(ListView list, int position) {
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Confirms the latest dialog with its positive button. */
    static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps a field of a form; the pop-up grid it shows, if any. */
    static GridView tap(Activity form, int id) {
        form.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return pop == null ? null : (GridView) pop.getContentView().findViewById(R.id.gridView);
    }

    /** Searches key in the latest dialog (a room, student or teacher picker) and taps the first answer. */
    static Dialog pick(int searchButton, String key) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.search_editText)).setText(key);
        dialog.findViewById(searchButton).performClick();
        ListView list = dialog.findViewById(R.id.listView);
        until(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        return dialog;
    }
}
