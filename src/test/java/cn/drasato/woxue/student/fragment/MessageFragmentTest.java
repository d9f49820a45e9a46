/*
 * Robolectric tests drive the message fragment inside MainActivity, and the screens it opens,
 * against the in-test ServerRule server. setUp stores a user id before building MainActivity and
 * waits until the fragment's dataList has loaded. Tests read fragment fields directly, such as
 * dataList, messageAdapter, listView and tvClass, and render a message's row by id with row.
 * Several tests index dataList by position, relying on the order asserted in the first test: index
 * 0 is 506, 3 is 503, 4 is 502 and 5 is 501. Changes to that server data would move those indexes.
 */
package cn.drasato.woxue.student.fragment;

import static cn.drasato.woxue.student.ServerRule.await;
import static cn.drasato.woxue.student.ServerRule.next;
import static cn.drasato.woxue.student.ServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.ServerRule;
import cn.drasato.woxue.student.activity.HomeWorkDetailActivity;
import cn.drasato.woxue.student.activity.MainActivity;
import cn.drasato.woxue.student.activity.SignInSuccessfullyActivity;
import cn.drasato.woxue.student.activity.TeacherDetailActivity;
import cn.drasato.woxue.student.activity.WoXueHelperActivity;
import cn.drasato.woxue.student.activity.ZuoYeMessageActivity;
import cn.drasato.woxue.student.adapter.WoXueHelperAdapter;
import cn.drasato.woxue.student.adapter.ZuoYeMessageListAdapter;
import cn.drasato.woxue.student.bean.MessageItemEntity;
import cn.drasato.woxue.student.mediaplay.MediaPlayActivity;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;
import cn.drasato.woxue.student.view.NinePictureView;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /**
     * The controller is kept rather than only its activity, so a test can pause and resume
     * MainActivity.
     */
    private ActivityController<MainActivity> main;
    private MessageFragment fragment;

    @Rule
    public final ServerRule server = new ServerRule("tk10001");

    @Before
    public void setUp() throws Exception {
        // USERID is stored before the activity is built, so it is in place for whatever reads it
        // during setup.
        SharedPreferencesUtils.setPrefString(RuntimeEnvironment.getApplication(), "USERID", "10001");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        fragment = (MessageFragment) main.get().getFragmentManager().findFragmentById(R.id.main_message);
        // Messages arrive asynchronously after setup, so each test starts only once the list holds
        // data.
        await(() -> !fragment.dataList.isEmpty());
    }

    /**
     * The position is found by message id, and a fresh view is rendered with no convertView. The
     * row therefore reflects the current dataList, including fields a test has just changed. An
     * unknown id fails the test with AssertionError.
     */
    private View row(String messageId) {
        for (int i = 0; i < fragment.dataList.size(); i++) {
            if (fragment.dataList.get(i).getMessageId().equals(messageId)) {
                return fragment.messageAdapter.getView(i, null, fragment.listView);
            }
        }
        throw new AssertionError("no message " + messageId);
    }

    @Test
    public void homeListShowsTheStudentsMessagesNewestFirst() {
        List<String> ids = new ArrayList<String>();
        for (MessageItemEntity m : fragment.dataList) {
            ids.add(m.getMessageId());
        }
        // This order fixes the dataList indexes that later tests use.
        assertEquals("[506, 505, 507, 503, 502, 501, 504, 510, 511, 512]", ids.toString());
        View row = row("501");
        assertEquals("王老师", text(row, R.id.title));
        assertEquals("本周六第2讲请带好圆规和直尺。", text(row, R.id.content));
        assertTrue(((ViewGroup) row.findViewById(R.id.picturesLayout)).getChildAt(0) instanceof NinePictureView);
        assertTrue(text(row, R.id.likeNames).endsWith("李小红"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.likeNames).getVisibility());
        // a liker's name shows as written, markup characters too
        fragment.dataList.get(5).getLikeUsers().get(0).setName("<小红>");
        assertTrue(text(row("501"), R.id.likeNames).endsWith("<小红>"));
    }

    @Test
    public void classPickedInThePopupNarrowsTheList() throws Exception {
        fragment.tvClass.performClick();
        ListView classes = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popupwindowmessagelist);
        // Picking the first class in the popup reloads the list, which narrows to that class's
        // four messages with 506 still first.
        classes.performItemClick(null, 0, 0);
        await(() -> fragment.dataList.size() == 4);
        assertEquals("初二数学春季班", fragment.tvClass.getText().toString());
        assertEquals("506", fragment.dataList.get(0).getMessageId());
    }

    @Test
    public void likeTogglesOnTheServerAndTheLikerNamesFollow() throws Exception {
        View row = row("501");
        // The first tap likes 501 and adds the student's own name to the likers. The second tap
        // unlikes it and leaves the one original liker. The already rendered row view is expected
        // to update both times.
        row.findViewById(R.id.messageupbtn).performClick();
        await(() -> "1".equals(fragment.dataList.get(5).getIsLike()));
        assertTrue(text(row, R.id.likeNames).contains("张小明"));

        row.findViewById(R.id.messageupbtn).performClick();
        await(() -> "0".equals(fragment.dataList.get(5).getIsLike()));
        assertTrue(text(row, R.id.likeNames).endsWith("李小红"));
        assertEquals(1, fragment.dataList.get(5).getLikeUsers().size());
    }

    @Test
    public void aMessageWithoutLikersCanBeLiked() throws Exception {
        // Message 502 has no likers, and its like button must still be visible and working.
        View button = row("502").findViewById(R.id.messageupbtn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        await(() -> "1".equals(fragment.dataList.get(4).getIsLike()));
        assertEquals("1", fragment.dataList.get(4).getIsLike());
    }

    @Test
    public void shareInTheMessageButtonsGoesToTheShareService() {
        // This uses the first laid-out child of the list rather than a fresh getView. Robolectric
        // offers no share targets, so the share service answers with its no-platform toast.
        fragment.listView.getChildAt(0).findViewById(R.id.messageButton).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.shareLL).performClick();
        assertEquals("没有可分享的平台", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingTheSelectedMessageTabReloadsTheList() throws Exception {
        // Message 502 is liked straight on the server, bypassing the UI, so the fragment can learn
        // of it only by reloading when its already-selected tab is tapped.
        ServerRule.post(Constant.LIKE_POINT, "accessToken=tk10001&MessageId=502");
        main.get().findViewById(R.id.tab_message).performClick();
        await(() -> "1".equals(fragment.dataList.get(4).getIsLike()));
        assertEquals("1", fragment.dataList.get(4).getIsLike());
    }

    @Test
    public void senderOpensTeacherDetailWithTheTeachersMessagesAndClasses() throws Exception {
        // Tapping the sender's name starts the teacher detail with the sender's id. That intent is
        // then built into a real activity here.
        row("501").findViewById(R.id.title).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("t101", next.getStringExtra("sendUserId"));
        TeacherDetailActivity teacher = Robolectric.buildActivity(TeacherDetailActivity.class, next).setup().get();
        ListView dynamic = (ListView) teacher.findViewById(R.id.teacher_dynamic_list);
        ListView classes = (ListView) teacher.findViewById(R.id.teacher_class_list);
        // Both teacher lists load separately, so the wait covers both being non-empty.
        await(() -> dynamic.getAdapter().getCount() > 0 && classes.getAdapter().getCount() > 0);
        assertEquals(4, dynamic.getAdapter().getCount());
        assertEquals("王老师", ((TextView) teacher.findViewById(R.id.teacher_name)).getText().toString());
        View first = classes.getAdapter().getView(0, null, classes);
        assertEquals("初二数学春季班", text(first, R.id.className));
        assertEquals("热报", text(first, R.id.registStatusName));
        assertEquals(2, classes.getAdapter().getCount());
        first.performClick();
        // The class link carries the teacher code "T101", unlike the sender id "t101". The
        // trailing "&" checks that the value ends there.
        assertTrue(shadowOf(teacher).getNextStartedActivity().getStringExtra("UrlString").contains("teacherCode=T101&"));
    }

    @Test
    public void helpersSignInMessageOpensWhereAndWhenTheStudentSignedIn() throws Exception {
        row("507").findViewById(R.id.title).performClick();
        WoXueHelperActivity helper = next(main.get(), WoXueHelperActivity.class).get();
        // ServerRule.row renders position 2 of the helper's message list, and its link opens the
        // sign-in result.
        ServerRule.row((ListView) helper.findViewById(R.id.message_list), 2).findViewById(R.id.linkLayout).performClick();
        assertEquals("初一物理秋季班\n第1讲\n朝阳区望京校区102教室\n签到时间：2024-09-07 09:52:00",
                text(next(helper, SignInSuccessfullyActivity.class).get(), R.id.sign_in_info));
    }

    @Test
    public void homeworkMessageOpensItsDetailWhereARecordedAnswerIsSent() throws Exception {
        row("503").findViewById(R.id.linkLayout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeWorkDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("503", ((MessageItemEntity) next.getSerializableExtra("Message")).getMessageId());

        // The static field is cleared so the wait below sees this activity's load, not a value
        // left by an earlier test.
        HomeWorkDetailActivity.llLastZYArea = null;
        HomeWorkDetailActivity detail = Robolectric.buildActivity(HomeWorkDetailActivity.class, next).setup().get();
        await(() -> HomeWorkDetailActivity.llLastZYArea != null);
        // After two taps on the record button, the second child of homework_answers holds the
        // recorded answer. Its send-error icon turning GONE marks the upload as done.
        detail.findViewById(R.id.homework_record).performClick();
        detail.findViewById(R.id.homework_record).performClick();
        ViewGroup answers = (ViewGroup) detail.findViewById(R.id.homework_answers);
        View sendError = answers.getChildAt(1).findViewById(R.id.sendErrorImg);
        await(() -> sendError.getVisibility() == View.GONE);
        assertEquals("503", HomeWorkDetailActivity.changedMessageId);
        assertEquals("已提交", text(detail, R.id.homework_status));

        // A pause and resume lets the fragment refresh message 503, at index 3, to the submitted
        // status.
        main.pause().resume();
        await(() -> "1".equals(fragment.dataList.get(3).getHomeworkStatus()));
        assertEquals("已提交", fragment.dataList.get(3).getHomeworkStatusMsg());
    }

    /** Taps v: the player opens and plays the video the server serves, or the refusal shows. */
    private void play(Activity from, View v, boolean plays) throws Exception {
        // Dialogs from earlier taps are cleared so getLatestDialog can only return one raised by
        // this tap.
        ShadowDialog.reset();
        v.performClick();
        if (!plays) {
            await(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals("观看次数已用完", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.text));
            assertNull(shadowOf(from).getNextStartedActivity());
            return;
        }
        ShadowVideoView video = shadowOf((VideoView) next(from, MediaPlayActivity.class).get().findViewById(R.id.media_video));
        // A real connection is opened to the URI the video view was given, so the server itself
        // must serve it as mp4.
        assertEquals("video/mp4", new URL(video.getVideoURIString()).openConnection().getContentType());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void limitedVideoMessagePlaysWhileItsCountLastsAnUnlimitedOneAlways() throws Exception {
        // In three rounds, the limited message 510 plays twice and is refused the third time,
        // while 511 plays every round. Interleaving the two shows each message keeps its own
        // count.
        for (int i = 0; i < 3; i++) {
            play(main.get(), row("510").findViewById(R.id.linkLayout), i < 2);
            play(main.get(), row("511").findViewById(R.id.linkLayout), true);
        }
    }

    @Test
    public void homeworkVideoPlaysWhileItsCountLasts() throws Exception {
        row("503").findViewById(R.id.linkLayout).performClick();
        HomeWorkDetailActivity detail = next(main.get(), HomeWorkDetailActivity.class).get();
        // The homework video plays three times and is refused on the fourth tap.
        for (int i = 0; i < 4; i++) {
            play(detail, detail.findViewById(R.id.homework_video), i < 3);
        }
    }

    @Test
    public void commentOnALiveClassIsSentAndOwnCommentDeleted() throws Exception {
        // The first laid-out child is message 506, the live class.
        View row = fragment.listView.getChildAt(0);
        assertEquals("第2讲直播答疑", text(row, R.id.linkString));
        row.findViewById(R.id.messageButton).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.commentLL).performClick();
        // Advancing the main looper 400 ms runs anything the comment tap posted with a delay
        // before the input bar's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, fragment.feedback_bottom_ll.getVisibility());
        fragment.sendComment.setText("收到，谢谢老师");
        fragment.getView().findViewById(R.id.send_comment_btn).performClick();
        // The sent comment joins the one already on 506, making two.
        await(() -> fragment.dataList.get(0).getCommentList().size() == 2);
        assertEquals("收到，谢谢老师", fragment.dataList.get(0).getCommentList().get(1).getContent());

        // a tap on one's own comment offers to delete it
        ViewGroup comments = (ViewGroup) ((ViewGroup) fragment.listView.getChildAt(0).findViewById(R.id.commentView)).getChildAt(0);
        // A lone ACTION_UP with no DOWN is dispatched, and the test expects it alone to raise the
        // delete dialog.
        comments.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_dialog_positive).performClick();
        await(() -> fragment.dataList.get(0).getCommentList().size() == 1);
    }

    @Test
    public void liveClassMoreThanHalfAnHourAwayOnlySaysToComeBackLater() {
        // The class is set to start two hours from now, in the "start － end" form with a
        // full-width dash. Two hours is more than the half-hour window, so only the toast shows
        // and nothing is started.
        Date from = new Date(System.currentTimeMillis() + 2 * 3600000L);
        fragment.dataList.get(0).setShowTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss － HH:mm").format(from));
        row("506").findViewById(R.id.linkLayout).performClick();
        assertEquals("开课前半小时方可进入教室，请稍后再来", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    @Test
    public void courseMessageForOneClassOpensItsDetailForTheMessagesTeacher() throws Exception {
        // Setting a link, one class code, a school id and a teacher id turns 501 into a course
        // card.
        MessageItemEntity course = fragment.dataList.get(5); // 501 as a course card for its one class
        course.setIsShowLink(true);
        course.setClassCodeList(new ArrayList<String>(Arrays.asList("BJ24M01")));
        course.setClassInSchoolId("1");
        course.setTeacherId("t101");
        row("501").findViewById(R.id.linkLayout).performClick();
        // The expected link is built from the teacher id, school id and the single class code set
        // above.
        String detail = "course/detail?teacherCode=t101&schoolId=1&classCode=BJ24M01";
        assertTrue(shadowOf(main.get()).getNextStartedActivity().getStringExtra("UrlString").contains(detail));
        // A helper adapter over the same entity must build the same link as the home list.
        new WoXueHelperAdapter(main.get(), Arrays.asList(course)).getView(0, null, fragment.listView)
                .findViewById(R.id.linkLayout).performClick(); // the same card in the helper's list
        assertTrue(shadowOf(main.get()).getNextStartedActivity().getStringExtra("UrlString").contains(detail));
    }

    @Test
    public void homeworkRowBoundAgainKeepsNothingOfTheMessageItShowedBefore() throws Exception {
        fragment.getView().findViewById(R.id.message_zuoye).performClick();
        ZuoYeMessageActivity zuoYe = next(main.get(), ZuoYeMessageActivity.class).get();
        ViewGroup list = (ViewGroup) zuoYe.findViewById(R.id.zuoye_message_list);
        await(() -> list.getChildCount() > 0);
        // The adapter is a private field of the activity, so it is read by reflection.
        ZuoYeMessageListAdapter adapter = ReflectionHelpers.getField(zuoYe, "zuoYeMessageListAdapter");
        // A holder is created outside the RecyclerView, so the same holder can be bound again and
        // again, as a recycled one would be.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(1));
        ImageView thumb = (ImageView) holder.itemView.findViewById(R.id.ivImgRightTips);
        adapter.onBindViewHolder(holder, 1); // 503, with a downloaded picture
        await(() -> thumb.getDrawable() != null);
        // Switching the picture's thumb to a plain type makes the next bind use a local icon, and
        // no drawable from the earlier download may remain.
        adapter.getMessageItemEntityList().get(1).getHomeworkDetailItem().filePictures.get(0).setThumb("jpg");
        adapter.onBindViewHolder(holder, 1); // now a local type icon
        assertNull(thumb.getDrawable());

        // With the entity list cleared, position 0 has no loaded message. The rebound row must
        // hide the thumb, and a tap must start nothing.
        adapter.getMessageItemEntityList().clear();
        adapter.onBindViewHolder(holder, 0); // 505, its message not loaded
        assertEquals(View.GONE, thumb.getVisibility());
        holder.itemView.findViewById(R.id.contentZuoYeMsg).performClick();
        assertNull(shadowOf(zuoYe).getNextStartedActivity());
    }

    @Test
    public void homeworkEntryListsHomeworkMessagesUntilCleared() throws Exception {
        // The homework badge appears once the count loads, and tapping the entry hides it.
        await(() -> fragment.tvZuoYeCount.getVisibility() == View.VISIBLE);
        assertEquals("2", fragment.tvZuoYeCount.getText().toString());
        fragment.getView().findViewById(R.id.message_zuoye).performClick();
        assertEquals(View.GONE, fragment.tvZuoYeCount.getVisibility());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ZuoYeMessageActivity zuoYe = Robolectric.buildActivity(ZuoYeMessageActivity.class, next).setup().get();
        ViewGroup list = (ViewGroup) zuoYe.findViewById(R.id.zuoye_message_list);
        await(() -> list.getChildCount() > 0);
        assertEquals("【口语作业】口语作业：朗读第1课课文", text(list.getChildAt(0), R.id.contentZuoYeMsg));
        assertEquals(3, list.getChildCount());

        // Clearing empties the list. A new activity from the same intent shows the empty-state
        // view, so the clear has to outlast the screen.
        zuoYe.findViewById(R.id.zuoye_clear).performClick();
        assertEquals(0, list.getChildCount());
        ZuoYeMessageActivity again = Robolectric.buildActivity(ZuoYeMessageActivity.class, next).setup().get();
        await(() -> again.findViewById(R.id.zuoye_no_message).getVisibility() == View.VISIBLE);
    }
}
