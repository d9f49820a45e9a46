package cn.drasato.woxue.student.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MyScheduleListTypeFragment$1 implements View.OnClickListener {
    final /* synthetic */ MyScheduleListTypeFragment this$0;

    MyScheduleListTypeFragment$1(MyScheduleListTypeFragment this$0) {
        this.this$0 = this$0;
    }

    /**
     * Switches to view type 1 and updates the title to match.
     */
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.this$0.onChangeClassCallback.changeClass(1);
        this.this$0.changeTopTitle();
        NBSEventTraceEngine.onClickEventExit();
    }
}
