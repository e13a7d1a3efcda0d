// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: the parameters of one
// request. Query string parameters go into the URL; body parameters go into a POST's
// form-urlencoded body (a GET sends them in the URL too). Order and repeated names are kept.
package com.lidroid.xutils.http;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<Map.Entry<String, String>> queryStringParams = new ArrayList<Map.Entry<String, String>>();
    private final List<Map.Entry<String, String>> bodyParams = new ArrayList<Map.Entry<String, String>>();

    public RequestParams() {
    }

    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new AbstractMap.SimpleImmutableEntry<String, String>(name, value));
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new AbstractMap.SimpleImmutableEntry<String, String>(name, value));
    }

    /** The query string parameters, in the order they were added (read by HttpUtils). */
    public List<Map.Entry<String, String>> getQueryStringParams() {
        return Collections.unmodifiableList(queryStringParams);
    }

    /** The body parameters, in the order they were added (read by HttpUtils). */
    public List<Map.Entry<String, String>> getBodyParams() {
        return Collections.unmodifiableList(bodyParams);
    }
}
