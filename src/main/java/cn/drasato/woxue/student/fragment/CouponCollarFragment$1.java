package cn.drasato.woxue.student.fragment;

import android.content.Intent;
import android.view.View;

import cn.drasato.woxue.student.activity.OldRecommendNewActivity;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Click handler that opens OldRecommendNewActivity from the enclosing fragment; the NBS enter and
 * exit calls bracket the work so the click is traced.
 */
class CouponCollarFragment$1 implements View.OnClickListener {
    final /* synthetic */ CouponCollarFragment this$0;

    CouponCollarFragment$1(CouponCollarFragment this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Intent intent = new Intent(this.this$0.getActivity(), OldRecommendNewActivity.class);
        this.this$0.startActivity(intent);
        NBSEventTraceEngine.onClickEventExit();
    }
}
