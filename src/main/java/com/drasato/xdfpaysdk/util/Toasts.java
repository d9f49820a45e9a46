/*
 * Shows a short toast. As with any Toast, call it from a thread that has a Looper, normally the
 * main thread.
 */
package com.drasato.xdfpaysdk.util;

import android.content.Context;
import android.widget.Toast;

public class Toasts {

	/**
	 * 
	 * <p>Description: 输出Toast<br>
	 * 
	 * @param content
	 */
	public static void show(Context context, String content) {
		
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
}
