/*
 * Sends and checks SMS codes by posting form fields through HttpUtils to one endpoint,
 * Constant.U2_URL. There are two flows. In the login flow, sendLoginSms is followed by
 * verifyLoginSms. In the other flow, sendSms posts CheckUserV2 and passes the raw reply to
 * realSendSms, and verifySms checks the code. Each request except CheckUserV2 carries a sign: the
 * method name, app id, request fields and app key are joined, lowercased and hashed with
 * Utils.MD5. Alerts and dialogs are reached by casting the Context to BaseActivity. Results reach
 * the caller through a Handler or SendSmsCallBack.
 */
package cn.drasato.woxue.student.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.http.HttpUtils;
import cn.drasato.woxue.student.http.IRequestCallBack;
import cn.drasato.woxue.student.http.LogUtil;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsUtil {

    /**
     * sendLoginSms sets this to true and sendSms sets it to false, so it records which send flow
     * was started last; being static, it is shared by every caller.
     */
    public static boolean isLoginSms = false;

    /**
     * Requests a login code for phone with a fresh guid, which goes into both the body and the
     * sign, so the sign differs on each call. A Status of "1" shows the send_sms string; any other
     * status shows the server's Message. The callback then gets the status in both cases. A
     * network failure only alerts msg and never reaches the callback.
     */
    public static void sendLoginSms(final Context context, final String phone, final SmsUtil.SendSmsCallBack sendSmsCallBack) {
        isLoginSms = true;
        String guid = UUID.randomUUID().toString();
        // For phone 13800138000 the text joins SmsLoginSendSmsCodeV5, the app id, the guid,
        // 13800138000 and the app key with no separators; lowercasing then turns the method part
        // into smsloginsendsmscodev5 before the whole string is hashed.
        String sign = "SmsLoginSendSmsCodeV5" + Constant.U2AppId + guid + phone + Constant.U2AppKey;
        sign = sign.toLowerCase();
        sign = Utils.MD5(sign);
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "SmsLoginSendSmsCodeV5");
        params.addBodyParameter("appid", Constant.U2AppId);
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("guid", guid);
        params.addBodyParameter("sign", sign);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.HttpRequestByPost(context, context.getResources().getString(R.string.loading), Constant.U2_URL, params,
                new IRequestCallBack() {

                    @Override
                    public void onSuccess(final String result) {
                        // Parsing is moved onto the UI thread with runOnUiThread, so the alert and
                        // the caller's callback both run there.
                        LogUtil.d("HTTP", "sms = " + result);
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A reply that isn't JSON, that lacks Status, or that lacks
                                // Message when the status isn't "1" throws here; the exception is
                                // only printed, so no alert shows and the callback is skipped.
                                try {
                                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                                    String status = jsonObject.getString("Status");
                                    if (status.equals("1")) {
                                        ((BaseActivity) context).alert(context.getResources().getString(R.string.send_sms));
                                    } else {
                                        ((BaseActivity) context).alert(jsonObject.getString("Message"));
                                    }
                                    // The callback is optional; with null, only the alert above is
                                    // shown.
                                    if (sendSmsCallBack != null) {
                                        sendSmsCallBack.sendLoginSmsCallBack(status);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(HttpException e, final String msg) {
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((BaseActivity) context).alert(msg);
                            }
                        });
                    }
                });
    }

    /**
     * Starts the non-login send by posting CheckUserV2 for phone with a fixed sign value. Only on
     * success does it call realSendSms, passing the whole reply text, unparsed, as isNewMobile. A
     * failure here shows nothing and requests no code.
     */
    public static void sendSms(final Context context, final String phone) {
        isLoginSms = false;
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "CheckUserV2");
        params.addBodyParameter("appid", Constant.U2AppId);
        params.addBodyParameter("user", phone);
        params.addBodyParameter("sign", "v");

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.HttpRequestByPost(context, context.getResources().getString(R.string.loading), Constant.U2_URL, params,
                new IRequestCallBack() {

                    @Override
                    public void onSuccess(String isNewMobile) {
                        LogUtil.d("HTTP", "sendSms = " + isNewMobile);
                        realSendSms(context, phone, isNewMobile);
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {

                    }
                });
    }

    /**
     * Posts SendSmsCode for phone and passes isNewMobile on unchanged. Its sign has no guid
     * (method, app id, phone and app key), so one phone always yields the same sign. Any reply
     * shows the send_sms alert without being read, and failures show nothing.
     */
    public static void realSendSms(final Context context, String phone, final String isNewMobile) {
        String sign = "SendSmsCode" + Constant.U2AppId + phone + Constant.U2AppKey;
        sign = sign.toLowerCase();
        sign = Utils.MD5(sign);
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "SendSmsCode");
        params.addBodyParameter("appid", Constant.U2AppId);
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("isNewMobile", isNewMobile);
        params.addBodyParameter("sign", sign);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.HttpRequestByPost(context, context.getResources().getString(R.string.loading), Constant.U2_URL, params,
                new IRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.d("HTTP", "sendSms = " + result);
                        ((BaseActivity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((BaseActivity) context).alert(context.getResources().getString(R.string.send_sms));
                            }
                        });
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {

                    }
                });
    }

    /**
     * Checks a code in the non-login flow; the sign joins method, app id, guid, phone, code and
     * app key in that order. With Status 1, handler gets what 1 and the raw JSON as obj. Any other
     * status dismisses mDialog if present and alerts Message. A network failure only dismisses
     * mDialog.
     */
    public static void verifySms(final Context context, final Handler handler, String sms, final String phone) {
        String guid = UUID.randomUUID().toString();
        String sign = "VerifySmsCodeV6" + Constant.U2AppId + guid + phone + sms + Constant.U2AppKey;
        sign = sign.toLowerCase();
        sign = Utils.MD5(sign);
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "VerifySmsCodeV6");
        params.addBodyParameter("appid", Constant.U2AppId);
        params.addBodyParameter("guid", guid);
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("smsCode", sms);
        params.addBodyParameter("sign", sign);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.HttpRequestByPost(context, context.getResources().getString(R.string.loading), Constant.U2_URL, params,
                new IRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.d("HTTP", "#@#verifySms = " + result);
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                            // getInt throws on a missing or non-numeric Status; the exception is
                            // only printed and mDialog stays open.
                            if (1 == (jsonObject.getInt("Status"))) {
                                Message message = handler.obtainMessage();
                                message.what = 1;
                                message.obj = result;
                                handler.sendMessage(message);
                            } else {
                                if (((BaseActivity) context).mDialog != null)
                                    ((BaseActivity) context).mDialog.dismiss();
                                ((BaseActivity) context).alert(jsonObject.getString("Message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        if (((BaseActivity) context).mDialog != null)
                            ((BaseActivity) context).mDialog.dismiss();
                    }
                });
    }

    /**
     * Login-flow version of verifySms, which also sends accessTokenOption 1 and appOption 0. On
     * failure it also sends handler what 100 with an empty string as obj, so the caller hears
     * about it.
     */
    public static void verifyLoginSms(final Context context, final Handler handler, String sms, final String phone) {
        String guid = UUID.randomUUID().toString();
        String sign = "SmsLoginVerifySmsCodeV5" + Constant.U2AppId + guid + phone + sms + Constant.U2AppKey;
        sign = sign.toLowerCase();
        sign = Utils.MD5(sign);
        RequestParams params = new RequestParams();
        params.addBodyParameter("method", "SmsLoginVerifySmsCodeV5");
        params.addBodyParameter("appid", Constant.U2AppId);
        params.addBodyParameter("mobile", phone);
        params.addBodyParameter("smsCode", sms);
        params.addBodyParameter("accessTokenOption", "1");
        params.addBodyParameter("appOption", "0");
        params.addBodyParameter("guid", guid);
        params.addBodyParameter("sign", sign);

        // The code is stored under LOGINSMS before the request goes out, so it stays saved even
        // when verification fails.
        SharedPreferencesUtils.setPrefString(context, "LOGINSMS", sms);

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.HttpRequestByPost(context, context.getResources().getString(R.string.loading), Constant.U2_URL, params,
                new IRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtil.d("HTTP", "#$#verifyLoginSms = " + result);
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result);
                            if (1 == (jsonObject.getInt("Status"))) {
                                Message message = handler.obtainMessage();
                                message.what = 1;
                                message.obj = result;
                                handler.sendMessage(message);
                            } else {
                                if (((BaseActivity) context).mDialog != null)
                                    ((BaseActivity) context).mDialog.dismiss();
                                ((BaseActivity) context).alert(jsonObject.getString("Message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        if (((BaseActivity) context).mDialog != null)
                            ((BaseActivity) context).mDialog.dismiss();
                        Message message = handler.obtainMessage();
                        message.what = 100;
                        message.obj = "";
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * Gets the raw Status string of the login-send reply, on the UI thread, whether the send
     * succeeded or not.
     */
    public interface SendSmsCallBack {
        public void sendLoginSmsCallBack(String smsStatus);
    }
}
