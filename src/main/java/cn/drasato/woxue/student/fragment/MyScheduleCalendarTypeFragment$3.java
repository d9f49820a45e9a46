package cn.drasato.woxue.student.fragment;

import cn.drasato.woxue.student.interfaceListener.OnSelectedChangedListener;
import cn.drasato.woxue.student.util.TimeUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

class MyScheduleCalendarTypeFragment$3 implements OnSelectedChangedListener {
    final /* synthetic */ MyScheduleCalendarTypeFragment this$0;

    MyScheduleCalendarTypeFragment$3(MyScheduleCalendarTypeFragment this$0) {
        this.this$0 = this$0;
    }

    public void onSelectedChanged(Calendar newDate, boolean selected) {
        // Deselection events are ignored. The chosen date is saved as "yyyy-MM-dd" and passed
        // along with a copy of the calendar.
        if (selected) {
            this.this$0.dateCalendar = TimeUtils.longToString(newDate.getTimeInMillis(), "yyyy-MM-dd");
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(newDate.getTime());
            this.this$0.isGetSecheduleForCalendarFromServer(this.this$0.dateCalendar, calendar);
        }
    }
}
