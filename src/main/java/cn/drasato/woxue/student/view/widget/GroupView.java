/*
 * Builds a vertical list of rows from a group's descriptors. initalizeData stores the descriptor
 * list and click listener, and notifyDataChanged must follow to create a NormalRowView or
 * ProfileRowView per descriptor, giving each the shared listener. Normal rows get grey dividers,
 * and an empty or missing list hides the group instead.
 */
package cn.drasato.woxue.student.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class GroupView extends LinearLayout {

	private Context context;

	private OnRowClickListener listener;
	private ArrayList<BaseRowDescriptor> descriptors;
	private String title;

	public GroupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initializeView(context);
	}

	public GroupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initializeView(context);
	}

	public GroupView(Context context) {
		super(context);
		initializeView(context);
	}

	private void initializeView(Context context) {
		this.context = context;
		
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundResource(android.R.color.transparent);
		
	}

	public void initalizeData(GroupDescriptor descriptor, OnRowClickListener listener) {
		this.descriptors = descriptor.descriptors;
		this.title = descriptor.title;
		this.listener = listener;
	}
	
	public void notifyDataChanged() {
		if (descriptors != null && descriptors.size() > 0) {
			@SuppressWarnings("deprecation") 
			float dip = context.getResources().getDisplayMetrics().density;
			LinearLayout.LayoutParams params = new LinearLayout .LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);
			// Example: density 3 gives 0.3, truncated to 0. One params object is shared by every
			// divider.
			params.leftMargin = (int) (0.1 * dip);
			
			// Each call appends new children after any already present.
			for (int i = 0; i < descriptors.size(); i++) {
				BaseRowDescriptor des = descriptors.get(i);
				if (des instanceof NormalRowDescriptor) {
					// A top divider appears only when the first descriptor is a normal row.
					if(i==0)
					{
						View topDivider = new View(context);
						topDivider.setBackgroundColor(Color.rgb(235, 235, 235));
						addView(topDivider,params);
					}

					NormalRowView view = new NormalRowView(context);
					view.initializeData(des, listener);
					view.notifiDataChanged();
					addView(view);
					
					View divider = new View(context);
					divider.setBackgroundColor(Color.rgb(235, 235, 235));
					addView(divider,params);
				} else if (des instanceof ProfileRowDescriptor) {
					ProfileRowView view = new ProfileRowView(context);
					view.initializeData(des, listener);
					view.notifiDataChanged();
					addView(view);
				}
			}
		}else
			{
				this.setVisibility(View.GONE);
				
			}
	}
}
