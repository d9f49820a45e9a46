/*
 * Clears the feedback edit box whenever that box gains focus, discarding any text already typed.
 */
package cn.drasato.woxue.student.activity;

import android.view.View;

class FeedbackFocusListener implements View.OnFocusChangeListener {

	final FeedbackActivity activity;

	FeedbackFocusListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.edit_feedback.setText("");
		}
	}

}
