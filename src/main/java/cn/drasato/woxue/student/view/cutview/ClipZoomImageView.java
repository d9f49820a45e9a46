/*
 * The frame is derived from the view size on demand by frameSize and frameTop, and fitFrame uses
 * it to scale and centre the kept bitmap. fitFrame runs on setBitmap and again on each size
 * change, so a bitmap set before layout is fitted once the view has a size. clipAvatar then
 * renders the view as shown and cuts out the frame.
 */
package cn.drasato.woxue.student.view.cutview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.Base64;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

/**
 * The picture under the crop frame: a square in the middle of the view, 20dp in from each side.
 * The picture starts out covering the frame; pinch zooms it and a drag moves it.
 */
public class ClipZoomImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * The 20dp side margin in px; it sets the frame's left edge and its size.
     */
    private final int mHorizontalPadding;
    /**
     * Kept for its size, which fitFrame needs.
     */
    private Bitmap bitmap;

    public ClipZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                matrix.postTranslate(-dx, -dy);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        // Before layout the width is 0, so frameSize is negative and fitFrame returns;
        // onSizeChanged fits the bitmap later.
        fitFrame();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitFrame();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    private int frameSize() {
        return getWidth() - 2 * mHorizontalPadding;
    }

    private int frameTop() {
        // A 1080x1920 view with 60px margins has a 960px frame whose top is (1920 - 960) / 2 =
        // 480.
        return (getHeight() - frameSize()) / 2;
    }

    /** Scales the picture to just cover the frame, centred on it. */
    private void fitFrame() {
        if (bitmap == null || frameSize() <= 0) {
            return;
        }
        // The larger ratio makes both sides cover the frame: an 800x600 bitmap and a 960 frame
        // give max(1.2, 1.6) = 1.6, so the bitmap is drawn at 1280x960.
        float scale = Math.max((float) frameSize() / bitmap.getWidth(), (float) frameSize() / bitmap.getHeight());
        matrix.setScale(scale, scale);
        // Centred on the view, which is also the frame's centre since the frame sits in the
        // middle.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        setImageMatrix(matrix);
    }

    /**
     * 裁切: what the view shows inside the frame, as a Base64 PNG (Utils.convertStringToIcon reads
     * it back).
     */
    public String clipAvatar() {
        Bitmap shown = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the whole view, background and matrix included, so the crop matches the screen;
        // the view must already be laid out.
        draw(new Canvas(shown));
        Bitmap avatar = Bitmap.createBitmap(shown, mHorizontalPadding, frameTop(), frameSize(), frameSize());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        avatar.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Base64.DEFAULT adds line breaks, which the DEFAULT decoder accepts, so the string reads
        // back unchanged.
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
