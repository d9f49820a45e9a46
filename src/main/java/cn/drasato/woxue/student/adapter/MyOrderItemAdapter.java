/*
 * Shows an order's class rows with name, class code and a registration date. The date comes from
 * the single createTime given at construction and is formatted by TimeUtils.getyear, so every row
 * shows the same date.
 */
package cn.drasato.woxue.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.bean.MyOrderItem;
import cn.drasato.woxue.student.util.TimeUtils;

import java.util.List;

public class MyOrderItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MyOrderItem> orderitems;
	private Context mContext;
	private String createTime;

	public MyOrderItemAdapter(Context context) {
		mContext = context;
		inflater = LayoutInflater.from(context);
	}

	public MyOrderItemAdapter(Context context, List<MyOrderItem> orderItems, String createtime) {
		inflater = LayoutInflater.from(context);
		mContext = context;
		orderitems = orderItems;
		createTime = createtime;
	}


	@Override
	public int getCount() {
		// A null list counts as empty, so an adapter built with the one-argument constructor shows
		// no rows.
		return orderitems ==null ? 0 : orderitems.size();
	}

	@Override
	public Object getItem(int position) {
		return orderitems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order_class, null);
			vh = new ViewHolder();
			vh.tv_order_name = (TextView) convertView
					.findViewById(R.id.tv_order_name);
			vh.tv_order_no = (TextView) convertView
					.findViewById(R.id.tv_order_no);
			vh.tv_order_report = (TextView) convertView
					.findViewById(R.id.tv_order_report);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// Any exception while binding is printed and swallowed. The row then keeps whatever text
		// was already set, including text left over from a recycled view.
		try {
			vh.tv_order_name.setText(orderitems.get(position).getClassName());
			vh.tv_order_no.setText("课程编码："
					+ orderitems.get(position).getClassCode());
			// The date is formatted from createTime on every bind, not from the row's item.
			vh.tv_order_report.setText("报名日期： "
					+ TimeUtils.getyear(createTime));
		}catch (Exception e){
			e.printStackTrace();
		}

		
		return convertView;
	}

	class ViewHolder {
		TextView tv_order_name;  // 课程名称
		TextView tv_order_no;   // 课程编号
		TextView tv_order_report; // 课程报名日期
	}

}
