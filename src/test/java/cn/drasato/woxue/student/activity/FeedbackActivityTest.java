/*
 * Checks that a feedback message sent from FeedbackActivity shows up in the list and is still
 * there when the screen is opened again. Seeing it on reopening shows the line was kept by the
 * server, not only by the first activity. Each test runs inside the ServerRule given "tk10001".
 * setUp stores USERID "10001" in shared preferences before any activity is created.
 */
package cn.drasato.woxue.student.activity;

import static cn.drasato.woxue.student.ServerRule.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.ServerRule;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Rule
    public final ServerRule server = new ServerRule("tk10001");

    @Before
    public void setUp() {
        // This must run before setupActivity, because the activity is created inside the test and
        // reads the user id from preferences.
        SharedPreferencesUtils.setPrefString(RuntimeEnvironment.getApplication(), "USERID", "10001");
    }

    private static ListView list(FeedbackActivity activity) {
        return (ListView) activity.findViewById(R.id.feedback_list);
    }

    @Test
    public void sentFeedbackIsListedAsTheUsersOwnAndKeptByTheServer() throws Exception {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        // The list starts with one entry, so after the send the count is expected to reach 2.
        await(() -> list(activity).getAdapter().getCount() == 1);
        ((EditText) activity.findViewById(R.id.edit_feedback)).setText("作业提交后看不到老师批改");
        activity.findViewById(R.id.feedback_send).performClick();
        await(() -> list(activity).getAdapter().getCount() == 2);

        // A second, fresh activity loads the list again from the start; finding two rows here
        // shows the sent line was stored on the server.
        FeedbackActivity reopened = Robolectric.setupActivity(FeedbackActivity.class);
        await(() -> list(reopened).getAdapter().getCount() == 2);
        View last = list(reopened).getAdapter().getView(1, null, list(reopened));
        assertEquals("作业提交后看不到老师批改", ((TextView) last.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.GONE, last.findViewById(R.id.progress_load).getVisibility()); // the user's own layout
    }
}
