/*
 * Starts folded at MAX_LINE lines with an ellipsis at the end; each click flips the line limit and
 * then tells the callback, if one is set.
 */
package cn.drasato.woxue.student.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Message text cut to a few lines; a tap shows all of it, another tap folds it again.
 */
public class MoreTextView extends TextView implements View.OnClickListener {

    private static final int MAX_LINE = 5;

    private boolean expanded = false;
    private ClickCallBack callBack;

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(MAX_LINE);
        setEllipsize(TextUtils.TruncateAt.END);
        // The view listens to itself; setting another click listener would replace this toggle.
        setOnClickListener(this);
    }

    public void setCallBack(ClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        expanded = !expanded;
        // Integer.MAX_VALUE lines means no limit.
        setMaxLines(expanded ? Integer.MAX_VALUE : MAX_LINE);
        if (callBack != null) {
            callBack.afterClick();
        }
    }

    public interface ClickCallBack {
        void afterClick();
    }
}
