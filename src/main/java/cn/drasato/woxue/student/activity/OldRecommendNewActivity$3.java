package cn.drasato.woxue.student.activity;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class OldRecommendNewActivity$3 implements View.OnClickListener
{
	OldRecommendNewActivity activity;
	OldRecommendNewActivity$3(OldRecommendNewActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Intent it = new Intent(activity, MainActivity.class);
		activity.startActivity(it);
		// Finishing after the start leaves MainActivity on top, so this screen is not returned to
		// with back.
		activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
