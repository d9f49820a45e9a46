/*
 * Checks MyQRcodeActivity with a student code and user name already in shared preferences. Tapping
 * show must open a dialog fragment whose image is a QR code that ZXing decodes back to that
 * student code. Tapping scan must start CaptureActivity.
 */
package cn.drasato.woxue.student.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.util.SharedPreferencesUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.cyvevo.li.qrcode.activity.CaptureActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyQRcodeActivityTest {

    @Test
    public void showsAQrCodeThatDecodesToTheStudentCodeAndScanOpensTheScanner() throws Exception {
        // Both preferences are written before the activity is built so they are in place when it
        // reads them. The decoded text is compared against this STUDENTCODE value.
        SharedPreferencesUtils.setPrefString(RuntimeEnvironment.getApplication(), "STUDENTCODE", "BJ2024001");
        SharedPreferencesUtils.setPrefString(RuntimeEnvironment.getApplication(), "USER_NAME", "张小明");
        MyQRcodeActivity activity = Robolectric.setupActivity(MyQRcodeActivity.class);
        activity.findViewById(R.id.my_qrcode_show).performClick();
        // A DialogFragment is committed through the main looper, so the looper is idled before
        // findFragmentByTag can return the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("QRCode");
        Bitmap qr = ((BitmapDrawable) ((ImageView) dialog.getDialog().findViewById(R.id.QRCodeImage)).getDrawable()).getBitmap();
        // getPixels fills a row-major ARGB array of width times height. RGBLuminanceSource takes
        // that same layout, and HybridBinarizer turns it into the black and white matrix that
        // QRCodeReader decodes.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("BJ2024001", text);

        activity.findViewById(R.id.my_qrcode_scan).performClick();
        // getNextStartedActivity consumes the recorded intent, so this checks the start made by
        // the scan click.
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
