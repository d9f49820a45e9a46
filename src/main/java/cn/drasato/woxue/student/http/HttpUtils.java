/*
 * Wraps the xUtils HTTP client to send POST and GET requests from an Android screen, passing
 * progress, result text and errors on to an IRequestCallBack. Each send first checks connectivity.
 * When offline, no request is made and the callback gets nothing; only a dialog or alert appears.
 * When online, common device and version fields are attached, as body parameters for POST or query
 * parameters for GET. The returned handler is stored in one static list shared by all instances.
 * Alerts cast the Context to BaseActivity, so callers pass an activity of that type.
 */
package cn.drasato.woxue.student.http;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import cn.drasato.woxue.student.BaseActivity;
import cn.drasato.woxue.student.Constant;
import cn.drasato.woxue.student.R;
import cn.drasato.woxue.student.util.Utils;
import cn.drasato.woxue.student.view.ConfirmView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求
 */
public class HttpUtils {

    /**
     * Static, so every instance appends to the same list; an entry is added on each send and the
     * shown code never removes one.
     */
    private static List<HttpHandler> httpHandlerList = new ArrayList<>();

    /**
     * Returns the live shared list rather than a copy, so changes made by callers affect the list
     * that later sends append to.
     */
    public static List<HttpHandler> getHttpHandlerList() {
        return httpHandlerList;
    }

    /**
     * Underlying xUtils client; each wrapper instance owns its own, so timeout and cache settings
     * do not carry over between instances.
     */
    private com.lidroid.xutils.HttpUtils mHttp;

    /**
     * Uses the library defaults; unlike the timeout constructor, it sets no cache expiry.
     */
    public HttpUtils() {
        mHttp = new com.lidroid.xutils.HttpUtils();
    }

    public HttpUtils(int timeOut) {
        mHttp = new com.lidroid.xutils.HttpUtils(timeOut);
        // 缓存过期时间为50秒
        mHttp.configCurrentHttpCacheExpiry(50 * 1000);
    }

