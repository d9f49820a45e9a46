/*
 * Keeps the size asked for in wantedSize. On every measure it tries that size first and steps down
 * one pixel at a time until the whole text fits on one line, then measures again at the smaller
 * size. Shrinking goes through super.setTextSize, which skips the override, so wantedSize keeps
 * the caller's size and the text can grow back when there is more room.
 */
package cn.drasato.woxue.student.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose text shrinks from the size set on it until one line fits its width.
 */
public class ScaledTextView extends TextView {

    /** the size asked for, in px; the text is never drawn larger */
    private float wantedSize;

    public ScaledTextView(Context context) {
        super(context);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // Converted to px: 16sp at a scaled density of 2 is 32px.
        wantedSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        super.setTextSize(unit, size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The room for text leaves out padding and compound drawables.
        float room = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        String text = getText().toString();
        if (room <= 0 || text.length() == 0) {
            return;
        }
        // When nothing was set through setTextSize, the current size is taken as the ceiling.
        if (wantedSize == 0) {
            wantedSize = getTextSize();
        }
        TextPaint paint = new TextPaint(getPaint());
        float size = wantedSize;
        paint.setTextSize(size);
        while (size > 1 && paint.measureText(text) > room) {
            // Never goes below 1px.
            paint.setTextSize(--size);
        }
        if (size != getTextSize()) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            // Measured again because the new size changes the height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
