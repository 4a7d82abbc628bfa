/*
 * Walks the first launch from the start screen through login to the main screen, checking each
 * login answer on the way. An empty form, a wrong password and the right one are tried in that
 * order against one login screen. The run ends by relaunching the start screen to show that the
 * saved user now skips login.
 */
package com.zalmevex.yb.hhxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.zalmevex.yb.hhxy.model.utils.UserUtils;
import com.zalmevex.yb.hhxy.view.MainActivity;
import com.zalmevex.yb.hhxy.view.mainchild.HomeFragment;
import com.zalmevex.yb.hhxy.view.mainchild.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The start screen, logging in, and the main screen it leads to. Run with -Dtour=true to print it. */
public class StartTest extends AppTest {


    @Test
    public void theStartLeadsToLoginWhichChecksThePasswordAndThenRemembersTheUser() {
        StartActivity start = show(Robolectric.buildActivity(StartActivity.class).setup().get());
        // Moves the main looper's clock three seconds ahead so that work the start screen posted
        // with a delay can run before next looks for the login screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        LoginActivity login = next(start, LoginActivity.class);
        EditText code = login.findViewById(R.id.login_username);
        EditText password = login.findViewById(R.id.login_password);

        login.findViewById(R.id.login_login_btn).performClick();
        assertEquals("用户名或者密码不能为空", ShadowToast.getTextOfLatestToast());

        code.setText("2015001");
        password.setText("wrong");
        login.findViewById(R.id.login_login_btn).performClick();
        // The wrong-password answer comes back asynchronously, so the toast is polled with until
        // instead of being asserted right after the click.
        until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", password.getText().toString());

        password.setText("123456");
        login.findViewById(R.id.login_login_btn).performClick();
        MainActivity main = next(login, MainActivity.class);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag(HomeFragment.class.getSimpleName()));
        // This stored user code is what the final launch relies on to go straight to the main
        // screen.
        assertEquals("2015001", UserUtils.getUserCode(RuntimeEnvironment.getApplication()));

        // the next start logs the saved user in by itself
        next(Robolectric.buildActivity(StartActivity.class).setup().get(), MainActivity.class);
    }
}
