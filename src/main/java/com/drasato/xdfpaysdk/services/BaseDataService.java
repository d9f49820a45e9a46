/*
 * Runs one payment-service call as an AsyncTask. onLoading is called on the main thread; then, on
 * a worker thread, a GET, PUT or POST goes to baseUrl, and the reply is parsed as JSON and passed
 * through preprocessResult. onResult then receives it back on the main thread. Failures become a
 * result with the network-error code rather than an exception, so onResult is reached for them
 * too; path only labels the log line.
 */
package com.drasato.xdfpaysdk.services;

import android.os.AsyncTask;

import com.drasato.xdfpaysdk.Contants;
import com.drasato.xdfpaysdk.util.HttpRequestFactory;
import com.drasato.xdfpaysdk.util.Logs;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付服务请求：后台线程发出请求，解析 {"resultCode","msg","result"}，经 preprocessResult 后在主线程交给 responder。
 */
public class BaseDataService extends AsyncTask<Void, Void, BaseDataService.DataServiceResult> {

    public interface DataServiceResponder {
        void onLoading();

        void onResult(DataServiceResult result);
    }

    public static class DataServiceResult {
        public String resultCode;
        public Object msg;
        public Object result;
    }

    private DataServiceResponder responder;
    private String baseUrl;
    private String path;
    private Map<String, Object> params;
    private String requestType;

    public BaseDataService(DataServiceResponder responder, String baseUrl, String path,
                           Map<String, Object> params, String requestType) {
        this.responder = responder;
        this.baseUrl = baseUrl;
        this.path = path;
        this.params = params;
        this.requestType = requestType;
    }

    /**
     * 子类改写返回数据
     */
    public DataServiceResult preprocessResult(DataServiceResult dataServiceResult) {
        // Runs on the worker thread, for failed calls too, so overrides must not touch views.
        return dataServiceResult;
    }

    @Override
    protected void onPreExecute() {
        responder.onLoading();
    }

    @Override
    protected DataServiceResult doInBackground(Void... voids) {
        DataServiceResult r = new DataServiceResult();
        HttpRequestFactory http = new HttpRequestFactory(params, null);
        try {
            String body;
            // Case is ignored; any other requestType, null included, sends a POST.
            if ("get".equalsIgnoreCase(requestType)) {
                body = http.httpGetRequest(baseUrl);
            } else if ("put".equalsIgnoreCase(requestType)) {
                body = http.httpPutRequest(baseUrl);
            } else {
                body = http.httpPostRequest(baseUrl);
            }
            // A body that is not a JSON object throws here and is reported like a network error.
            JSONObject jb = new JSONObject(body);
            r.resultCode = jb.optString("resultCode");
            r.msg = jb.optString("msg");
            // Missing and JSON-null results both become null; otherwise this is an object, array
            // or plain value.
            r.result = jb.isNull("result") ? null : jb.get("result");
        } catch (Exception e) {
            Logs.e(path + ":" + e);
            r.resultCode = Contants.ResponseStatus.S_CODE_NETWORK_ERROR.code;
            r.msg = Contants.ResponseStatus.S_CODE_NETWORK_ERROR.msg;
        } finally {
            // Closes the connection on success and failure alike.
            http.shutDownConnection();
        }
        return preprocessResult(r);
    }

    @Override
    protected void onPostExecute(DataServiceResult result) {
        responder.onResult(result);
    }
}