    /**
     * post请求
     */
    public void HttpRequestByPost(final Context context, String message,
                                  final String url, RequestParams params,
                                  final IRequestCallBack callBack, final boolean isAlert) {
        if (context != null) {
            // Offline branch: no request is sent and callBack is never called, so callers waiting
            // on onStart or onFailure get neither.
            if (!Utils.checkNetworkState(context)) {
                // Only this one endpoint gets the two-button dialog; other URLs fall back to the
                // plain alert when isAlert is set.
                if (url.equals(Constant.U2_URL)) {
                    ConfirmView confirm = new ConfirmView(context);
                    confirm.setMessage(context.getResources().getString(R.string.check_net),
                            context.getResources().getString(R.string.set),
                            context.getResources().getString(R.string.ok));

                    confirm.setCallback(new ConfirmView.Callback() {
                        @Override
                        public void onConfirm() {
                            // Opens the system Wi-Fi settings screen through its action string
                            // before trying to dismiss the activity's dialog.
                            Intent wifiSettingsIntent = new Intent(
                                    "android.settings.WIFI_SETTINGS");
                            context.startActivity(wifiSettingsIntent);
                            // The dismissal is wrapped so that any failure is swallowed, including
                            // a context that is not a BaseActivity; by then the settings screen
                            // has already been started.
                            try {
                                if (((BaseActivity) context).mDialog != null) {
                                    ((BaseActivity) context).mDialog.dismiss();
                                }
                            } catch (Exception e) {

                            }
                        }

                        @Override
                        public void onCancel() {
                            // Same guarded dismissal as onConfirm, without leaving the screen.
                            try {
                                if (((BaseActivity) context).mDialog != null) {
                                    ((BaseActivity) context).mDialog.dismiss();
                                }
                            } catch (Exception e) {

                            }
                        }

                    });
                    confirm.show();
                } else if (isAlert) {
                    ((BaseActivity) context).alert(context.getResources()
                            .getString(R.string.net_error));
                }

            } else {

                // These fields are added to the caller's own RequestParams object, so that object
                // still carries them after the call returns.
                params.addBodyParameter("deviceId", Utils.getDeviceId(context));

                params.addBodyParameter("appVersion", Utils.getVersionName(context));

                params.addBodyParameter("eventApp", "pp_shsh");

                params.addBodyParameter("eventVersion", Utils.getVersionName(context));

                params.addBodyParameter("eventDeviceType", "android");

                // Matches a substring anywhere in the URL; since "twxapiweb" contains "wxapiweb",
                // the second test alone would cover both.
                if (url.contains("twxapiweb") || url.contains("wxapiweb")) {
                    params.addBodyParameter("appType", "shsh_student");
                }

                Log.d("url", "url : " + url);
                // send returns at once and the callbacks arrive later through the adapter below.
                // It passes each event to callBack unchanged, except that onSuccess passes only
                // the result string.
                HttpHandler handler = mHttp.send(HttpRequest.HttpMethod.POST,
                        url, params, new RequestCallBack<String>() {

                            @Override
                            public void onStart() {
                                callBack.onStart();
                            }

                            @Override
                            public void onLoading(long total, long current,
                                                  boolean isUploading) {
                                callBack.onLoading(total, current, isUploading);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                callBack.onSuccess(responseInfo.result);
                            }

                            @Override
                            public void onFailure(HttpException e, String msg) {

                                Log.d("UnFinishedFragment", "UnFinishedFragmentUnFinishedFragment: " + e.toString() + " : " + msg);
                                LogUtil.d("HTTP", "failure exception = " + e
                                        + "   message = " + msg);
                                LogUtil.d("HTTP", "url = " + url);

                                // callBack.onFailure sits inside the try, so if a string lookup
                                // throws NotFoundException the catch runs and the caller's failure
                                // handler is not reached.
                                try {
                                    if (isAlert) {
                                        // The failure is classified by matching text in the
                                        // message, so the alert shown depends on the exception
                                        // names the library puts in msg.
                                        if (msg.contains("ConnectTimeoutException") || msg.contains("SocketTimeoutException"))
                                            ((BaseActivity) context).alert(context.getResources()
                                                    .getString(R.string.time_out));
                                        else if (msg.contains("refused"))
                                            ((BaseActivity) context).alert(context.getResources()
                                                    .getString(R.string.refused));
                                        else
                                            ((BaseActivity) context).alert(context.getResources()
                                                    .getString(R.string.net_error));
                                    }
                                    callBack.onFailure(e, msg);
                                } catch (Resources.NotFoundException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        });
                // Only handlers for requests that were actually sent are recorded.
                httpHandlerList.add(handler);
            }
        }
    }

    /**
     * Convenience form that always shows failure alerts.
     */
    public void HttpRequestByPost(final Context context, String message,
                                  final String url, RequestParams params,
                                  final IRequestCallBack callBack) {
        HttpRequestByPost(context, message, url, params, callBack, true);
    }

    /**
     * get请求
     */
    public void HttpRequestByGet(final Context context, String message,
                                 final String url, final IRequestCallBack callBack) {
        if (context != null) {
            // Unlike POST, an offline GET always alerts net_error, with no special endpoint and no
            // isAlert switch; the callback again gets nothing.
            if (!Utils.checkNetworkState(context)) {
                ((BaseActivity) context).alert(context.getResources()
                        .getString(R.string.net_error));
            } else {

                String tempUrl;
                // Picks the separator for the first added field: & when the URL already has a
                // query, ? otherwise. For example, "/list" becomes
                // "/list?appVersion=V&eventApp=pp_shsh&eventVersion=V&eventDeviceType=android",
                // and "/list?id=1" keeps its query and gains "&appVersion=V" and the rest.
                if (url.indexOf("?") > -1) {
                    tempUrl = url + "&appVersion=" + Utils.getVersionName(context);
                    tempUrl = tempUrl + "&eventApp=" + "pp_shsh";
                    tempUrl = tempUrl + "&eventVersion=" + Utils.getVersionName(context);
                    tempUrl = tempUrl + "&eventDeviceType=" + "android";
                } else {
                    tempUrl = url + "?appVersion=" + Utils.getVersionName(context);
                    tempUrl = tempUrl + "&eventApp=" + "pp_shsh";
                    tempUrl = tempUrl + "&eventVersion=" + Utils.getVersionName(context);
                    tempUrl = tempUrl + "&eventDeviceType=" + "android";
                }

                // By this point tempUrl always holds a "?", so appType is added with &, giving
                // "...&eventDeviceType=android&appType=shsh_student".
                if (tempUrl.contains("twxapiweb") || tempUrl.contains("wxapiweb"))
                    if (tempUrl.contains("?") || tempUrl.contains("%3F"))
                        tempUrl = tempUrl + "&appType=" + "shsh_student";
                    else
                        tempUrl = tempUrl + "?appType=" + "shsh_student";

                // GET sends no RequestParams, so all extra fields travel in tempUrl. Failures here
                // are only logged and passed on, never alerted.
                HttpHandler handler = mHttp.send(HttpRequest.HttpMethod.GET,
                        tempUrl, new RequestCallBack<String>() {

                            @Override
                            public void onStart() {
                                callBack.onStart();
                            }

                            @Override
                            public void onLoading(long total, long current,
                                                  boolean isUploading) {
                                callBack.onLoading(total, current, isUploading);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                callBack.onSuccess(responseInfo.result);
                            }

                            @Override
                            public void onFailure(HttpException e, String msg) {
                                Log.d("HTTP", "failure exception = " + e
                                        + "   message = " + msg);
                                callBack.onFailure(e, msg);
                            }
                        });
                httpHandlerList.add(handler);
            }
        }
    }

    /**
     * 设置超时时间
     */
    public void setTimeOut(int timeOut) {
        // Changes the timeout on this instance's client, affecting requests sent afterward.
        mHttp.configTimeout(timeOut);
    }
}
