/*
 * Draws an overlay picture over the whole view but leaves a centred square unpainted, so what lies
 * beneath shows through it. onDraw works out the square from a 20dp side margin and clips it away.
 * It then stretches the bitmap from getFitterBitmap across the view, and getFitterBitmap
 * centre-crops the overlay only when it is taller than the view.
 */
package cn.drasato.woxue.student.view.cutview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.drasato.woxue.student.R;

public class ClipImageBorderView extends View {
	Paint paint = null;
    Resources resources = null;
	Bitmap originalBitmap = null;
	Bitmap fitterBitmap = null;
	int OffsetX = 0;

	public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		resources = getResources();
		// Decoded once per instance; each draw reuses this bitmap as the source for cropping.
		originalBitmap = BitmapFactory.decodeResource(resources,R.drawable.cutting_head_layer);
	}

	public ClipImageBorderView(Context context) {
		this(context, null);
	}

	public ClipImageBorderView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The fitted bitmap is recomputed on every draw, because it depends on the current view
		// size.
		// Scaled to the view; ClipZoomImageView's crop square (20dp in from each side) stays clear.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, resources.getDisplayMetrics());
		// Example: width 1080, height 1920 and padding 60 give size 960 and top 480, a square from
		// (60,480) to (1020,1440).
		int size = getWidth() - 2 * padding, top = (getHeight() - size) / 2;
		// DIFFERENCE removes the square from all later drawing on this canvas.
		canvas.clipRect(padding, top, padding + size, top + size, Region.Op.DIFFERENCE);
		canvas.drawBitmap(getFitterBitmap(originalBitmap), null, new Rect(0, 0, getWidth(), getHeight()), paint);
	}

	protected Bitmap getFitterBitmap(Bitmap originalBitmap) {
		int startY = 0;
		int endY = getHeight();
		int startX, endX;
		Bitmap cuttingBitmap;
	
		// Example: a 1200x2400 bitmap in a 1080x1920 view gives startY 240, startX 60 and endX
		// 1140, a 1080x1920 centre crop; endY is used as the crop height. A bitmap no taller than
		// the view is returned whole and stretched by drawBitmap.
		if (originalBitmap.getHeight() > getHeight()) {
			startY = (originalBitmap.getHeight() - getHeight()) / 2;
			if (originalBitmap.getWidth() > getWidth()) {
				startX = (originalBitmap.getWidth() - getWidth()) / 2;
				endX = (originalBitmap.getWidth() + getWidth()) / 2;
			} else {
				startX = 0;
				endX = originalBitmap.getWidth();
				OffsetX = (getWidth() - originalBitmap.getWidth()) / 2;
			}
			return Bitmap.createBitmap(originalBitmap, startX, startY, endX - startX,
					endY);
		}
		return originalBitmap;
	}
}
