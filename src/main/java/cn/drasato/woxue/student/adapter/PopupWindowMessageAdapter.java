/*
 * Lists classes in a popup and marks the one whose id equals checkedClassId with a visible check
 * image and green text.
 */
package cn.drasato.woxue.student.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.bean.PopupWindowMessageItem;

import java.util.List;

public class PopupWindowMessageAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<PopupWindowMessageItem> dataList;
	/**
	 * Empty until setCheckedClass is called.
	 */
	private String checkedClassId="";
	public PopupWindowMessageAdapter(Context context,
			List<PopupWindowMessageItem> dataList) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.dataList = dataList;
	}
	
	/**
	 * Only stores the id; the rows change when the list is drawn again.
	 */
	public void setCheckedClass(String classId){
		this.checkedClassId = classId;
	}

	@Override
	public int getCount() {

		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh view is inflated on every call, so unmarked rows keep the layout's default text
		// color.
		View view = inflater.inflate(R.layout.popup_window_message_item, null);
		ImageView checkedImg = (ImageView) view.findViewById(R.id.checkedImg);

		TextView checkedClass = (TextView) view.findViewById(R.id.checkedClass);
		if (dataList.get(position).getClassId().equals(checkedClassId)) {
			checkedImg.setVisibility(View.VISIBLE);
			@SuppressWarnings("deprecation")
			ColorStateList csl = context.getResources()
			.getColorStateList(R.color.green);
			checkedClass.setTextColor(csl);
		} else {
			// INVISIBLE keeps the image's space, so names stay aligned.
			checkedImg.setVisibility(View.INVISIBLE);
		}
		String name = dataList.get(position).getClassName();
		// Names over 9 characters become the first 8 plus "...". A 10-character name shows 8
		// characters and the ellipsis, while a 9-character name is shown whole.
		if (name.length() > 9) {
			name = name.substring(0, 8) + "...";
		}
		checkedClass.setText(name);
		return view;

	}

}
