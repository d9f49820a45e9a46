package cn.drasato.woxue.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for use inside another list: with setIsMeasure(true) it is as tall as all its rows.
 */
public class NoScrollListView extends ListView {

    private boolean isMeasure = false;

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * requestLayout is not called here, so the change takes effect at the next measure.
     */
    public void setIsMeasure(boolean isMeasure) {
        this.isMeasure = isMeasure;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isMeasure) {
            // Only when isMeasure is set is the height unbounded, so every row is measured.
            // Otherwise the normal ListView measuring applies.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
