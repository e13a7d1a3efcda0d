/*
 * Wraps the server's forwarded-message and received-message endpoints: listing, listing by date,
 * detail lookup and status change. Every call here is a GET. BeanMapHelper.objectToMap flattens
 * the request bean into a map, which is wrapped in RequestParams and sent through HTTPHelper.get.
 * Each call's anonymous HttpResponseHandler parses the inherited result text with GsonHelper on
 * success and builds a new response on failure, and both outcomes reach the caller only through
 * HTTPHandler.onFinish. The list methods replace a null parse with a response built from null,
 * while the detail and status methods pass the parse result through as is.
 */
package com.selvalio.http.api;

import com.loopj.android.http.RequestParams;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.request.DeleteTransferRequest;
import com.selvalio.http.request.GetReceiveDetailsRequest;
import com.selvalio.http.request.GetTransferDetailsRequest;
import com.selvalio.http.request.GetTransferListRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetSubjectlistResponse;
import com.selvalio.http.response.GetTransferDetailsResponse;
import com.selvalio.http.response.GetTransferlistResponse;
import com.selvalio.utils.BeanMapHelper;
import com.selvalio.utils.GsonHelper;

import org.apache.http.Header;

public class InquiryAPI {

	/** 获取转发消息列表 */
	public static void getTransferList(final HTTPHandler httpHandler,
			GetTransferListRequest request) {
		// The GET parameters are exactly the properties objectToMap reads from the bean, so a
		// value the server needs must be set on the request object before this call.
		final String url = "http://www.app-server.example:8082/AppServer/transferMessage/getTransfertMessageList";
		HTTPHelper.get(url,
				new RequestParams(BeanMapHelper.objectToMap(request)),
				new HttpResponseHandler(url) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							// This must run before result is read below, because the parse works
							// on the inherited field as this call leaves it.
							super.onSuccess(statusCode, headers, responseBody);
							GetTransferlistResponse response = GsonHelper
									.fromJson(result,
											GetTransferlistResponse.class);
							// If the parse yields null, a GetTransferlistResponse constructed with
							// a null argument is sent instead, so onFinish never sees null from
							// this branch.
							httpHandler.onFinish(response != null ? response : new GetTransferlistResponse(null));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						try {
							super.onFailure(statusCode, headers, responseBody,
									error);
							GetSubjectlistResponse response = new GetSubjectlistResponse();
							httpHandler.onFinish(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** 获取转发消息详情 */
	public static void getTransferDetails(final HTTPHandler httpHandler,
			GetTransferDetailsRequest request) {
		final String url = "http://www.app-server.example:8082/AppServer/transferMessage/getTransferMessageDetailsNew";
		HTTPHelper.get(url,
				new RequestParams(BeanMapHelper.objectToMap(request)),
				new HttpResponseHandler(url) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							super.onSuccess(statusCode, headers, responseBody);
							GetTransferDetailsResponse response = GsonHelper
									.fromJson(result,
											GetTransferDetailsResponse.class);
							// Unlike the list methods, a null parse result reaches onFinish
							// unchanged here.
							httpHandler.onFinish(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						try {
							super.onFailure(statusCode, headers, responseBody,
									error);
							// On failure the handler still gets a GetTransferDetailsResponse,
							// built with its no-argument constructor, so both paths deliver the
							// same class.
							GetTransferDetailsResponse response = new GetTransferDetailsResponse();
							httpHandler.onFinish(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** 更改转发消息状态 */
	public static void updateTransfer(final HTTPHandler httpHandler,
			DeleteTransferRequest request) {
		// The status change goes out as a GET with the bean's fields as parameters, the same
		// transport as the read calls. Its reply is read only as a BaseResponse.
		final String url = "http://www.app-server.example:8082/AppServer/transferMessage/updateTransferMessageStatus";
		HTTPHelper.get(url,
				new RequestParams(BeanMapHelper.objectToMap(request)),
				new HttpResponseHandler(url) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							super.onSuccess(statusCode, headers, responseBody);
							BaseResponse response = GsonHelper.fromJson(result,
									BaseResponse.class);
							httpHandler.onFinish(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						try {
							super.onFailure(statusCode, headers, responseBody,
									error);
							// A failed status change yields an unpopulated BaseResponse rather
							// than null.
							BaseResponse response = new BaseResponse();
							httpHandler.onFinish(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** 获取接收消息列表 */
	public static void getRecieveList(final HTTPHandler httpHandler,
			GetTransferListRequest request) {
		// The received-message list reuses GetTransferListRequest and GetTransferlistResponse from
		// the forwarded-message list, and only the endpoint differs.
		final String url = "http://www.app-server.example:8082/AppServer/receieveMessage/getReceieveMessageList";
		HTTPHelper.get(url,
				new RequestParams(BeanMapHelper.objectToMap(request)),
				new HttpResponseHandler(url) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							super.onSuccess(statusCode, headers, responseBody);
							GetTransferlistResponse response = GsonHelper
									.fromJson(result,
											GetTransferlistResponse.class);
							// This uses the same null fallback as getTransferList, so a missing
							// parse result becomes a response built from null.
							httpHandler.onFinish(response != null ? response : new GetTransferlistResponse(null));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						try {
							super.onFailure(statusCode, headers, responseBody,
									error);
							GetSubjectlistResponse response = new GetSubjectlistResponse();
							httpHandler.onFinish(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** 按日期获取接收消息列表 */
	public static void getRecieveListByData(final HTTPHandler httpHandler,
			GetTransferListRequest request) {
		// This sends the same request class as getRecieveList, so any date values the server
		// filters on can only come from fields of that bean.
		final String url = "http://www.app-server.example:8082/AppServer/receieveMessage/getReceieveMessageListByDate";
		HTTPHelper.get(url,
				new RequestParams(BeanMapHelper.objectToMap(request)),
				new HttpResponseHandler(url) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							super.onSuccess(statusCode, headers, responseBody);
							GetTransferlistResponse response = GsonHelper
									.fromJson(result,
											GetTransferlistResponse.class);
							httpHandler.onFinish(response != null ? response : new GetTransferlistResponse(null));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						try {
							super.onFailure(statusCode, headers, responseBody,
									error);
							GetSubjectlistResponse response = new GetSubjectlistResponse();
							httpHandler.onFinish(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** 更改接收消息状态 */
	public static void updateReceive(final HTTPHandler httpHandler,
			DeleteTransferRequest request) {
		// updateReceive shares DeleteTransferRequest and the BaseResponse reply with
		// updateTransfer and differs only in endpoint.
		final String url = "http://www.app-server.example:8082/AppServer/receieveMessage/updateReceieveMessageStatus";
		HTTPHelper.get(url,
				new RequestParams(BeanMapHelper.objectToMap(request)),
				new HttpResponseHandler(url) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							super.onSuccess(statusCode, headers, responseBody);
							BaseResponse response = GsonHelper.fromJson(result,
									BaseResponse.class);
							httpHandler.onFinish(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						try {
							super.onFailure(statusCode, headers, responseBody,
									error);
							BaseResponse response = new BaseResponse();
							httpHandler.onFinish(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/** 获取接收消息详情 */
	public static void getReceiveDetails(final HTTPHandler httpHandler,
			GetReceiveDetailsRequest request) {
		// Received details take their own GetReceiveDetailsRequest, yet the reply is parsed into
		// the same GetTransferDetailsResponse used for forwarded details.
		final String url = "http://www.app-server.example:8082/AppServer/receieveMessage/getReceieveMessageDetailsNew";
		HTTPHelper.get(url,
				new RequestParams(BeanMapHelper.objectToMap(request)),
				new HttpResponseHandler(url) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							super.onSuccess(statusCode, headers, responseBody);
							GetTransferDetailsResponse response = GsonHelper
									.fromJson(result,
											GetTransferDetailsResponse.class);
							// As with the other detail call, the parse result is passed on without
							// a null check.
							httpHandler.onFinish(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

						try {
							super.onFailure(statusCode, headers, responseBody,
									error);
							GetSubjectlistResponse response = new GetSubjectlistResponse();
							httpHandler.onFinish(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
