// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only the nested
// HttpMethod enum, which the app passes to HttpUtils.send.
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    /** The request methods the app sends. */
    public enum HttpMethod {
        GET, POST
    }

    private HttpRequest() {
    }
}
