package cn.drasato.woxue.student.activity;

import android.widget.AbsListView;

import cn.drasato.woxue.student.util.NetWorkUtil;

class TeacherDetailActivity$2 implements AbsListView.OnScrollListener
{
	TeacherDetailActivity activity;
	TeacherDetailActivity$2(TeacherDetailActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// mIsBottom comes from onScroll, so reaching the end and then changing scroll state
		// triggers loading the next page.
		if (activity.mIsBottom)
		{
			// Without a network a footer view is shown instead of requesting more data.
			if (NetWorkUtil.checkNetworkState(activity))
			{
				activity.addFooterView();
				activity.initDynamic(true);
			} else
			{
				activity.netFooterView();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// On an empty list the last visible position is -1 and the count minus one is also -1, so
		// the list counts as at the bottom.
		if (view.getLastVisiblePosition() == view.getCount() - 1)
		{
			activity.mIsBottom = true;
		} else
		{
			activity.mIsBottom = false;
		}
	}
}
