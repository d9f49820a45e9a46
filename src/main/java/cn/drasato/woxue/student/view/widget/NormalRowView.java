/*
 * Shows one white row with an icon and an HTML-formatted label, filled from a NormalRowDescriptor.
 * initializeData stores the descriptor and listener, notifiDataChanged then applies them, and a
 * tap reports the descriptor's action to the listener.
 */
package cn.drasato.woxue.student.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drasato.woxue.student.R;

public class NormalRowView extends BaseRowView implements OnClickListener {

	private Context context;

	private ImageView mWidgetRowIconImg;
	private TextView mWidgetRowLabel;
	private TextView mWidgetRowIv_Con;
	private ImageButton mWidgetRowIv_Next;

	private OnRowClickListener listener;
	private NormalRowDescriptor descriptor;

	public NormalRowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initializeView();
	}

	public NormalRowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initializeView();
	}

	public NormalRowView(Context context) {
		super(context);
		this.context = context;
		initializeView();
	}

	private void initializeView() {
		LayoutInflater.from(context).inflate(R.layout.widget_profile_row, this);
		mWidgetRowIconImg = (ImageView) findViewById(R.id.mWidgetRowIconImg);
		mWidgetRowLabel = (TextView) findViewById(R.id.mWidgetRowLabel);
        mWidgetRowIv_Con = (TextView) findViewById(R.id.mWidgetRowIv_Con);
        mWidgetRowIv_Next = (ImageButton) findViewById(R.id.mWidgetRowIv_next);
	}

	@Override
	public void onClick(View v) {
		// Taps made before a listener is set are ignored.
		if (listener != null) {
			listener.onRowClick(descriptor.action);
		}
	}
	
	@Override
	public void initializeData(BaseRowDescriptor descriptor, OnRowClickListener listener) {
		// A descriptor that is not a NormalRowDescriptor throws ClassCastException here.
		this.descriptor = (NormalRowDescriptor)descriptor;
		this.listener = listener;
	}
	
	@Override
	public void notifiDataChanged() {
		if (descriptor != null) {
			
			mWidgetRowIconImg.setBackgroundResource(descriptor.iconResId);
			mWidgetRowLabel.setText(Html.fromHtml(descriptor.label));
			setBackgroundColor(Color.WHITE);
			
			// Without an action the row gets no click handler and its icon is hidden.
			if (descriptor.action != null) {
				setOnClickListener(this);

				// num must be non-null here because equals is called on it. "IconArrow" and
				// unmatched values keep the inflated defaults, "1" reveals mWidgetRowIv_Con, and
				// "Arrow" or "NEW_VERSION" hides the icon.
				if (!descriptor.num.equals("IconArrow")) {
					if (descriptor.num.equals("1")) {
						mWidgetRowIv_Con.setVisibility(View.VISIBLE);
					} else if (descriptor.num.equals("Arrow")) {
                        mWidgetRowIconImg.setVisibility(GONE);
                    } else if (descriptor.num.equals("NEW_VERSION")) {
                        mWidgetRowIconImg.setVisibility(GONE);
                    }
				}

			} else {
				mWidgetRowIconImg.setVisibility(View.GONE);
			}
		}else{
			// A missing descriptor, as when notifiDataChanged runs before initializeData, hides
			// the row.
			this.setVisibility(View.GONE);
		}
		
	}
	
}
