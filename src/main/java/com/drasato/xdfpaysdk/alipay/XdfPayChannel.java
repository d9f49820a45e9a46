/*
 * Fetches server pay info for an order and hands it to a channel-specific toPay. toXdfPay forwards
 * to getPayInfo, which posts payOrderId and bankId to the GetPayInfo action through
 * GetPayInfoServices. The responder checks the reply per bank id, then calls toPay on the
 * xdfPayChannel argument rather than on this. Missing data and exceptions are reported to the
 * Handler through payResultNotif, using one of the int codes declared here. The base toPay only
 * sends DIALOG_DISMISS, and the three fields are overwritten by each successful reply.
 */
package com.drasato.xdfpaysdk.alipay;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.drasato.xdfpaysdk.Contants;
import com.drasato.xdfpaysdk.services.BaseDataService;
import com.drasato.xdfpaysdk.services.GetPayInfoServices;
import com.drasato.xdfpaysdk.util.Logs;
import com.drasato.xdfpaysdk.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base channel: fetches pay info from the server, then dispatches to the toPay of the instance
 * passed as xdfPayChannel.
 */
public class XdfPayChannel {

    /**
     * 支付宝
     */
    public static final String BANK_ID_ALIPAY = "13";
    /**
     * 银联
     */
    public static final String BANK_ID_UNIONPAY = "20";
    /**
     * 微信
     */
    public static final String BANK_ID_WEIXINPAY = "17";

    /** 异步请求操作返回码（AysncCallBack） **/
    /**
     * 支付结果。
     */
    public static final int SDK_PAY_FLAG = 1;
    /**
     * 校验结果。
     */
    public static final int SDK_CHECK_FLAG = 2;
    /**
     * 西单付 支付异常。
     */
    public static final int SDK_XDF_PAY_FLAG_FAIL = 3;
    /**
     * 校验结果。获取token 为空，无法进行支付 
     */
    public static final int SDK_XDF_PAY_TOKEN_IS_NULL = 4;
    /**
     * 校验结果。支付 Info 为空，无法进行支付
     */
    public static final int SDK_XDF_PAY_INFO_IS_NULL = 5;
    /**
     * 西单付校验结果。微信未安装
     */
    public static final int SDK_XDF_PAY_WEIXIN_NOT_INSTALL = 701;
    /**
     * 显示等待窗口
     */
    public static final int DIALOG_SHOW = 666;
    /**
     * 关闭等待窗口
     */
    public static final int DIALOG_DISMISS = 667;

    /**
     * Written only by the GetPayInfo callback; of these, only token is passed on to toPay, and the
     * other two are just logged.
     */
    private String payOrderIdIs;
    private String platformId;
    private String token;

    /**
     * 西单付支付 请求入口
     * 
     * @param XdfToken 西单付Token
     * @param payOrderId 订单Id
     * @param bankId 支付渠道标识
     * @param h handler
     * @param activity 调用方上下文
     * @param appPkg 调用方包名
     * @throws Exception 
     */
    public void toXdfPay(String XdfToken, String payOrderId, String bankId, Handler h, Activity activity, String appPkg, XdfPayChannel xdfPayChannel, Class<?> payCls, String spId, String sysProvider, String serverMode, Object... obj) throws Exception {

        // Returns as soon as the request is started; the outcome arrives later through h or the
        // chosen channel's toPay. The obj varargs are not forwarded.
        getPayInfo(XdfToken, payOrderId, bankId, h, activity, appPkg, xdfPayChannel, payCls, spId, sysProvider, serverMode);
    }

    /**
     * 关闭等待窗口，实际支付由各渠道子类实现。
     */
    public void toPay(String XdfToken, final Handler h, final Activity activity, String appPkg, final XdfPayChannel xdfPayChannel, final Class<?> payCls, final String spId, final String sysProvider, final String serverMode, final String payInfoToken, Map<String, Object> map) {
        // h may be null; the check lets a caller that passes no handler still reach the subclass
        // payment code.
        if (h != null) {
            h.sendEmptyMessage(DIALOG_DISMISS);
        }
    }

