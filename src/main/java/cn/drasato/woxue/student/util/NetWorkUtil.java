/*
 * Passes straight through to Utils.checkNetworkState, so both give the same answer.
 */
package cn.drasato.woxue.student.util;

import android.content.Context;

/**
 * 网络状态
 */
public class NetWorkUtil {

    public static boolean checkNetworkState(Context context) {
        return Utils.checkNetworkState(context);
    }
}
