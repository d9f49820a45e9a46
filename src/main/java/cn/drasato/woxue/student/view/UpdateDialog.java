/*
 * A confirm/cancel dialog on a fixed layout, configured through its nested Builder. The setters
 * record the message, outside-touch cancelling, whether cancel is shown and a confirm listener,
 * each returning the builder for chaining. create() inflates the layout, applies those settings
 * and wires both buttons; with no confirm listener the confirm button only dismisses.
 */
package cn.drasato.woxue.student.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.drasato.woxue.student.R;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class UpdateDialog extends Dialog {

	public UpdateDialog(Context context) {
		super(context);
	}

	public UpdateDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String  message;
		/**
		 * Both flags default to true, so a dialog is cancelable by outside touch and shows a
		 * cancel button unless told otherwise.
		 */
		private boolean canceledOnTouchOutside = true;
		private boolean isCancelVisible = true;
		private DialogInterface.OnClickListener confirm_btnClickListener;
		private View contentView;
        
		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 */
		public Builder setMessage(int message) {
			// The resource text is cast to String, so it must be plain text.
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
			this.canceledOnTouchOutside = canceledOnTouchOutside;
			return this;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
			this.confirm_btnClickListener = listener;
			return this;
		}

		public Builder setCancelVisible(boolean isCancelVisible) {
			this.isCancelVisible = isCancelVisible;
			return this;
		}

		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		public UpdateDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Each create() call makes a new dialog with the mystyle theme.
			final UpdateDialog dialog = new UpdateDialog(context, R.style.mystyle);
			View layout = inflater.inflate(R.layout.ver_update_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			// The wifi indicator in the layout is always hidden.
			layout.findViewById(R.id.ver_update_wifi_indicator).setVisibility(View.INVISIBLE);
			if (!isCancelVisible) {
				// GONE removes the cancel button from the layout instead of leaving an empty
				// space.
				layout.findViewById(R.id.umeng_update_id_cancel).setVisibility(View.GONE);
			}
			if (confirm_btnClickListener != null) {
				// The listener gets this dialog and BUTTON_POSITIVE.
				layout.findViewById(R.id.umeng_update_id_ok).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						// The dialog is not dismissed, so the listener must do it.
						confirm_btnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			} else {
				layout.findViewById(R.id.umeng_update_id_ok).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						dialog.dismiss();
						NBSEventTraceEngine.onClickEventExit();
					}
				});
			}
			// Cancel always dismisses, and is wired even when hidden.
			layout.findViewById(R.id.umeng_update_id_cancel).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					dialog.dismiss();
					NBSEventTraceEngine.onClickEventExit();
				}
			});

			// A null message keeps the layout's own text.
			if(message!=null){
				((TextView)layout.findViewById(R.id.umeng_update_content)).setText(message);
			}
			dialog.setContentView(layout);
			return dialog;
		}

	}
}
