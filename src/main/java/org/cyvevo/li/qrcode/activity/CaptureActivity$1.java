package org.cyvevo.li.qrcode.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class CaptureActivity$1 implements View.OnClickListener {
    final CaptureActivity activity;

    CaptureActivity$1(CaptureActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void onClick(View v) {
        // The trace enter and exit calls bracket the handler. Finishing the activity is its only
        // action.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        this.activity.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
