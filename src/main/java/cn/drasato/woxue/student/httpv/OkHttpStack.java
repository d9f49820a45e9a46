/*
 * Adds nothing to HurlStack, so it behaves exactly as Volley's HurlStack.
 */
package cn.drasato.woxue.student.httpv;

import com.android.volley.toolbox.HurlStack;

public class OkHttpStack extends HurlStack {
}
