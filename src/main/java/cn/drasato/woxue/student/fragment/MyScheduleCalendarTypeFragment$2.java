package cn.drasato.woxue.student.fragment;

import android.util.Log;

import cn.drasato.woxue.student.interfaceListener.OnPageChangedListener;

import java.util.Calendar;
import java.util.TimeZone;

class MyScheduleCalendarTypeFragment$2 implements OnPageChangedListener {
    final /* synthetic */ MyScheduleCalendarTypeFragment this$0;

    MyScheduleCalendarTypeFragment$2(MyScheduleCalendarTypeFragment this$0) {
        this.this$0 = this$0;
    }

    /**
     * A null date falls back to the current time in the GMT+08:00 zone.
     */
    public void onPageChanged(Calendar newDate) {
        if (newDate == null) {
            newDate = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        }

        Log.i("woxue", "calendar newDate:" + newDate);
        this.this$0.getDateMoth(newDate);
    }
}
