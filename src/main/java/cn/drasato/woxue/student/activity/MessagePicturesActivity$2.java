package cn.drasato.woxue.student.activity;

import android.support.v4.view.ViewPager;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 页面改变监听事件
 */
class MessagePicturesActivity$2 implements ViewPager.OnPageChangeListener
{
	MessagePicturesActivity activity;
	MessagePicturesActivity$2(MessagePicturesActivity activity)
	{
		this.activity = activity;
	}
	/** 当页面发生滚动的时候执行 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}
	/** 滚动的状态发生改变的时候执行：比如 从停止点击屏幕准备开始滚动的时候 */
	@Override
	public void onPageScrollStateChanged(int state)
	{
		/** state 为 2 时刷新指示点和缩略图 */
		if(state == 2)
		{
			activity.initPoints(activity.mViewPager.getCurrentItem());
			activity.initSmallPicture(activity.mViewPager.getCurrentItem());
		}
	}
	/** 当页面处于最新状态的时候执行 */
	@Override
	public void onPageSelected(int arg0) {
		// The enter and exit calls must stay paired around any added work so the trace covers it.
		NBSEventTraceEngine.onPageSelectedEnter(arg0, this);
		NBSEventTraceEngine.onPageSelectedExit();
	}
}
