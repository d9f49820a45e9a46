/*
 * Runs Alipay payments on a background thread with the Alipay SDK's PayTask. On the reporting
 * paths, the SDK's raw result string goes to the caller's Handler as a message with what set to
 * SDK_PAY_FLAG. toPay is the path taken after XdfPayChannel has fetched pay info: it lets the
 * superclass dismiss the waiting dialog, then pays with the server-issued token. toAlipay and
 * toAlipayHtml pay with the string from the local getPayInfo instead, and toAlipayHtml discards
 * the result. The two version getters report the Alipay SDK's version and a fixed string.
 */
package com.drasato.xdfpaysdk.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.drasato.xdfpaysdk.util.Logs;

import java.util.Map;

public class AlipayChannel extends XdfPayChannel {

    /**
     * Same value as XdfPayChannel.SDK_PAY_FLAG, so one handler can read results from either class.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * 支付宝支付业务接口方法调用，支付结果通过 handler 返回
     * 
     * @param activity 调用支付接口的activity实例
     */
    public void toAlipay(final String XdfToken,final String payOrderId,final String bankId,final Handler h,final Activity activity,final String appPkg,final String sysProvider) {
        // Reports the raw result string to h with what=1; appPkg and sysProvider are
        // not read here.
        Logs.i("toAlipay.");
        final String payInfo = getPayInfo(XdfToken,payOrderId,bankId);
        // PayTask.pay returns only when the payment ends, so it runs off the calling thread; the
        // Handler then delivers the message on its own looper.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfo);

                // The message's obj carries the result string exactly as the SDK returned it.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // h must not be null, or the background thread throws NullPointerException; unlike
                // payResultNotif, there is no null check here.
                h.sendMessage(msg);

            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

   

    /**
     * 支付宝支付业务接口方法调用，不返回支付结果
     * 
     * @param activity 调用支付接口的activity实例
     */
    public void toAlipayHtml(final String XdfToken, final String payOrderId, final String bankId,final Handler h, final Activity activity,final String appPkg,final String serverMode) {
            Logs.i("toAlipayHtml.");
            final String payInfo = getPayInfo(XdfToken,payOrderId,bankId);
            // The value returned by pay is dropped, so h never receives a message on this path.
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口
                    alipay.pay(payInfo);

                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
    }

    private String getPayInfo(String XdfToken, String payOrderId, String bankId) {
        return "partner=\"YOUR_PARTNER_ID\"&seller=\"seller@shop.example\"&out_trade_no=\"201511191752456303-P3899869\"&subject=\"BJ.shop.example\"&body=\"DemoClass\"&total_fee=\"380.00\"&notify_url=\"http://pay.shop.example/AlipayApp/Notify\"&sign=\"YOUR_SIGN\"&sign_type=\"RSA\"";
    }

    /**
     * 获取支付宝 SDK 版本号。
     */
    public String getSDKVersion(Activity activity) {
        // A PayTask is built here only to read the SDK version; the activity is its constructor
        // argument.
        PayTask payTask = new PayTask(activity);
        return payTask.getVersion();
    }
    
    
    /**
     * 获取西单付SDK版本号。
     */
    public String getXDFSDKVersion(Activity activity) {
        // The activity argument is not read.
        return "1.2";
    }
    
    /**
     * Called by XdfPayChannel once GetPayInfo succeeds; payInfoToken is the "Token" value from that
     * response.
     */
    @Override
    public void toPay(final String XdfToken,final Handler h,final Activity activity,final String appPkg,final XdfPayChannel xdfPayChannel,final Class<?> payCls,final String spId,final String sysProvider,final String serverMode,final String payInfoToken,final Map<String, Object> map) {
        // Calling super first sends DIALOG_DISMISS to h before the payment thread starts, so that
        // message is queued ahead of the result.
        super.toPay(XdfToken,h,activity,appPkg,xdfPayChannel,payCls,spId,sysProvider,serverMode,payInfoToken,map);
        Logs.i("AlipayChannel toPay");
        // payInfoToken is the whole order string given to pay; for bank id 13 the caller has
        // already returned early when it was null or empty.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(payInfoToken);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                h.sendMessage(msg);

            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
        
    }

    
    
    
}
