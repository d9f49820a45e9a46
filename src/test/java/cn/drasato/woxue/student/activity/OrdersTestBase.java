package cn.drasato.woxue.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.drasato.woxue.server.WoXueServer;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.WoXueApplication;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

/** The server stand-in on a fresh port, student 10001 signed in, no order choices left over. */
public abstract class OrdersTestBase {

    @Before
    public void startServer() throws Exception {
        Constant.SERVER = WoXueServer.start(0);
        Constant.setType("PROD");
        SharedPreferencesUtils.setPrefString(RuntimeEnvironment.getApplication(), "ACCESSTOKEN", "tk10001");
        WoXueApplication.deliverAddress = null;
        WoXueApplication.deliverWayItem = null;
        WoXueApplication.hasAddCoupon = false;
        WoXueApplication.isSelectMap.clear();
    }

    @After
    public void stopServer() {
        WoXueServer.stop();
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Row i of the list once it shows at least i + 1 rows. */
    static View row(ListView list, int i) throws Exception {
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > i);
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The screen the activity started last, started for real. */
    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static String post(String url, String body) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        return new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
