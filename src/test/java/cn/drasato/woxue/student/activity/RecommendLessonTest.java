/*
 * Tests RecommendLessonActivity and LessonDetailActivity against the ServerRule server. Before
 * each test the activity is built with two class codes, a school id and a teacher id. Its
 * recommendation list and its continue list of subjects load asynchronously and are awaited. The
 * tests cover seat labels and detail links, which chosen classes reach ConfirmOrderActivityNew, a
 * refused class that stays unticked with a toast, the lesson detail's seats and lesson lines, and
 * how ContinueClassSubjectAdapter's select all combines with single selections.
 */
package cn.drasato.woxue.student.activity;

import static cn.drasato.woxue.student.ServerRule.await;
import static cn.drasato.woxue.student.ServerRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.ServerRule;
import cn.drasato.woxue.student.adapter.ContinueClassSubjectAdapter;

@RunWith(RobolectricTestRunner.class)
public class RecommendLessonTest {

    /**
     * Every test in this class runs under a rule built with the access token tk10001.
     */
    @Rule
    public final ServerRule server = new ServerRule("tk10001");

    private RecommendLessonActivity activity;

    @Before
    public void setUp() throws Exception {
        // Here classCodeList is a string ArrayList extra, unlike the JSON array string that
        // ConfirmOrderActivityNew receives.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendLessonActivity.class)
                .putStringArrayListExtra("classCodeList", new ArrayList<String>(Arrays.asList("BJ25M11", "BJ25E12")))
                .putExtra("schoolId", "1").putExtra("teacherId", "T101");
        activity = Robolectric.buildActivity(RecommendLessonActivity.class, intent).setup().get();
    }

    @Test
    public void recommendedClassesShowTheirSeatsAndOpenTheirDetails() throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.recommend_list);
        await(() -> list.getAdapter().getCount() == 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("初三数学暑期班", text(first, R.id.classname));
        // Each recommended row carries a seat label, and the two classes show different ones.
        assertEquals("热报", text(first, R.id.rightLabel));
        assertEquals("紧张", text(list.getAdapter().getView(1, null, list), R.id.rightLabel));

        first.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail receives the row's class code, plus this activity's teacherId passed on as
        // teacherCode.
        assertEquals("BJ25M11", next.getStringExtra("classCode"));
        assertEquals("T101", next.getStringExtra("teacherCode"));
    }

    @Test
    public void chosenContinueClassesGoToTheOrderAndRefusedOnesSayWhy() throws Exception {
        ListView subjects = (ListView) activity.findViewById(R.id.continue_list);
        await(() -> subjects.getAdapter() != null);
        assertEquals(2, subjects.getAdapter().getCount());
        Button enroll = (Button) activity.findViewById(R.id.continue_enroll);
        // Enrolling with nothing chosen only toasts a prompt.
        enroll.performClick();
        assertEquals("请选择续报班级", ShadowToast.getTextOfLatestToast());
        // Subject row 1 holds a class the student may not join. Its nested class list is read from
        // inside the subject's row view.
        View english = subjects.getAdapter().getView(1, null, subjects);
        ListView refused = (ListView) english.findViewById(R.id.continue_class_subject_lesson);
        refused.getAdapter().getView(0, null, refused).findViewById(R.id.continue_calss_is_select_rl).performClick();
        assertEquals("不符合报尖子或者目标的条件!", ShadowToast.getTextOfLatestToast()); // a 尖子 class, and 10001 is in none
        // The row is built again after the click, so the unticked icon reflects the adapter's
        // state rather than the view that was clicked.
        ImageView tick = (ImageView) refused.getAdapter().getView(0, null, refused).findViewById(R.id.continue_calss_is_select);
        assertEquals(R.drawable.check_icon_false, shadowOf(tick.getDrawable()).getCreatedFromResId());

        View math = subjects.getAdapter().getView(0, null, subjects);
        assertEquals("数学", text(math, R.id.continue_class_subject_title));
        ListView classes = (ListView) math.findViewById(R.id.continue_class_subject_lesson);
        classes.getAdapter().getView(0, null, classes).findViewById(R.id.continue_calss_is_select_rl).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The enroll button shows how many classes are chosen, here 1, once the looper runs the
        // update.
        assertEquals("去报名（1）", enroll.getText().toString());
        enroll.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActivityNew.class.getName(), next.getComponent().getClassName());
        // Only the ticked maths class is passed on, as a JSON array string.
        assertEquals("[\"BJ25M11\"]", next.getStringExtra("classCodeList"));
    }

    @Test
    public void lessonDetailShowsTheClassAndItsLessons() throws Exception {
        // userId is passed empty. The seat count and lessons shown are those of class BJ24M01.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonDetailActivity.class)
                .putExtra("userId", "").putExtra("classCode", "BJ24M01").putExtra("teacherCode", "T101").putExtra("schoolId", "1");
        LessonDetailActivity detail = Robolectric.buildActivity(LessonDetailActivity.class, intent).setup().get();
        TextView lessons = (TextView) detail.findViewById(R.id.lesson_lessons);
        await(() -> lessons.getText().length() > 0);
        assertEquals("余12个名额", ((TextView) detail.findViewById(R.id.lesson_seats)).getText().toString());
        // Each line holds the lesson number, date, time span and title, and the lines are joined
        // by a newline.
        assertEquals("第1讲  2025-03-01 08:00-10:00  一元二次方程\n第2讲  2025-03-08 08:00-10:00  配方法", lessons.getText().toString());
    }

    @Test
    public void subjectsClearedBySelectAllAreNotAllSelectedByOneTap() throws Exception {
        ListView list = (ListView) activity.findViewById(R.id.continue_list);
        await(() -> list.getAdapter() != null);
        ContinueClassSubjectAdapter subjects = (ContinueClassSubjectAdapter) list.getAdapter();
        // As used here, setSelectItem returns true once every subject is selected, so selecting 0
        // and then 1 gives true. After setSelectAll(false) clears both, selecting 0 alone must
        // give false, so subject 1 is not still counted as selected.
        subjects.setSelectItem(0);
        assertTrue(subjects.setSelectItem(1));
        subjects.setSelectAll(false);
        assertFalse(subjects.setSelectItem(0));
    }
}
