/*
 * Walks 我的 → 我的班级 → the first class → its message history. It then checks the class list and its
 * headers, paging past the last message, and liking, commenting on and sharing a message through
 * its pop-up buttons. openFirstClass sets the listView field that tapInMessageButtons and comments
 * read, so each test calls it first.
 */
package cn.drasato.woxue.student.activity;

import static cn.drasato.woxue.student.ServerRule.await;
import static cn.drasato.woxue.student.ServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.ServerRule;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@RunWith(RobolectricTestRunner.class)
public class MyClassActivityTest {

    @Rule
    public final ServerRule server = new ServerRule("tk10001");

    /**
     * Assigned only in openFirstClass; tapInMessageButtons and comments dereference it, so they
     * fail before that call.
     */
    private ListView listView;

    /** 我的 → 我的班级 → the first class: its messages. */
    private ClassTeacherMessageHistoryActivity openFirstClass() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tab_me).performClick();
        ViewGroup rows = (ViewGroup) ((ViewGroup) main.findViewById(R.id.main_me)).getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView label = (TextView) rows.getChildAt(i).findViewById(R.id.mWidgetRowLabel);
            // Unlike MainActivityMeTest, this label must match exactly, and the loop does not
            // stop, so every matching row is clicked.
            if (label != null && label.getText().toString().equals("我的班级")) {
                rows.getChildAt(i).performClick();
            }
        }
        Intent next = shadowOf(main).getNextStartedActivity();
        MyClassActivity myClass = Robolectric.buildActivity(MyClassActivity.class, next).setup().get();
        StickyListHeadersListView list = (StickyListHeadersListView) myClass.findViewById(R.id.my_class_list);
        await(() -> list.getAdapter() != null);
        // Three classes are listed, and the header for position 2 reads "已结课", separating finished
        // classes from the first one.
        assertEquals(3, list.getAdapter().getCount());
        View header = list.getAdapter().getHeaderView(2, null, list);
        assertEquals("已结课", ((TextView) header.findViewById(R.id.class_header_time)).getText().toString());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("初二数学春季班", ((TextView) first.findViewById(R.id.my_class_name)).getText().toString());

        first.performClick();
        Intent history = shadowOf(myClass).getNextStartedActivity();
        ClassTeacherMessageHistoryActivity messages =
                Robolectric.buildActivity(ClassTeacherMessageHistoryActivity.class, history).setup().get();
        listView = (ListView) messages.findViewById(R.id.message_list);
        // Waits until the first page of messages has at least one row.
        await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() > 0);
        return messages;
    }

    @Test
    public void myClassRowListsClassesByStateAndAClassOpensItsMessages() throws Exception {
        ClassTeacherMessageHistoryActivity messages = openFirstClass();
        assertEquals(4, listView.getAdapter().getCount());
        assertEquals("初二数学春季班", ((TextView) messages.findViewById(R.id.common_text_tv)).getText().toString());

        // at the bottom the next page is asked for: there is none
        listView.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(listView).getOnScrollListener().onScrollStateChanged(listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The adapter now has a fifth row, a bare TextView footer, saying there are no more
        // messages.
        assertEquals("没有更多消息了", ((TextView) listView.getAdapter().getView(4, null, listView)).getText().toString());
    }

    /** ⋯ on the class's live-class message, then one of its buttons. */
    private void tapInMessageButtons(int button) {
        // Row 0 is the live-class message; its messageButton opens a PopupWindow whose content
        // holds likeLL, commentLL and shareLL.
        listView.getChildAt(0).findViewById(R.id.messageButton).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
        // Advancing the main looper by one second lets work posted or delayed after the tap run
        // before the test checks its result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The comments under the class's live-class message. */
    private int comments() {
        // The first child of commentView holds one view per comment, so its child count is the
        // number of comments.
        ViewGroup comments = (ViewGroup) listView.getAdapter().getView(0, null, listView).findViewById(R.id.commentView);
        return ((ViewGroup) comments.getChildAt(0)).getChildCount();
    }

    @Test
    public void aClassMessageIsLikedCommentedAndSharedFromItsButtons() throws Exception {
        ClassTeacherMessageHistoryActivity messages = openFirstClass();
        tapInMessageButtons(R.id.likeLL);
        // The like appears as the signed-in user's name, 张小明, in likeNames.
        await(() -> text(listView.getAdapter().getView(0, null, listView), R.id.likeNames).contains("张小明"));
        assertTrue(text(listView.getAdapter().getView(0, null, listView), R.id.likeNames).contains("张小明"));

        tapInMessageButtons(R.id.commentLL);
        ((EditText) messages.findViewById(R.id.send_comment)).setText("收到");
        messages.findViewById(R.id.send_comment_btn).performClick();
        // The test expects two comments after sending "收到" once.
        await(() -> comments() == 2);
        assertEquals(2, comments());

        tapInMessageButtons(R.id.shareLL);
        // In this environment no sharing target exists, so the share button only shows this toast.
        assertEquals("没有可分享的平台", ShadowToast.getTextOfLatestToast());
    }
}
