// Stand-in for the UnionPay plugin's payment screen (billing). No bank card can be paid with here,
// so it answers "fail" ("pay_result"); only a test's own call to setTestPayResult changes that.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

    private static String testPayResult;

    /** For tests only: what the following payments answer (null: "fail" again). */
    public static void setTestPayResult(String result) {
        testPayResult = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tn = getIntent().getStringExtra("tn");
        boolean noTn = tn == null || tn.isEmpty();
        setResult(RESULT_OK, new Intent().putExtra("pay_result", noTn || testPayResult == null ? "fail" : testPayResult));
        finish();
    }
}
