/*
 * Checks that a QR code seen by the camera ends in ResultActivity showing its text. startPreview
 * fires the preview surface's callbacks so CaptureActivity starts its camera preview. frame()
 * paints a generated QR bitmap into a blank NV21 frame, which is fed to the activity's preview
 * callback. idleUntil then waits for the activity to finish before the started ResultActivity is
 * inspected and its text clicked.
 */
package org.cyvevo.li.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import cn.drasato.woxue.student.util.QRCodeUtil;

import org.cyvevo.li.qrcode.R;
import org.cyvevo.li.qrcode.utils.QRConstants;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /**
     * The NV21 frame's size in pixels; frame() builds its buffer from these values.
     */
    private static final int W = 640, H = 480;

    private CaptureActivity startPreview() {
        CaptureActivity activity = Robolectric.setupActivity(CaptureActivity.class);
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) activity.findViewById(R.id.capture_preview)).getFakeSurfaceHolder();
        // The callbacks are copied to an array first, so a callback that registers or removes
        // callbacks does not disturb the loop.
        for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
            // FakeSurfaceHolder only records callbacks, so surfaceCreated is fired here by hand,
            // and the activity then opens the camera.
            callback.surfaceCreated(holder);
        }
        assertTrue(shadowOf(activity.camera).isPreviewing());
        return activity;
    }

    /** A 640x480 NV21 preview frame: the Y plane is the picture's brightness, the colour plane grey. */
    private static byte[] frame(Bitmap picture) {
        // NV21 layout: W*H luminance bytes (307200) followed by W*H/2 interleaved chroma bytes
        // (153600), giving 460800 in all.
        byte[] nv21 = new byte[W * H * 3 / 2];
        // The whole buffer is first filled with 255, so everything outside the picture reads as
        // white.
        Arrays.fill(nv21, (byte) 255);
        // 128 in the chroma plane means no colour, so only the Y plane carries the image.
        Arrays.fill(nv21, W * H, nv21.length, (byte) 128);
        if (picture != null) {
            for (int y = 0; y < picture.getHeight(); y++) {
                for (int x = 0; x < picture.getWidth(); x++) {
                    // The picture is drawn with its top-left at (160,80). A 300x300 picture ends
                    // at column 460 and row 380, inside the frame. Larger pictures could run past
                    // the row or the buffer. & 0xff keeps the blue byte, which equals brightness
                    // for a black-and-white QR code.
                    nv21[(y + 80) * W + x + 160] = (byte) (picture.getPixel(x, y) & 0xff);
                }
            }
        }
        return nv21;
    }

    private static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls at most 500 times 10 ms, idling the main looper between checks, and returns
        // quietly if done never turns true.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aFrameWithAQrCodeOpensTheResultWithItsText() throws Exception {
        CaptureActivity activity = startPreview();
        shadowOf(activity.camera).invokePreviewCallback(frame(QRCodeUtil.create2DCoderBitmap("http://woxue.test/s/BJ2024001", 300, 300)));
        // The activity finishes once the code is decoded, and the ResultActivity start is recorded
        // by then.
        idleUntil(activity::isFinishing);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("http://woxue.test/s/BJ2024001", result.getStringExtra(QRConstants.QRRESULT_KEY));

        ResultActivity shown = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        TextView text = (TextView) shown.findViewById(R.id.result_text);
        assertEquals("http://woxue.test/s/BJ2024001", text.getText().toString());
        text.performClick();
        // Tapping the result text starts an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(shown).getNextStartedActivity().getAction());
    }
}
