/*
 * Sends HTTP requests through one shared asynchronous client, but only after checking that the
 * device is online. When online, the request goes to the client, which later calls the given
 * response handler. When offline, a toast is shown and the handler is never called, so callers get
 * no callback at all.
 */
package com.selvalio.http;

import cn.selvalio.entity.MyApplication;

import com.example.icongridview.LogUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.selvalio.utils.CommonUtil;
import com.selvalio.utils.ToastUtils;

import org.apache.http.entity.StringEntity;

public class HTTPHelper {

	/**
	 * The client is static and public, so any setting changed on it applies to every later request
	 * from every caller.
	 */
	public static AsyncHttpClient client = new AsyncHttpClient();
	static {
		// The timeout is in milliseconds: 1000 * 10 = 10000, ten seconds.
		client.setTimeout(1000 * 10);
	}

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler res) {
		if (CommonUtil.isNetworkConnected(MyApplication.getInstance())) {
			LogUtil.d("请求：" + url);
			client.get(url, params, res);
		} else {
			ToastUtils.showTextToast(
					MyApplication.getInstance(),
					"请检测网络连接");
		}
	}

	public static void post(String url, String data,
			AsyncHttpResponseHandler res) {
		if (CommonUtil.isNetworkConnected(MyApplication.getInstance())) {
			// the JSON body may carry passwords, so only the URL is logged
			LogUtil.d("请求：" + url);
			try {
				// The JSON string becomes the raw UTF-8 body, sent with content type
				// application/json. If building or sending throws, only the stack trace is printed
				// and the handler is never called.
				StringEntity entity = new StringEntity(data, "UTF-8");
				client.post(MyApplication.getInstance(), url, entity,
						"application/json", res);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.showTextToast(
					MyApplication.getInstance(),
					"请检测网络连接");
		}
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler res) {
		if (CommonUtil.isNetworkConnected(MyApplication.getInstance())) {
			LogUtil.d("请求：" + url);
			try {
				// The params are sent as a form body rather than JSON; a thrown exception is
				// printed and skips the handler.
				client.post(url, params, res);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ToastUtils.showTextToast(
					MyApplication.getInstance(),
					"请检测网络连接");
		}
	}

}
