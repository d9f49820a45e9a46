/*
 * Loads a picture by path. A hit in the memory cache goes straight to the callback on the calling
 * thread. A miss clears the view, decodes a shrunken copy on a background thread, then posts back
 * to the main thread to cache it and call the callback. The view gets its picture only through the
 * callback.
 */
package cn.drasato.woxue.student.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地图片缩略图的加载与缓存：后台解码，主线程回调
 */
public class BitmapCache {
	private static final int SIZE = 256;// 解码后的最大边长
	private static BitmapCache instance;

	/**
	 * The limit is an eighth of the heap the VM allows, counted in bytes through sizeOf; past it,
	 * the least recently used pictures are dropped.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/**
	 * One worker thread, so decodes run one at a time in the order asked.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized BitmapCache getInstance() {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * 显示图片：有缩略图用缩略图，否则用原图；回调的 params[0] 为原图路径
	 */
	public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
			final ImageCallback callback) {
		final String path = TextUtils.isEmpty(thumbPath) ? sourcePath : thumbPath;
		if (TextUtils.isEmpty(path)) {
			return;
		}
		Bitmap cached = cache.get(path);
		if (cached != null) {
			if (callback != null) {
				callback.imageLoad(iv, cached, sourcePath);
			}
			return;
		}
		// Cleared so the view does not keep showing its old picture while this one decodes.
		iv.setImageBitmap(null);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(path);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A failed decode is not cached, so a later call tries again; the callback
						// still runs, with a null bitmap.
						if (bitmap != null) {
							cache.put(path, bitmap);
						}
						if (callback != null) {
							callback.imageLoad(iv, bitmap, sourcePath);
						}
					}
				});
			}
		});
	}

	private static Bitmap decode(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// The sample doubles while both halved sides stay at least 256. A 1000x800 picture goes to
		// 2 (500x400) and stops, since 250 is below 256.
		while (options.outWidth / (sample * 2) >= SIZE && options.outHeight / (sample * 2) >= SIZE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public interface ImageCallback {
		void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
	}
}
