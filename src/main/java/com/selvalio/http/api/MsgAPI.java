/*
 * Fetches the message-centre data in one GET call. The GetMsgCenterRequest bean is flattened into
 * RequestParams, the reply is parsed into a GetMsgListResponse, and the result is handed to
 * HTTPHandler.onFinish.
 */
package com.selvalio.http.api;

import com.loopj.android.http.RequestParams;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.request.GetMsgCenterRequest;
import com.selvalio.http.response.GetMsgListResponse;
import com.selvalio.utils.BeanMapHelper;
import com.selvalio.utils.GsonHelper;

import org.apache.http.Header;

public class MsgAPI {

	/** 消息中心 */
	public static void getMsgByData(final HTTPHandler httpHandler,
			GetMsgCenterRequest request) {
		final String url = "http://www.app-server.example:8082/AppServer/messageHub/transferReceieveDataWhole";
		HTTPHelper.get(url,
				new RequestParams(BeanMapHelper.objectToMap(request)),
				new HttpResponseHandler(url) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							// The superclass callback runs first so that the inherited result
							// field is read only after it.
							super.onSuccess(statusCode, headers, responseBody);
							GetMsgListResponse response = GsonHelper.fromJson(
									result, GetMsgListResponse.class);
							// When the parse returns null, a response constructed with a null
							// argument is sent instead, matching the failure path, so onFinish
							// gets one class either way.
							httpHandler.onFinish(response != null ? response : new GetMsgListResponse(null));
						} catch (Exception e) {
							// A thrown exception is only printed, and no callback follows.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						try {
							super.onFailure(statusCode, headers, responseBody,
									error);
							GetMsgListResponse response = new GetMsgListResponse(null);
							httpHandler.onFinish(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
