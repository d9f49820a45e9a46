package cn.drasato.woxue.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The web page's LinearLayout; KeyBordStateListener is the soft keyboard listener type that
 * WebViewActivity implements.
 */
public class LinearLayoutView extends LinearLayout {

    public LinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This class never calls stateChange itself. The meaning of code is set by the caller.
     */
    public interface KeyBordStateListener {
        void stateChange(int code);
    }
}
