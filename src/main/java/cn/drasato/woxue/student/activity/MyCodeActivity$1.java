package cn.drasato.woxue.student.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class MyCodeActivity$1 implements View.OnClickListener
{
	MyCodeActivity activity;
	MyCodeActivity$1(MyCodeActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		// Enter and exit bracket the click so the trace engine times the whole handler.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		activity.pullInActivity(BindStudentCode.class);
		NBSEventTraceEngine.onClickEventExit();
	}
}
