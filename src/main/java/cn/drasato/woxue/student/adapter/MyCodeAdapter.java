/*
 * Lists a student's codes. Every row shows the one student name held by MyCode, next to a
 * different entry from getStudents(), and marks the first row as the main code.
 */
package cn.drasato.woxue.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.bean.MyCode;

/**
 * 我的页面，展示我的学生号
 */
public class MyCodeAdapter extends BaseAdapter {

	/**
	 * The one-argument constructor leaves this null. getCount and getView read it without a check,
	 * so the two-argument constructor must be used before the list is shown.
	 */
	private MyCode myCode = null;

	public MyCodeAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public MyCodeAdapter(Context context, MyCode myCodes) {
		inflater = LayoutInflater.from(context);
		this.myCode = myCodes;
	}

	final LayoutInflater inflater;

	@Override
	public int getCount() {
		return myCode.getStudents().size();
	}

	@Override
	public Object getItem(int position) {
		return myCode.getStudents().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_code, null);
			vh = new ViewHolder();

			vh.student_name = (TextView) convertView
					.findViewById(R.id.student_name);
			vh.student_code = (TextView) convertView
					.findViewById(R.id.student_code);
			vh.student_ismain = (TextView) convertView
					.findViewById(R.id.student_ismain);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// The name comes from MyCode itself rather than from each student entry, so it repeats on
		// every row.
		vh.student_name.setText(myCode.getStudentName());
		vh.student_code.setText(myCode.getStudents().get(position)
				.getStudentCode());
		// Marks the first student as main; any other row hides the mark, recycled or not.
		if (position == 0)
			vh.student_ismain.setVisibility(View.VISIBLE);
		else
			vh.student_ismain.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * A holder is stored in the row's tag on inflation, so a recycled row skips the findViewById
	 * lookups.
	 */
	class ViewHolder {
		TextView student_name; // 学员姓名
		TextView student_code; // 学员学号
		TextView student_ismain;//是否是主学号
	}
}
