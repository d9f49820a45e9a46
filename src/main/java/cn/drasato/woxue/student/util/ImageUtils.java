/*
 * Writes a Bitmap to a file, creating the folder first and picking the encoder from the file name.
 */
package cn.drasato.woxue.student.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片保存
 */
public class ImageUtils {

	/**
	 * 把图片保存为 dir/fileName（.png 存 PNG，其他存 JPEG）
	 *
	 * @param isOverwrite 文件已存在时是否覆盖
	 * @return 保存成功或文件已存在时为 true
	 */
	public static boolean saveBitmap(String dir, String fileName, Bitmap bitmap, boolean isOverwrite) {
		File file = new File(dir, fileName);
		// An existing file is left alone and counts as success, whatever its content.
		if (file.exists() && !isOverwrite) {
			return true;
		}
		file.getParentFile().mkdirs();
		// The test ignores case, so "A.PNG" is saved as PNG; any other name, even ".webp", becomes
		// JPEG.
		Bitmap.CompressFormat format = fileName.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 90 matters for JPEG only; the result is compress's own success flag.
			return bitmap.compress(format, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
