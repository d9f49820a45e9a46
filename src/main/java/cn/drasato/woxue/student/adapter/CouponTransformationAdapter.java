/*
 * Lists the people who received a coupon. Each recycled row gets the holder's name, a masked phone
 * number, and a background chosen by sign-up status. The select icon is shown only for signed-up
 * holders whose getIsOldInclude() is "false". Missing names and phone numbers fall back to
 * "unknown" labels.
 */
package cn.drasato.woxue.student.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.adapter.base.BaseListAdapter;
import cn.drasato.woxue.student.adapter.base.ViewHolder;
import cn.drasato.woxue.student.bean.CouponReceivingRecords;

import java.util.List;

public class CouponTransformationAdapter extends BaseListAdapter<CouponReceivingRecords> {

	public CouponTransformationAdapter(Activity context, List<CouponReceivingRecords> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_coupon_transformation, null);
		}
        CouponReceivingRecords couponItem = getList().get(position);
        Log.d("CouponItem", "CouponItem : " + couponItem.toString());
        
        TextView tv_name = ViewHolder.get(convertView, R.id.coupon_transformation_name);
        TextView tv_phone = ViewHolder.get(convertView, R.id.coupon_transformation_phone);
        ImageView iv_select = ViewHolder.get(convertView, R.id.coupon_transformation_select);
        RelativeLayout rl_couponTransformation = ViewHolder.get(convertView, R.id.coupon_transformation_rl);
        

        // A null value, an empty string and the literal "null" are all treated as missing.
        if(couponItem.getStudentName()!=null&&!couponItem.getStudentName().equals("")&&!couponItem.getStudentName().equals("null")){
        	tv_name.setText("领取人:\t" + couponItem.getStudentName());
        }else{
        	tv_name.setText("领取人:\t未知姓名");
        }
		
		// Only an 11-character number is masked. The first 3 and last 4 characters are kept, so
		// "12345678901" shows as "123****8901". Any other length shows as unknown.
		if(couponItem.getStudentMobile()!=null&&!couponItem.getStudentMobile().equals("")&&!couponItem.getStudentMobile().equals("null")&&couponItem.getStudentMobile().length() == 11)
		{
			tv_phone.setText("手机号:\t" + couponItem.getStudentMobile().substring(0, 3) +"****"+couponItem.getStudentMobile().substring(7));
		}else{
			tv_phone.setText("手机号:\t未知号码");
		}
        
        
        // Status and getIsOldInclude() must not be null. Any status other than "1", "2" or "3"
        // sets neither the background nor the icon, so a recycled row keeps what it last showed.
        if (couponItem.getStatus().equals("1")) {	// 未报名
        	rl_couponTransformation.setBackgroundResource(R.drawable.ic_me_coupon_record_unsignup);
        	iv_select.setVisibility(View.GONE);
        } else if (couponItem.getStatus().equals("2")) { // 已报名
        	// Only the exact string "false" counts as convertible. Any other value, "true"
        	// included, gets the transform background with the icon hidden.
        	if (couponItem.getIsOldInclude().equals("false")) { //可进行转换的
        		rl_couponTransformation.setBackgroundResource(R.drawable.ic_me_coupon_record_signup);
        		iv_select.setVisibility(View.VISIBLE);
			}else {
				rl_couponTransformation.setBackgroundResource(R.drawable.ic_me_coupon_record_transform);
				iv_select.setVisibility(View.GONE);
			}
		} else if (couponItem.getStatus().equals("3")) { // 已退班
			rl_couponTransformation.setBackgroundResource(R.drawable.ic_me_coupon_record_quit);
			iv_select.setVisibility(View.GONE);
		}
		return convertView;
	}

}
