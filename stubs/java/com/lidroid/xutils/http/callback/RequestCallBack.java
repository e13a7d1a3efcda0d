// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: the callback of
// HttpUtils.send. Every method is called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    /** Called before the request goes out. */
    public void onStart() {
    }

    /** Called with the response body when the server answers with a status below 300. */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    /** Called when the request fails or the server answers with a status of 300 or more. */
    public abstract void onFailure(HttpException error, String msg);
}
