package cn.drasato.woxue.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.drasato.woxue.server.WoXueServer;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

/**
 * The server stand-in on a free port with the app pointed at it and, given an access token, that
 * student signed in ("tk10001": student 10001 of seed.json); stopped after each test. With the
 * waits and look-ups the tests share.
 */
public class ServerRule extends ExternalResource {

    private final String accessToken;

    public ServerRule(String accessToken) {
        this.accessToken = accessToken;
    }

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the system choose a free port. The app's base address is whatever start
        // returns.
        Constant.SERVER = WoXueServer.start(0);
        // Reset to PROD so every test starts from the same environment, whatever an earlier test
        // switched to.
        Constant.setType("PROD");
        if (accessToken != null) {
            // Written before any activity is built. A null token leaves the stored sign-in state
            // untouched.
            SharedPreferencesUtils.setPrefString(RuntimeEnvironment.getApplication(), "ACCESSTOKEN", accessToken);
        }
    }

    @Override
    protected void after() {
        WoXueServer.stop();
    }

    /** Lets the worker threads answer and their callbacks run, until done says so (5 s at most). */
    public static void await(Callable<Boolean> done) throws Exception {
        // 500 rounds of 10 ms is about 5 s. On timeout the loop just ends, so callers assert
        // afterwards.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            // Runs the callbacks the worker threads posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Row i of the list once it shows at least i + 1 rows. */
    public static View row(ListView list, int i) throws Exception {
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > i);
        // A null convertView makes the adapter build a fresh row.
        return list.getAdapter().getView(i, null, list);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The screen the activity started last, started for real. */
    public static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) throws Exception {
        // peek waits without consuming; getNextStartedActivity then removes it, so a later call
        // sees the following start.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The new screen is built from the very intent that was started, extras included.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    public static String post(String url, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        // The "\\A" delimiter reads the whole response as one token. An empty body makes next()
        // throw.
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
