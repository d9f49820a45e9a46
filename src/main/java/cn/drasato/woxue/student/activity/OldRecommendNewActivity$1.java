package cn.drasato.woxue.student.activity;

import android.view.View;

import cn.drasato.woxue.student.adapter.OldRecommendNewAdapter;

class OldRecommendNewActivity$1 implements OldRecommendNewAdapter.OldRecommendNewClickCallBack
{
	OldRecommendNewActivity activity;
	OldRecommendNewActivity$1(OldRecommendNewActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void clickCallBack(View v, String userId)
	{
		// The chosen user's id is handed on so the share data is fetched for that user.
		activity.getShareData(userId);
	}
}
