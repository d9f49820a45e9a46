/*
 * Robolectric tests drive the wrong-question book screens against the in-test server that the
 * ServerRule provides. The first test waits for the class list in WrongBookClassActivity to load,
 * checks one row and one section header, and follows a row tap to the intent for the lesson list.
 * The second test opens WrongBookLessonListActivity with the same extras. It taps a question and
 * polls the server through kept until the question reads as read. It then long-presses a question
 * in the other lesson, confirms the dialog, and checks that the lesson list, the server and the
 * lesson selector all shrink.
 */
package cn.drasato.woxue.student.activity;

import static cn.drasato.woxue.student.ServerRule.await;
import static cn.drasato.woxue.student.ServerRule.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.ServerRule;
import cn.drasato.woxue.student.adapter.WrongBookClassAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class WrongBookTest {

    /**
     * The rule is built with the same access token that kept posts, so server queries in the tests
     * see the same user's data.
     */
    @Rule
    public final ServerRule server = new ServerRule("tk10001");

    /** The wrong questions the server keeps for a lesson of BJ24M01. */
    private static JSONArray kept(String lessonNo) throws Exception {
        // lessonNo is appended to the form body without encoding, so callers pass plain digits
        // such as "1" or "2".
        String answer = post(Constant.WrongBookLessonAll, "accessToken=tk10001&classCode=BJ24M01&lessonNo=" + lessonNo);
        return new JSONObject(answer).getJSONArray("Data");
    }

    @Test
    public void classesAreListedUnderTheirStateAndOpenTheirLessons() throws Exception {
        WrongBookClassActivity activity = Robolectric.setupActivity(WrongBookClassActivity.class);
        StickyListHeadersListView list = (StickyListHeadersListView) activity.findViewById(R.id.wrong_book_class_list);
        WrongBookClassAdapter adapter = (WrongBookClassAdapter) list.getAdapter();
        // The adapter fills after the server replies, so rows are read only once both classes have
        // arrived; reading earlier would see an empty adapter.
        await(() -> adapter.getCount() == 2);
        // getWrappedList returns the plain ListView inside the sticky-header list, which serves as
        // the parent for inflating rows and headers.
        View first = adapter.getView(0, null, list.getWrappedList());
        assertEquals("初二数学春季班", ((TextView) first.findViewById(R.id.my_class_name)).getText().toString());
        assertEquals("4", ((TextView) first.findViewById(R.id.wrongcnt)).getText().toString());
        // Position 1 is the second class, and it sits under a different state header from the
        // first.
        View header = adapter.getHeaderView(1, null, list.getWrappedList());
        assertEquals("已结课", ((TextView) header.findViewById(R.id.class_header_time)).getText().toString());

        // Robolectric records the started intent instead of launching it, so the extras the row
        // passes on can be read back.
        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WrongBookLessonListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("SchoolId"));
        assertEquals("BJ24M01", next.getStringExtra("ClassCode"));
    }

    @Test
    public void tapMarksAQuestionReadAndLongPressOnlyAsksToDeleteIt() throws Exception {
        // The intent is built by hand with the extras the first test saw, so this test does not
        // depend on the class list screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrongBookLessonListActivity.class)
                .putExtra("SchoolId", "1").putExtra("ClassCode", "BJ24M01");
        WrongBookLessonListActivity activity = Robolectric.buildActivity(WrongBookLessonListActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.wrong_book_lesson_list);
        ListView lessons = (ListView) activity.findViewById(R.id.wrong_book_lesson_select);
        // Both the lesson list and the lesson selector are expected to hold the two lessons once
        // loading ends.
        await(() -> list.getAdapter().getCount() == 2);
        assertEquals(2, lessons.getAdapter().getCount());
        View lesson1 = list.getAdapter().getView(0, null, list);
        assertEquals("3道错题", ((TextView) lesson1.findViewById(R.id.questionCnt)).getText().toString());

        ((ViewGroup) lesson1.findViewById(R.id.detailView)).getChildAt(0).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("UrlString").contains("errorNoteBookId=e1"));
        // Marking a question read is sent in the background, so the server is polled until the
        // first question of lesson 1 reports isRead "1".
        await(() -> kept("1").getJSONObject(0).getString("isRead").equals("1"));
        assertEquals("1", kept("1").getJSONObject(0).getString("isRead"));

        View lesson2 = list.getAdapter().getView(1, null, list);
        View question = ((ViewGroup) lesson2.findViewById(R.id.detailView)).getChildAt(0);
        // A long press is simulated: DOWN at time 0, then one second of main-looper time so the
        // long-press timeout fires, then UP at 1000 ms.
        question.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        question.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity()); // the long press does not also open it
        // The latest dialog is the delete confirmation raised by the long press, and its positive
        // button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        // Lesson 2 held one question, so deleting it drops the whole lesson. The list goes from 2
        // to 1, the server keeps none for lesson "2", and the selector drops to 1.
        await(() -> list.getAdapter().getCount() == 1);
        assertEquals(0, kept("2").length());
        assertEquals(1, lessons.getAdapter().getCount());
        // isChange is a static flag on the class-list activity, and the test expects the delete to
        // have set it.
        assertTrue(WrongBookClassActivity.isChange);
    }
}
