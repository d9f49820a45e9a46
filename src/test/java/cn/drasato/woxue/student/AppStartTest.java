/*
 * Robolectric checks of where the splash screen leads. Without a stored access token, it opens
 * LoginSetPasswordActivity once SPLASH_TIME has passed and then finishes. With a token, a tap on
 * the splash view opens MainActivity at once, and the timed path later starts nothing more. The
 * main looper's clock only moves through idleFor, so the waits take no real time.
 */
package cn.drasato.woxue.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.drasato.woxue.student.activity.LoginSetPasswordActivity;
import cn.drasato.woxue.student.activity.MainActivity;
import cn.drasato.woxue.student.activity.SplashActivity;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void splashGoesOnToSignInAfterItsWait() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // 100 ms before the wait ends, nothing has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME - 100));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // 200 ms more ends 100 ms past the wait; with a SPLASH_TIME of 3000 the clock stands at
        // 3100.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginSetPasswordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashGoesOnToHomeAtOnceWhenTappedAfterSignIn() {
        // Stored before the activity is built, so the splash screen sees a signed-in student.
        SharedPreferencesUtils.setPrefString(RuntimeEnvironment.getApplication(), "ACCESSTOKEN", "tk10001");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.splash_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // the splash wait ends later, but the home screen is not opened twice
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.SPLASH_TIME));
        // The intent read above was consumed, so null here means no second screen was started.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
