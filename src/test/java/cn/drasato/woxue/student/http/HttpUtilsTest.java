/*
 * Tests HttpUtils against a local com.sun HttpServer that records every request parameter and
 * always answers {"Status":"1"}. Each test sends a GET or POST through HttpUtils with a freshly
 * built PayCompleteActivity as context. The shared callBack stores the success text in result or
 * the message in failure, and await() idles the main looper until one of them is set. The offline
 * and refused-connection tests instead check the dialog the app shows.
 */
package cn.drasato.woxue.student.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.PayCompleteActivity;
import cn.drasato.woxue.student.util.Utils;
import cn.drasato.woxue.student.view.ConfirmView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

    private HttpServer server;
    private String base;
    /**
     * Query and form-body parameters from the last request, plus the request method under the key
     * "method". That entry is written last, so it replaces any parameter of the same name.
     */
    private final Map<String, String> received = new HashMap<>();
    private PayCompleteActivity activity;
    private String result;
    private String failure;

    private final IRequestCallBack callBack = new IRequestCallBack() {
        public void onSuccess(String r) {
            result = r;
        }

        public void onFailure(HttpException e, String msg) {
            failure = msg;
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS pick a free port. base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            // Query and body are joined with "&" and split into pairs; pairs without "=" are
            // skipped. For example, body "accessToken=token+1" becomes accessToken → "token 1"
            // after URLDecoder. An absent query gives "&body", and the empty first piece is
            // dropped.
            for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) received.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            received.put("method", exchange.getRequestMethod());
            // The same reply is sent for every path and method, so result only shows that the
            // request arrived.
            byte[] answer = "{\"Status\":\"1\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        activity = Robolectric.buildActivity(PayCompleteActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void await() throws InterruptedException {
        // Gives up after 500 rounds of 10 ms, about 5 seconds, without failing. A timeout shows up
        // as a null result or failure in the assertions. Each round idles the looper so callbacks
        // posted to the main thread run.
        for (int i = 0; i < 500 && result == null && failure == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postAddsDeviceAndVersionFieldsAndAppTypeForWxapiweb() throws Exception {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accessToken", "token 1");
        // The URL path contains /wxapiweb/, and this test expects appType on top of the device and
        // version fields. The GET test to /register expects no appType.
        new HttpUtils().HttpRequestByPost(activity, "", base + "/wxapiweb/api/MyClass", params, callBack);
        await();
        assertEquals("{\"Status\":\"1\"}", result);
        assertEquals("POST", received.get("method"));
        assertEquals("token 1", received.get("accessToken"));
        assertEquals(Utils.getDeviceId(activity), received.get("deviceId"));
        assertEquals("1.0", received.get("appVersion"));
        assertEquals("1.0", received.get("eventVersion"));
        assertEquals("pp_shsh", received.get("eventApp"));
        assertEquals("android", received.get("eventDeviceType"));
        assertEquals("shsh_student", received.get("appType"));
    }

    @Test
    public void getAddsVersionFieldsToQuery() throws Exception {
        // The URL already carries ?schoolId=1. The version fields must be appended to that query
        // without losing schoolId.
        new HttpUtils().HttpRequestByGet(activity, "", base + "/register?schoolId=1", callBack);
        await();
        assertEquals("{\"Status\":\"1\"}", result);
        assertEquals("GET", received.get("method"));
        assertEquals("1", received.get("schoolId"));
        assertEquals("1.0", received.get("appVersion"));
        assertEquals("pp_shsh", received.get("eventApp"));
        assertEquals("android", received.get("eventDeviceType"));
        assertFalse(received.containsKey("appType"));
    }

    @Test
    public void offlinePostToU2OffersNetworkSettings() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to ConnectivityManager.
        shadowOf(cm).setActiveNetworkInfo(null);
        new HttpUtils().HttpRequestByPost(activity, "", Constant.U2_URL, new RequestParams(), callBack);
        // One idle is enough for the dialog here; this test does not wait for the callback.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmView);
        assertEquals(activity.getString(R.string.check_net),
                ((TextView) dialog.findViewById(R.id.text)).getText().toString());
        assertTrue(received.isEmpty());
    }

    @Test
    public void refusedConnectionAlertsAndReachesOnFailure() throws Exception {
        // The port is bound and then released, so nothing listens on it and the connection is
        // refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        new HttpUtils().HttpRequestByPost(activity, "", "http://127.0.0.1:" + closedPort + "/x",
                new RequestParams(), callBack);
        await();
        // failure is also passed as the assertion message. Matching "refused" depends on the JVM's
        // connection-error text.
        assertTrue(failure, failure.contains("refused"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.refused),
                ((TextView) dialog.findViewById(R.id.text)).getText().toString());
    }
}
