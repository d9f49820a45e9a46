/*
 * Exercises WebViewActivity: the sign-in cookie, the JavaScript bridge objects a page calls, the
 * pay branches of PaymentFunction, the send-email dialog, and which hosts get the token cookie and
 * a working bridge. Each test opens the activity through open with alternating extra names and
 * values. It then plays the page's part by invoking bridge methods reflectively through js, and
 * checks started intents, toasts, preferences and the requests WoXueServer records. Some tests set
 * PayTask's test result status, and it is reset after every test.
 */
package cn.drasato.woxue.student.activity;

import static cn.drasato.woxue.student.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import cn.drasato.woxue.server.WoXueServer;
import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.ServerRule;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.alipay.sdk.app.PayTask;
import com.drasato.xdfpaysdk.Contants;
import com.google.gson.JsonObject;
import com.unionpay.uppay.PayActivity;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Scanner;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Every test in this class runs under a rule built with the access token tk10001.
     */
    @Rule
    public final ServerRule server = new ServerRule("tk10001");

    private WebViewActivity activity;
    private WebView web;

    @After
    public void tearDown() {
        // The status is set through a static call, so a success status left by one test would
        // otherwise carry into the next payment.
        PayTask.setTestResultStatus(null);
    }

    /**
     * extras[i] is a name and extras[i + 1] its value, so arguments must come in pairs. The web
     * view is kept for the bridge and shadow checks.
     */
    private void open(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        web = activity.findViewById(R.id.activity_web_content);
    }

    /**
     * Opens the pay mode page for a pay order the way the order flow does, with order money 380.00
     * that the pay complete page later receives.
     */
    private void openPayMode(String payOrderId) {
        open("UrlString", Constant.APP_XDF_PAY + "PayMode?PayOrderId=" + payOrderId + "&accessToken=tk10001",
                "Type", "3", "PayOrderId", payOrderId, "orderMoney", "380.00");
    }

    /** Calls a method of a JS bridge object as the page would. */
    private void js(String bridge, String method, Object... args) throws Exception {
        // Each declared method of the bridge with that name is made accessible and invoked with
        // the given arguments, so the test needs no compile-time type for the bridge.
        Object o = shadowOf(web).getJavascriptInterface(bridge);
        for (Method m : o.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method)) {
                m.setAccessible(true);
                m.invoke(o, args);
            }
        }
    }

    @Test
    public void linkWithoutTokenIsSignedInByCookieAndAddCartShowsServerCartCount() throws Exception {
        String url = Constant.PHP_Course_Detail + "classCode=BJ25M11";
        open("UrlString", url, "Type", "1");
        // The URL is loaded exactly as given, with no token appended.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        URLConnection page = new URL(url).openConnection();
        // The page is fetched with the cookie the activity stored for that URL. The cart button in
        // the response shows the cookie alone signs the request in.
        page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        assertTrue(new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next().contains("加入购物车"));
        js("injectedObjectOfWoxueStudentWebView", "addCart");
        TextView badge = activity.findViewById(R.id.shopping_cart_number);
        // After addCart the badge shows the server's cart count, here 1, once the answer arrives.
        await(() -> "1".equals(badge.getText().toString()));
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.shopping_cart_fl).getVisibility());
    }

    @Test
    public void pageBridgesOpenConfirmOrderAndSignedInMessagesAndClose() throws Exception {
        open("UrlString", Constant.PHP_Shopping_Cart + "?accessToken=tk10001", "Type", "3");
        ShadowActivity shadow = shadowOf(activity);
        // goOrder starts the confirmation with the class code list passed through as given.
        js("JsBridgeXdf", "goOrder", "1", "[\"BJ25M11\"]");
        Intent order = shadow.getNextStartedActivity();
        assertEquals(ConfirmOrderActivityNew.class.getName(), order.getComponent().getClassName());
        assertEquals("[\"BJ25M11\"]", order.getStringExtra("classCodeList"));
        // goMessage stores the given token as ACCESSTOKEN and starts an activity. Building
        // MainActivity from that intent makes it report a login, which the server records for user
        // 10002.
        js("JsBridgeXdf", "goMessage", "tk10002");
        assertEquals("tk10002", SharedPreferencesUtils.getPrefString(activity, "ACCESSTOKEN", ""));
        Robolectric.buildActivity(MainActivity.class, shadow.getNextStartedActivity()).setup();
        await(() -> !WoXueServer.records().isEmpty());
        JsonObject login = WoXueServer.records().get(0);
        assertEquals("Statistics/Login", login.get("api").getAsString());
        assertEquals("10002", login.get("userId").getAsString());
        // closeWebview finishes the activity.
        js("injectedObjectOfWoxueStudentWebView", "closeWebview");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alipayForUnpaidOrderReportsUnpaid() throws Exception {
        openPayMode("P9002");
        js("PaymentFunction", "goPay", "tk10001", "P9002", "13");
        // No result status is set, so the payment does not succeed and the failure toast appears
        // without starting another screen.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("订单支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void alipayPaidAnswerOpensPayCompleteWithMoney() throws Exception {
        PayTask.setTestResultStatus("9000");
        openPayMode("P9002");
        js("PaymentFunction", "goPay", "tk10001", "P9002", "13");
        // peek leaves the intent in place so getNextStartedActivity can take it below, and the
        // page finishes after handing over the money.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(PayCompleteActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("380.00", done.getStringExtra("orderMoney"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payForOrderAlreadyPaidFailsWithoutReachingAlipay() throws Exception {
        PayTask.setTestResultStatus("9000");
        // P9001 is an order the server rejects for payment, so it fails even though a success
        // status is set.
        openPayMode("P9001");
        js("PaymentFunction", "goPay", "tk10001", "P9001", "13");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unionPayGetsServerTokenAndItsFailIsReported() throws Exception {
        openPayMode("P9002");
        js("PaymentFunction", "goPay", "tk10001", "P9002", "20");
        await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent plugin = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The tn extra passed to the plugin is the 21-character token from the server.
        assertEquals(21, plugin.getStringExtra("tn").length());
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, plugin).setup().get();
        // The plugin activity is built from that same intent and its own result is handed back.
        // The toast is WebViewActivity's reaction to that result.
        shadowOf(activity).receiveResult(plugin, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals("支付失败！ ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatPayWithoutWeChatInstalledSaysSo() throws Exception {
        openPayMode("P9002");
        js("PaymentFunction", "goPay", "tk10001", "P9002", "17");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("您的手机未安装微信，请使用其他方式支付", ShadowToast.getTextOfLatestToast());
        // The pay SDK's APP_ID constant is checked as well.
        assertEquals("wx0woxue", Contants.APP_ID);
    }

    @Test
    public void sendEmailFragmentSendsFileToEmailServerRecords() throws Exception {
        // SendEmailFullPath ends with a slash here, while the server record below holds the path
        // without it.
        open("UrlString", Constant.PHP_Business_Hall, "IsShowSendEmail", "true",
                "SendEmailFullPath", "/BJ24M01/第1讲讲义.txt/", "SendEmailContent", "第1讲讲义.txt");
        activity.findViewById(R.id.sendEmailBtn).performClick();
        // The dialog fragment is shown through the fragment manager, so the looper is idled before
        // it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("EmailDialog")).getView();
        ((EditText) dialog.findViewById(R.id.emailURL)).setText("stu@example.com");
        dialog.findViewById(R.id.sendBtn).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("邮件发送成功！", ShadowToast.getTextOfLatestToast());
        List<JsonObject> records = WoXueServer.records();
        // The send is the last request the server recorded.
        JsonObject sent = records.get(records.size() - 1);
        assertEquals("Pan/SendEmail", sent.get("api").getAsString());
        assertEquals("stu@example.com", sent.get("email").getAsString());
        assertEquals("/BJ24M01/第1讲讲义.txt", sent.get("fullpath").getAsString());
        // The user id sent, 10001, matches the token tk10001.
        assertEquals("10001", sent.get("userId").getAsString());
    }

    @Test
    public void linkToAnotherHostGetsNoTokenCookieAndItsPageNoBridge() throws Exception {
        String own = Constant.PHP_Shopping_Cart + "?accessToken=tk10001";
        open("UrlString", own, "Type", "3");
        String other = "http://www.example.com/news.html";
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Following a link to another host and starting its page must set no cookie for it. While
        // that page is current the bridge does nothing, so closeWebview leaves the activity open.
        client.shouldOverrideUrlLoading(web, other);
        client.onPageStarted(web, other, null);
        assertNull(CookieManager.getInstance().getCookie(other));
        js("injectedObjectOfWoxueStudentWebView", "closeWebview");
        assertFalse(activity.isFinishing());
        // Starting the own page again restores the bridge, so closeWebview now finishes the
        // activity.
        client.onPageStarted(web, own, null);
        js("injectedObjectOfWoxueStudentWebView", "closeWebview");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageGoBackMovesTheWebViewOnTheMainThread() throws Exception {
        open("UrlString", Constant.PHP_Shopping_Cart + "?accessToken=tk10001", "Type", "3");
        shadowOf(web).setCanGoBack(true);
        Object bridge = shadowOf(web).getJavascriptInterface("injectedObjectOfWoxueStudentWebView");
        Method goBack = bridge.getClass().getDeclaredMethod("goBack");
        goBack.setAccessible(true);
        // goBack is invoked from a separate thread, as a page's script would call it. It must post
        // the move to the main thread, so no goBack happens until the main looper is idled.
        Thread js = new Thread(() -> {
            try {
                goBack.invoke(bridge);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        js.start();
        js.join();
        assertEquals(0, shadowOf(web).getGoBackInvocations());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void resultWithoutPayResultIsIgnored() throws Exception {
        openPayMode("P9002");
        // A result whose intent has no pay result extra must neither toast nor finish the
        // activity.
        activity.onActivityResult(10086, Activity.RESULT_OK, new Intent().putExtra("uid", "10001"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /**
     * Idles so the shown EmailDialog fragment exists, types the address into it, and returns its
     * view for the caller to press send.
     */
    private View emailDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("EmailDialog")).getView();
        ((EditText) dialog.findViewById(R.id.emailURL)).setText("stu@example.com");
        return dialog;
    }

    @Test
    public void sendEmailDialogRecreatedByRotationStillSendsTheFile() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("UrlString", Constant.PHP_Business_Hall).putExtra("IsShowSendEmail", "true")
                .putExtra("SendEmailFullPath", "/BJ24M01/第1讲讲义.txt/").putExtra("SendEmailContent", "第1讲讲义.txt");
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        page.get().findViewById(R.id.sendEmailBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity as a rotation does. activity is reassigned
        // so emailDialog finds the restored fragment in the new instance.
        activity = page.recreate().get();
        emailDialog().findViewById(R.id.sendBtn).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("邮件发送成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendEmailFailureClosesTheLoadingDialogAndSaysSo() throws Exception {
        open("UrlString", Constant.PHP_Business_Hall, "IsShowSendEmail", "true",
                "SendEmailFullPath", "/BJ24M01/第1讲讲义.txt/", "SendEmailContent", "第1讲讲义.txt");
        activity.findViewById(R.id.sendEmailBtn).performClick();
        View dialog = emailDialog();
        // With the server stopped the send cannot connect. The loading dialog must close and an
        // error dialog must show the message.
        WoXueServer.stop();
        dialog.findViewById(R.id.sendBtn).performClick();
        await(() -> !((BaseActivity) activity).mDialog.isShowing());
        assertFalse(((BaseActivity) activity).mDialog.isShowing());
        // getLatestDialog returns the most recently shown dialog, which holds the error text.
        assertEquals("无法连接服务器，请稍后重试", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
    }
}
