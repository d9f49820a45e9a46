/*
 * Static wrappers that pass a tag and message straight to Android's Log at debug or error level.
 */
package cn.drasato.woxue.student.http;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
