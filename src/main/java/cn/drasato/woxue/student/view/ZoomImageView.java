/*
 * All movement lives in one Matrix applied through the MATRIX scale type. fit resets it to show
 * the whole picture centred and records that scale in fitScale. Pinches and double taps post
 * scales around a point, and drags post translations. Touches go first to the scale detector and
 * reach the gesture detector only when no pinch is in progress.
 */
package cn.drasato.woxue.student.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 大图: fits the picture in the view; pinch or double tap zooms, a drag moves it. A single tap
 * and a long press go to the callback.
 */
public class ZoomImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    /**
     * Used without a null check on tap and long press, so it must be set.
     */
    private final onClickCallBack callBack;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float fitScale = 1f;

    /** the picture's address */
    private String url;

    public ZoomImageView(Context context, onClickCallBack callBack, String url, String lastName) {
        super(context);
        this.callBack = callBack;
        this.url = url;
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event lets the detector see the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                ZoomImageView.this.callBack.clickCallBack();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                ZoomImageView.this.callBack.longPressClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The 1.01 margin absorbs float rounding. With fitScale 0.5, a double tap zooms to
                // 1.0, and the next double tap sees 1.0 > 0.505 and fits again.
                if (currentScale() > fitScale * 1.01f) {
                    fit();
                } else {
                    zoom(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx and dy are how far the view would scroll, opposite to the finger, so they are
                // negated to move the picture with the finger.
                matrix.postTranslate(-dx, -dy);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Only this setter refits; a drawable set another way keeps the old matrix.
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Every touch is consumed so the detectors receive whole gestures.
        return true;
    }

    private void fit() {
        Drawable d = getDrawable();
        // Waits until the view is laid out and the drawable has a size.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // CENTER scales evenly to fit inside and centres the result: a 2000x1000 picture in a
        // 1000x1000 view gets scale 0.5 and moves down 250.
        matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        fitScale = currentScale();
        setImageMatrix(matrix);
    }

    private void zoom(float factor, float x, float y) {
        matrix.postScale(factor, factor, x, y);
        setImageMatrix(matrix);
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // MSCALE_X alone gives the zoom, since only even scales and moves are ever applied.
        return values[Matrix.MSCALE_X];
    }

    public interface onClickCallBack {
        void clickCallBack();

        void longPressClick();
    }
}
