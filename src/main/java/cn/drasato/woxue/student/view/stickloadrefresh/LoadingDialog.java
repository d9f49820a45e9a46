package cn.drasato.woxue.student.view.stickloadrefresh;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.drasato.woxue.student.R;

/**
 * Status dialog that shows a spinner or an icon with a message, and can close itself after a
 * delay.
 */
public class LoadingDialog extends Dialog {

	private final static String TAG = LoadingDialog.class.getSimpleName();

	public enum LoadingType {LOADING,SUCCESS,FAIL,INFO,PROMPT,QUESTION};
	
	/**
	 * Auto-dismiss delays in milliseconds.
	 */
	public static final int LENGTH_SHORT = 600;
	public static final int LENGTH_LONG = 2000;
	
	private static final int DISMISS_WHAT = 1;
	private final static int DELAYED_DISMISS_WITH_TYPE = 5;
	
	ProgressBar mProgressBar;
	ImageView mStatusImage;
	TextView mMessageText;

	String mMessage;
	LoadingDialogDismissListener mDismissListener;
	
	/**
	 * All delayed dismiss and show steps run through this handler on the thread that created the
	 * dialog.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what)
			{
				case DISMISS_WHAT:
					// The listener runs only after an automatic dismiss, not after a plain
					// dismiss() call.
					dismiss();
					if(mDismissListener != null)
						mDismissListener.onDismiss();
					break;
					
				// Second half of dismissWithType: shows the result state, then closes itself after
				// LENGTH_SHORT and calls the stored listener.
				case DELAYED_DISMISS_WITH_TYPE:
					DelayedModel delayedModel = (DelayedModel) msg.obj;
					show(delayedModel.getLoadingType(), delayedModel.getMessage());
					mDismissListener = delayedModel.getDismissListener();
					mHandler.removeMessages(DISMISS_WHAT);
					mHandler.sendEmptyMessageDelayed(DISMISS_WHAT, LoadingDialog.LENGTH_SHORT);
					break;
			}
			
			// Returning false lets the Handler's own handleMessage also run; it does nothing by
			// default.
			return false;
		}
	});

	public LoadingDialog(Context context) {
		super(context, R.style.loading_dialog_style);

		setContentView(R.layout.dialog_loading_layout);
		mProgressBar = (ProgressBar)findViewById(R.id.progress_bar);
		mStatusImage = (ImageView)findViewById(R.id.status_image);
		mMessageText = (TextView)findViewById(R.id.message);
		// The user cannot close the dialog by tapping outside it.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Shows up in a moment, then dismiss automatically
	 * @param loadingType enum value
	 * @param resId message by StringResID
	 */
	public void showForAWhile(LoadingType loadingType, int resId){
		String message = getContext().getResources().getString(resId);
		showForAWhile(loadingType, message);
	}
	
	/**
	 * Shows up in a moment, then dismiss automatically
	 * @param loadingType enum value
	 * @param message display message
	 */
	public void showForAWhile(LoadingType loadingType, String message){
		showForAWhile(loadingType, message, LoadingDialog.LENGTH_SHORT);
	}
	
	/**
	 * Shows up in a moment, then dismiss automatically
	 * @param loadingType enum value
	 * @param message display message
	 * @param delay time delay
	 */
	public void showForAWhile(LoadingType loadingType, String message, int delay) {
		mMessage = message;
		mMessageText.setText(message);
		changeStatusByLoadingType(loadingType);
		show();
		// Clears any listener left from an earlier dismissWithType, so this timed dismiss does not
		// call it.
		mDismissListener = null;
		// A timed dismiss already pending is cancelled, so an earlier one cannot close this
		// showing sooner.
		mHandler.removeMessages(DISMISS_WHAT);
		mHandler.sendEmptyMessageDelayed(DISMISS_WHAT, delay);
	}
	
	/**
	 * Shows up 
	 * @param loadingType
	 * @param messageResId
	 */
	public void show(LoadingType loadingType, int messageResId) {
		String message = getContext().getResources().getString(messageResId);
		show(loadingType,message);
	}

	/**
	 * Shows up 
	 * @param loadingType enum value
	 * @param message dislay message
	 */
	public void show(LoadingType loadingType, String message) {
		changeStatusByLoadingType(loadingType);
		mMessage = message;
		mMessageText.setText(message);
		super.show();
	}

	/**
	 * Dismiss with dialog type
	 * @param loadingType enum value
	 * @param messageResId string resid
	 * @param dismissListener ldd listener
	 */
	public void dismissWithType(LoadingType loadingType, int messageResId, LoadingDialogDismissListener dismissListener) {
		String message = getContext().getResources().getString(messageResId);
		dismissWithType(loadingType,message,dismissListener);
	}
	
	/**
	 * Dismiss with dialog type
	 * @param loadingType enum value
	 * @param message display message
	 * @param dismissListener ldd listener
	 */
	public void dismissWithType(LoadingType loadingType, String message, LoadingDialogDismissListener dismissListener) {
		// The current dialog is closed first, so the result state reappears as a fresh showing.
		if (isShowing()) {
			dismiss();
		}
		
		// Waits 100 ms before showing the result; the listener is stored only when that message is
		// handled.
		mHandler.sendMessageDelayed(mHandler.obtainMessage(DELAYED_DISMISS_WITH_TYPE, new DelayedModel(loadingType, message, dismissListener)), 100);
		
	}
	
	/**
	 * Change status image by spic dialog type alter icon and status
	 * @param loadingType enum value
	 */
	public void changeStatusByLoadingType(LoadingType loadingType) {
		// LOADING shows the spinner. Every other type hides it and shows the status image.
		if(LoadingType.LOADING == loadingType)
		{
			mProgressBar.setVisibility(View.VISIBLE);
			mStatusImage.setVisibility(View.GONE);
		}
		else
		{
			mProgressBar.setVisibility(View.GONE);
			mStatusImage.setVisibility(View.VISIBLE);
			
			switch(loadingType)
			{
				case SUCCESS:
					mStatusImage.setImageResource(R.drawable.loading_success_icon);
					break;
					
				case FAIL:
					mStatusImage.setImageResource(R.drawable.ic_homework_error);
					break;
					
			}
		}
	}
	
	/**
	 * Interface definition for dismiss a dialog click action.
	 */
	public interface LoadingDialogDismissListener {

		/**
		 * Called when dialog is dismissed
		 */
		void onDismiss();
	}
	
	/**
	 * Holds the arguments of dismissWithType until the delayed message is handled.
	 */
	private class DelayedModel {
		private LoadingDialog.LoadingType loadingType;
		private String message;
		private LoadingDialogDismissListener dismissListener;
		
		public DelayedModel(LoadingDialog.LoadingType loadingType, String message, LoadingDialogDismissListener dismissListener) {
			this.loadingType = loadingType;
			this.message = message;
			this.dismissListener = dismissListener;
		}
		
		public LoadingDialog.LoadingType getLoadingType() {
			return loadingType;
		}

		public String getMessage() {
			return message;
		}

		public LoadingDialogDismissListener getDismissListener() {
			return dismissListener;
		}

		public void setLoadingType(LoadingDialog.LoadingType loadingType) {
			this.loadingType = loadingType;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setDismissListener(LoadingDialogDismissListener dismissListener) {
			this.dismissListener = dismissListener;
		}

	}
	
}
