package cn.drasato.woxue.student.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

class OldRecommendNewActivity$2 implements View.OnClickListener
{
	OldRecommendNewActivity activity;
	OldRecommendNewActivity$2(OldRecommendNewActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onClick(View v)
	{
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// All share fields must be present and shareUrl non-empty before sharing.
		if (activity.content != null && activity.shareUrl != null && !activity.shareUrl.equals("") && activity.teacherImgUrl != null && activity.title != null)
		{
			// Without "data=" indexOf returns -1, so the substring starts at 4 and the payload is
			// wrong rather than an exception.
			activity.data = activity.shareUrl.substring(activity.shareUrl.indexOf("data=") + "data=".length());
			activity.postShare(activity.content, activity.shareUrl, activity.teacherImgUrl, activity.title, activity.data, false);
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
