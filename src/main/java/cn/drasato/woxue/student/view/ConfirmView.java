/*
 * A two-button confirm dialog in the alert style. The constructors inflate the layout and bind the
 * text and both buttons, so setMessage works right after construction. Each button dismisses the
 * dialog first, then calls onCancel or onConfirm on the callback if one is set.
 */
package cn.drasato.woxue.student.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.drasato.woxue.student.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * <p>确认或者取消对话框</p>
 */
public class ConfirmView extends Dialog
{
	TextView text = null;
	Button exit = null;
	Button okey = null;
	Callback back;
	
	public ConfirmView(Context context) 
	{
        super(context,R.style.alert);
        initialize(context);
    }
	
	/**
	 * The theme argument is not used; the alert style is applied, as in the other constructors.
	 */
	public ConfirmView(Context context,int theme) 
	{
        super(context,R.style.alert);	
        initialize(context);
    }

	/**
	 * The cancel listener runs when the dialog is cancelled, e.g. by the back key, and
	 * Callback.onCancel does not run then. The exit button calls Callback.onCancel but not this
	 * listener.
	 */
	public ConfirmView(Context context,boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) 
	{
		super(context,R.style.alert);
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
		initialize(context);
	}

	/**
	 * May be null or replaced at any time; each button reads it at click time.
	 */
	public void setCallback(Callback back)
	{
		this.back = back;
	}
	
	/**
	 * Sets the message, the confirm label and the exit label in one call.
	 */
	public void setMessage(String msg, String okmsg, String exitmsg)
	{
		text.setText(msg);
		okey.setText(okmsg);
		exit.setText(exitmsg);
	}
	
	public void setMessage(int resid, int okid, int exitid)
	{
		text.setText(resid);
		okey.setText(okid);
		exit.setText(exitid);
	}
	
	private void initialize(Context context)
	{
        // Dialog的布局
        setContentView(R.layout.alert_dialog_isok);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setAttributes(params);
        // Components
        text = (TextView)findViewById(R.id.text);
        exit = (Button)findViewById(R.id.exit);
        exit.setOnClickListener(new android.view.View.OnClickListener() 
        {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dismiss();
				if(back != null)
				{
					back.onCancel();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
        					});
        okey = (Button)findViewById(R.id.okey);
        okey.setOnClickListener(new android.view.View.OnClickListener() 
        {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dismiss();
				if(back != null)
				{
				back.onConfirm();
				}
				NBSEventTraceEngine.onClickEventExit();
			}
        					});
	}
	
	/**
	 * onCancel belongs to the exit button and onConfirm to the okey button, each called after
	 * dismiss.
	 */
	public interface Callback 
	{
	    public abstract void onCancel();
	    public abstract void onConfirm();
	}
}
