/*
 * Shows a grid of picture thumbnails and lets the user tick up to a set number of them, keeping
 * the chosen image paths in the shared Bimp.drr list. getView sizes each cell to the given square
 * width, loads the thumbnail through the BitmapCache singleton and the adapter's callback, and
 * draws the tick mark from the item's selected flag. A click changes both the flag and Bimp.drr,
 * and then reports the new count to the TextCallback. When the limit is already reached, a click
 * on an unticked picture posts message 0 to the supplied Handler instead. The limit starts at 0,
 * so setSelectPicCnt must be called before any picture can be picked.
 */
package cn.drasato.woxue.student.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.bean.ImageBean;
import cn.drasato.woxue.student.util.Bimp;
import cn.drasato.woxue.student.util.BitmapCache;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
	private TextCallback textcallback = null;
	private final String TAG = getClass().getSimpleName();
	private List<ImageBean> dataList;
	private int width = 0;
	private int selectPicCnt = 0;
	private Context context = null;
	public BitmapCache cache;
	private Handler mHandler;
	public ImageGridAdapter(Context ctx, int itemWidth, List<ImageBean> list,Handler mhandler) {
		this.context = ctx;
		this.width = itemWidth;
		this.dataList = list;
		this.cache = BitmapCache.getInstance();
		mHandler=mhandler;
	}

	public void setTextCallback(TextCallback listener) {
		textcallback = listener;
	}

	/**
	 * Receives the number of selected paths after each tick or untick made by a click.
	 */
	public static interface TextCallback {
		public void onListen(int count);
	}
	// 回调
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {

		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap,
				Object... params) {
			// A bitmap is drawn only when the callback's first parameter equals the view's tag,
			// which getView sets to the image path. A recycled cell that now shows another picture
			// therefore keeps its own image when an older load finishes.
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];
				if (url != null && url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				} else {
					Log.e(TAG, "callback, bmp not match");
				}
			} else {
				Log.e(TAG, "callback, bmp null");
			}
		}
	};

	public int getCount() {
		int count = 0;
		if (dataList != null) {
			count = dataList.size();
		}
		return count;
	}

	/**
	 * Gives null for every position, so item data must be taken from the list handed to the
	 * constructor.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}
	class Holder {
		private ImageView iv;
		private ImageView selected;
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.item_image_grid, null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.image);
			holder.iv.setLayoutParams(new RelativeLayout.LayoutParams(width,
					width));
			holder.selected = (ImageView) convertView
					.findViewById(R.id.isselected);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		final ImageBean item = dataList.get(position);
		// Marks the item selected when its path contains any entry of Bimp.drr, so paths already
		// chosen show ticked. The match is by substring, and this loop only sets the flag and
		// never clears it.
		for(int j = 0; j < Bimp.drr.size(); j++) {
			if(item.getImagePath().contains(Bimp.drr.get(j))) {
				item.setIsSelected(true);
			}
		}
		// The tag is set before the load starts so the callback has a value to compare against.
		holder.iv.setTag(item.getImagePath());
		cache.displayBmp(holder.iv, item.getThumbnailPath(), item.getImagePath(), callback);
		if (item.isSelected()) {
			holder.selected.setVisibility(View.VISIBLE);
			holder.selected.setImageResource(R.drawable.ico_choose_pic);
		} else {
			holder.selected.setVisibility(View.INVISIBLE);
		}
		// Holds a final copy of the holder for the click listener, which is the holder this row's
		// view carries when it is bound.
		final Holder holderRef = holder;
		holder.iv.setOnClickListener(new View.OnClickListener() {
			//选择某张照片，判断选择的数据是否超过了规定值
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				String path = dataList.get(position).getImagePath();
				// Example with a limit of 3: at 2 selected, a click toggles the picture. At 3
				// selected, an unticked picture is refused with message 0, while a ticked one can
				// still be unticked.
				if (Bimp.drr.size() < selectPicCnt) {
					item.setIsSelected(!item.isSelected());
					//未选中状态
					if (item.isSelected()) {
						holderRef.selected.setVisibility(View.VISIBLE);
						holderRef.selected
								.setImageResource(R.drawable.ico_choose_pic);
						Bimp.drr.add(path);
						if (textcallback != null)
							textcallback.onListen(Bimp.drr.size());
					} else if (!item.isSelected()) {
						//选中状态
						holderRef.selected.setVisibility(View.INVISIBLE);
						Bimp.drr.remove(path);
						if (textcallback != null)
							textcallback.onListen(Bimp.drr.size());
					}
				} else if (Bimp.drr.size() >= selectPicCnt) {
					if (item.isSelected()) {
						// This always flips true to false, because this branch runs only for a
						// ticked item.
						item.setIsSelected(item.isSelected() == true ? false
								: true);
						holderRef.selected.setVisibility(View.INVISIBLE);
						Bimp.drr.remove(path);
						if (textcallback != null)
							textcallback.onListen(Bimp.drr.size());
					}else{
						// An empty message with what set to 0 is the only signal sent when the
						// limit blocks a pick.
						Message message = Message.obtain(mHandler, 0);
						message.sendToTarget();
					}
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	public void setSelectPicCnt(int cnt) {
		this.selectPicCnt = cnt;
	}
}
