/*
 * Logs under one tag. While isLog is false, which is the default, each call still writes an entry,
 * but with empty text.
 */
package com.drasato.xdfpaysdk.util;

import android.util.Log;

public class Logs {

	private static final String TAG = "xdfpay";
	public static boolean isLog=false;

	public static void i(String msg) {
		Log.i(TAG,isLog ?msg:"");
	}
	public static void e(String msg) {
		Log.e(TAG,isLog ?msg:"");
	}
	
}
