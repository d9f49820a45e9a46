/*
 * Tracks scrolling of the feedback list and pages older data in when the top is reached. onScroll
 * writes the visible count and last visible position into the activity, and onScrollStateChanged
 * reads that position back.
 */
package cn.drasato.woxue.student.activity;

import android.util.Log;
import android.widget.AbsListView;

class FeedbackScrollListener implements AbsListView.OnScrollListener {

	final FeedbackActivity activity;
	
	FeedbackScrollListener(FeedbackActivity activity){
		this.activity=activity;
	}
	
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// With an adapter count of 10, lastIndex is 10, one past the last item, so the log fires
		// only when the list shows a row beyond the adapter's items.
		int itemsLastIndex = activity.feedbackAdapter.getCount()-1; // 数据集最后一项的索引
		int lastIndex = itemsLastIndex + 1;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && activity.mVisibleLastIndex == lastIndex) {
			Log.i("LOADMORE", "loading...");
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		activity.mVisibleItemCount = visibleItemCount;
		activity.mVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		// hasRequest is set before the call, so repeated scroll events at the top start no second
		// request, and pageIndex advances once per request.
		if (firstVisibleItem == 0 && !activity.hasRequest && activity.hasMoreData) {
			activity.hasRequest = true;
			activity.pageIndex++;
			activity.getFeedbackListV(activity.pageIndex, activity.pageSize);
		}
	}

}
