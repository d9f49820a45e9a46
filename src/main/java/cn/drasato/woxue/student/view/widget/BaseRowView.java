package cn.drasato.woxue.student.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One row of a GroupView: takes its descriptor and listener, then draws itself from them.
 */
public abstract class BaseRowView extends LinearLayout {

    public BaseRowView(Context context) {
        super(context);
    }

    public BaseRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The row keeps the descriptor and listener given here.
     */
    public abstract void initializeData(BaseRowDescriptor descriptor, OnRowClickListener listener);

    /**
     * Redraws from the descriptor already held, so initializeData must have run first.
     */
    public abstract void notifiDataChanged();
}
