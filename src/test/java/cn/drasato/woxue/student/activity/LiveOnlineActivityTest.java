/*
 * Opens a live class from the first message on the main screen. It then checks the teacher photo,
 * the first chat line, sending a line with a picked emotion, and that names and text containing
 * HTML-like tags are shown literally. An emotion appears in chat text as an ImageSpan over the
 * object replacement character U+FFFC. So each check pairs the plain string with a count of image
 * spans.
 */
package cn.drasato.woxue.student.activity;

import static cn.drasato.woxue.student.ServerRule.await;
import static cn.drasato.woxue.student.ServerRule.next;
import static cn.drasato.woxue.student.ServerRule.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.ServerRule;
import cn.drasato.woxue.student.adapter.LiveOnlineChatAdapter;
import cn.drasato.woxue.student.bean.LiveOnlineChatEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveOnlineActivityTest {

    @Rule
    public final ServerRule server = new ServerRule("tk10001");

    /**
     * Renders the given row through the adapter into a new view and returns the chatContent text
     * with its spans kept, so callers can count ImageSpans.
     */
    private static CharSequence line(LiveOnlineActivity activity, int row) {
        ListView list = (ListView) activity.findViewById(R.id.live_chat_list);
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.chatContent)).getText();
    }

    @Test
    public void roomChatAndTeachersPhotoShowAndASentLineCarriesAPickedEmotion() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row((ListView) main.findViewById(R.id.message_list), 0).findViewById(R.id.linkLayout).performClick(); // 506, on now
        LiveOnlineActivity activity = next(main, LiveOnlineActivity.class).get();
        ImageView photo = (ImageView) activity.findViewById(R.id.live_teacher_photo);
        await(() -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());
        ListView list = (ListView) activity.findViewById(R.id.live_chat_list);
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals("王老师：同学们好\uFFFC", line(activity, 0).toString());
        assertEquals(1, ((Spanned) line(activity, 0)).getSpans(0, line(activity, 0).length(), ImageSpan.class).length);

        ((EditText) activity.findViewById(R.id.live_chat_edit)).append("老师好"); // typed: the cursor at its end
        activity.findViewById(R.id.live_chat_emotion).performClick(); // the picker shows under the input
        // Idling the main looper lets the picker's posted work run before its first emotion is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.live_emotion).findViewById(R.id.emotionImg).performClick(); // 【你好】
        activity.findViewById(R.id.live_chat_send).performClick();
        await(() -> list.getAdapter().getCount() == 2);
        // The sent line starts with the signed-in user's name, followed by a full-width colon,
        // then the typed text and the picked emotion.
        assertEquals("张小明：老师好\uFFFC", line(activity, 1).toString());
        assertEquals(1, ((Spanned) line(activity, 1)).getSpans(0, line(activity, 1).length(), ImageSpan.class).length);

        LiveOnlineChatEntity other = new LiveOnlineChatEntity(); // a name and a line with tags in them show as typed
        other.setUserName("小<b>红");
        other.setChatContent("老师<i>好");
        ((LiveOnlineChatAdapter) list.getAdapter()).setData(Arrays.asList(other));
        assertEquals("小<b>红：老师<i>好", line(activity, 0).toString());
    }
}
