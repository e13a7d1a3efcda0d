/*
 * Base response handler that turns the body into the text field result before subclasses parse it.
 * Both callbacks decode the same way and then log, success at debug level and failure at warning
 * level with the error. Subclasses must call super first, or result stays at the value from the
 * previous response, or at "" if there was none.
 */
package com.selvalio.http;

import java.io.UnsupportedEncodingException;

import com.example.icongridview.LogUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 所有接口回调的基类。
 *
 * 子类在 onSuccess/onFailure 里先调用 super，再从 result 读取服务器返回的原始文本。
 * result 永远不为 null：没有响应体时为 ""（有的子类在失败回调里直接 new JSONObject(result)，
 * "" 会抛出被捕获的 JSONException，而 null 会抛出没人捕获的 NullPointerException）。
 */
public class HttpResponseHandler extends AsyncHttpResponseHandler {

	private static final String TAG = "HttpResponseHandler";

	/** 请求地址，只用于日志 */
	private final String url;

	/** 服务器返回的原始文本，从不为 null */
	protected String result = "";

	public HttpResponseHandler(String url) {
		super();
		this.url = url;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		result = decode(responseBody);
		LogUtil.d(TAG, "响应：" + url + " [" + statusCode + "] " + result);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		result = decode(responseBody);
		LogUtil.w(TAG, "请求失败：" + url + " [" + statusCode + "] "
				+ (error == null ? "" : error.toString()) + " " + result);
	}

	private String decode(byte[] body) {
		// A null or zero-length body maps to "", which keeps result non-null.
		if (body == null || body.length == 0) {
			return "";
		}
		String charset = getCharset();
		String text;
		try {
			// Uses the handler's charset when one is set, and otherwise the library default.
			text = new String(body, charset == null ? DEFAULT_CHARSET : charset);
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform's default charset if the named one is unsupported.
			text = new String(body);
		}
		// 去掉 UTF-8 BOM，否则 Gson/JSONObject 解析会失败
		if (text.startsWith(UTF8_BOM)) {
			// The BOM is a single char, so dropping the first char removes exactly it.
			text = text.substring(1);
		}
		return text;
	}

}
