/*
 * Shows a one-message dialog in the alert style, with a button that dismisses it. Every
 * constructor inflates the layout and binds the text and button before returning, so setMessage
 * can be called right after construction.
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
 * <p>提示信息</p>
 */
public class AlertDialog extends Dialog
{
	TextView text = null;
	Button exit = null;
	
	public AlertDialog(Context context) 
	{
        super(context,R.style.alert);
        initialize(context);
    }
	
	/**
	 * The theme argument is not used; the alert style is applied, as in the other constructors.
	 */
	public AlertDialog(Context context,int theme) 
	{
        super(context,R.style.alert);	
        initialize(context);
    }

	/**
	 * The cancel listener runs when the dialog is cancelled, for example by the back key. The exit
	 * button calls dismiss, which does not trigger it.
	 */
	public AlertDialog(Context context,boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) 
	{
		super(context,R.style.alert);
		setCancelable(cancelable);
		setOnCancelListener(cancelListener);
		initialize(context);
	}
	
	public void setMessage(String msg)
	{
		text.setText(msg);
	}
	
	public void setMessage(int resid)
	{
		text.setText(resid);
	}
	
	private void initialize(Context context)
	{
        // Dialog的布局
        setContentView(R.layout.dialog_alert);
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
				NBSEventTraceEngine.onClickEventExit();
			}
       });
	}
}
