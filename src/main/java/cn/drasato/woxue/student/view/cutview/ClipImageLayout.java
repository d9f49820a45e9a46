/*
 * Stacks a zoomable image view and the border overlay view, both filling the layout. Picture input
 * and the crop request are passed straight to the zoomable view.
 */
package cn.drasato.woxue.student.view.cutview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout {

	private ClipZoomImageView mZoomImageView;
	private ClipImageBorderView mBorderView;

	private int mHorizontalPadding = 20;

	public ClipImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		mZoomImageView = new ClipZoomImageView(context);
		mBorderView = new ClipImageBorderView(context);

		ViewGroup.LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		this.addView(mZoomImageView, lp);
		// Added second, so the overlay draws above the image.
		this.addView(mBorderView, lp);

		// Converts the default 20 from dp to pixels; a value set later through
		// setHorizontalPadding is stored as given, with no conversion.
		mHorizontalPadding = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources()
						.getDisplayMetrics());

	}

	/**
	 * 设置待裁剪的图片
	 * 
	 * @param bitmap
	 */
	public void setBitmap(Bitmap bitmap) {
		mZoomImageView.setBitmap(bitmap);
	}
	/**
	 * 对外公布设置边距的方法
	 * 
	 * @param mHorizontalPadding
	 */
	public void setHorizontalPadding(int mHorizontalPadding) {
		this.mHorizontalPadding = mHorizontalPadding;
	}

	/**
	 * 裁切图片
	 * 
	 * @return String
	 */
	public String clipAvatar() {
		return mZoomImageView.clipAvatar();
	}

}
