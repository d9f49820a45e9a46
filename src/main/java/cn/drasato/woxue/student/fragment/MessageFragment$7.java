package cn.drasato.woxue.student.fragment;

import android.content.Intent;
import android.view.View;

import cn.drasato.woxue.student.activity.ZuoYeMessageActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Clears the unread homework-message count before opening the message screen.
 */
class MessageFragment$7 implements View.OnClickListener {
    final /* synthetic */ MessageFragment this$0;

    MessageFragment$7(MessageFragment this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.this$0.setZuoYeMsgUnredCountDisplay();
        Intent i = new Intent(this.this$0.getActivity(), ZuoYeMessageActivity.class);
        this.this$0.startActivity(i);
        NBSEventTraceEngine.onClickEventExit();
    }
}
