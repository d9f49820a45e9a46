/*
 * Stand-in for xUtils 2's com.lidroid.xutils.HttpUtils, which no registry serves: send (GET, POST
 * with a form body) and download to a file, each over HttpURLConnection on a worker thread, with
 * the callbacks on the main thread. GET answers are kept for the current cache expiry (60 s unless
 * configCurrentHttpCacheExpiry says otherwise), as xUtils does.
 */
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    public static final int DEFAULT_CONN_TIMEOUT = 15 * 1000;
    public static final long DEFAULT_CACHE_EXPIRY = 60 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "xutils-http");
            t.setDaemon(true);
            return t;
        }
    });

    private int timeout;
    private long currentRequestExpiry = DEFAULT_CACHE_EXPIRY;

    public HttpUtils() {
        this(DEFAULT_CONN_TIMEOUT);
    }

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /** Connect and read timeout, in milliseconds, of later requests. */
    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /** How long, in milliseconds, later GET answers are kept and served again. */
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        this.currentRequestExpiry = currRequestExpiry;
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        return send(method, url, null, callBack);
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<T> callBack) {
        return start(new HttpHandler<T>(method, url, params, timeout, currentRequestExpiry,
                null, false, false, callBack));
    }

    /**
     * Saves url's body to target. autoResume asks for the rest of a partly saved file; autoRename
     * gives the file the name the server's Content-Disposition names.
     */
    public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename,
                                      RequestCallBack<File> callBack) {
        return start(new HttpHandler<File>(HttpRequest.HttpMethod.GET, url, null, timeout,
                currentRequestExpiry, target, autoResume, autoRename, callBack));
    }

    private <T> HttpHandler<T> start(HttpHandler<T> handler) {
        EXECUTOR.execute(handler);
        return handler;
    }
}
