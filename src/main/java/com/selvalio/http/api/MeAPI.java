/*
 * Wraps each resume, settings, subject, outpatient and group endpoint of the server in a static
 * call that sends one request and reports back only through HTTPHandler.onFinish. GET calls turn
 * the request object into a map with BeanMapHelper.objectToMap and send it as RequestParams. POST
 * calls serialize the request to a JSON string with GsonHelper.toJson. Each call builds its own
 * anonymous HttpResponseHandler: on success it runs the base callback, parses the inherited result
 * text with Gson into the endpoint's response type and passes it on; on failure it passes a
 * freshly constructed, unfilled object of that type. The class holds no fields, so calls share no
 * state and need no set-up order.
 */
package com.selvalio.http.api;

import com.example.icongridview.LogUtil;
import com.loopj.android.http.RequestParams;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.request.AddLangRequest;
import com.selvalio.http.request.AddSchoolRequest;
import com.selvalio.http.request.AddSociologyRequest;
import com.selvalio.http.request.AddStudyRequest;
import com.selvalio.http.request.AddSubjectRequest;
import com.selvalio.http.request.AddWorkRequest;
import com.selvalio.http.request.ChangeAllSubjectStatusRequest;
import com.selvalio.http.request.ChangeSubjectStatusRequest;
import com.selvalio.http.request.DeleteLangRequest;
import com.selvalio.http.request.DeleteRecTimeRequest;
import com.selvalio.http.request.DeleteSociologyRequest;
import com.selvalio.http.request.DeleteSubjectRequest;
import com.selvalio.http.request.DeleteWorkRequest;
import com.selvalio.http.request.EditOutpatientRequest;
import com.selvalio.http.request.GetAllResumeRequest;
import com.selvalio.http.request.GetGroupListRequest;
import com.selvalio.http.request.GetMySettingRequest;
import com.selvalio.http.request.GetOutpatientByIdRequest;
import com.selvalio.http.request.GetOutpatientRequest;
import com.selvalio.http.request.GetResumeRequest;
import com.selvalio.http.request.GetSubjectlistRequest;
import com.selvalio.http.request.RecTimeRequest;
import com.selvalio.http.request.SaveResumeRequest;
import com.selvalio.http.request.UpdateDoctorRequest;
import com.selvalio.http.request.UpdateMySettingRequest;
import com.selvalio.http.request.UpdateSociologyRequest;
import com.selvalio.http.request.UpdateStudyRequest;
import com.selvalio.http.request.UpdateSubjectRequest;
import com.selvalio.http.request.UpdateWorkRequest;
import com.selvalio.http.response.AddLangResponse;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetGroupResponse;
import com.selvalio.http.response.GetMySettingResponse;
import com.selvalio.http.response.GetOutpatientResponse;
import com.selvalio.http.response.GetResumeResponse;
import com.selvalio.http.response.GetSubjectlistResponse;
import com.selvalio.http.response.OutpatientResponse;
import com.selvalio.utils.BeanMapHelper;
import com.selvalio.utils.GsonHelper;

import org.apache.http.Header;

/**
 * Holder of static methods only; nothing is instantiated or cached. Every URL is a full literal
 * with the same host and port, so moving the server means editing each method.
 */
public class MeAPI {
	
