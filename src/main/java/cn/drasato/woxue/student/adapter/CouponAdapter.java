/*
 * Renders each coupon row for the list by inflating a fresh row view, reading the CouponItem at
 * that position, and styling it by its status string. Statuses "1", "12" and "13" get the
 * available backgrounds and "11" gets the unavailable ones with grey amount text. Statuses "2" and
 * "3" change nothing, so those rows keep the layout's defaults. The title comes from the class
 * cover scope and the amount from the voucher value.
 */
package cn.drasato.woxue.student.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.base.BaseListAdapter;
import cn.drasato.woxue.student.adapter.base.ViewHolder;
import cn.drasato.woxue.student.bean.CouponItem;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class CouponAdapter extends BaseListAdapter<CouponItem> {

	public CouponAdapter(Activity context, List<CouponItem> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so the grey text set
		// for status "11" cannot carry over into a row that is reused for another coupon.
		View view = mInflater.inflate(R.layout.adapter_coupon, null);
		CouponItem couponItem = getList().get(position);
		Log.d("CouponItem", "CouponItem : " + couponItem.toString());
		RelativeLayout rl_name = ViewHolder.get(view,
				R.id.adapter_coupon_right);        			
		RelativeLayout rl_money = ViewHolder.get(view,
				R.id.coupon_money_rl);
		TextView tv_name = ViewHolder.get(view,
				R.id.coupon_name);
		TextView tv_available_time = ViewHolder.get(view,
				R.id.coupon_available_time);
		TextView tv_money = ViewHolder.get(view,
				R.id.coupon_money);
		
		TextView tv_moneyIcon  = ViewHolder.get(view,
				R.id.coupon_money_icon);		
		// Status must not be null, because equals is called on it directly.
		if (couponItem.getStatus().equals("1")) {	//已领取，未使用
			rl_name.setBackgroundResource(R.drawable.pic_my_coupon_available);
			rl_money.setBackgroundResource(R.drawable.pic_my_coupon_two_available);
			// The dates need at least 10 characters. The first 10 are kept and dashes become dots,
			// so "YYYY-MM-DD hh:mm" becomes "YYYY.MM.DD", and the two dates are joined by "-".
			tv_available_time.setText("使用期限:" + couponItem.getStartDate().substring(0, 10).replace("-", ".") + "-" +
					couponItem.getEndDate().substring(0, 10).replace("-", "."));
		}else if (couponItem.getStatus().equals("2")) {
			
		}else if (couponItem.getStatus().equals("3")) {
			
		}else if (couponItem.getStatus().equals("11")) {
			
			rl_name.setBackgroundResource(R.drawable.pic_my_coupon_unavailable);
			rl_money.setBackgroundResource(R.drawable.pic_my_coupon_two_unavailable);
			// 0xff999999 is an ARGB value: fully opaque, mid grey.
			tv_money.setTextColor(0xff999999);
			tv_moneyIcon.setTextColor(0xff999999);
			tv_available_time.setText("使用期限:" + couponItem.getStartDate().substring(0, 10).replace("-", ".") + "-" +
					couponItem.getEndDate().substring(0, 10).replace("-", "."));
		}else if (couponItem.getStatus().equals("12")) {
			rl_name.setBackgroundResource(R.drawable.pic_my_coupon_available);
			rl_money.setBackgroundResource(R.drawable.pic_my_coupon_two_available);
			// Status "12" shows no end date. An empty start date gives just "使用期限:-长期有效", and the
			// empty check keeps substring from running on a blank string.
			tv_available_time.setText("使用期限:" + (couponItem.getStartDate().equals("")?"":couponItem.getStartDate().substring(0, 10).replace("-", ".")) + "-长期有效");
		}else if (couponItem.getStatus().equals("13")) {
			rl_name.setBackgroundResource(R.drawable.pic_my_coupon_available);
			rl_money.setBackgroundResource(R.drawable.pic_my_coupon_two_available);
			tv_available_time.setText("使用期限:" + couponItem.getStartDate().substring(0, 10).replace("-", ".") + "-" +
					couponItem.getEndDate().substring(0, 10).replace("-", "."));
		}
		// A null value, the literal text "null" and an empty string all fall back to the
		// placeholder title.
		if (couponItem.getClassCoverScope()==null||couponItem.getClassCoverScope().equals("null")||couponItem.getClassCoverScope().equals("")) {
			tv_name.setText("未知优惠券");
		}else {
			// A scope longer than 15 characters is cut to its first 15 plus "...". A 20-character
			// scope shows 15 characters and "...", while one of exactly 15 shows in full.
			tv_name.setText(couponItem.getClassCoverScope().length() > 15 ? couponItem.getClassCoverScope().substring(0, 15) + "..." : couponItem.getClassCoverScope());
		}
		tv_money.setText(couponItem.getVoucherValue());
		return view;
	}

}
