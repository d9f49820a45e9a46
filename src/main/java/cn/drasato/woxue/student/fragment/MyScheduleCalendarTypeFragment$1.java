package cn.drasato.woxue.student.fragment;

import cn.drasato.woxue.student.interfaceListener.OnClassChangeListener;

class MyScheduleCalendarTypeFragment$1 implements OnClassChangeListener {
    final /* synthetic */ MyScheduleCalendarTypeFragment this$0;

    MyScheduleCalendarTypeFragment$1(MyScheduleCalendarTypeFragment this$0) {
        this.this$0 = this$0;
    }

    /**
     * Switches to view type 0 and updates the title to match.
     */
    public void ClassChangeListener() {
        this.this$0.onChangeClassCallback.changeClass(0);
        this.this$0.changeTopTitle();
    }
}
