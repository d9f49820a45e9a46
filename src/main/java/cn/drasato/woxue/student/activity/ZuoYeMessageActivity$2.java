package cn.drasato.woxue.student.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class ZuoYeMessageActivity$2 implements View.OnClickListener
{
	ZuoYeMessageActivity activity;
	ZuoYeMessageActivity$2(ZuoYeMessageActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// The adapter list and footer are cleared first, then the empty hint is shown, then stored
		// alerts are cleared.
		activity.zuoYeMessageListAdapter.clearZuoYeMsgList();
		activity.zuoYeMessageListAdapter.removeFootView1();
		activity.tvNoZuoYeMsg.setVisibility(View.VISIBLE);
		activity.clearHomeWorkAlertMessage();
		NBSEventTraceEngine.onClickEventExit();
	}
}
