package cn.drasato.woxue.student.fragment;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Touching the list hides the comment bar and the soft keyboard.
 */
class MessageFragment$2 implements View.OnTouchListener {
    final /* synthetic */ MessageFragment this$0;

    MessageFragment$2(MessageFragment this$0) {
        this.this$0 = this$0;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        this.this$0.feedback_bottom_ll.setVisibility(View.GONE);
        this.this$0.sendComment.clearFocus();
        ((InputMethodManager) this.this$0.context.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        // Returning false leaves the touch unconsumed, so the list still scrolls.
        return false;
    }
}
