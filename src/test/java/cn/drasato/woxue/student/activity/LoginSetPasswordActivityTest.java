package cn.drasato.woxue.student.activity;

import static cn.drasato.woxue.student.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.drasato.woxue.server.WoXueServer;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.ServerRule;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginSetPasswordActivityTest {

    private static final String MOBILE = "13812345678";

    @Rule
    public final ServerRule server = new ServerRule(null);

    /** Signs in with an SMS code on the login screen; returns the screen it opens. */
    private Intent smsLogin() throws Exception {
        LoginSetPasswordActivity login = Robolectric.setupActivity(LoginSetPasswordActivity.class);
        ((EditText) login.findViewById(R.id.login_mobile)).setText(MOBILE);
        login.findViewById(R.id.login_get_sms).performClick();
        await(() -> WoXueServer.smsCode(MOBILE) != null);
        ((EditText) login.findViewById(R.id.login_sms)).setText(WoXueServer.smsCode(MOBILE));
        login.findViewById(R.id.login_btn).performClick();
        await(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void newUserSetsPasswordAfterSmsLoginThenSignsInStraightToMain() throws Exception {
        Intent next = smsLogin();
        assertEquals(LoginSetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WoXueServer.smsCode(MOBILE), next.getStringExtra("Code"));
        LoginSetPasswordActivity setPassword = Robolectric.buildActivity(LoginSetPasswordActivity.class, next).setup().get();
        assertEquals("10001", SharedPreferencesUtils.getPrefString(setPassword, "USERID", ""));
        ((EditText) setPassword.findViewById(R.id.set_pw)).setText("abc123");
        setPassword.findViewById(R.id.set_pw_submit).performClick();
        await(() -> shadowOf(setPassword).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(setPassword).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setPassword.isFinishing()); // back from home does not return here

        // the server now keeps a password: the next sign-in goes straight home
        assertEquals(MainActivity.class.getName(), smsLogin().getComponent().getClassName());
    }
}
