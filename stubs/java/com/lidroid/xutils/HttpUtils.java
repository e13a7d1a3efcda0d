// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project: HttpUtils sends a real
// HTTP request with HttpURLConnection on a background thread and calls the RequestCallBack on the
// main thread (onStart, then onSuccess or onFailure). GET sends every parameter in the query
// string; POST sends the body parameters form-urlencoded (UTF-8) and the query string parameters
// in the URL. The response body is delivered as a String, the only result type the app asks for.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpUtils {

    private static final String TAG = "HttpUtils";
    private static final String CHARSET = "UTF-8";
    private static final int DEFAULT_TIMEOUT = 15 * 1000;

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpUtils #" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private int soTimeout = DEFAULT_TIMEOUT;
    private String userAgent;
    private CookieStore cookieStore;
    // This stand-in keeps no response cache, so every request reaches the server: the app only
    // ever sets the expiry to 0 (no caching).
    private long currentHttpCacheExpiry;

    public HttpUtils() {
    }

    /** Read timeout, in milliseconds. */
    public HttpUtils configSoTimeout(int timeout) {
        this.soTimeout = timeout;
        return this;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        this.currentHttpCacheExpiry = expiry;
        return this;
    }

    public HttpUtils configUserAgent(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    /** Cookies from the store go out with each request; cookies the server sets are added to it. */
    public HttpUtils configCookieStore(CookieStore cookieStore) {
        this.cookieStore = cookieStore;
        return this;
    }

    /**
     * Returns nothing, unlike xUtils, whose send returns an HttpHandler that can cancel the
     * request. A request sent here cannot be cancelled once it is on the pool.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (callBack != null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                callBack.onStart();
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onStart();
                    }
                });
            }
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                HttpException error = null;
                String msg = null;
                try {
                    body = execute(method, url, params);
                } catch (HttpException e) {
                    error = e;
                    msg = e.getMessage();
                } catch (IOException | RuntimeException e) {
                    error = new HttpException(e);
                    msg = e.getMessage() != null ? e.getMessage() : e.toString();
                }
                if (error != null) {
                    Log.w(TAG, method + " " + url + " failed: " + msg);
                }
                if (callBack == null) {
                    return;
                }
                final String result = body;
                final HttpException failure = error;
                final String failureMsg = msg;
                // Only onSuccess or onFailure follows onStart. The onLoading progress callback,
                // which xUtils reports while the body is transferred, is never called here.
                mainHandler.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        if (failure == null) {
                            callBack.onSuccess(new ResponseInfo<T>((T) result));
                        } else {
                            callBack.onFailure(failure, failureMsg);
                        }
                    }
                });
            }
        });
    }

    /** Runs one request on the calling thread and returns the body of a status below 300. */
    private String execute(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws IOException, HttpException {
        List<Map.Entry<String, String>> query = new ArrayList<Map.Entry<String, String>>();
        List<Map.Entry<String, String>> form = new ArrayList<Map.Entry<String, String>>();
        if (params != null) {
            query.addAll(params.getQueryStringParams());
            if (method == HttpRequest.HttpMethod.POST) {
                form.addAll(params.getBodyParams());
            } else {
                query.addAll(params.getBodyParams());
            }
        }
        String fullUrl = url;
        if (!query.isEmpty()) {
            fullUrl += (url.indexOf('?') >= 0 ? "&" : "?") + encode(query);
        }

        URL target = new URL(fullUrl);
        HttpURLConnection conn = (HttpURLConnection) target.openConnection();
        try {
            conn.setConnectTimeout(DEFAULT_TIMEOUT);
            conn.setReadTimeout(soTimeout);
            conn.setUseCaches(false);
            conn.setRequestMethod(method.name());
            conn.setRequestProperty("Accept-Charset", CHARSET);
            if (userAgent != null) {
                conn.setRequestProperty("User-Agent", userAgent);
            }
            String cookieHeader = cookieHeader(target);
            if (cookieHeader != null) {
                conn.setRequestProperty("Cookie", cookieHeader);
            }
            if (method == HttpRequest.HttpMethod.POST) {
                byte[] bytes = encode(form).getBytes(CHARSET);
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }

            int status = conn.getResponseCode();
            storeCookies(target, conn);
            if (status >= 300) {
                InputStream err = conn.getErrorStream();
                if (err != null) {
                    readAll(err, charsetOf(conn));
                }
                String reason = conn.getResponseMessage();
                throw new HttpException(status, reason != null ? reason : "HTTP " + status);
            }
            return readAll(conn.getInputStream(), charsetOf(conn));
        } finally {
            conn.disconnect();
        }
    }

    private static String encode(List<Map.Entry<String, String>> pairs) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> pair : pairs) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(pair.getKey(), CHARSET)).append('=');
            if (pair.getValue() != null) {
                sb.append(URLEncoder.encode(pair.getValue(), CHARSET));
            }
        }
        return sb.toString();
    }

    private static String charsetOf(HttpURLConnection conn) {
        String type = conn.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    return part.substring(8).replace("\"", "").trim();
                }
            }
        }
        return CHARSET;
    }

    private static String readAll(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), charset);
        } finally {
            in.close();
        }
    }

    /**
     * Picks cookies by its own check of domain suffix, path prefix and the secure flag, rather
     * than through an HttpClient cookie spec as xUtils does.
     */
    private String cookieHeader(URL url) {
        if (cookieStore == null) {
            return null;
        }
        cookieStore.clearExpired(new Date());
        String host = url.getHost();
        String path = url.getPath().isEmpty() ? "/" : url.getPath();
        StringBuilder sb = new StringBuilder();
        for (Cookie cookie : cookieStore.getCookies()) {
            String domain = cookie.getDomain();
            if (domain != null) {
                String bare = domain.startsWith(".") ? domain.substring(1) : domain;
                if (!host.equalsIgnoreCase(bare) && !host.toLowerCase().endsWith("." + bare.toLowerCase())) {
                    continue;
                }
            }
            if (cookie.getPath() != null && !path.startsWith(cookie.getPath())) {
                continue;
            }
            if (cookie.isSecure() && !"https".equalsIgnoreCase(url.getProtocol())) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    private void storeCookies(URL url, HttpURLConnection conn) {
        if (cookieStore == null) {
            return;
        }
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if (header.getKey() == null || !"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String value : header.getValue()) {
                List<HttpCookie> parsed;
                try {
                    parsed = HttpCookie.parse(value);
                } catch (IllegalArgumentException e) {
                    continue;
                }
                for (HttpCookie hc : parsed) {
                    BasicClientCookie cookie = new BasicClientCookie(hc.getName(), hc.getValue());
                    cookie.setDomain(hc.getDomain() != null ? hc.getDomain() : url.getHost());
                    cookie.setPath(hc.getPath() != null ? hc.getPath() : "/");
                    cookie.setSecure(hc.getSecure());
                    cookie.setVersion(hc.getVersion());
                    if (hc.getMaxAge() >= 0) {
                        cookie.setExpiryDate(new Date(System.currentTimeMillis() + hc.getMaxAge() * 1000L));
                    }
                    cookieStore.addCookie(cookie);
                }
            }
        }
    }
}
