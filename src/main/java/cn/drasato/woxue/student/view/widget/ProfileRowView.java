/*
 * Shows the profile row, a circular photo with name and detail text, from a ProfileRowDescriptor.
 * As in NormalRowView, initializeData stores the descriptor and listener, notifiDataChanged
 * applies them, and taps report the descriptor's action.
 */
package cn.drasato.woxue.student.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.util.Utils;
import cn.drasato.woxue.student.view.CircleImageView;

public class ProfileRowView extends BaseRowView implements OnClickListener{
	private Context context;
	private TextView tv_NikeName;
	private TextView tv_Email;
	private CircleImageView iv_MyPhoto;

	private OnRowClickListener listener;
	private ProfileRowDescriptor descriptor;

	public ProfileRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initializeView();
	}

	public ProfileRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initializeView();
	}

	public ProfileRowView(Context context) {
		super(context);
		this.context = context;
		initializeView();
	}

	private void initializeView() {
		LayoutInflater.from(context).inflate(R.layout.widget_profile_title_1_1, this);
		iv_MyPhoto = (CircleImageView) findViewById(R.id.iv_MyPhoto);
		tv_NikeName = (TextView) findViewById(R.id.tv_NikeName);
		tv_Email = (TextView) findViewById(R.id.tv_Email);		
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			listener.onRowClick(descriptor.action);
		}
	}

	@Override
	public void initializeData(BaseRowDescriptor descriptor,
			OnRowClickListener listener) {
		// A descriptor that is not a ProfileRowDescriptor throws ClassCastException here.
		this.descriptor = (ProfileRowDescriptor) descriptor;
		this.listener = listener;
	}

	@Override
	public void notifiDataChanged() {
		if(descriptor != null){
			// Unlike NormalRowView, the row is clickable whenever a descriptor exists, even with a
			// null action, which then reaches the listener as null.
			setOnClickListener(this);
			
			// isEmpty treats null and "" alike, so either shows the default photo; any other
			// string goes to Utils.convertStringToIcon.
			if(!TextUtils.isEmpty(descriptor.photo))
				iv_MyPhoto.setImageBitmap(Utils.convertStringToIcon(descriptor.photo));
			else
				iv_MyPhoto.setImageResource(R.drawable.default_photo_1_1);	
			
			tv_NikeName.setText(descriptor.label);
			setBackgroundColor(Color.WHITE);
			tv_Email.setText(descriptor.detailLabel);
		}else{
			// Without a descriptor the row is hidden.
			this.setVisibility(View.GONE);
		}		
	}

}
