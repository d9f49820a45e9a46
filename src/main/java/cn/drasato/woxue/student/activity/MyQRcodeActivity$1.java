package cn.drasato.woxue.student.activity;

import android.content.Intent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import org.cyvevo.li.qrcode.activity.CaptureActivity;

class MyQRcodeActivity$1 implements View.OnClickListener
{
	MyQRcodeActivity activity;
	MyQRcodeActivity$1(MyQRcodeActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View arg0)
	{
		NBSEventTraceEngine.onClickEventEnter(arg0, this);
		// The analytics event is sent before the scanner opens so the click is counted even if the
		// start fails.
		MobclickAgent.onEvent(activity, "saoyisao");
		Intent intent = new Intent(activity, CaptureActivity.class);
		activity.startActivity(intent);
		NBSEventTraceEngine.onClickEventExit();
	}
}
