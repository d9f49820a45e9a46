/*
 * Encodes text as a QR code with ZXing and paints its modules into an opaque ARGB bitmap, one
 * pixel per matrix cell.
 */
package cn.drasato.woxue.student.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片
 */
public class QRCodeUtil {

	/**
	 * 把 content 编成 width x height 的黑白二维码，内容无法编码时为 null
	 */
	public static Bitmap create2DCoderBitmap(String content, int width, int height) {
		Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
		// UTF-8 lets non-ASCII text such as Chinese be encoded.
		hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
		// Leaves a quiet zone one module wide around the code.
		hints.put(EncodeHintType.MARGIN, 1);
		BitMatrix matrix;
		try {
			matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
		// The size is read from the matrix rather than taken from width and height.
		int w = matrix.getWidth();
		int h = matrix.getHeight();
		int[] pixels = new int[w * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Pixels are row-major, so pixel (x, y) sits at y * w + x; a set module is opaque
				// black and the rest opaque white.
				pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			}
		}
		return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
	}
}
