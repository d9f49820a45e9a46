/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.HttpHandler (no registry serves xUtils): one
 * request run on a worker thread over HttpURLConnection, its callbacks posted to the main looper.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpHandler<T> implements Runnable {

    /** GET answers kept until their expiry time: url -> {body, expiry millis}. */
    private static final Map<String, Object[]> GET_CACHE = new ConcurrentHashMap<String, Object[]>();
    private static final long LOADING_RATE = 1000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final HttpRequest.HttpMethod method;
    private final String url;
    private final RequestParams params;
    private final int timeout;
    private final long cacheExpiry;
    private final RequestCallBack<T> callBack;
    private final String target;
    private final boolean autoResume;
    private final boolean autoRename;

    /** target null: the body is the result as text; otherwise it is written to the file target. */
    public HttpHandler(HttpRequest.HttpMethod method, String url, RequestParams params, int timeout,
                       long cacheExpiry, String target, boolean autoResume, boolean autoRename,
                       RequestCallBack<T> callBack) {
        this.method = method;
        this.url = url;
        this.params = params;
        this.timeout = timeout;
        this.cacheExpiry = cacheExpiry;
        this.target = target;
        this.autoResume = autoResume;
        this.autoRename = autoRename;
        this.callBack = callBack;
    }

    @Override
    public void run() {
        MAIN.post(new Runnable() {
            public void run() {
                callBack.onStart();
            }
        });
        try {
            final Object result = request();
            MAIN.post(new Runnable() {
                @SuppressWarnings("unchecked")
                public void run() {
                    callBack.onSuccess(new ResponseInfo<T>((T) result));
                }
            });
        } catch (final HttpException e) {
            failure(e);
        } catch (IOException e) {
            failure(new HttpException(e));
        } catch (RuntimeException e) {
            failure(new HttpException(e));
        }
    }

    private Object request() throws IOException, HttpException {
        boolean cacheable = target == null && method == HttpRequest.HttpMethod.GET;
        if (cacheable) {
            Object[] hit = GET_CACHE.get(url);
            if (hit != null && (Long) hit[1] > System.currentTimeMillis()) {
                return hit[0];
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try {
            c.setConnectTimeout(timeout);
            c.setReadTimeout(timeout);
            c.setUseCaches(false);
            c.setRequestMethod(method.name());
            File file = target == null ? null : new File(target);
            long have = file != null && autoResume && file.isFile() ? file.length() : 0;
            if (have > 0) {
                c.setRequestProperty("Range", "bytes=" + have + "-");
            }
            if (method == HttpRequest.HttpMethod.POST) {
                byte[] body = (params == null ? "" : params.toFormBody()).getBytes("UTF-8");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                c.setFixedLengthStreamingMode(body.length);
                OutputStream out = c.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = c.getResponseCode();
            if (code >= 300) {
                throw new HttpException(c.getResponseMessage());
            }
            if (file == null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                copy(c, bytes, 0);
                String text = new String(bytes.toByteArray(), charset(c.getContentType()));
                if (cacheable) {
                    GET_CACHE.put(url, new Object[]{text, System.currentTimeMillis() + cacheExpiry});
                }
                return text;
            }
            boolean append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(file, append);
            try {
                copy(c, out, append ? have : 0);
            } finally {
                out.close();
            }
            String name = fileName(c.getHeaderField("Content-Disposition"));
            if (autoRename && name != null) {
                File renamed = new File(file.getParentFile(), name);
                if (file.renameTo(renamed)) {
                    file = renamed;
                }
            }
            return file;
        } finally {
            c.disconnect();
        }
    }

    /** Reads the body into out, reporting progress (at most once a second, and at the end). */
    private void copy(HttpURLConnection c, OutputStream out, long start) throws IOException {
        long length = c.getContentLengthLong();
        final long total = length < 0 ? -1 : start + length;
        long current = start;
        long last = 0;
        InputStream in = c.getInputStream();
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - last >= LOADING_RATE) {
                    last = now;
                    loading(total, current);
                }
            }
        } finally {
            in.close();
        }
        loading(total < 0 ? current : total, current);
    }

    private void loading(final long total, final long current) {
        MAIN.post(new Runnable() {
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private void failure(final HttpException e) {
        MAIN.post(new Runnable() {
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }

    private static String charset(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return "UTF-8";
    }

    private static String fileName(String disposition) {
        if (disposition == null) {
            return null;
        }
        int i = disposition.indexOf("filename=");
        if (i < 0) {
            return null;
        }
        String name = disposition.substring(i + 9).split(";")[0].replace("\"", "").trim();
        name = new File(name).getName();
        return name.length() == 0 ? null : name;
    }
}
