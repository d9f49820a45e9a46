/*
 * Scans a QR code from the camera preview one frame at a time. requestFrame arms a one-shot
 * preview callback, and onPreviewFrame hands the frame to a decode thread. decode answers the main
 * handler, which re-arms the callback on failure or opens the result screen on success, so frames
 * are decoded one after another. onResume starts a new decode thread and opens the camera as soon
 * as the preview surface exists; onPause releases the camera and quits that thread.
 */
package org.cyvevo.li.qrcode.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.cyvevo.li.qrcode.R;
import org.cyvevo.li.qrcode.utils.QRConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 扫一扫: each camera preview frame goes to the decode thread (R.id.decode), which looks for a QR
 * code in it (ZXing) and answers decode_succeeded or decode_failed; a failure asks for the next
 * frame. On success it beeps and ResultActivity shows the text (QRConstants.QRRESULT_KEY) and the
 * frame's thumbnail ("barcode_bitmap", PNG bytes).
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	public static final String BARCODE_BITMAP = "barcode_bitmap";

	/**
	 * Null while paused or after a failed open; requestFrame checks for that.
	 */
	Camera camera;
	/**
	 * True from surfaceCreated to surfaceDestroyed; only then does onResume open the camera at
	 * once, otherwise it waits for surfaceCreated.
	 */
	private boolean hasSurface;
	private Handler decodeHandler;
	private final QRCodeReader reader = new QRCodeReader();

	final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == R.id.decode_succeeded) {
				handleDecode((Bundle) msg.obj);
			} else if (msg.what == R.id.decode_failed || msg.what == R.id.restart_preview) {
				requestFrame();
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		findViewById(R.id.back_top).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				finish();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// Moves the scan line from the top to 90% of the parent's height in 1.5 s, repeating
		// forever.
		TranslateAnimation scan = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0.9f);
		scan.setDuration(1500);
		scan.setRepeatCount(Animation.INFINITE);
		findViewById(R.id.capture_scan_line).startAnimation(scan);
	}

	@Override
	protected void onResume() {
		super.onResume();
		HandlerThread decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == R.id.decode) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				} else if (msg.what == R.id.quit) {
					Looper.myLooper().quit();
				}
				return true;
			}
		});
		SurfaceHolder holder = ((SurfaceView) findViewById(R.id.capture_preview)).getHolder();
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before release so no frame is delivered for a released
			// camera.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Quit is queued behind any frame already waiting, and results pending on the main handler
		// are dropped so no result screen or new request follows the pause.
		decodeHandler.sendEmptyMessage(R.id.quit);
		handler.removeMessages(R.id.decode_succeeded);
		handler.removeMessages(R.id.decode_failed);
		// The callback was only added while no surface existed; removing it keeps surfaceCreated
		// from opening the camera while paused.
		if (!hasSurface) {
			((SurfaceView) findViewById(R.id.capture_preview)).getHolder().removeCallback(this);
		}
		super.onPause();
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			// Camera.open() returns null when there is no back-facing camera; the next call then
			// throws and is caught like any failure to open.
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
			// Only the on-screen preview is turned; frames still arrive in the sensor's
			// orientation.
			camera.setDisplayOrientation(90);
			camera.startPreview();
			requestFrame();
		} catch (IOException | RuntimeException e) {
			Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	private void requestFrame() {
		if (camera != null) {
			// One-shot: only the next frame comes, so another is asked for only after a failed
			// decode or a restart_preview.
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		decodeHandler.obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
	}

	/** On the decode thread: the frame's Y plane is its luminance. */
	private void decode(byte[] data, int width, int height) {
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			// A reduced grayscale rendering of the frame, not the colour camera image.
			Bitmap thumbnail = Bitmap.createBitmap(source.renderThumbnail(), source.getThumbnailWidth(),
					source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			thumbnail.compress(Bitmap.CompressFormat.PNG, 100, png);
			Bundle bundle = new Bundle();
			bundle.putString(QRConstants.QRRESULT_KEY, result.getText());
			bundle.putByteArray(BARCODE_BITMAP, png.toByteArray());
			handler.obtainMessage(R.id.decode_succeeded, bundle).sendToTarget();
		} catch (ReaderException e) {
			handler.sendEmptyMessage(R.id.decode_failed);
		} finally {
			reader.reset();
		}
	}

	private void handleDecode(Bundle bundle) {
		// create returns null when the sound cannot be loaded, and then there is no beep; the
		// player releases itself when it finishes.
		MediaPlayer beep = MediaPlayer.create(this, R.raw.beep);
		if (beep != null) {
			beep.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			beep.start();
		}
		Intent intent = new Intent(this, ResultActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		// Finishing removes the scanner from the back stack; onPause then releases the camera.
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
