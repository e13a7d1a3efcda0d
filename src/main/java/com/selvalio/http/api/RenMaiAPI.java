/*
 * Calls the endorsement, remark, common-friend and scan-friend endpoints and reports each reply
 * through the caller's HTTPHandler.onFinish. The three read calls are GETs whose request bean is
 * flattened by BeanMapHelper into RequestParams. The two write calls serialise the request to a
 * JSON body and POST it. Every anonymous HttpResponseHandler parses the inherited result text on
 * success, passing the parse result through without a null check. On failure it delivers a
 * response built with the no-argument constructor.
 */
package com.selvalio.http.api;

import com.loopj.android.http.RequestParams;
import com.selvalio.Bean.GetcomfriendslistReponse;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.request.AddScanFriendRequest;
import com.selvalio.http.request.GetResumeRequest;
import com.selvalio.http.request.GetcomfriendslistRequest;
import com.selvalio.http.request.GetremarklistRequest;
import com.selvalio.http.request.WriteendorsementRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetEndorsementlistResponse;
import com.selvalio.http.response.GetremarklistResponse;
import com.selvalio.utils.BeanMapHelper;
import com.selvalio.utils.GsonHelper;

import org.apache.http.Header;

public class RenMaiAPI {
    /**
     * 获取评价列表
     */
    public static void getendorsementlist(final HTTPHandler httpHandler,
                                          GetResumeRequest request) {
        // Endorsements are requested with a GetResumeRequest, whose fields become the GET
        // parameters once flattened by objectToMap.
        final String url = "http://www.app-server.example:8082/AppServer/con/getendorsementlist";
        HTTPHelper.get(url,
                new RequestParams(BeanMapHelper.objectToMap(request)),
                new HttpResponseHandler(url) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            // This runs before result is read, so the parse sees the inherited
                            // field as this call leaves it.
                            super.onSuccess(statusCode, headers, responseBody);
                            GetEndorsementlistResponse response = GsonHelper.fromJson(
                                    result, GetEndorsementlistResponse.class);
                            // Whatever fromJson returns is passed on unchecked, with no fallback
                            // response substituted.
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
                            // A failed request still produces a GetEndorsementlistResponse, so the
                            // handler gets the same class on both paths.
                            GetEndorsementlistResponse response = new GetEndorsementlistResponse();
                            httpHandler.onFinish(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取评论列表
     */
    public static void getremarklist(final HTTPHandler httpHandler,
                                     GetremarklistRequest request) {
        // Remarks follow the same GET-with-bean-parameters pattern and have their own request and
        // response classes.
        final String url = "http://www.app-server.example:8082/AppServer/con/getremarklist";
        HTTPHelper.get(url,
                new RequestParams(BeanMapHelper.objectToMap(request)),
                new HttpResponseHandler(url) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            super.onSuccess(statusCode, headers, responseBody);
                            GetremarklistResponse response = GsonHelper.fromJson(
                                    result, GetremarklistResponse.class);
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
                            // On failure the handler receives an unpopulated GetremarklistResponse
                            // rather than null.
                            GetremarklistResponse response = new GetremarklistResponse();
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
    public static void getcomfriendslist(final HTTPHandler httpHandler,
                                         GetcomfriendslistRequest request) {
        // The reply is parsed into GetcomfriendslistReponse, which is imported from the Bean
        // package rather than the response package used by the other calls.
        final String url = "http://www.app-server.example:8082/AppServer/con/getcomfriendslist";
        HTTPHelper.get(url,
                new RequestParams(BeanMapHelper.objectToMap(request)),
                new HttpResponseHandler(url) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            super.onSuccess(statusCode, headers, responseBody);
                            GetcomfriendslistReponse response = GsonHelper.fromJson(
                                    result, GetcomfriendslistReponse.class);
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
                            // The failure path builds the same GetcomfriendslistReponse class with
                            // its no-argument constructor.
                            GetcomfriendslistReponse response = new GetcomfriendslistReponse();
                            httpHandler.onFinish(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 写入一条评价
     */
    public static void writeendorsement(final HTTPHandler httpHandler,
                                        WriteendorsementRequest request) {
        // Writing an endorsement switches to POST. The request object is serialised to a JSON
        // string with GsonHelper and sent as the body rather than as parameters.
        final String url = "http://www.app-server.example:8082/AppServer/con/writeendorsement";
        HTTPHelper.post(url, GsonHelper.toJson(request),
                new HttpResponseHandler(url) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        try {
                            super.onSuccess(statusCode, headers, responseBody);
                            // Only the BaseResponse fields are read from the reply, so any extra
                            // data the server returns is not kept.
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
                            // A failed write yields a new BaseResponse, so the caller cannot tell
                            // failure from success by null alone.
                            BaseResponse response = new BaseResponse();
                            httpHandler.onFinish(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 添加扫码好友
     */
    public static void getScanFriend(final HTTPHandler httpHandler,
                                     AddScanFriendRequest request) {
        // Despite the get prefix, this posts the AddScanFriendRequest as JSON and reads only a
        // BaseResponse, exactly like writeendorsement.
        final String url = "http://www.app-server.example:8082/AppServer/con/getScanFriend";
        HTTPHelper.post(url, GsonHelper.toJson(request),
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
                            // As with every other call here, failure delivers a freshly
                            // constructed response instead of parsed data.
                            BaseResponse response = new BaseResponse();
                            httpHandler.onFinish(response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
