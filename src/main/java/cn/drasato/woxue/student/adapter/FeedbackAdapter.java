/*
 * Backs a feedback chat list. Messages whose sender id differs from the current user's id use the
 * system layout. The user's own messages use the user layout with the loading spinner hidden.
 * getItemViewType applies the same sender test, so the list can tell the two row kinds apart.
 * setDataList swaps the list and triggers a redraw.
 */
package cn.drasato.woxue.student.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.bean.FeedbackItem;
import cn.drasato.woxue.student.util.TimeUtils;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter{
	private List<FeedbackItem> dataList;
	private LayoutInflater inflater;
	private String userId;
	/**
	 * These view types must stay within 0 to getViewTypeCount() - 1.
	 */
	private final int TYPE_SYSTEM = 0;
	private final int TYPE_USER = 1;
	private Context context;

	public FeedbackAdapter(Activity context,List<FeedbackItem> dataList, String userId) {
		this.dataList = dataList;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.userId = userId;
	}

	/**
	 * The list is replaced, not copied, and notifyDataSetChanged makes the list redraw from it.
	 */
	public void setDataList(List<FeedbackItem> dataList) {
		this.dataList = dataList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		 // A null list counts as empty, but getItem and getView would still fail if called with a
		 // null list.
		 return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A layout is inflated for every row and convertView is ignored, so a reused view of the other
	 * type can never be bound to the wrong message.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		FeedbackItem feedbackItem = dataList.get(position);
		String currentUser = feedbackItem.getSendUserId();
		Log.d("currentUser", "currentUser : " + feedbackItem.toString());
		// The sender id must not be null, because equals is called on it.
		if (!currentUser.equals(userId)) {
			view = inflater.inflate(R.layout.adapter_feedback_system, null);
			
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
			// TimeUtils reformats the send time into month-day and hour:minute.
			tv_time.setText(TimeUtils.stringToString(feedbackItem.getSendTime(), "MM-dd HH:mm"));
			tv_message.setText(feedbackItem.getContent());
			
						
		}else {
			view = inflater.inflate(R.layout.adapter_feedback_user, null);
			TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
			TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
			ProgressBar pb_loading = (ProgressBar) view.findViewById(R.id.progress_load);
			
			tv_time.setText(TimeUtils.stringToString(feedbackItem.getSendTime(), "MM-dd HH:mm"));
			tv_message.setText(feedbackItem.getContent());
			// The spinner is hidden because these rows show messages that are already loaded.
			pb_loading.setVisibility(View.GONE);
		}
		
		return view;
	}
	
	@Override
	public int getViewTypeCount() {
		// Two types: TYPE_SYSTEM (0) and TYPE_USER (1).
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The default from super is always overwritten, because the two checks below are
		// complementary.
		int type = super.getItemViewType(position);
		if (!dataList.get(position).getSendUserId().equals(userId)) {
			type = TYPE_SYSTEM;
		}
		if (dataList.get(position).getSendUserId().equals(userId)) {
			type = TYPE_USER;
		}
		return type;
	}


}
