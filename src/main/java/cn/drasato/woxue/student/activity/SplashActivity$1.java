package cn.drasato.woxue.student.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class SplashActivity$1 implements View.OnClickListener
{
	SplashActivity activity;
	SplashActivity$1(SplashActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Message 2 is handled by the activity's mHandler; tapping sends it immediately instead of
		// waiting.
		activity.mHandler.sendEmptyMessage(2);
		NBSEventTraceEngine.onClickEventExit();
	}
}
