/*
 * Wraps server endpoints in static methods that send a request bean through HTTPHelper and hand a
 * parsed response to the caller's HTTPHandler. Most post the bean as JSON; sendsecuritycode sends
 * its fields as GET query parameters instead. On success the inherited result string is parsed
 * with Gson; on failure a freshly constructed, unparsed response is passed on, so the caller hears
 * back once either way unless an exception is thrown first. The login, registration and
 * password-reset calls also write session values into SPUtils and overwrite the static fields of
 * HttpContans.
 */
package com.selvalio.http.api;

import cn.selvalio.entity.MyApplication;

import com.loopj.android.http.RequestParams;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.request.CheckRealNameRequest;
import com.selvalio.http.request.DoFeekbackRequest;
import com.selvalio.http.request.DoSearchRequest;
import com.selvalio.http.request.GetRankingRequest;
import com.selvalio.http.request.LoginRequest;
import com.selvalio.http.request.RegistDoctorRequest;
import com.selvalio.http.request.RegistDomesticDoctorRequest;
import com.selvalio.http.request.SearchGroupDocRequest;
import com.selvalio.http.request.SendSecurityCodeRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.DoSearchResponse;
import com.selvalio.http.response.GetRankingResponse;
import com.selvalio.http.response.LoginResponse;
import com.selvalio.http.response.RegistDoctorResponse;
import com.selvalio.http.response.RegistDomesticDoctorResponse;
import com.selvalio.utils.BeanMapHelper;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.HttpContans;
import com.selvalio.utils.SPUtils;

import org.apache.http.Header;

public class CommonAPI {
	
