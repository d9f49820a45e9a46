package cn.drasato.woxue.student.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the password as plain text while a finger is held down and masks it again on release
 * or when the touch is cancelled.
 */
class PasswordVisibilityTouchListener implements View.OnTouchListener {

	final LoginSetPasswordActivity activity;

	PasswordVisibilityTouchListener(LoginSetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			activity.setPW.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			activity.setPW.setTransformationMethod(PasswordTransformationMethod.getInstance());
			break;
		default:
			break;
		}
		// Returning true consumes every touch event, so the view's own click and long-press
		// handling does not run through this listener.
		return true;
	}

}
