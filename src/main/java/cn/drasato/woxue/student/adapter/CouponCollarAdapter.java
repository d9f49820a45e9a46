/*
 * Lists coupon-claim summaries. Each row shows an item name and counts of claims, sign-ups,
 * non-sign-ups and dropouts. Each row's button logs an analytics event and opens
 * CouponsTransformationActivity, handing it that row's CouponReceivingItem as a Serializable
 * extra.
 */
package cn.drasato.woxue.student.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.activity.CouponsTransformationActivity;
import cn.drasato.woxue.student.adapter.base.BaseListAdapter;
import cn.drasato.woxue.student.adapter.base.ViewHolder;
import cn.drasato.woxue.student.bean.CouponReceivingItem;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class CouponCollarAdapter extends BaseListAdapter<CouponReceivingItem> {

	public CouponCollarAdapter(Activity context, List<CouponReceivingItem> list) {
		super(context, list);
	}

	@Override
	public View bindView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every field and the click listener below must be set on each bind
		// to overwrite what the previous item left.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_coupon_collar, null);
		}
        // The item is final so the click listener can capture it.
        final CouponReceivingItem couponItem=getList().get(position);
        Log.d("CouponItem", "CouponItem : " + couponItem.toString());
        
        TextView tv_name = ViewHolder.get(convertView, R.id.coupon_collar_details_name);
        TextView tv_collar_details = ViewHolder.get(convertView, R.id.coupon_collar_details_period);
        Button button = ViewHolder.get(convertView, R.id.coupon_collar_details_transform);
        
        tv_name.setText(couponItem.getVoucherItemName());
        // Four counts from the item are joined into one summary sentence, in the order: claimed,
        // registered, unregistered, quit.
        tv_collar_details.setText("共" + couponItem.getGetCount() + "人领取，" + couponItem.getRegisteredCount() + "人已报名," +
        		couponItem.getUnRegisteredCount() + "人未报名," + couponItem.getQuitCount() + "人已退班");
        // A new listener is attached on every bind, so a recycled row always opens the item it
        // currently shows.
        button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The enter and exit calls bracket the click handler for the tracing agent and
				// must stay paired.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				MobclickAgent.onEvent(mContext, "zhuanhuayouhuiquan1");
				Intent intent = new Intent(mContext, CouponsTransformationActivity.class);
				Bundle bundle = new Bundle();
				// The item travels under the key "CouponReceivingItem", so the opened screen has
				// to read that same key.
				bundle.putSerializable("CouponReceivingItem", couponItem);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

}
