/*
 * Checks the login screen's two links, the SMS binding that a user without a phone must pass, and
 * changing a bound phone. Each test drives real activities under Robolectric against the campus
 * server. It reuses HomeTest's loginScreen, typeLogin and title, and reads the codes the server
 * sent through UserApi.captchaSent.
 */
package com.zalmevex.yb.hhxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;

import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.view.MainActivity;
import com.zalmevex.yb.hhxy.view.mainchild.login.BindPhoneActivity;
import com.zalmevex.yb.hhxy.view.mainchild.login.ChangePhoneActivity;
import com.zalmevex.yb.hhxy.view.mainchild.login.LoginActivity;
import com.zalmevex.yb.hhxy.view.mainchild.map.SanWeiActivity;
import com.zalmevex.yb.hhxy.view.webView.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import campus.CampusServer;
import campus.UserApi;

/** The login screen's two buttons, binding a phone by SMS code, changing the bound phone. */
public class LoginFlowTest extends AppTest {


    /**
     * Sets the text of the EditText with this id; no click follows.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void theLoginScreenOpensThe3DMapPreview() {
        LoginActivity login = HomeTest.loginScreen();
        login.findViewById(R.id.bottom1).performClick();
        next(login, SanWeiActivity.class);
    }

    @Test
    public void theLoginScreenOpensTheCollegeIntroductionPage() throws Exception {
        LoginActivity login = HomeTest.loginScreen();
        login.findViewById(R.id.bottom2).performClick();
        WebActivity web = next(login, WebActivity.class);
        assertEquals("学院简介", HomeTest.title(web));
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The page address is the server's base URL plus the profile path, and its content is
        // fetched to check it.
        assertEquals(web.getString(R.string.base_url) + "mobile/profileManage_view", url);
        assertTrue(read(url).contains("founded in 1971"));
    }

    @Test
    public void aUserWithoutPhoneBindsOneWithTheCodeTheServerSent() {
        // Logging in as a user with no phone leads to binding instead of the main screen.
        BindPhoneActivity bind = next(HomeTest.typeLogin("2015002", "abcdef"), BindPhoneActivity.class);
        assertEquals("请绑定手机", ShadowToast.getTextOfLatestToast());
        assertEquals("登录验证", HomeTest.title(bind));
        // "12345678901" has eleven digits and is still refused, so the phone check tests more than
        // the length.
        type(bind, R.id.stu_classes, "12345678901");
        bind.findViewById(R.id.send_vcode).performClick();
        assertEquals("不是手机号码", ShadowToast.getTextOfLatestToast());

        type(bind, R.id.stu_classes, "13812345678");
        bind.findViewById(R.id.send_vcode).performClick();
        // The send button turns disabled once the code has been requested, which is how the test
        // knows the request went out.
        until(() -> !bind.findViewById(R.id.send_vcode).isEnabled());
        String code = UserApi.captchaSent("2015002", "13812345678");
        // Picks a code sure to differ from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        type(bind, R.id.vcode, code.equals("000000") ? "111111" : "000000");
        bind.findViewById(R.id.bing_phone).performClick();
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(bind, R.id.vcode, code);
        bind.findViewById(R.id.bing_phone).performClick();
        next(bind, MainActivity.class);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // the phone is bound now: the next start logs in straight to the main screen
        next(Robolectric.buildActivity(StartActivity.class).setup().get(), MainActivity.class);
    }

    @Test
    public void changingThePhoneChecksTheEmailAndPhoneThenBindsTheNewOne() throws Exception {
        next(HomeTest.typeLogin("T1002", "teach02"), MainActivity.class);
        // The change screen is built directly, not reached through a menu.
        ChangePhoneActivity change = show(Robolectric.buildActivity(ChangePhoneActivity.class).setup().get());
        // The first try has the right phone and a wrong email, and the second has the right email
        // and a wrong phone, so each error is seen on its own.
        type(change, R.id.code, "T1002");
        type(change, R.id.email, "nobody@campus.example");
        type(change, R.id.phone, "13700000002");
        change.findViewById(R.id.check).performClick();
        until(() -> "邮箱错误".equals(ShadowToast.getTextOfLatestToast()));
        type(change, R.id.email, "li@campus.example");
        type(change, R.id.phone, "13700000009");
        change.findViewById(R.id.check).performClick();
        until(() -> "手机号不一致".equals(ShadowToast.getTextOfLatestToast()));

        type(change, R.id.phone, "13700000002");
        change.findViewById(R.id.check).performClick();
        // Only when the code, email and phone all match does the screen move on to binding, with
        // the title for changing the phone.
        BindPhoneActivity bind = next(change, BindPhoneActivity.class);
        assertEquals("修改绑定手机号", HomeTest.title(bind));
        type(bind, R.id.stu_classes, "13711112222");
        bind.findViewById(R.id.send_vcode).performClick();
        // The code is read from the server once it has been recorded for this user and phone.
        until(() -> UserApi.captchaSent("T1002", "13711112222") != null);
        type(bind, R.id.vcode, UserApi.captchaSent("T1002", "13711112222"));
        bind.findViewById(R.id.bing_phone).performClick();
        next(bind, BindPhoneActivity.class);
        assertEquals("成功修改手机号", ShadowToast.getTextOfLatestToast());
        // The new phone must be stored both in the app's saved user info and in the server's
        // record for T1002.
        assertEquals("13711112222", UserUtils.getUserInfo(RuntimeEnvironment.getApplication()).getTel());
        assertEquals("13711112222", CampusServer.start(CampusServer.PORT).user("T1002").getString("tel"));
    }
}
