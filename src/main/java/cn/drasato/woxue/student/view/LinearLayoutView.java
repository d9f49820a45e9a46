package cn.drasato.woxue.student.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that tells its listener when the soft keyboard opens (it gets shorter) or closes
 * (it gets taller again).
 */
public class LinearLayoutView extends LinearLayout {

    public static final int KEYBORD_SHOW = 1;
    public static final int KEYBORD_HIDE = 2;

    private KeyBordStateListener keyBordStateListener;

    public LinearLayoutView(Context context) {
        super(context);
    }

    public LinearLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyBordStateListener(KeyBordStateListener listener) {
        this.keyBordStateListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (keyBordStateListener != null && oldh != 0 && h != oldh) {
            keyBordStateListener.stateChange(h < oldh ? KEYBORD_SHOW : KEYBORD_HIDE);
        }
    }

    public interface KeyBordStateListener {
        void stateChange(int code);
    }
}
