/*
 * Hosts either the calendar fragment or the list fragment in one container. changeClass records
 * the type and swaps the fragment, caching one instance per type so the same object returns after
 * switching away. changeTopTitle reads classType, so it must be called after changeClass to show
 * the new type's title.
 */
package cn.drasato.woxue.student.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.fragment.MyScheduleCalendarTypeFragment;
import cn.drasato.woxue.student.fragment.MyScheduleListTypeFragment;
import cn.drasato.woxue.student.interfaceListener.OnChangeClassCallback;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 我的课表: the month calendar (type 1, the first shown) or the list of lessons by day (type 0);
 * each fragment's switch button calls changeClass.
 */
@ContentView(R.layout.activity_my_schedule_new)
public class MyScheduleNewActivity extends BaseActivity implements OnChangeClassCallback {

    /** 日历当前显示的月份，如 "2025年3月"（CalendarView 翻页时写入） */
    public static String currentMonth;

    @ViewInject(R.id.common_text_tv)
    private TextView tvTitle;

    private int classType = 1;
    private MyScheduleListTypeFragment listFragment;
    private MyScheduleCalendarTypeFragment calendarFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initCommonTitle(true, R.string.my_schedule);
        // The calendar (any index other than 0) is shown first, and the title is set only after
        // classType has been updated.
        changeClass(1);
        changeTopTitle();
    }

    @Override
    public void changeClass(int index) {
        // classType is stored before the swap so that a later changeTopTitle sees the new value.
        classType = index;
        Fragment fragment;
        if (index == 0) {
            // The chained assignment creates the fragment on first use and keeps it in both the
            // field and the local variable.
            fragment = listFragment = listFragment != null ? listFragment : new MyScheduleListTypeFragment();
        } else {
            fragment = calendarFragment = calendarFragment != null ? calendarFragment : new MyScheduleCalendarTypeFragment();
        }
        getFragmentManager().beginTransaction().replace(R.id.schedule_content, fragment).commit();
    }

    /** 标题随显示方式变化 */
    public void changeTopTitle() {
        // 0 gives the list title; every other value gives the calendar title.
        tvTitle.setText(classType == 0 ? R.string.my_schedule_list : R.string.my_schedule_calendar);
    }
}
