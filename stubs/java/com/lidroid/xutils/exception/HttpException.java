/* Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException (no registry serves xUtils). */
package com.lidroid.xutils.exception;

/** A failed request: its cause, or the HTTP status code the server answered with. */
public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(Throwable cause) {
        super(cause.toString(), cause);
    }

    public HttpException(int exceptionCode, String msg) {
        super(msg);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
