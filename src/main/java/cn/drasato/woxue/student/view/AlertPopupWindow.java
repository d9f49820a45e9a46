/*
 * Builds a full-width popup over a translucent black background, with an optional title button,
 * one action button and a cancel button. The caller's listener handles clicks on both the title
 * and the action button, and must dismiss the popup itself. The cancel button and any release
 * above the content panel dismiss it here.
 */
package cn.drasato.woxue.student.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.drasato.woxue.student.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * <p>对话框</p>
 */
public class AlertPopupWindow extends PopupWindow
{
	private Button BtnOrTitle;
	private Button btn_OnClick;
	private Button btn_cancel;
	private View mMenuView;
	/**
	 * titleColor, buttonColor and cancelColor go straight to setTextColor, so they must be ARGB color
	 * values, not resource ids; titleMessage must be non-null.
	 */
	public AlertPopupWindow(Activity context,View.OnClickListener itemsOnClick,String titleMessage,int titleColor,String BtnMessage,int buttonColor,int cancelColor){
		 super(context);
		 LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 mMenuView=inflater.inflate(R.layout.alert_dialog_changephoto, null);
		 BtnOrTitle=(Button) mMenuView.findViewById(R.id.btnOrTitle);
		 // A blank or whitespace-only title hides the title button; its colour is still set.
		 if(!titleMessage.trim().equals("")){
			 BtnOrTitle.setText(titleMessage);
		 }else{
			 BtnOrTitle.setVisibility(View.GONE);
		 }
		 BtnOrTitle.setTextColor(titleColor);
		 btn_OnClick = (Button) mMenuView.findViewById(R.id.btn_OnClick);
		 btn_OnClick.setText(BtnMessage);
		 btn_OnClick.setTextColor(buttonColor);
		 btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		 btn_cancel.setTextColor(cancelColor);
		 btn_cancel.setOnClickListener(new View.OnClickListener(){
			         @Override
			         public void onClick(View v) {
			        	 NBSEventTraceEngine.onClickEventEnter(v, this);
			        	 dismiss();
			        	 NBSEventTraceEngine.onClickEventExit();
			         }
		 });
		 // The title shares the caller's listener with the action button, so the listener must
		 // tell them apart by view id.
		 BtnOrTitle.setOnClickListener(itemsOnClick);
		 btn_OnClick.setOnClickListener(itemsOnClick);
		 this.setContentView(mMenuView);
		 this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		 this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		 // Being focusable with a background set lets the back key dismiss the popup.
		 this.setFocusable(true);
		 // 半透明黑色背景
		 ColorDrawable dw = new ColorDrawable(0xb0000000);
		 this.setBackgroundDrawable(dw);
		//点击外部消失
		 mMenuView.setOnTouchListener(new View.OnTouchListener() {
		  
		 @Override
		 public boolean onTouch(View v, MotionEvent event) {
			  // The panel's top and the event's y are both measured in mMenuView's coordinates.
			  // For example, a release at y 120 with the panel top at 300 dismisses the popup.
			  int height = mMenuView.findViewById(R.id.pop_layout).getTop();
			  int y=(int) event.getY();
				if(event.getAction()==MotionEvent.ACTION_UP){
				if(y<height){
				  dismiss();
				}
			  }
		    // Consumes every touch on the root view, so nothing beneath the popup receives it.
		    return true;
		   }
		 });
		 
	}
}
