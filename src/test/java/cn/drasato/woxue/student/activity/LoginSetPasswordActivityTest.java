/*
 * Covers SMS sign-in on LoginSetPasswordActivity. A first sign-in leads back to the same activity
 * in its set-password role, and setting a password then goes to MainActivity. After that, the next
 * SMS sign-in goes straight to MainActivity. A wrong code and a stopped server both leave the
 * login screen open with the loading dialog closed. The code that was sent is read back through
 * WoXueServer.smsCode.
 */
package cn.drasato.woxue.student.activity;

import static cn.drasato.woxue.student.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.drasato.woxue.server.WoXueServer;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.ServerRule;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginSetPasswordActivityTest {

    private static final String MOBILE = "13812345678";

    @Rule
    public final ServerRule server = new ServerRule(null);

    /** Types the mobile and the code (null: asks for one and types the one sent) and presses 登录. */
    private LoginSetPasswordActivity login(String code) throws Exception {
        LoginSetPasswordActivity login = Robolectric.setupActivity(LoginSetPasswordActivity.class);
        ((EditText) login.findViewById(R.id.login_mobile)).setText(MOBILE);
        // When code is null, the real SMS request is made and the code is read back from the
        // server, so the sign-in passes verification.
        if (code == null) {
            login.findViewById(R.id.login_get_sms).performClick();
            await(() -> WoXueServer.smsCode(MOBILE) != null);
            code = WoXueServer.smsCode(MOBILE);
        }
        ((EditText) login.findViewById(R.id.login_sms)).setText(code);
        login.findViewById(R.id.login_btn).performClick();
        // The tests expect the loading dialog to close on success, on refusal and when the server
        // is down, so each test can inspect the result once this returns.
        await(() -> !login.mDialog.isShowing());
        return login;
    }

    /** Signs in with the SMS code sent; returns the screen it opens. */
    private Intent smsLogin() throws Exception {
        return shadowOf(login(null)).getNextStartedActivity();
    }

    @Test
    public void newUserSetsPasswordAfterSmsLoginThenSignsInStraightToMain() throws Exception {
        Intent next = smsLogin();
        // The same activity class serves both steps; the "Code" extra carries the SMS code into
        // the set-password step.
        assertEquals(LoginSetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WoXueServer.smsCode(MOBILE), next.getStringExtra("Code"));
        LoginSetPasswordActivity setPassword = Robolectric.buildActivity(LoginSetPasswordActivity.class, next).setup().get();
        // The SMS sign-in has already stored USERID "10001" before any password is set.
        assertEquals("10001", SharedPreferencesUtils.getPrefString(setPassword, "USERID", ""));
        ((EditText) setPassword.findViewById(R.id.set_pw)).setText("abc123");
        setPassword.findViewById(R.id.set_pw_submit).performClick();
        await(() -> shadowOf(setPassword).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(setPassword).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setPassword.isFinishing()); // back from home does not return here

        // the server now keeps a password: the next sign-in goes straight home
        assertEquals(MainActivity.class.getName(), smsLogin().getComponent().getClassName());
    }

    @Test
    public void wrongSmsCodeIsRefusedAndTheLoginScreenStays() throws Exception {
        LoginSetPasswordActivity login = login("00000");
        // The server's refusal text is shown in the R.id.text view of the latest dialog.
        assertEquals("验证码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void serverDownClosesTheLoadingDialogAndTheLoginScreenStays() throws Exception {
        // With the server stopped, the login request fails; the dialog must still be dismissed and
        // the screen must stay open.
        WoXueServer.stop();
        LoginSetPasswordActivity login = login("123456");
        assertFalse(login.mDialog.isShowing());
        assertFalse(login.isFinishing());
    }
}
