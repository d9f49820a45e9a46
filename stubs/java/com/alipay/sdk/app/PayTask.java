// Stand-in for the Alipay SDK's PayTask (billing). There is no Alipay wallet here, so every payment
// answers unpaid (resultStatus 4000); only a test's own call to setTestResultStatus changes that.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the result status the following payments answer (null: unpaid again). */
    public static void setTestResultStatus(String status) {
        testResultStatus = status;
    }

    /** Blocks like the real call; answers "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo) {
        String status = orderInfo == null || orderInfo.isEmpty() || testResultStatus == null ? "4000" : testResultStatus;
        String memo = "9000".equals(status) ? "支付成功" : "支付宝未完成支付";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + ("9000".equals(status) ? orderInfo : "") + "}";
    }

    public String getVersion() {
        return "stand-in";
    }
}
