/*
 * Drives the environment-switch screen through its password field and its four environment
 * buttons. Each test checks the password panel's visibility, whether the activity is finishing,
 * the label text and the static URLs held in Constant. JUnit builds a new test instance for each
 * test, so every test gets its own activity from the field initializer. Constant is static and
 * shared by all tests, so backToProd resets it after each one.
 */
package cn.drasato.woxue.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;

@RunWith(RobolectricTestRunner.class)
public class EnvChangeActivityTest {

    /**
     * setupActivity takes the activity through create, start and resume, so its views can be
     * clicked as soon as the test begins.
     */
    private final EnvChangeActivity activity = Robolectric.setupActivity(EnvChangeActivity.class);

    @After
    public void backToProd() {
        // Constant is process-wide static state; without this reset, a test that switches
        // environment would leave later tests pointing at another server.
        Constant.setType("PROD");
    }

    /**
     * Fills the password field and presses submit, the same path a user takes.
     */
    private void submit(String password) {
        ((EditText) activity.findViewById(R.id.etEnvPass)).setText(password);
        activity.findViewById(R.id.btnSubmit).performClick();
    }

    private int panel() {
        return activity.findViewById(R.id.rlPasswordScope).getVisibility();
    }

    private String label() {
        return ((TextView) activity.findViewById(R.id.tvDisplayId)).getText().toString();
    }

    @Test
    public void wrongPasswordsKeepThePanelAndTheThirdTryClosesTheScreen() {
        // After the blank entry and the two wrong ones, the panel is still visible and the screen
        // is still open. The next submit finishes the activity, even though its password is the
        // one that only hides the panel in rightPasswordHidesThePanel.
        submit("   ");
        submit("nope");
        submit("nope");
        assertEquals(View.VISIBLE, panel());
        assertFalse(activity.isFinishing());

        submit("wxT2017");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rightPasswordHidesThePanel() {
        submit("wxT2017");
        assertEquals(View.GONE, panel());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void environmentButtonsSwitchTheServerUrlsAndTheLabel() {
        // Captures the production URL before any switch, so the test can check that the PROD
        // button restores exactly this value.
        String prod = Constant.U2_URL;
        activity.findViewById(R.id.btnEnvDEV).performClick();
        assertTrue(label().contains("开发环境"));
        String dev = Constant.U2_URL;
        assertNotEquals(prod, dev);
        // Switching to DEV also changes MyClass to a path under SERVER that starts with "/dev-".
        assertTrue(Constant.MyClass.startsWith(Constant.SERVER + "/dev-"));

        activity.findViewById(R.id.btnEnvTEST).performClick();
        assertTrue(label().contains("测试环境"));
        assertNotEquals(dev, Constant.U2_URL);

        activity.findViewById(R.id.btnEnvUAT).performClick();
        assertTrue(label().contains("UAT环境未配置"));
        // UAT is labelled as not configured, yet MyClass gets the "/test-" prefix, the same prefix
        // the TEST environment uses.
        assertTrue(Constant.MyClass.startsWith(Constant.SERVER + "/test-"));

        activity.findViewById(R.id.btnEnvPROD).performClick();
        assertTrue(label().contains("正式环境"));
        assertEquals(prod, Constant.U2_URL);
    }
}
