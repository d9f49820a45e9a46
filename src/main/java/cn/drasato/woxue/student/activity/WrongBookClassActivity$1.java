package cn.drasato.woxue.student.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class WrongBookClassActivity$1 implements View.OnClickListener
{
	WrongBookClassActivity activity;
	WrongBookClassActivity$1(WrongBookClassActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The button only closes this screen and returns to the previous one.
		activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
