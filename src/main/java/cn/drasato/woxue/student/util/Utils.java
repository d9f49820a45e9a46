/*
 * Small device and data helpers: MD5 hashing, a network check, the device ID, the app's version,
 * and Base64-to-Bitmap decoding. A lookup that can fail falls back to false, an empty string, zero
 * or null instead of throwing. MD5 alone wraps its checked exceptions in a RuntimeException.
 */
package cn.drasato.woxue.student.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Base64;

import java.security.MessageDigest;

/**
 * 工具类
 */
public class Utils {

    /** MD5 of the UTF-8 bytes, as 32 lower-case hex digits. */
    public static String MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking gives a value from 0 to 255 and %02x pads it, so byte 0x0a becomes "0a"
                // and there are two digits per byte.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** 是否有可用网络 */
    public static boolean checkNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 设备号: the device's ANDROID_ID. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is turned into "".
        return id == null ? "" : id;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Looks up this app's own package; flags 0 asks for no extra data.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** 头像: a Base64 text of an image turned into a Bitmap, or null when it is no image. */
    public static Bitmap convertStringToIcon(String str) {
        try {
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            // decodeByteArray returns null for bytes that are no image; a Base64 format error is
            // caught below and also gives null.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }
}
