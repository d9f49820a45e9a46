/* Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException (no registry serves xUtils). */
package com.lidroid.xutils.exception;

/** A failed request: its cause, or the status message of the server's error answer. */
public class HttpException extends Exception {

    public HttpException(Throwable cause) {
        super(cause.toString(), cause);
    }

    public HttpException(String msg) {
        super(msg);
    }
}
