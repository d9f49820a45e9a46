package cn.drasato.woxue.student.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class OldRecommendNewActivity$4 implements View.OnClickListener
{
	OldRecommendNewActivity activity;
	OldRecommendNewActivity$4(OldRecommendNewActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		NBSEventTraceEngine.onClickEventEnter(v, this);
		Bundle bundle = new Bundle();
		// The page is loaded from the app's bundled assets, not the network.
		bundle.putString("UrlString", "file:///android_asset/activity_desctription.html");
		// Type "2" is passed as a string, so WebViewActivity must read it with getString.
		bundle.putString("Type", "2");
		Intent it = new Intent(activity, WebViewActivity.class);
		it.putExtras(bundle);
		activity.startActivity(it);
		NBSEventTraceEngine.onClickEventExit();
	}
}
