// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: the answer handed to
// RequestCallBack.onSuccess. The app reads only the result (the response body).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    /** The response body. */
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
