/*
 * Posts friend-related requests to the app server and passes each reply to the caller's
 * HTTPHandler. Each method serialises its request object to JSON with GsonHelper, posts it through
 * HTTPHelper, and attaches an anonymous HttpResponseHandler built with the same URL. On success
 * the inherited result text is parsed into a response class. On failure a newly constructed
 * response of that class is delivered instead.
 */
package com.selvalio.http.api;

import com.selvalio.http.HTTPHandler;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.request.AddFriendRequest;
import com.selvalio.http.request.GetFriendsByAddressBookRequest;
import com.selvalio.http.request.GetMyFriendListRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetFriendsByAddressBookResponse;
import com.selvalio.utils.GsonHelper;

import org.apache.http.Header;

public class FriendsAPI {

	/**
	 * 获取通讯录列表
	 */
	public static void getfriendsbyaddressbook(final HTTPHandler httpHandler,
			GetFriendsByAddressBookRequest request) {
		// The full endpoint URL is hard-coded in every method of these API classes, so moving the
		// server means editing each constant.
		final String url = "http://www.app-server.example:8082/AppServer/con/getfriendsbyaddressbook";
		HTTPHelper.post(url, GsonHelper.toJson(request),
				new HttpResponseHandler(url) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							// The superclass callback runs before result is read on the next line,
							// so the parse sees whatever that call leaves in the inherited field.
							super.onSuccess(statusCode, headers, responseBody);
							GetFriendsByAddressBookResponse response = GsonHelper
									.fromJson(result,
											GetFriendsByAddressBookResponse.class);
							// The parsed value is passed on unchecked, without the null fallback
							// used by the list calls in InquiryAPI and MsgAPI.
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
							// A failed request yields a response built with the no-argument
							// constructor, so this path never hands null to onFinish.
							GetFriendsByAddressBookResponse response = new GetFriendsByAddressBookResponse();
							httpHandler.onFinish(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}


	/**
	 * 添加好友
	 */
	public static void addfriend(final HTTPHandler httpHandler,
									   AddFriendRequest request) {
		final String url = "http://www.app-server.example:8082/AppServer/con/addfriend";
		HTTPHelper.post(url, GsonHelper.toJson(request),
				new HttpResponseHandler(url) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						try {
							super.onSuccess(statusCode, headers, responseBody);
							BaseResponse response = GsonHelper
									.fromJson(result,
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

	/**
	 * 获取好友列表
	 */
	public static void getMyfriends(final HTTPHandler httpHandler,
									   GetMyFriendListRequest request) {
		final String url = "http://www.app-server.example:8082/AppServer/con/getfriendslist";
		HTTPHelper.post(url, GsonHelper.toJson(request),
				new HttpResponseHandler(url) {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
						try {
							super.onSuccess(statusCode, headers, responseBody);
							// The friend list is parsed into the same response class as the
							// address-book lookup, so both calls share one result shape.
							GetFriendsByAddressBookResponse response = GsonHelper
									.fromJson(result,
											GetFriendsByAddressBookResponse.class);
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
							GetFriendsByAddressBookResponse response = new GetFriendsByAddressBookResponse();
							httpHandler.onFinish(response);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

}