    private void getPayInfo(String XdfToken, final String payOrderId, final String bankId, final Handler h, final Activity activity, final String appPkg, final XdfPayChannel xdfPayChannel, final Class<?> payCls, final String spId, final String sysProvider, final String serverMode) throws Exception {
        Logs.i("xdfpaychannel getPayInfo.");
        String requestURL = Contants.BASEURL + "GetPayInfo";
        String action = "GetPayInfo";
        // The two keys payOrderId and bankId are the only request parameters, sent with the "post"
        // method given below.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("payOrderId", payOrderId);
        params.put("bankId", bankId);

        GetPayInfoServices getPayInfoServices = new GetPayInfoServices(new BaseDataService.DataServiceResponder() {

            @Override
            public void onLoading() {
                Logs.i("支付");
            }

            @Override
            public void onResult(BaseDataService.DataServiceResult result) {
                Logs.i(">result.result:" + result.result);
                try {
                    // resultCode.equals is called on the server code, so a null resultCode throws
                    // NullPointerException; the generic catch then reports
                    // SDK_XDF_PAY_INFO_IS_NULL.
                    if (result.resultCode.equals(Contants.ResponseStatus.S_CODE_SUCCESS.code)) {
                        if (result.result != null) {

                            @SuppressWarnings("unchecked")
                            Map<String, Object> mapWX = new HashMap<String, Object>();
                            // The cast runs before the bank id is checked, so result.result must
                            // be a Map for every bank id; any other type throws
                            // ClassCastException, which the generic catch reports as
                            // SDK_XDF_PAY_INFO_IS_NULL.
                            Map<String, String> resultMap = (Map<String, String>) result.result;
                            payOrderIdIs = resultMap.get("PayOrderId");
                            platformId = resultMap.get("PlatformId");
                            token = resultMap.get("Token");
                            Logs.i(">payOrderIdIs:" + payOrderIdIs + " , platformId:" + platformId);
                            // For ids 13 and 20 the Token string is what toPay receives as
                            // payInfoToken, so a null or empty token ends the flow with
                            // SDK_XDF_PAY_TOKEN_IS_NULL and no toPay call; mapWX stays empty for
                            // these ids.
                            if (bankId.equals(BANK_ID_ALIPAY)|| bankId.equals(BANK_ID_UNIONPAY)) {

                                if (StringUtil.isNullOrEmpty(token)) {
                                    Logs.i("pay token not null.");
                                    payResultNotif(h, SDK_XDF_PAY_TOKEN_IS_NULL, result.msg);
                                    return;
                                }
                            } else if (bankId.equals(BANK_ID_WEIXINPAY)) {

                                // For id 17 the reply is re-read as JSON from result.result's
                                // string form, and Token must be a nested object. getJSONObject
                                // and getString throw JSONException when a required key is
                                // missing, which is reported as SDK_XDF_PAY_INFO_IS_NULL.
                                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(result.result + "");

                                if (jsonObject.has("PayOrderId"))
                                    mapWX.put("PayOrderId", jsonObject.getString("PayOrderId"));
                                if (jsonObject.has("PlatformId"))
                                    mapWX.put("PlatformId", jsonObject.getString("PlatformId"));
                                JSONObject jsonobj = jsonObject.getJSONObject("Token");
                                // Contants.APP_ID is a shared static, overwritten by each WeChat
                                // reply before toPay runs.
                                Contants.APP_ID = jsonobj.getString("appid");
                                mapWX.put("appid", jsonobj.getString("appid"));
                                mapWX.put("noncestr", jsonobj.getString("noncestr"));
                                mapWX.put("package", jsonobj.getString("package"));
                                mapWX.put("partnerid", jsonobj.getString("partnerid"));
                                mapWX.put("prepayid", jsonobj.getString("prepayid"));
                                mapWX.put("sign", jsonobj.getString("sign"));
                                mapWX.put("timestamp", jsonobj.getString("timestamp"));
                                
                                // extdata is optional in the reply; when it is absent, a value
                                // with the current epoch milliseconds is filled in, so the eight
                                // Token-derived keys are always present.
                                if (jsonobj.has("extdata"))
                                    mapWX.put("extdata", jsonobj.getString("extdata"));
                                else{
                                    mapWX.put("extdata", "xdfpay data.MS "+System.currentTimeMillis());
                                }
                            }

                            // A bank id other than exactly 13, 20 or 17 reaches this call with no
                            // token check and an empty mapWX. For example, "171", which
                            // XdfPayFactory maps to WXPayChannel, skips both branches.
                            xdfPayChannel.toPay(XdfToken, h, activity, appPkg, xdfPayChannel, payCls, spId, sysProvider, serverMode, token, mapWX);
                        } else {
                            Logs.i("未获得支付信息.");

                            payResultNotif(h, SDK_XDF_PAY_INFO_IS_NULL, result.msg);
                        }
                    } else {
                        Logs.i("未获得支付信息.数据");
                        payResultNotif(h, SDK_XDF_PAY_INFO_IS_NULL, result.msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Logs.i("支付订单异常.1");
                    payResultNotif(h, SDK_XDF_PAY_INFO_IS_NULL, result.msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Logs.i("支付订单异常.2");
                    payResultNotif(h, SDK_XDF_PAY_INFO_IS_NULL, result.msg);
                }
            }

        }, requestURL, action, params, "post");
        // The request data already went to the constructor, so execute gets an empty Void array.
        // When the service is an AsyncTask, execution goes through
        // NBSAsyncTaskInstrumentation.execute with the same params; otherwise it runs directly.
        Void[] taskParams = new Void[0];
        if (!(getPayInfoServices instanceof AsyncTask)) {
            getPayInfoServices.execute(taskParams);
        } else {
            NBSAsyncTaskInstrumentation.execute(getPayInfoServices, taskParams);
        }
    }

    /**
     * Drops the report when h is null; in every call shown, obj is result.msg from the server.
     */
    private void payResultNotif(Handler h, int status, Object obj) {
        if (h != null) {
            Message msg = new Message();
            msg.what = status;
            msg.obj = obj;
            h.sendMessage(msg);
        }
    }

    private String objMsg(Object obj) {

        return obj + "#$#Future Area#$#";

    }
}
