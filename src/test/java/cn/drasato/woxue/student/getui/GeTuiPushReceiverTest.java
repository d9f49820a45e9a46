/*
 * Robolectric tests that play GeTui pass-through pushes into the app and follow what the app does
 * next, with a ServerRule supplying the backend. Each test builds a push with push(), which
 * broadcasts it and runs the main looper so the receiver has handled it before any assertion.
 * Comment-reply pushes are checked through the posted notification and its tap. Homework pushes
 * are followed from the started MainActivity into HomeWorkDetailActivity. Two steps call
 * WoXueServer.stop() on purpose: one before the push, one after the homework page has loaded.
 */
package cn.drasato.woxue.student.getui;

import static cn.drasato.woxue.student.ServerRule.await;
import static cn.drasato.woxue.student.ServerRule.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.drasato.woxue.server.WoXueServer;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.ServerRule;
import cn.drasato.woxue.student.activity.HomeWorkDetailActivity;
import cn.drasato.woxue.student.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class GeTuiPushReceiverTest {

    @Rule
    public final ServerRule server = new ServerRule("tk10001");

    private final Application app = RuntimeEnvironment.getApplication();

    /** GeTui hands a pass-through message to the app's receiver. */
    private void push(String payload) {
        // Mimics the SDK's broadcast: the payload travels as UTF-8 bytes rather than a String, so
        // Chinese text such as "王" must survive the round trip. setPackage keeps the broadcast
        // inside this app.
        Intent intent = new Intent("com.igexin.sdk.action.woxuestudent").setPackage(app.getPackageName());
        intent.putExtra("action", 10001);
        intent.putExtra("payload", payload.getBytes(StandardCharsets.UTF_8));
        intent.putExtra("taskid", "task1");
        intent.putExtra("messageid", "msg1");
        app.sendBroadcast(intent);
        // Under Robolectric the broadcast is only queued on the main looper. Without this idle the
        // receiver would not have run when the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void commentReplyPushPostsNotificationWhoseTapOpensTheApp() throws Exception {
        push("{\"goto\":\"message\",\"method\":\"receiveMessageComment\",\"content\":\"506\",\"userName\":\"王\"}");
        // The notification is looked up under id 2. If none was posted with that id the shadow
        // gives null, and the next line fails with a NullPointerException rather than a failed
        // assertion.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2);
        // The title is the payload's userName "王" followed by fixed text, with a \r\n line break
        // inside it.
        assertEquals("王老师回复了你的评论，\r\n快去查看吧", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());

        // Fires the notification's PendingIntent as a tap would. Idling then lets the resulting
        // activity start be recorded.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The activity is started from outside any activity, so FLAG_ACTIVITY_NEW_TASK has to be
        // set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void homeworkPushOpensTheHomeworkThroughTheHomeScreen() throws Exception {
        push("{\"goto\":\"message\",\"method\":\"homework\",\"content\":\"505\"}");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toMain = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // The payload's content "505" is handed on to MainActivity as the MessageId extra.
        assertEquals("505", toMain.getStringExtra("MessageId"));

        // setup() takes MainActivity through create, start and resume with the push intent. That
        // is when it starts HomeWorkDetailActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        Intent toHomework = shadowOf(main).getNextStartedActivity();
        assertEquals(HomeWorkDetailActivity.class.getName(), toHomework.getComponent().getClassName());
        HomeWorkDetailActivity homework = Robolectric.buildActivity(HomeWorkDetailActivity.class, toHomework).setup().get();
        LinearLayout postils = (LinearLayout) homework.findViewById(R.id.homework_postils);
        // The postil rows appear only after the page has loaded, so the assertions below wait for
        // the first child.
        await(() -> postils.getChildCount() > 0);
        assertEquals("口语作业", ((TextView) homework.findViewById(R.id.homework_title)).getText().toString());
        assertEquals("评分：★★★★", ((TextView) postils.getChildAt(0)).getText().toString());
        // Rows of the postil list: index 0 is the score line and index 1 ends with the teacher's
        // comment. Index 2 is clicked below as the voice note.
        assertTrue(((TextView) postils.getChildAt(1)).getText().toString().endsWith("朗读流利，注意第三段的停顿。"));
        // corrected: the answer stays, but nothing more can be sent or deleted
        assertEquals(View.GONE, homework.findViewById(R.id.homework_edit).getVisibility());
        assertNull(HomeWorkDetailActivity.llLastZYArea);
        assertEquals(2, ((LinearLayout) homework.findViewById(R.id.homework_answers)).getChildCount());

        // the teacher's voice note can't be fetched with the server down: the player stops and hides
        WoXueServer.stop();
        postils.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View player = homework.findViewById(R.id.homework_voice_player);
        await(() -> player.getVisibility() == View.GONE);
        assertEquals(View.GONE, player.getVisibility());
        assertEquals(View.VISIBLE, homework.findViewById(R.id.voiceImgStop).getVisibility());
    }

    @Test
    public void personaliseHomeworkPushOpensTheHomeworkThroughTheHomeScreen() throws Exception {
        push("{\"goto\":\"message\",\"method\":\"personaliseHomework\",\"content\":\"503\"}");
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent toMain = shadowOf(app).getNextStartedActivity();
        // getBooleanExtra defaults to false, so a push that does not set isTransTitleBar fails
        // here.
        assertTrue(toMain.getBooleanExtra("isTransTitleBar", false));
        next(Robolectric.buildActivity(MainActivity.class, toMain).setup().get(), HomeWorkDetailActivity.class);
    }

    @Test
    public void homeworkPushWithTheServerDownSaysSo() throws Exception {
        // Stopped before the push, so the first request the push leads to already fails. The app
        // reports that with the toast checked below.
        WoXueServer.stop();
        push("{\"goto\":\"message\",\"method\":\"homework\",\"content\":\"505\"}");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络不给力,请稍后再试！", ShadowToast.getTextOfLatestToast());
    }
}
