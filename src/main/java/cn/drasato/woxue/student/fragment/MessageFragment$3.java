package cn.drasato.woxue.student.fragment;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Sends the typed comment to the message and the item selected when the reply box was opened.
 */
class MessageFragment$3 implements View.OnClickListener {
    final /* synthetic */ MessageFragment this$0;

    MessageFragment$3(MessageFragment this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.this$0.sendCommentContent(this.this$0.sendCommentMessageId, this.this$0.sendCommendItemId);
        NBSEventTraceEngine.onClickEventExit();
    }
}
