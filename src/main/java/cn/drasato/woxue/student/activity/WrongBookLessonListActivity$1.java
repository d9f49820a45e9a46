package cn.drasato.woxue.student.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class WrongBookLessonListActivity$1 implements View.OnClickListener
{
	WrongBookLessonListActivity activity;
	WrongBookLessonListActivity$1(WrongBookLessonListActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The button only closes this screen; nothing is passed back to the caller.
		activity.finish();
		NBSEventTraceEngine.onClickEventExit();
	}
}
