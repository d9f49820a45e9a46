/*
 * Resizes this image view's own layout params so that each bitmap set on it fits inside a bounding
 * box while keeping its aspect ratio. setImageBitmap stores the bitmap, setup reads its
 * dimensions, and reSize computes one scale factor. reSize then writes the new width and height
 * into the layout params and reports them to the optional callback. The box is maxW by maxH in
 * pixels, and either side falls back to the screen size when it is zero. onDraw adds a translucent
 * black fill while pressed and a thin outline otherwise, and a static helper crops a bitmap to a
 * centered square.
 */
package cn.drasato.woxue.student.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 根据图片尺寸进行自动调整大小
 */
public class FitImageView extends ImageView
{
    private Bitmap mBitmap;
    private int mBitmapHeight;
    private int mBitmapWidth;

    private boolean mReady;
    private boolean mSetupPending;
    private int maxW = 0;
    private int maxH = 0;
    private Context context;
    private InterfaceCallBack callBack;

    public FitImageView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public FitImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public FitImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    /**
     * Marks the view ready and replays any setup requested earlier. A setup call made before this
     * point only set the pending flag.
     */
    private void init() {
        mReady = true;
        if (mSetupPending) {
            setup();
            mSetupPending = false;
        }
    }

    public void setMaxValue(int W, int H)
    {
        maxW = W;
        maxH = H;
    }

    /**
     * Takes sizes in dp and converts them using the context field. Zero keeps that side bounded by
     * the screen size instead.
     */
    public void setMaxValueInDp(int W, int H)
    {
        if(W==0)
        {
            maxW = 0;
        }
        else
        {
            maxW = dip2px(context,W);
        }

        if(H==0)
        {
            maxH = 0;
        }
        else
        {
            maxH = dip2px(context,H);
        }
    }


    public void setInterfaceCallBack(InterfaceCallBack callBack)
    {
        this.callBack = callBack;
    }

    /**
     * Scales to the box width first, then shrinks to the box height if the result is too tall.
     * With a 1080x1920 screen and no limits, a 500x2000 bitmap gives 1080/500 = 2.16; the height
     * of 4320 exceeds 1920, so the ratio becomes 0.96 and the view is sized 480x1920. Results are
     * truncated, and the view must already have layout params.
     */
    private void reSize()
    {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        int width = screenWidth;
        int height = screenHeight;
        if(maxW!=0)
        {
            width = maxW;
        }

        if(maxH!=0)
        {
            height = maxH;
        }

        int imgH = mBitmapHeight;
        int imgW = mBitmapWidth;
        double radio = width*1.0 / imgW;
        if(imgH*radio > height)
        {
            radio = height*1.0 / imgH;
        }
        int lastH = (int)(imgH*radio);
        int lastW = (int)(imgW*radio);

        Log.i("fitImageView", "radio=" + radio +",maxW=" + maxW  + ",maxH=" + maxH+",imgW=" + imgW+",imgH=" + imgH+",lastH=" + lastH+",lastW=" + lastW  +  ",width=" + width);

        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = lastW;
        lp.height = lastH;
        setLayoutParams(lp);
        if(null!=callBack)
        {
            callBack.afterResize(lastW, lastH);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {
        super.setImageBitmap(bm);

        // setup must run before reSize so the stored width and height belong to this bitmap. For a
        // null bitmap, setup returns early and reSize reuses the previous dimensions.
        mBitmap = bm;
        setup();

        reSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPressed())
        {
            canvas.drawColor(0x33000000);
        } else {
            Rect rect = canvas.getClipBounds();
            Paint paint = new Paint();
            paint.setColor(0x33000000);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3);
            canvas.drawRect(rect, paint);
        }
    }

    /**
     * Redraws on every press change so onDraw switches between the fill and the outline.
     */
    @Override
    protected void dispatchSetPressed(boolean pressed) {
        super.dispatchSetPressed(pressed);
        invalidate();
    }

    private void setup() {
        if (!mReady) {
            mSetupPending = true;
            return;
        } else if (mBitmap == null) {
            return;
        }
        mBitmapHeight = mBitmap.getHeight();
        mBitmapWidth = mBitmap.getWidth();
        invalidate();
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Cuts the largest centered square from the bitmap: for 400x300 it skips 50 px on the left and
     * returns 300x300, and for 300x400 it skips 50 px at the top.
     */
    public static Bitmap ImageCrop(Bitmap bitmap) {
        int w = bitmap.getWidth(); // 得到图片的宽，高
        int h = bitmap.getHeight();
        int retX ;
        int retY;
        int nw;
        int nh;
        if (w > h) {
            retX = (w - h) / 2;
            retY = 0;
            nw = h;
            nh = h;
        } else {
            retX = 0;
            retY = (h - w) / 2;
            nw = w;
            nh = w;
        }
        return Bitmap.createBitmap(bitmap, retX, retY, nw, nh, null, false);
    }

    public interface InterfaceCallBack
    {
        public void afterResize(int w, int h);
    }
}
