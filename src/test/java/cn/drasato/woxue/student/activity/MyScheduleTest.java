/*
 * Drives the schedule screens against the ServerRule server: the calendar, the list with its
 * pinned day title, and CourseDetailActivity. A new MyScheduleNewActivity is set up before each
 * test. The calendar test reads the month's cells from the static
 * MyScheduleCalendarTypeFragment.calendarLists map, keyed by the header text. It then follows a
 * tapped lesson into CourseDetailActivity, whose extras the last test passes in directly. Server
 * answers arrive asynchronously, so the checks wait with ServerRule.await instead of relying on
 * one looper idle.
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
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.ServerRule;
import cn.drasato.woxue.student.bean.DayData;
import cn.drasato.woxue.student.fragment.MyScheduleCalendarTypeFragment;
import cn.drasato.woxue.student.view.CalendarViewPager;

@RunWith(RobolectricTestRunner.class)
public class MyScheduleTest {

    /**
     * Every test in this class runs under a rule built with the access token tk10001.
     */
    @Rule
    public final ServerRule server = new ServerRule("tk10001");

    private MyScheduleNewActivity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.setupActivity(MyScheduleNewActivity.class);
    }

    @Test
    public void calendarMarksLessonDaysAndTappedDayListsItsLessonsWhichOpenTheirDetail() throws Exception {
        Calendar now = Calendar.getInstance();
        CalendarViewPager pager = (CalendarViewPager) activity.findViewById(R.id.calendar_content);
        // The formula treats page 500 as the current month and adds the month difference to March
        // 2025, with Calendar.MONTH counting from zero so March is 2. For example, from June 2024
        // it is 500 + 1*12 + 2 - 5 = 509.
        pager.setCurrentItem(500 + (2025 - now.get(Calendar.YEAR)) * 12 + 2 - now.get(Calendar.MONTH), false);
        // Advancing the main looper's clock by 150 ms runs tasks posted with a delay up to then,
        // before the header is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("2025年3月", ((TextView) activity.findViewById(R.id.header_info)).getText().toString());
        List<DayData> days = MyScheduleCalendarTypeFragment.calendarLists.get("2025年3月");
        // The grid starts on Monday 24 February, so index 5 is 1 March and index 12 is 24 + 12
        // days, which falls past February's 28 days on 8 March.
        DayData eighth = days.get(12); // 2月24日 is the first Monday shown
        // Lesson marks are filled in once the server answers, so the test waits on 8 March before
        // checking the other days.
        await(() -> eighth.isclass());
        assertTrue(days.get(5).isclass() && days.get(6).isclass() && !days.get(7).isclass()); // 1日, 2日 have lessons, 3日 none

        GridView grid = (GridView) pager.getChildAt(0);
        // The pager holds month grids as children in no fixed order. The loop walks them until it
        // finds the grid whose first item is the very same DayData object as the March list's
        // first cell, comparing identity with !=.
        for (int i = 1; grid.getAdapter().getItem(0) != days.get(0); i++) {
            grid = (GridView) pager.getChildAt(i);
        }
        // getView builds the 8 March cell, and clicking it fills schedule_day_list with that day's
        // lessons, which arrive asynchronously.
        grid.getAdapter().getView(12, null, grid).performClick();
        ListView dayList = (ListView) activity.findViewById(R.id.schedule_day_list);
        await(() -> dayList.getAdapter() != null && dayList.getAdapter().getCount() == 1);
        View lesson = dayList.getAdapter().getView(0, null, dayList);
        assertEquals("初二数学春季班", text(lesson, R.id.class_item_tv_title));
        assertEquals("配方法", text(lesson, R.id.tvCourseName));
        // The text is the lesson number over the lesson count, here lesson 2 of 2.
        assertEquals("2/2课次", text(lesson, R.id.tvLessonNumberAndCount));

        lesson.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        // Class code, lesson number and room travel as string extras to the detail screen.
        assertEquals("BJ24M01", next.getStringExtra("ClassCode"));
        assertEquals("2", next.getStringExtra("LessonNo"));
        assertEquals("海淀区中关村校区301教室", next.getStringExtra("roomName"));
    }

    @Test
    public void listModeShowsEveryLessonByDayUnderAPinnedDayTitle() throws Exception {
        // The change button switches to list mode. The title shows list mode once the main looper
        // is idled.
        activity.findViewById(R.id.change).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的课表·列表", ((TextView) activity.findViewById(R.id.common_text_tv)).getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.schedule_list);
        await(() -> list.getAdapter() != null);
        // The list carries a header view, so its adapter is a HeaderViewListAdapter. The four
        // lesson rows are counted on the wrapped adapter instead.
        ListAdapter lessons = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(4, lessons.getCount());
        View first = lessons.getView(0, null, list);
        assertEquals("初一物理秋季班", text(first, R.id.class_item_tv_title));
        // The first lesson of a day carries that day's title, so its header layout is visible.
        assertEquals(View.VISIBLE, first.findViewById(R.id.class_header_layout_header).getVisibility());
        assertTrue(text(first, R.id.class_header_time).contains("9月7日"));
        list.scrollListBy(1); // the first day's title now stays pinned at the top
        // pinnedHeader is a private field of the list read by reflection. A width above zero shows
        // it was laid out, not only created.
        TextView pinned = ((View) ReflectionHelpers.getField(list, "pinnedHeader")).findViewById(R.id.class_header_time);
        assertTrue(pinned.getText().toString().contains("9月7日") && pinned.getWidth() > 0);

        // schedule_to_calendar switches back, and the title changes to calendar mode.
        activity.findViewById(R.id.schedule_to_calendar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的课表·日历", ((TextView) activity.findViewById(R.id.common_text_tv)).getText().toString());
    }

    @Test
    public void courseDetailMarksTheTeacherOfThisLessonAndListsClassmates() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("ClassCode", "BJ24M01").putExtra("LessonNo", "2").putExtra("roomName", "301教室");
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup().get();
        GridView teachers = (GridView) detail.findViewById(R.id.course_teachers);
        await(() -> teachers.getAdapter() != null);
        assertEquals("第2/2课次  配方法", ((TextView) detail.findViewById(R.id.course_lesson)).getText().toString());
        // Row 0 and row 1 are the two teachers of lesson 2. The mainTeacher mark is visible only
        // on row 1.
        View main = teachers.getAdapter().getView(0, null, teachers), substitute = teachers.getAdapter().getView(1, null, teachers);
        assertEquals("王老师", text(main, R.id.course_details_name));
        assertEquals(View.GONE, main.findViewById(R.id.mainTeacher).getVisibility());
        assertEquals("刘老师", text(substitute, R.id.course_details_name));
        assertEquals(View.VISIBLE, substitute.findViewById(R.id.mainTeacher).getVisibility());
        // Passing row 1's view back as convertView for row 0 checks that a recycled view hides the
        // mark again instead of keeping row 1's state.
        assertEquals(View.GONE, teachers.getAdapter().getView(0, substitute, teachers).findViewById(R.id.mainTeacher).getVisibility());
        GridView students = (GridView) detail.findViewById(R.id.course_students);
        // Two classmates are listed for this class.
        assertEquals(2, students.getAdapter().getCount());
    }
}