	/**
	 * Fetches resume data with a GET. httpHandler is final because the anonymous handler below
	 * captures it. The method returns before any reply arrives is known; its only result reaches
	 * the caller later through httpHandler.onFinish.
	 */
	public static void getresume(final HTTPHandler httpHandler, GetResumeRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/getresume";
		// The request bean becomes a map that is wrapped as query parameters, so only what
		// BeanMapHelper.objectToMap puts into that map reaches the server.
		RequestParams param = new RequestParams(BeanMapHelper.objectToMap(request));
		// The same url string goes to the handler and to HTTPHelper.get, and a new handler is
		// built on every call, so no handler is reused across requests.
		HTTPHelper.get(url, param, new HttpResponseHandler(url) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// The base callback runs first with the raw bytes; the parse below reads the
					// inherited result field, so it must stay after this call.
					super.onSuccess(statusCode, headers, responseBody);
					// Gson maps the text onto GetResumeResponse. If the text does not parse, the
					// exception lands in the catch, which only prints the trace, so onFinish is
					// not called and the caller gets no answer for this request.
					GetResumeResponse response = GsonHelper.fromJson(result,
							GetResumeResponse.class);
					// onFinish sits inside the try, so an exception thrown by the caller's own
					// handler is also caught and printed here instead of reaching the HTTP layer.
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					// The base failure callback receives status, headers, body and error; none of
					// these is passed on to httpHandler.
					super.onFailure(statusCode, headers, responseBody, error);

					// On failure an empty GetResumeResponse from the no-argument constructor is
					// sent. The caller gets the same type either way and must tell failure from
					// success by the object's contents.
					GetResumeResponse response = new GetResumeResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Same GET flow as getresume against the getallresume path, with a GetAllResumeRequest as
	 * parameters, yet the reply is parsed into GetResumeResponse, so both calls hand the caller
	 * the same response type.
	 */
	public static void getallresume(final HTTPHandler httpHandler, GetAllResumeRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/getallresume";
		RequestParams param = new RequestParams(BeanMapHelper.objectToMap(request));
		HTTPHelper.get(url, param, new HttpResponseHandler(url) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Must precede the parse for the same reason as in getresume: result is read
					// right after this call.
					super.onSuccess(statusCode, headers, responseBody);
					GetResumeResponse response = GsonHelper.fromJson(result,
							GetResumeResponse.class);
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					super.onFailure(statusCode, headers, responseBody, error);

					// Failure again yields an empty GetResumeResponse, matching the success type.
					GetResumeResponse response = new GetResumeResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Sends an UpdateDoctorRequest as a JSON POST body and parses the reply as GetResumeResponse,
	 * so callers of this update receive resume-shaped data rather than a BaseResponse.
	 */
	public static void updatedoctor(final HTTPHandler httpHandler, UpdateDoctorRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/updatedoctor";
		// For POST calls the whole request is serialized with GsonHelper.toJson and sent as the
		// body string; no RequestParams are built, unlike the GET calls.
		HTTPHelper.post(url, GsonHelper.toJson(request), new HttpResponseHandler(url) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					GetResumeResponse response = GsonHelper.fromJson(result,
							GetResumeResponse.class);
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					super.onFailure(statusCode, headers, responseBody, error);

					// The failure object is a GetResumeResponse too, so the caller's handler sees
					// one type for this endpoint in both outcomes.
					GetResumeResponse response = new GetResumeResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posts a SaveResumeRequest as JSON; success yields the parsed BaseResponse, failure an empty
	 * BaseResponse. Most POST methods below repeat this exact pairing.
	 */
	public static void saveresume(final HTTPHandler httpHandler, SaveResumeRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/saveresume";
		HTTPHelper.post(url, GsonHelper.toJson(request), new HttpResponseHandler(url) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					// BaseResponse is the parse target here, so any extra fields in the reply that
					// BaseResponse does not declare are not available to the caller.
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

	/**
	 * Posts an AddLangRequest and parses the reply into AddLangResponse, the response type used by
	 * both language calls.
	 */
	public static void addlang(final HTTPHandler httpHandler, AddLangRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/addlang";
		HTTPHelper.post(url, GsonHelper.toJson(request), new HttpResponseHandler(url) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					AddLangResponse response = GsonHelper.fromJson(result, AddLangResponse.class);
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					super.onFailure(statusCode, headers, responseBody, error);

					AddLangResponse response = new AddLangResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Deleting a language entry uses AddLangResponse, as addlang does, for both the parsed success
	 * reply and the empty failure object, so one caller-side handler can treat both results alike.
	 */
	public static void deletelang(final HTTPHandler httpHandler, DeleteLangRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/deletelang";
		HTTPHelper.post(url, GsonHelper.toJson(request), new HttpResponseHandler(url) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					AddLangResponse response = GsonHelper.fromJson(result, AddLangResponse.class);
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					super.onFailure(statusCode, headers, responseBody, error);

					AddLangResponse response = new AddLangResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Reads settings with a GET whose query comes from the GetMySettingRequest bean; the reply is
	 * parsed as GetMySettingResponse, or an empty one is sent on failure.
	 */
	public static void getmysetting(final HTTPHandler httpHandler, GetMySettingRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/getmysetting";
		RequestParams param = new RequestParams(BeanMapHelper.objectToMap(request));
		HTTPHelper.get(url, param, new HttpResponseHandler(url) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					// The parsed settings object is what the caller receives; nothing is stored in
					// this class for later calls.
					GetMySettingResponse response = GsonHelper.fromJson(result,
							GetMySettingResponse.class);
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					super.onFailure(statusCode, headers, responseBody, error);

					GetMySettingResponse response = new GetMySettingResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}


	/**
	 * Writes settings back as a JSON POST of UpdateMySettingRequest. The caller only gets a
	 * BaseResponse, not updated settings, so seeing the stored values again takes a separate
	 * getmysetting call.
	 */
	public static void updatemysetting(final HTTPHandler httpHandler, UpdateMySettingRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/updatemysetting";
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

					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posts an AddSchoolRequest to the addschool path and reports a BaseResponse, parsed on
	 * success or empty on failure.
	 */
	public static void addschool(final HTTPHandler httpHandler, AddSchoolRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/addschool";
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

					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Takes the same AddSchoolRequest type as addschool; only the path differs, so every field the
	 * update relies on has to exist on that shared request class.
	 */
	public static void updateschool(final HTTPHandler httpHandler, AddSchoolRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/updateschool";
		HTTPHelper.post(url, GsonHelper.toJson(request), new HttpResponseHandler(url) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					// A successful update reply is read into the same BaseResponse shape as an add
					// reply.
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

	/**
	 * Posts an AddWorkRequest as JSON and reports a BaseResponse, parsed on success or empty on
	 * failure.
	 */
	public static void addwork(final HTTPHandler httpHandler, AddWorkRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/addwork";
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

					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Update counterpart of addwork with its own UpdateWorkRequest type; result handling follows
	 * the same BaseResponse pattern.
	 */
	public static void updatework(final HTTPHandler httpHandler, UpdateWorkRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/updatework";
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

					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posts an AddStudyRequest as JSON to the addstudy path and reports a BaseResponse.
	 */
	public static void addstudy(final HTTPHandler httpHandler, AddStudyRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/addstudy";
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

					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posts an UpdateStudyRequest as JSON. It is the one method in this class that logs the reply
	 * text before parsing it.
	 */
	public static void updatestudy(final HTTPHandler httpHandler, UpdateStudyRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/updatestudy";
		HTTPHelper.post(url, GsonHelper.toJson(request), new HttpResponseHandler(url) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
				try {
					super.onSuccess(statusCode, headers, responseBytes);
					// Runs after the base callback, so the text written under the devlog tag is
					// exactly what Gson reads on the next line.
					LogUtil.d("devlog", "onSuccess result = " + result);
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
					// Unlike the success path, failure writes no log line; only the empty
					// BaseResponse goes to the caller.
					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posts an AddSociologyRequest as JSON to the addsociology path and reports a BaseResponse.
	 */
	public static void addsociology(final HTTPHandler httpHandler, AddSociologyRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/addsociology";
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

					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Update counterpart of addsociology, posting an UpdateSociologyRequest; the reply handling is
	 * the shared BaseResponse pattern.
	 */
	public static void updatesociology(final HTTPHandler httpHandler, UpdateSociologyRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/updatesociology";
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

					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posts a DeleteSociologyRequest. deletestudy and deleteschool take the same request type, so
	 * changing its fields changes what all three endpoints receive.
	 */
	public static void deletesociology(final HTTPHandler httpHandler, DeleteSociologyRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/deletesociology";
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

					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Targets the receiveTime path group rather than set, posting a DeleteRecTimeRequest as JSON
	 * and reporting a BaseResponse.
	 */
	public static void deleterecTime(final HTTPHandler httpHandler, DeleteRecTimeRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/receiveTime/deleteReceiveTime";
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

					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Adds an entry under receiveTime from a RecTimeRequest. updaterecTime takes the same type, so
	 * a filled request object can serve either call and the method chosen decides between add and
	 * update.
	 */
	public static void addrecTime(final HTTPHandler httpHandler, RecTimeRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/receiveTime/addReceiveTime";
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

					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Update counterpart of addrecTime. Both serialize the whole RecTimeRequest, so a field set
	 * for one purpose is still sent with the other call.
	 */
	public static void updaterecTime(final HTTPHandler httpHandler, RecTimeRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/receiveTime/updataReceiveTime";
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

					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Removes a study entry, using DeleteSociologyRequest as the body type rather than a
	 * study-specific request; the path tells the server which kind of entry to delete.
	 */
	public static void deletestudy(final HTTPHandler httpHandler, DeleteSociologyRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/deletestudy";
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
					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posts a DeleteWorkRequest to the set/deletework path; success and failure both end in a
	 * BaseResponse.
	 */
	public static void deletework(final HTTPHandler httpHandler, DeleteWorkRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/deletework";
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

					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Third user of DeleteSociologyRequest, next to deletesociology and deletestudy; the same body
	 * shape is sent and only the deleteschool path differs.
	 */
	public static void deleteschool(final HTTPHandler httpHandler, DeleteSociologyRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/set/deleteschool";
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

					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Deletes a subject through the ord path group, while addsubject and updatesubject use the
	 * subject group, so callers pick the method and never build the path themselves.
	 */
	public static void deletesubject(final HTTPHandler httpHandler, DeleteSubjectRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/ord/deletesubject";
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

					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Creates a subject by posting an AddSubjectRequest to subject/createSubject and reports a
	 * BaseResponse.
	 */
	public static void addsubject(final HTTPHandler httpHandler, AddSubjectRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/subject/createSubject";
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

					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
/**
 * Posts an UpdateSubjectRequest to subject/updateSubject; the reply is parsed or replaced exactly
 * as in addsubject.
 */
public static void updatesubject(final HTTPHandler httpHandler, UpdateSubjectRequest request) {
	String url = "http://www.app-server.example:8082/AppServer/subject/updateSubject";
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

				BaseResponse response = new BaseResponse();
				httpHandler.onFinish(response);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	});
}
	/**
	 * Posts a ChangeSubjectStatusRequest to the ord group. The reply is a plain BaseResponse
	 * carrying no subject data; getsubjectlist is the call here that returns subjects.
	 */
	public static void changesubjectstatus(final HTTPHandler httpHandler, ChangeSubjectStatusRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/ord/changesubjectstatus";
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
					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Posts a ChangeAllSubjectStatusRequest, a separate request type from changesubjectstatus, to
	 * its own ord path; the result handling is the same BaseResponse pattern.
	 */
	public static void changeallsubjectstatus(final HTTPHandler httpHandler, ChangeAllSubjectStatusRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/ord/changeallsubjectstatus";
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
					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * GET whose query is built from GetSubjectlistRequest; the caller receives the parsed
	 * GetSubjectlistResponse, or an empty one on failure.
	 */
	public static void getsubjectlist(final HTTPHandler httpHandler, GetSubjectlistRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/ord/getsubjectlist";
		RequestParams param = new RequestParams(BeanMapHelper.objectToMap(request));
		HTTPHelper.get(url, param, new HttpResponseHandler(url) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					// The list arrives already parsed into GetSubjectlistResponse; this class
					// keeps no copy, so each call fetches anew.
					GetSubjectlistResponse response = GsonHelper.fromJson(result,
							GetSubjectlistResponse.class);
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					super.onFailure(statusCode, headers, responseBody, error);

					GetSubjectlistResponse response = new GetSubjectlistResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * GET of the outpatient list with parameters from GetOutpatientRequest, parsed into
	 * GetOutpatientResponse or replaced by an empty one on failure.
	 */
	public static void getOutpatientlist(final HTTPHandler httpHandler, GetOutpatientRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/ord/getoutpatientlist";
		RequestParams param = new RequestParams(BeanMapHelper.objectToMap(request));
		HTTPHelper.get(url, param, new HttpResponseHandler(url) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					GetOutpatientResponse response = GsonHelper.fromJson(result,
							GetOutpatientResponse.class);
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					super.onFailure(statusCode, headers, responseBody, error);

					GetOutpatientResponse response = new GetOutpatientResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Single-record counterpart of getOutpatientlist: the same GET pattern, but the reply type is
	 * OutpatientResponse, not GetOutpatientResponse, so the caller handles the two with different
	 * types.
	 */
	public static void getOutpatientById(final HTTPHandler httpHandler, GetOutpatientByIdRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/ord/getoutpatientbyid";
		RequestParams param = new RequestParams(BeanMapHelper.objectToMap(request));
		HTTPHelper.get(url, param, new HttpResponseHandler(url) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					// A reply that does not fit OutpatientResponse throws into the catch below,
					// and then the caller gets no onFinish at all.
					OutpatientResponse response = GsonHelper.fromJson(result,
							OutpatientResponse.class);
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					super.onFailure(statusCode, headers, responseBody, error);

					OutpatientResponse response = new OutpatientResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Posts an EditOutpatientRequest to the updateoutpatient path. addOutpatient takes the same
	 * request type, so the path alone decides whether the server updates or adds.
	 */
	public static void updateOutpatient(final HTTPHandler httpHandler, EditOutpatientRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/ord/updateoutpatient";
		HTTPHelper.post(url, GsonHelper.toJson(request), new HttpResponseHandler(url) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					// Success gives only a BaseResponse; the edited record is not returned, so
					// getOutpatientById is needed to read it back.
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
	/**
	 * Adds an outpatient entry from the same EditOutpatientRequest used by updateOutpatient,
	 * reporting a BaseResponse parsed on success or empty on failure.
	 */
	public static void addOutpatient(final HTTPHandler httpHandler, EditOutpatientRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/ord/addoutpatient";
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

					BaseResponse response = new BaseResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Fetches the group list with a GET built from GetGroupListRequest and hands the caller a
	 * GetGroupResponse, parsed on success or freshly constructed on failure.
	 */
	public static void getGrouplist(final HTTPHandler httpHandler, GetGroupListRequest request) {
		String url = "http://www.app-server.example:8082/AppServer/group/getGroupList";
		RequestParams param = new RequestParams(BeanMapHelper.objectToMap(request));
		HTTPHelper.get(url, param, new HttpResponseHandler(url) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// As in every handler here, the base callback runs before result is parsed, so
					// this order must be kept.
					super.onSuccess(statusCode, headers, responseBody);
					GetGroupResponse response = GsonHelper.fromJson(result,
							GetGroupResponse.class);
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				try {
					super.onFailure(statusCode, headers, responseBody, error);

					// The empty GetGroupResponse keeps the one-callback-per-reply shape on
					// failure; the error details stay with the base class.
					GetGroupResponse response = new GetGroupResponse();
					httpHandler.onFinish(response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
