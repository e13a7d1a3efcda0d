// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: the error handed to
// RequestCallBack.onFailure, either an HTTP status of 300 or more or the I/O error that ended
// the request.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    /** The HTTP status, or 0 when the request failed before an answer arrived. */
    private final int exceptionCode;

    public HttpException(int exceptionCode, String detailMessage) {
        super(detailMessage);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
        this.exceptionCode = 0;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
