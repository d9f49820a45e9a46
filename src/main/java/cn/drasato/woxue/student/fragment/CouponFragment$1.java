package cn.drasato.woxue.student.fragment;

import android.content.Intent;
import android.view.View;

import cn.drasato.woxue.student.activity.OldRecommendNewActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Click handler that opens OldRecommendNewActivity from this fragment, with the click bracketed by
 * NBS trace enter and exit calls.
 */
class CouponFragment$1 implements View.OnClickListener {
    final /* synthetic */ CouponFragment this$0;

    CouponFragment$1(CouponFragment this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent(this.this$0.getActivity(), OldRecommendNewActivity.class);
        this.this$0.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
