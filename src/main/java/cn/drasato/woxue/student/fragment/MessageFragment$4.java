package cn.drasato.woxue.student.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Back button: finishes the host activity rather than popping the fragment.
 */
class MessageFragment$4 implements View.OnClickListener {
    final /* synthetic */ MessageFragment this$0;

    MessageFragment$4(MessageFragment this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.this$0.context.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