	public static void login(HTTPHandler httpHandler, LoginRequest request){
		String url = "http://www.server.example:8082/App/com/login";
		// The whole request bean, password included, is serialized to JSON as the body; the
		// response handler is built with the same URL.
		HTTPHelper.post(url, GsonHelper.toJson(request), new HttpResponseHandler(url) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The superclass call runs first; result, parsed on the next line, is a field
					// inherited from HttpResponseHandler.
					super.onSuccess(statusCode, headers, responseBody);
					LoginResponse response = GsonHelper.fromJson(result, LoginResponse.class);
					// Session data is saved only when the reply reports success, but onFinish
					// below runs for both outcomes, so the caller must check isOK itself.
					if (response.isOK()) {
						MyApplication.setLoginResponse(response);
						SPUtils.setfaceStr(MyApplication.getInstance(), response.getFaceimg());
						// The password comes from the request the user sent, not from the reply;
						// every other stored value here comes from the server.
						SPUtils.setpassword(MyApplication.getInstance(), request.getPassword());
						SPUtils.setaccountname(MyApplication.getInstance(), response.getPhonenumber());
						SPUtils.settoken(MyApplication.getInstance(), response.getToken());
						// The id is turned into a string by concatenation before it is stored.
						SPUtils.setid(MyApplication.getInstance(), response.getId()+"");
						SPUtils.setylname(MyApplication.getInstance(), response.getName());
						// The server's name is stored twice, once through setylname and once
						// through setName.
						SPUtils.setName(MyApplication.getInstance(), response.getName());
						SPUtils.setyldoctorclassname(MyApplication.getInstance(), response.getDoctorclassname());
						SPUtils.setyldepartmentname(MyApplication.getInstance(), response.getDepartmentname());
						SPUtils.setylhospitalname(MyApplication.getInstance(), response.getHospitalname());

						// These static lists are overwritten on every successful login and are
						// shared with any code that reads HttpContans.
						HttpContans.arealists = response.getArealist();
						HttpContans.departmentlist = response.getDepartmentlist();
						HttpContans.hospitallist = response.getHospitallist();
						HttpContans.doctorclasslist = response.getDoctorclasslist();
						// The same raw JSON reply is copied into four static fields and also
						// persisted under the key HttpContans_result, so a copy outlives the
						// in-memory fields.
						HttpContans.result = result;
						HttpContans.resultfere = result;
						HttpContans.resultfor = result;
						HttpContans.resulttwo = result;
						SPUtils.put(MyApplication.getInstance(),"HttpContans_result",result);
					}
					// If parsing or any save above throws, the catch only prints it and this line
					// is skipped, so the caller gets no onFinish.
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					super.onFailure(statusCode, headers, responseBody, error);
					// The caller receives an empty LoginResponse; the status code, body and error
					// go only to the superclass.
					LoginResponse response = new LoginResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void sendsecuritycode(HTTPHandler httpHandler, SendSecurityCodeRequest request){
		String url = "http://www.server.example:8082/App/com/sendsecuritycode";
		// The request bean is flattened into a field map by BeanMapHelper and sent as GET query
		// parameters rather than a JSON body.
		HTTPHelper.get(url, new RequestParams(BeanMapHelper.objectToMap(request)), new HttpResponseHandler(url) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					// Only the common BaseResponse fields are read from the reply; nothing is
					// stored.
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
					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void registdoctor(HTTPHandler httpHandler, RegistDoctorRequest request){
		String url = "http://www.server.example:8082/App/com/registdoctor";
		HTTPHelper.post(url, GsonHelper.toJson(request), new HttpResponseHandler(url) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					RegistDoctorResponse response = GsonHelper.fromJson(result, RegistDoctorResponse.class);
					if (response.isOK()) {
						// Unlike login, both the account name and the password come from the
						// request; the lists, the raw result and the token come from the reply.
						SPUtils.setpassword(MyApplication.getInstance() , request.getPassword());
						SPUtils.setaccountname(MyApplication.getInstance() , request.getAccountname());

						HttpContans.arealists = response.getArealist();
						HttpContans.departmentlist = response.getDepartmentlist();
						HttpContans.hospitallist = response.getHospitallist();
						HttpContans.doctorclasslist = response.getDoctorclasslist();
						HttpContans.result = result;
						HttpContans.resultfere = result;
						HttpContans.resultfor = result;
						HttpContans.resulttwo = result;
						SPUtils.put(MyApplication.getInstance(),"HttpContans_result",result);

						// The token is saved last, after the raw result has been persisted.
						SPUtils.settoken(MyApplication.getInstance() , response.getToken());
					}
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					super.onFailure(statusCode, headers, responseBody, error);
					RegistDoctorResponse response = new RegistDoctorResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 找回密码
	 */
	public static void FindPsw(HTTPHandler httpHandler, RegistDoctorRequest request){
		// Posts to the reset endpoint with the registration request and response types. On success
		// it stores the same credentials, lists, raw result and token as registdoctor.
		String url = "http://www.server.example:8082/App/com/resetpassword";
		HTTPHelper.post(url, GsonHelper.toJson(request), new HttpResponseHandler(url) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					RegistDoctorResponse response = GsonHelper.fromJson(result, RegistDoctorResponse.class);
					if (response.isOK()) {
						SPUtils.setpassword(MyApplication.getInstance() , request.getPassword());
						SPUtils.setaccountname(MyApplication.getInstance() , request.getAccountname());

						HttpContans.arealists = response.getArealist();
						HttpContans.departmentlist = response.getDepartmentlist();
						HttpContans.hospitallist = response.getHospitallist();
						HttpContans.doctorclasslist = response.getDoctorclasslist();
						HttpContans.result = result;
						HttpContans.resultfere = result;
						HttpContans.resultfor = result;
						HttpContans.resulttwo = result;
						SPUtils.put(MyApplication.getInstance(),"HttpContans_result",result);
						SPUtils.settoken(MyApplication.getInstance() , response.getToken());

					}

					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					super.onFailure(statusCode, headers, responseBody, error);
					// On failure an empty RegistDoctorResponse is passed on, so callers can treat
					// both outcomes as the same type.
					RegistDoctorResponse response = new RegistDoctorResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void registdomesticdoctor(HTTPHandler httpHandler, RegistDomesticDoctorRequest request){
		String url = "http://www.server.example:8082/App/com/registdomesticdoctor";
		HTTPHelper.post(url, GsonHelper.toJson(request), new HttpResponseHandler(url) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					RegistDomesticDoctorResponse response = GsonHelper.fromJson(result, RegistDomesticDoctorResponse.class);
					// On success only the account name, name, token, id and face image are saved.
					// The HttpContans lists and the raw result are left as they were.
					if (response.isOK()) {
						// The account name and name come from the request; the token, id and face
						// image come from the reply.
						SPUtils.setaccountname(MyApplication.getInstance(), request.getAccountname());
						SPUtils.setName(MyApplication.getInstance(), request.getName());
						SPUtils.settoken(MyApplication.getInstance(), response.getToken());
						SPUtils.setid(MyApplication.getInstance(), response.getId()+"");
						SPUtils.setfaceStr(MyApplication.getInstance(), response.getFaceimg());
					} 
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					super.onFailure(statusCode, headers, responseBody, error);
					RegistDomesticDoctorResponse response = new RegistDomesticDoctorResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void checkrealname(HTTPHandler httpHandler, CheckRealNameRequest request){
		String url = "http://www.server.example:8082/App/com/checkrealname";
		HTTPHelper.post(url, GsonHelper.toJson(request), new HttpResponseHandler(url) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					// The reply is parsed only as a BaseResponse and nothing is persisted, so the
					// caller decides what a passed check means.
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
					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void dofeekback(HTTPHandler httpHandler, DoFeekbackRequest request){
		String url = "http://www.server.example:8082/App/com/dofeekback";
		HTTPHelper.post(url, GsonHelper.toJson(request), new HttpResponseHandler(url) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					// The feedback reply is parsed only as a BaseResponse; no local state changes.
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
					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void Search(HTTPHandler httpHandler, DoSearchRequest request){
		// This endpoint lives under the ord path rather than com, unlike the account calls above.
		String url = "http://www.server.example:8082/App/ord/findDoctorByConditions";
		HTTPHelper.post(url, GsonHelper.toJson(request), new HttpResponseHandler(url) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					DoSearchResponse response = GsonHelper.fromJson(result, DoSearchResponse.class);
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					super.onFailure(statusCode, headers, responseBody, error);
					// On failure the handler gets a plain BaseResponse, not a DoSearchResponse, so
					// a caller must check the type before casting.
					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * This follows the same flow as Search but posts to the group-doctor endpoint. The reply is
	 * parsed into the same DoSearchResponse type.
	 */
	public static void SearchGroupDoc(HTTPHandler httpHandler, SearchGroupDocRequest request){
		String url = "http://www.server.example:8082/App/ord/findGroupDoctorByConditions";
		HTTPHelper.post(url, GsonHelper.toJson(request), new HttpResponseHandler(url) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					DoSearchResponse response = GsonHelper.fromJson(result, DoSearchResponse.class);
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					super.onFailure(statusCode, headers, responseBody, error);
					// As in Search, failure yields a BaseResponse rather than the success type.
					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	// url is a path relative to the server root
	public static void GetRanking(HTTPHandler httpHandler, String url, GetRankingRequest request){
		url = "http://www.server.example:8082/App" + url;
		// The full prefixed URL, not the caller's relative path, is what the response handler
		// receives.
		HTTPHelper.post(url, GsonHelper.toJson(request), new HttpResponseHandler(url) {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					GetRankingResponse response = GsonHelper.fromJson(result, GetRankingResponse.class);
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					super.onFailure(statusCode, headers, responseBody, error);
					// Failure yields a plain BaseResponse, not a GetRankingResponse, so callers
					// must check the type before casting.
					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
