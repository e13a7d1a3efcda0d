/*
 * Calls the case-discussion endpoints to fetch the discussion list, add a discussion and add an
 * agreement. getDiscussion and addDiscussionAgree send the request bean's fields as GET query
 * parameters, while sendDiscussion posts the bean as JSON. Each method parses the inherited result
 * string into a response and passes it to the caller's HTTPHandler. On failure a newly
 * constructed, unparsed response is passed instead. Nothing is cached or persisted.
 */
package com.selvalio.http.api;

import com.loopj.android.http.RequestParams;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.request.AddDiscussionAgreeRequest;
import com.selvalio.http.request.AddDiscussionRequest;
import com.selvalio.http.request.GetDiscussionRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetDiscussionResponse;
import com.selvalio.utils.BeanMapHelper;
import com.selvalio.utils.GsonHelper;

import org.apache.http.Header;

public class DiscussionAPI {
	
	public static void getDiscussion(HTTPHandler httpHandler, GetDiscussionRequest request){
		String url = "http://www.server.example:8082/App/casediscussion/getDiscussionList";
		// BeanMapHelper flattens the request bean into a map that becomes the query string.
		HTTPHelper.get(url, new RequestParams(BeanMapHelper.objectToMap(request)), new HttpResponseHandler(url) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					GetDiscussionResponse response = GsonHelper.fromJson(result, GetDiscussionResponse.class);
					// If parsing throws, the catch only prints it and the caller never gets
					// onFinish.
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					super.onFailure(statusCode, headers, responseBody, error);
					// Failure yields an empty GetDiscussionResponse, the same type as on success,
					// so callers can cast either way.
					GetDiscussionResponse response = new GetDiscussionResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void sendDiscussion(HTTPHandler httpHandler, AddDiscussionRequest request){
		String url = "http://www.server.example:8082/App/casediscussion/addDiscussion";
		// The new discussion is serialized to JSON as the POST body; the reply is read only as a
		// BaseResponse.
		HTTPHelper.post(url, GsonHelper.toJson(request), new HttpResponseHandler(url) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					BaseResponse response = GsonHelper.fromJson(result, BaseResponse.class);
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					super.onFailure(statusCode, headers, responseBody, error);
					// The caller gets an empty BaseResponse; the status code and error reach only
					// the superclass.
					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void addDiscussionAgree(HTTPHandler httpHandler, AddDiscussionAgreeRequest request){
		String url = "http://www.server.example:8082/App/casediscussion/addAgree";
		// Even though it adds a record, this call uses GET, with the bean's fields as query
		// parameters.
		HTTPHelper.get(url, new RequestParams(BeanMapHelper.objectToMap(request)), new HttpResponseHandler(url) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					BaseResponse response = GsonHelper.fromJson(result, BaseResponse.class);
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					super.onFailure(statusCode, headers, responseBody, error);
					// As elsewhere, a failed request still produces exactly one onFinish call with
					// an empty response.
					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
