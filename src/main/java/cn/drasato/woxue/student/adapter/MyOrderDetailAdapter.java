/*
 * Binds an order's class items into confirm-order rows through BaseListAdapter's mInflater,
 * getList and mContext, with views fetched by ViewHolder.get. Each row shows the class name,
 * teachers, code, place, date range, time, price and registration status, and the status is
 * colored by its code. The coupon field is always hidden. When the adapter's state is "1", tapping
 * a row opens WebViewActivity with that item's share URL.
 */
package cn.drasato.woxue.student.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.WebViewActivity;
import cn.drasato.woxue.student.adapter.base.BaseListAdapter;
import cn.drasato.woxue.student.adapter.base.ViewHolder;
import cn.drasato.woxue.student.bean.OrderItems;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 我的订单详情页所用
 */
public class MyOrderDetailAdapter extends BaseListAdapter<OrderItems> {

	/**
	 * The order state is fixed at construction; only "1" makes rows clickable.
	 */
	String state;

	public MyOrderDetailAdapter(Activity context, List<OrderItems> list, String state) {
		super(context, list);
		// A null list throws here, because size() is called before anything else.
		Log.d("ConfirmOrder", "ConfirmOrder :DD " + list.size());
		this.state = state;
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_confirm_order,
					null);
		}

		final OrderItems orderItems = getList().get(position);
		Log.d("orderItems.getShareUrl()", "orderItems.getShareUrl() : "
				+ orderItems.toString());

		final TextView tv_classname = ViewHolder.get(convertView,
				R.id.confirm_order_classname); // 课程名称
		final TextView tv_teachername = ViewHolder.get(convertView,
				R.id.confirm_order_teachername); // 老师名称
		final TextView tv_classcode = ViewHolder.get(convertView,
				R.id.confirm_order_classcode); // 课程编码
		final TextView tv_classroom = ViewHolder.get(convertView,
				R.id.confirm_order_classroom); // 课程地点
		final TextView tv_classdate = ViewHolder.get(convertView,
				R.id.confirm_order_classdate); // 课程日期
		final TextView tv_classtime = ViewHolder.get(convertView,
				R.id.confirm_order_classtime); // 课程时间
		final TextView tv_money = ViewHolder.get(convertView,
				R.id.confirm_order_money); // 课程价格
		final TextView tv_enrollmentStatus = ViewHolder.get(
				convertView, R.id.confirm_order_enrollment_status); // 报名状态
		final TextView tv_coupon = ViewHolder.get(convertView,
				R.id.confirm_order_coupon); // 可选现金卷信息

		tv_classname.setText(orderItems.getClassName());
		// Teacher names are joined with a trailing space each; an empty or null teacher list hides
		// the field.
		if (orderItems.getTeachers() != null) {
			StringBuffer stringBuffer = new StringBuffer();
			for (int n = 0; n < orderItems.getTeachers().size(); n++) {
				stringBuffer
						.append(orderItems.getTeachers().get(n).getTeacherName());
				stringBuffer.append(" ");
			}
			if (stringBuffer.length() == 0) {
				tv_teachername.setVisibility(View.GONE);
			} else {
				tv_teachername.setVisibility(View.VISIBLE);
				tv_teachername.setText(stringBuffer);
			}
		} else {
			tv_teachername.setVisibility(View.GONE);
		}

		tv_classcode.setText(orderItems.getClassCode());
		tv_classroom.setText(orderItems.getLearnPlace());
		// The dates are joined by string concatenation, so a missing start or end date prints as
		// "null".
		tv_classdate.setText(orderItems.getClassStartDate() + " - "
				+ orderItems.getClassEndDate());

		tv_classtime.setText(orderItems.getLearnTime());

		// A null price shows as empty text instead of "null".
		tv_money.setText(orderItems.getUnitPrice() == null ? "" : orderItems
				.getUnitPrice());

		// The tabs pad the status text inside its colored background.
		tv_enrollmentStatus.setText("\t" + orderItems.getRegistStatusName()
				+ "\t");

		// Codes "1" to "4" each set white text on their own background color. A null or other code
		// changes no colors, so a recycled row keeps the previous row's colors.
		if (orderItems.getRegistStatus() != null) {
			if (orderItems.getRegistStatus().equals("1")) {
				tv_enrollmentStatus.setTextColor(mContext.getResources()
						.getColor(R.color.white));
				tv_enrollmentStatus.setBackgroundColor(mContext.getResources()
						.getColor(R.color.title_bg));
			} else if (orderItems.getRegistStatus().equals("2")) {
				tv_enrollmentStatus.setTextColor(mContext.getResources()
						.getColor(R.color.white));
				tv_enrollmentStatus.setBackgroundColor(mContext.getResources()
						.getColor(R.color.hot_enroll));
			} else if (orderItems.getRegistStatus().equals("3")) {
				tv_enrollmentStatus.setTextColor(mContext.getResources()
						.getColor(R.color.white));
				tv_enrollmentStatus.setBackgroundColor(mContext.getResources()
						.getColor(R.color.text_class_item_money));
			} else if (orderItems.getRegistStatus().equals("4")) {
				tv_enrollmentStatus.setTextColor(mContext.getResources()
						.getColor(R.color.white));
				tv_enrollmentStatus.setBackgroundColor(mContext.getResources()
						.getColor(R.color.full_enroll));
			}
		}

		// The coupon view is hidden on every bind, so recycled rows stay hidden too.
		tv_coupon.setVisibility(View.GONE);

		if ("1".equals(state)) {// 仅状态为 "1" 时点击打开分享链接
			// The state is the same for every row of this adapter, so either every row gets a
			// listener or none does.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					Log.d("orderItems.getShareUrl()", "orderItems.getShareUrl() : "
							+ orderItems.getShareUrl());
					((BaseActivity) mContext).sendBundle.putSerializable(
							"UrlString", orderItems.getShareUrl());
					((BaseActivity) mContext)
							.pullInActivity(WebViewActivity.class);
					NBSEventTraceEngine.onClickEventExit();
				}
			});
		}

		return convertView;
	}
}
