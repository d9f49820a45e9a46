/*
 * Reads and writes single values in one private preferences file named by NAME. Every setter
 * commits right away, so the value is written before the setter returns.
 */
package cn.drasato.woxue.student.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户信息 (ACCESSTOKEN, USERID, SCHOOLID ...), all in one preferences file.
 */
public class SharedPreferencesUtils {

    private static final String NAME = "woxue_student";

    /**
     * Fetched again on each call; the framework keeps a loaded preferences file in memory by name.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getPrefString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setPrefString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }
}
