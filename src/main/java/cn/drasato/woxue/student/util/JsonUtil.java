package cn.drasato.woxue.student.util;

import com.google.gson.Gson;

/**
 * JSON 解析
 */
public class JsonUtil {

    /** The object read from json, or null when json does not fit cls. */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            // Every exception is caught, so a type mismatch also returns null, as does null json.
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            return null;
        }
    }
}
