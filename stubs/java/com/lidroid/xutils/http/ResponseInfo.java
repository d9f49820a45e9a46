/* Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo (no registry serves xUtils). */
package com.lidroid.xutils.http;

/** A finished request's answer: the body as text, or the downloaded file. */
public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
