package cn.drasato.woxue.student.util;

import static cn.drasato.woxue.student.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import cn.drasato.woxue.server.WoXueServer;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.ServerRule;
import cn.drasato.woxue.student.activity.PayCompleteActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SmsUtilTest {

    private static final String MOBILE = "13812345678";

    @Rule
    public final ServerRule server = new ServerRule(null);

    private PayCompleteActivity activity;
    private String smsStatus;
    private Message received;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            received = Message.obtain(msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(PayCompleteActivity.class).setup().get();
    }

    private String alertText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString();
    }

    private String sendLoginCode() throws Exception {
        SmsUtil.sendLoginSms(activity, MOBILE, status -> smsStatus = status);
        await(() -> smsStatus != null);
        return WoXueServer.smsCode(MOBILE);
    }

    @Test
    public void verifyLoginSmsWithReceivedCodePostsLoginJson() throws Exception {
        String code = sendLoginCode();
        assertEquals("1", smsStatus);
        assertEquals(activity.getString(R.string.send_sms), alertText());
        SmsUtil.verifyLoginSms(activity, handler, code, MOBILE);
        await(() -> received != null);
        assertEquals(1, received.what);
        JSONObject login = new JSONObject((String) received.obj);
        assertEquals("10001", login.getString("UserId"));
        assertFalse(login.getString("AccessToken").isEmpty());
        assertEquals(code, SharedPreferencesUtils.getPrefString(activity, "LOGINSMS", ""));
    }

    @Test
    public void sendSmsThenVerifySmsWithReceivedCodePostsMessageOne() throws Exception {
        SmsUtil.sendSms(activity, "13700002222");
        await(() -> WoXueServer.smsCode("13700002222") != null && ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.send_sms), alertText());
        SmsUtil.verifySms(activity, handler, WoXueServer.smsCode("13700002222"), "13700002222");
        await(() -> received != null);
        assertEquals(1, received.what);
    }

    @Test
    public void verifyWithWrongCodeAlertsServerMessage() throws Exception {
        String code = sendLoginCode();
        ShadowDialog.reset();
        SmsUtil.verifyLoginSms(activity, handler, code.equals("000000") ? "111111" : "000000", MOBILE);
        await(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("验证码错误", alertText());
        assertNull(received);
    }

    @Test
    public void verifyLoginSmsWithServerDownPostsMessage100() throws Exception {
        WoXueServer.stop();
        SmsUtil.verifyLoginSms(activity, handler, "123456", MOBILE);
        await(() -> received != null);
        assertEquals(100, received.what);
        assertEquals("", received.obj);
    }
}
