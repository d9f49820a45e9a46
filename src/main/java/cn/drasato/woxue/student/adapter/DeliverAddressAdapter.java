/*
 * Lists delivery addresses. Tapping a row's edit icon stores that address in the hosting
 * BaseActivity's sendBundle and opens EditAddressActivity. Tapping a row's check area marks it,
 * writes the address to the static WoXueApplication.deliverAddress, and finishes the activity. The
 * chosen address is handed back through that static field rather than through an activity result.
 * The context must be a BaseActivity, or the casts in both listeners throw ClassCastException.
 */
package cn.drasato.woxue.student.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.WoXueApplication;
import cn.drasato.woxue.student.activity.EditAddressActivity;
import cn.drasato.woxue.student.adapter.base.BaseListAdapter;
import cn.drasato.woxue.student.adapter.base.ViewHolder;
import cn.drasato.woxue.student.bean.DeliverAddress;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class DeliverAddressAdapter extends BaseListAdapter<DeliverAddress>{
	/**
	 * The Activity is kept here as well as in the base class. Only the row-check listener uses
	 * this copy, to finish the screen.
	 */
	private Activity context;

	public DeliverAddressAdapter(Activity context,List<DeliverAddress> list) {
		super(context,list);
		this.context = context;
	}
	
	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_deliver_address, null);
		}
		 // These are final so the click listeners can capture this row's address and check icon.
		 final DeliverAddress recieverAddress = getList().get(position);
         final RelativeLayout rl_check = ViewHolder.get(convertView, R.id.deliver_address_is_select_rl);
         final ImageView iv_check = ViewHolder.get(convertView, R.id.deliver_address_is_select);
        
		TextView tv_name = ViewHolder.get(convertView, R.id.deliver_address_name);
		TextView tv_address_string = ViewHolder.get(convertView, R.id.deliver_address_string);
		ImageView tv_edit = ViewHolder.get(convertView, R.id.deliver_address_edit);
		// The trailing empty string forces string concatenation, so a null mobile shows as the
		// text "null".
		tv_name.setText(recieverAddress.getName() +"\t"+recieverAddress.getMobile()+"");
		tv_address_string.setText(recieverAddress.getDistrictName()+" "+recieverAddress.getStreet());
        tv_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The address is put in sendBundle before pullInActivity runs, so the edit screen
				// can find it when it starts.
				NBSEventTraceEngine.onClickEventEnter(v, this);
				((BaseActivity)mContext).sendBundle.putSerializable("DeliverAddress", recieverAddress);
				((BaseActivity)mContext).pullInActivity(EditAddressActivity.class);
				NBSEventTraceEngine.onClickEventExit();
			}
		});
        rl_check.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The check image is set just before the activity finishes. No other row is
				// unchecked, because the screen closes right away.
				iv_check.setImageResource(R.drawable.check_icon_true);
				WoXueApplication.deliverAddress = recieverAddress;
				((BaseActivity)context).finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});

		return convertView;
	}
	
	

}
