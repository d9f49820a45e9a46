/*
 * Lists lesson numbers as one-line rows, gives the row matching the last clicked number a
 * different colour, and passes each clicked number to the LessonSelectCallBack.
 */
package cn.drasato.woxue.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drasato.woxue.student.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class LessonSelelctAdapter extends BaseAdapter {
	
	private Context context;
	private LayoutInflater inflater;
	private List<String> dataList = new ArrayList<String>();
	/**
	 * Compared with equals against each row's value. A click sets it, so only one row at a time
	 * uses the title_bg colour.
	 */
	private String selectedLessonNo = "";
	private LessonSelectCallBack callBack;
	
	public LessonSelelctAdapter(Context context,LessonSelectCallBack callBack) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.callBack = callBack;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call and ignores convertView, so no colour or listener from
		// another row can carry over.
		View item = inflater.inflate(R.layout.item_lessonselect, null);
		TextView lessonName = (TextView)item.findViewById(R.id.lessonName);
		lessonName.setText("第"+dataList.get(position)+"课");
		if(selectedLessonNo.equals(dataList.get(position))) {
			lessonName.setTextColor(context.getResources().getColor(R.color.title_bg));
		}else {
			lessonName.setTextColor(context.getResources().getColor(R.color.lessondetail_teacherinfo));
		}
		item.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The choice is stored before notifyDataSetChanged so the redraw recolours both
				// the old and the new row, and only then is the callback told.
				selectedLessonNo = dataList.get(position);
				notifyDataSetChanged();
				if(callBack != null) {
					callBack.afterClick(dataList.get(position));
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return item;
	}
	
	/**
	 * Keeps the caller's list and does not refresh the view, so notifyDataSetChanged must be
	 * called afterwards to show the new data.
	 */
	public void setData(List<String> dataList) {
		this.dataList = dataList;
	}
	
	public interface LessonSelectCallBack {
		public void afterClick(String chapterNo);
	}

}
