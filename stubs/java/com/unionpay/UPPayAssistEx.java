// Stand-in for the UnionPay plugin's UPPayAssistEx (billing): starts the plugin screen
// (com.unionpay.uppay.PayActivity) for the transaction number; it answers through
// onActivityResult with the extra "pay_result".
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    public static final int REQUEST_CODE = 10;

    public static void startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
