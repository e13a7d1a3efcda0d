/*
 * Wraps the clinic service's HTTP endpoints for an Android client, one static method per endpoint,
 * in two styles. Methods that take a RestResult send an asynchronous GET through a freshly
 * configured xUtils HttpUtils, pass their arguments as query parameters, and give the callback
 * either the Gson-parsed ResponseEntity or an error text. The other methods build a JSON body with
 * fastjson, POST it through a new Apache DefaultHttpClient and block until the reply is read. They
 * must therefore run off the Android main thread, and they report failure by throwing. The
 * deprecated mM and post methods also parse lookup lists from the reply into static fields and
 * copy those lists and the raw body into HttpContans, so code reading HttpContans sees the data of
 * whichever of the two calls finished last.
 */
package com.selvalio.http;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.selvalio.entity.PersonInfo;
import com.selvalio.entity.ResponseEntity;
import com.selvalio.model.Arealist;
import com.selvalio.model.Departmentlist;
import com.selvalio.model.Doctorclasslist;
import com.selvalio.model.Friendslist;
import com.selvalio.model.Hospitallist;
import com.selvalio.utils.HttpContans;
import com.selvalio.utils.SPUtils;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RestClient {
	/**
	 * Static, so the lists are shared by every caller. Only post and mM assign them, each call
	 * replacing the previous lists, which are then mirrored into HttpContans.
	 */
	private static List<Hospitallist> info2;
	private static List<Doctorclasslist> info5;
	private static List<Departmentlist> info3;
	/**
	 * Assigned only by getfriendsbyaddressbook and returned by getFriendslists. It stays null
	 * until that method has parsed a reply.
	 */
	private static List<Friendslist> infophone;
	private static List<Arealist> info4;

	private static Context context;
	/**
	 * Handed to every HttpUtils that getHttpUtils builds, so all asynchronous GET requests use
	 * this one cookie store.
	 */
	private static PreferencesCookieStore cookieStore;

	/**
	 * Builds a new HttpUtils on each call rather than reusing one, so the settings below apply to
	 * exactly one request. Every asynchronous method here gets its client from this method.
	 */
	public static HttpUtils getHttpUtils() {
		HttpUtils httpUtils = new HttpUtils();
		// The socket read timeout is in milliseconds, so 10 * 1000 gives 10000 ms. A reply that
		// stalls longer than ten seconds ends in the callback's onFailure.
		httpUtils.configSoTimeout(10 * 1000);
		// An expiry of 0 makes any cached GET response expire at once. Repeated identical queries,
		// such as the same getresume parameters, therefore reach the server each time instead of
		// reusing an earlier body.
		httpUtils.configCurrentHttpCacheExpiry(0);

		httpUtils.configUserAgent("xingqiu1.0 vr:10 (android; android OS 4.1; zh_CN)");
		httpUtils.configCookieStore(cookieStore);

		return httpUtils;
	}

	/**
	 * 获取验证码和校验验证码 ，返回json串的结果
	 * 
	 * @param phonenumber
	 * @param isDoctor
	 * @param isRegist
	 * @param callback
	 */
	public static void sendSMS(String phonenumber, String isDoctor,
			String isRegist, final RestResult<String> callback) {
		// Every argument goes into the URL query string, so isDoctor and isRegist travel as text
		// exactly as the caller passes them.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("phonenumber", phonenumber);
		params.addQueryStringParameter("isDoctor", isDoctor);
		params.addQueryStringParameter("isRegist", isRegist);
		String url = "http://api.clinic.example:8082/ClinicService/com/sendsecuritycode";
		// send returns at once, and the result arrives later through one of the two callback
		// methods below. Callers must not expect the response when sendSMS returns.
		getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						// Transport-level failures, such as a timeout or an unreachable host,
						// reach the caller only as the library's message text. The HttpException
						// itself is dropped.
						callback.onFailure(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							// The anonymous TypeToken subclass keeps the full generic type
							// ResponseEntity<String> at runtime, which Gson needs in order to
							// build the parameterised entity. Class alone would lose the type
							// argument.
							ResponseEntity<String> response = gson
									.fromJson(
											responseInfo.result,
											new TypeToken<ResponseEntity<String>>() {
											}.getType());

							// callback.onSuccess runs inside the try block. An exception thrown by
							// the caller's own handler is therefore caught below and reported
							// through onFailure as well, so a callback can see onSuccess begin and
							// then receive onFailure.
							callback.onSuccess(response);
						} catch (Exception ex) {
							// Malformed JSON from Gson and any other exception become a single
							// string, formatted as the exception class name followed by its
							// message.
							callback.onFailure(ex.toString());
						}
					}
				});
	}

	/**
	 * 重置密码
	 * 
	 * @param phonenumber
	 * @param password
	 * @param isDoctor
	 * @param securitycode
	 * @throws Exception
	 */
	public static String resetpassword(String phonenumber, String password,
			String isDoctor, String securitycode) throws Exception {
		// Runs synchronously. The phone number, new password, doctor flag and security code go
		// together in one JSON body, and the method returns the code field of the reply.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/com/resetpassword");
		// The same three headers are set on every synchronous POST in this class. Content-Type
		// must stay application/json because each body below is the text of a fastjson JSONObject.
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("phonenumber", phonenumber);
		obj.put("password", password);
		obj.put("isDoctor", isDoctor);
		obj.put("securitycode", securitycode);
		// The UTF-8 charset makes the body's bytes UTF-8, which matches the JSON content type.
		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		// The try/finally encloses only the execute and parse steps. An exception while building
		// the request above happens before the client exists.
		try {
			HttpResponse response = httpclient.execute(httpPost);
			// 解析返回的内容
			String result = EntityUtils.toString(response.getEntity());
			// getString returns null when the reply has no code key, so callers must handle a null
			// result as well as a thrown exception.
			JSONObject jsonObj1 = JSONObject.parseObject(result);
			String code = jsonObj1.getString("code");
			return code;
		} finally {
			// Runs whether the call returned or threw, so the client's connections are released on
			// both paths. Among the methods here, only this one shuts its client down.
			httpclient.getConnectionManager().shutdown();
		}
	}

	/**
	 * 检验通讯录好友
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param phonenumber
	 * @param token
	 * @throws Exception
	 */
	public static void getfriendsbyaddressbook(String accountname,
			long doctorid, List<String> phonenumber, String token)
			throws Exception {
		// Sends the account name, the phone-number list and the token. The List<String> is
		// serialised by fastjson as a JSON array of strings.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/con/getfriendsbyaddressbook");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("phonenumber", phonenumber);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		JSONObject jsonObj5 = JSONObject.parseObject(result);
		// getJSONArray returns null when the reply has no friendslist key. The toJSONString call
		// then throws NullPointerException, which leaves infophone holding its previous value.
		JSONArray arrayphone = jsonObj5.getJSONArray("friendslist");

		// The array is serialised back to text and reparsed so that fastjson can bind each element
		// to a Friendslist object.
		infophone = JSONObject.parseArray(arrayphone.toJSONString(),
				Friendslist.class);

		PersonInfo application = new PersonInfo();
		// The same list object is assigned both here and to infophone, so the two references see
		// the same elements.
		application.friendslists = infophone;// 联系人列表;
	}

	/**
	 * 通讯录好友列表
	 * 
	 * @return
	 */
	public static List<Friendslist> getFriendslists() {
		// Returns the list from the most recent successful getfriendsbyaddressbook, or null before
		// any has succeeded. The caller receives the shared instance, so changing it changes what
		// later callers see.
		return infophone;
	}

	/**
	 * 国内注册医生接口
	 * 
	 * @param accountname
	 * @param password
	 * @param name
	 * @param sex
	 * @param faceimg
	 * @param province
	 * @param city
	 * @param hospital
	 * @param hospitalname
	 * @param department
	 * @param doctorclass
	 * @param token
	 * @throws Exception
	 */
	public static void registdomesticdoctor(String accountname,
			String password, String name, String sex, String faceimg,
			String province, String city, String hospital,
			String hospitalname, String department, String doctorclass,
			String token) throws Exception {
		// Registers a doctor with the profile fields listed, all sent as JSON strings. Nothing is
		// returned, so success can be seen only as the absence of an exception.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/com/registdomesticdoctor");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("password", password);
		obj.put("name", name);
		obj.put("sex", sex);
		obj.put("faceimg", faceimg);
		obj.put("province", province);
		obj.put("city", city);
		obj.put("hospital", hospital);
		obj.put("hospitalname", hospitalname);
		obj.put("department", department);
		obj.put("doctorclass", doctorclass);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		// Parsing the body means a reply that is not valid JSON raises a fastjson exception to the
		// caller. The parsed object is otherwise not read.
		JSONObject jsonObj5 = JSONObject.parseObject(result);
	}

	/**
	 * 上传身份证
	 * 
	 * @param accountname
	 * @param picture1
	 * @param identitycard
	 * @param token
	 * @throws Exception
	 */
	public static void checkrealname(String accountname, String picture1,
			String identitycard, String token) throws Exception {
		// Sends the account name, the identity-card number, a picture value and the token as one
		// JSON body.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/com/checkrealname");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("picture1", picture1);
		obj.put("identitycard", identitycard);
		obj.put("token", token);
		// No charset is passed here, so the body's bytes follow StringEntity's default charset,
		// unlike the UTF-8 entities used by most methods in this class.
		httpPost.setEntity(new StringEntity(obj.toString()));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		JSONObject jsonObj6 = JSONObject.parseObject(result);
	}

	/**
	 * 注册医生
	 * 
	 * @param accountname
	 * @param password
	 * @param securitycode
	 * @throws Exception
	 */
	@Deprecated
	public static void post(String accountname, String password,
			String securitycode) throws Exception {
		// Registers a doctor from the account name, password and security code. It then fills the
		// same lookup lists and HttpContans fields as mM, but saves nothing to preferences.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/com/registdoctor");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("password", password);
		obj.put("securitycode", securitycode);
		httpPost.setEntity(new StringEntity(obj.toString()));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		JSONObject jsonObj = JSONObject.parseObject(result);
		// token and code are null when their keys are absent. They are stored on a new PersonInfo
		// before any list is parsed.
		String token = jsonObj.getString("token");
		String code = jsonObj.getString("code");

		PersonInfo application = new PersonInfo();
		application.token = token;
		application.code = code;

		JSONArray array = jsonObj.getJSONArray("hospitallist");
		// The four lists are parsed in a fixed order: hospitals, doctor classes, departments,
		// areas. If any key is missing, getJSONArray returns null, toJSONString throws, and the
		// lists parsed before it already hold new data while HttpContans still holds the older
		// values.
		info2 = JSONObject.parseArray(array.toJSONString(), Hospitallist.class);

		JSONArray array5 = jsonObj.getJSONArray("doctorclasslist");
		info5 = JSONObject.parseArray(array5.toJSONString(),
				Doctorclasslist.class);

		JSONArray array2 = jsonObj.getJSONArray("departmentlist");
		info3 = JSONObject.parseArray(array2.toJSONString(),
				Departmentlist.class);

		JSONArray array4 = jsonObj.getJSONArray("arealist");
		info4 = JSONObject.parseArray(array4.toJSONString(), Arealist.class);

		// HttpContans is updated only after all four parses succeed. A failure above therefore
		// never leaves HttpContans with a partial mix of the lists.
		HttpContans.arealists = info4;
		HttpContans.departmentlist = info3;
		HttpContans.hospitallist = info2;
		HttpContans.doctorclasslist = info5;
		// All four result fields receive the identical raw body text, so any of them can be parsed
		// again for fields not extracted here.
		HttpContans.result = result;
		HttpContans.resultfere = result;
		HttpContans.resultfor = result;
		HttpContans.resulttwo = result;

	}

	/**
	 * 登陆
	 * 
	 * @param accountname
	 * @param password
	 * @throws Exception
	 */
	@Deprecated
	public static void mM(String accountname, String password, Context context)
			throws Exception {
		// Logs in with the account name and password. It copies about seventeen profile fields
		// from the reply onto a new PersonInfo, saves seven of them to preferences through the
		// given context, then refreshes the lookup lists exactly as post does.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/com/login");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("password", password);
		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		JSONObject jsonObj = JSONObject.parseObject(result);
		// Each getString returns null for an absent key, so a reply missing a field stores null
		// rather than throwing.
		String token = jsonObj.getString("token");
		String id = jsonObj.getString("id");
		String faceimg = jsonObj.getString("faceimg");
		String phonenumber = jsonObj.getString("phonenumber");
		String cityname = jsonObj.getString("cityname");
		String provincename = jsonObj.getString("provincename");
		String departmentname = jsonObj.getString("departmentname");
		String doctorclassname = jsonObj.getString("doctorclassname");
		String hospitalname = jsonObj.getString("hospitalname");
		String brithdate = jsonObj.getString("brithdate");
		String sex = jsonObj.getString("sex");
		String name = jsonObj.getString("name");
		String province = jsonObj.getString("province");
		String city = jsonObj.getString("city");
		String department = jsonObj.getString("department");
		String doctorclass = jsonObj.getString("doctorclass");
		String hospital = jsonObj.getString("hospital");

		PersonInfo application = new PersonInfo();
		application.accountname = accountname;
		application.token = token;
		application.id = id;
		application.sex = sex;
		application.brithdate = brithdate;
		application.name = name;
		application.faceimg = faceimg;
		application.province = province;
		application.provincename = provincename;
		application.city = city;
		application.cityname = cityname;
		application.department = department;
		application.departmentname = departmentname;
		application.doctorclass = doctorclass;
		application.doctorclassname = doctorclassname;
		application.hospital = hospital;
		application.hospitalname = hospitalname;
		// The account name saved to preferences is the phonenumber from the reply, not the
		// accountname argument. The two differ whenever the server's phone number differs from
		// what was typed.
		SPUtils.setaccountname(context, phonenumber);
		// The preference writes happen before the lists are parsed. A reply missing a list still
		// leaves the token and id saved, while the method throws and HttpContans keeps its older
		// data.
		SPUtils.settoken(context, token);
		SPUtils.setid(context, id);
		SPUtils.setylname(context, name);
		SPUtils.setyldoctorclassname(context, doctorclassname);
		SPUtils.setyldepartmentname(context, departmentname);
		SPUtils.setylhospitalname(context, hospitalname);

		// Same four-list parse as in post, in the same order and with the same
		// NullPointerException on a missing key.
		JSONArray array5 = jsonObj.getJSONArray("hospitallist");
		info2 = JSONObject.parseArray(array5.toJSONString(), Hospitallist.class);

		JSONArray array7 = jsonObj.getJSONArray("doctorclasslist");
		info5 = JSONObject.parseArray(array7.toJSONString(),
				Doctorclasslist.class);

		JSONArray array9 = jsonObj.getJSONArray("departmentlist");
		info3 = JSONObject.parseArray(array9.toJSONString(),
				Departmentlist.class);

		JSONArray array11 = jsonObj.getJSONArray("arealist");
		info4 = JSONObject.parseArray(array11.toJSONString(), Arealist.class);

		// Assigned only after all four lists parse, so a successful login replaces every lookup
		// list and the raw-body copies together.
		HttpContans.arealists = info4;
		HttpContans.departmentlist = info3;
		HttpContans.hospitallist = info2;
		HttpContans.doctorclasslist = info5;
		HttpContans.result = result;
		HttpContans.resultfere = result;
		HttpContans.resultfor = result;
		HttpContans.resulttwo = result;

	}

	/**
	 * 修改个人资料
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param phonenumber
	 * @param sex
	 * @param faceimg
	 * @param brithdate
	 * @param province
	 * @param city
	 * @param hospital
	 * @param hospitalname
	 * @param department
	 * @param doctorclass
	 * @param token
	 * @throws Exception
	 */
	public static void updatedoctor(String accountname, long doctorid,
			String phonenumber, String sex, String faceimg, String brithdate,
			String province, String city, String hospital,
			String hospitalname, String department, String doctorclass,
			String token) throws Exception {
		// Updates the doctor's profile. The doctorid here is a long, so it is serialised as a JSON
		// number, whereas the methods that take it as a String send it as a JSON string.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/set/updatedoctor");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("phonenumber", phonenumber);
		obj.put("sex", sex);
		obj.put("faceimg", faceimg);
		obj.put("brithdate", brithdate);
		obj.put("province", province);
		obj.put("city", city);
		obj.put("hospital", hospital);
		obj.put("hospitalname", hospitalname);
		obj.put("department", department);
		obj.put("doctorclass", doctorclass);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		JSONObject jsonObj = JSONObject.parseObject(result);
	}

	/**
	 * 保存简历
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param selfinfo
	 * @param skill
	 * @param token
	 * @throws Exception
	 */
	public static void saveresumes(String accountname, long doctorid,
			String selfinfo, String skill, String token) throws Exception {
		// Saves the self-introduction and skill text for the doctor. The JSON body carries
		// doctorid as a number.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/set/saveresume");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("selfinfo", selfinfo);
		obj.put("skill", skill);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		JSONObject jsonObj = JSONObject.parseObject(result);
	}

	/**
	 * 添加学校
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param province
	 * @param city
	 * @param school
	 * @param professional
	 * @param education
	 * @param token
	 * @throws Exception
	 */
	public static void addschool(String accountname, long doctorid,
			String province, String city, String school, String professional,
			String education, String token) throws Exception {
		// Adds a school entry. The id in the reply is read and stored on a new PersonInfo as qxid.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/set/addschool");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("province", province);
		obj.put("city", city);
		// String.valueOf(Object) turns a null school into the text "null", so the server receives
		// that four-character string instead of a JSON null. A non-null school passes through
		// unchanged.
		obj.put("school", String.valueOf(school));
		obj.put("professional", professional);
		obj.put("education", education);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		JSONObject jsonObj = JSONObject.parseObject(result);
		// getString yields null when the reply has no id key, so qxid can become null after an
		// otherwise successful call.
		String id = jsonObj.getString("id");
		PersonInfo application = new PersonInfo();
		application.qxid = id;
	}

	/**
	 * 添加工作经历
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param province
	 * @param city
	 * @param hospitalname
	 * @param department
	 * @param doctorclass
	 * @param isCute
	 * @param token
	 * @throws Exception
	 */
	public static void addwork(String accountname, long doctorid,
			String province, String city, String hospitalname,
			String department, String doctorclass, String isCute, String token)
			throws Exception {
		// Adds a work-history entry. isCute is sent as whatever string the caller supplies.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/set/addwork");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("province", province);
		obj.put("city", city);
		obj.put("hospitalname", hospitalname);
		obj.put("department", department);
		obj.put("doctorclass", doctorclass);
		obj.put("isCute", isCute);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		JSONObject jsonObj = JSONObject.parseObject(result);
	}

	/**
	 * 添加进修
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param hospitalname
	 * @param department
	 * @param token
	 * @throws Exception
	 */
	public static void addstudy(String accountname, long doctorid,
			String hospitalname, String department, String token)
			throws Exception {
		// Adds a study entry. Unlike addschool and addsociology, the returned id is stored as
		// jxid.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/set/addstudy");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("hospitalname", hospitalname);
		obj.put("department", department);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		JSONObject jsonObj = JSONObject.parseObject(result);
		String id = jsonObj.getString("id");
		PersonInfo application = new PersonInfo();
		application.jxid = id;
	}

	/**
	 * 添加社会职务
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param province
	 * @param city
	 * @param organization
	 * @param job
	 * @param token
	 * @throws Exception
	 */
	public static void addsociology(String accountname, long doctorid,
			String province, String city, String organization, String job,
			String token) throws Exception {
		// Adds a social-position entry with province, city, organization and job.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/set/addsociology");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("province", province);
		obj.put("city", city);
		obj.put("organization", organization);
		obj.put("job", job);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		JSONObject jsonObj = JSONObject.parseObject(result);
		String id = jsonObj.getString("id");
		PersonInfo application = new PersonInfo();
		// Writes the same qxid field that addschool writes, so the value left there comes from
		// whichever of the two calls ran last.
		application.qxid = id;
	}

	/**
	 * 删除学校
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param id
	 * @param token
	 * @throws Exception
	 */
	public static String deleteschool(String accountname, long doctorid,
			long id, String token) throws Exception {
		// Deletes the school entry with the given id, sent as a JSON number. The method returns
		// the reply's faceimg field, or null if the reply has no such key.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/set/deleteschool");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("id", id);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		JSONObject jsonObj = JSONObject.parseObject(result);
		String faceimg = jsonObj.getString("faceimg");
		return faceimg;
	}

	/**
	 * 删除工作经历
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param id
	 * @param isCute
	 * @param token
	 * @throws Exception
	 */
	public static void deletework(String accountname, long doctorid, long id,
			String isCute, String token) throws Exception {
		// Deletes a work-history entry by id. The caller's isCute string is sent along with the
		// id.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/set/deletework");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("id", id);
		obj.put("isCute", isCute);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		JSONObject jsonObj = JSONObject.parseObject(result);
	}

	/**
	 * 删除进修
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param id
	 * @param token
	 * @throws Exception
	 */
	public static void deletestudy(String accountname, long doctorid, long id,
			String token) throws Exception {
		// Deletes a study entry by id. The body has the same shape as deletesociology's and
		// differs only in its endpoint.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/set/deletestudy");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("id", id);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		JSONObject jsonObj = JSONObject.parseObject(result);
	}

	/**
	 * 删除社会职务
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param id
	 * @param token
	 * @throws Exception
	 */
	public static void deletesociology(String accountname, long doctorid,
			long id, String token) throws Exception {
		// Deletes a social-position entry by id. Nothing from the reply is returned, so success is
		// known only because no exception was thrown.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/set/deletesociology");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("id", id);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		JSONObject jsonObj = JSONObject.parseObject(result);
	}

	/**
	 * 修改学校
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param id
	 * @param province
	 * @param city
	 * @param school
	 * @param professional
	 * @param education
	 * @param token
	 * @throws Exception
	 */
	public static String updateschool(String accountname, long doctorid,
			long id, String province, String city, String school,
			String professional, String education, String token)
			throws Exception {
		// Replaces every field of the school entry with the given id, so callers must pass the
		// full set of values, not only the changed ones. The return value is the reply's faceimg
		// field.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/set/updateschool");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("id", id);
		obj.put("province", province);
		obj.put("city", city);
		obj.put("school", school);
		obj.put("professional", professional);
		obj.put("education", education);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		JSONObject jsonObj = JSONObject.parseObject(result);
		String faceimg = jsonObj.getString("faceimg");
		return faceimg;
	}

	/**
	 * 修改工作经历
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param id
	 * @param province
	 * @param city
	 * @param hospitalname
	 * @param department
	 * @param doctorclass
	 * @param isCute
	 * @param token
	 * @throws Exception
	 */
	public static void updatework(String accountname, long doctorid, long id,
			String province, String city, String hospitalname,
			String department, String doctorclass, String isCute, String token)
			throws Exception {
		// Rewrites a work-history entry identified by id, sending the same fields as addwork plus
		// that id.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/set/updatework");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("id", id);
		obj.put("province", province);
		obj.put("city", city);
		obj.put("hospitalname", hospitalname);
		obj.put("department", department);
		obj.put("doctorclass", doctorclass);
		obj.put("isCute", isCute);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		JSONObject jsonObj = JSONObject.parseObject(result);
	}

	/**
	 * 修改进修
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param id
	 * @param hospitalname
	 * @param department
	 * @param token
	 * @throws Exception
	 */
	public static void updatestudy(String accountname, long doctorid, long id,
			String hospitalname, String department, String token)
			throws Exception {
		// Rewrites a study entry identified by id with a new hospital name and department.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/set/updatestudy");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("id", id);
		obj.put("hospitalname", hospitalname);
		obj.put("department", department);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		JSONObject jsonObj = JSONObject.parseObject(result);
		PersonInfo application = new PersonInfo();
	}

	/**
	 * 修改社会职务
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param id
	 * @param province
	 * @param city
	 * @param organization
	 * @param job
	 * @param token
	 * @throws Exception
	 */
	public static void updatesociology(String accountname, long doctorid,
			long id, String province, String city, String organization,
			String job, String token) throws Exception {
		// Rewrites a social-position entry identified by id, sending the same fields as
		// addsociology plus that id.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/set/updatesociology");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("id", id);
		obj.put("province", province);
		obj.put("city", city);
		obj.put("organization", organization);
		obj.put("job", job);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		JSONObject jsonObj = JSONObject.parseObject(result);
	}

	/**
	 * 获取我的设置
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param token
	 * @param callback
	 */
	public static void information(String accountname, String doctorid,
			String token, final RestResult<String> callback) {
		// Fetches the doctor's settings asynchronously. Here doctorid is a String, because it is
		// placed into the query string rather than a JSON body.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accountname", accountname);
		params.addQueryStringParameter("doctorid", doctorid);
		params.addQueryStringParameter("token", token);
		String url = "http://api.clinic.example:8082/ClinicService/set/getmysetting";
		// Uses the shared pattern: the HTTP failure text or the parsed ResponseEntity goes to the
		// callback, and parse errors also reach onFailure.
		getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						callback.onFailure(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							ResponseEntity<String> response = gson
									.fromJson(
											responseInfo.result,
											new TypeToken<ResponseEntity<String>>() {
											}.getType());

							callback.onSuccess(response);
						} catch (Exception ex) {
							callback.onFailure(ex.toString());
						}
					}
				});
	}

	/**
	 * 查看简历
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param token
	 * @param callback
	 */
	public static void getresumetoos(String accountname, String doctorid,
			String token, final RestResult<String> callback) {
		// Each argument is added only when it is non-null, so an omitted value leaves its key out
		// of the query entirely. The other GET methods here add their parameters unconditionally.
		RequestParams params = new RequestParams();
		/* 直接使用addQueryStringParameter来设置参数。 */
		if (accountname != null)
			params.addQueryStringParameter("accountname", accountname);
		if (doctorid != null)
			params.addQueryStringParameter("doctorid", doctorid);
		if (token != null)
			params.addQueryStringParameter("token", token);
		String url = "http://api.clinic.example:8082/ClinicService/set/getresume";
		getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						callback.onFailure(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							ResponseEntity<String> response = gson
									.fromJson(
											responseInfo.result,
											new TypeToken<ResponseEntity<String>>() {
											}.getType());

							callback.onSuccess(response);
						} catch (Exception ex) {
							callback.onFailure(ex.toString());
						}
					}
				});
	}

	/**
	 * 查看详细简历
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param token
	 * @param callback
	 */
	public static void getallresume(String accountname, String doctorid,
			String targetid, String token, final RestResult<String> callback) {
		// Fetches the full résumé for targetid on behalf of doctorid. Both ids are sent as
		// separate query parameters.
		RequestParams params = new RequestParams();
		/* 直接使用addQueryStringParameter来设置参数。 */
		params.addQueryStringParameter("accountname", accountname);
		params.addQueryStringParameter("doctorid", doctorid);
		params.addQueryStringParameter("targetid", targetid);
		params.addQueryStringParameter("token", token);
		String url = "http://api.clinic.example:8082/ClinicService/set/getallresume";
		getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						callback.onFailure(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							ResponseEntity<String> response = gson
									.fromJson(
											responseInfo.result,
											new TypeToken<ResponseEntity<String>>() {
											}.getType());

							callback.onSuccess(response);
						} catch (Exception ex) {
							callback.onFailure(ex.toString());
						}
					}
				});
	}

	/**
	 * 获取评价列表
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param type
	 * @param token
	 * @param callback
	 */
	public static void getremarklist(String accountname, String doctorid,
			String type, String token, final RestResult<String> callback) {
		// Fetches remarks filtered by the caller's type string, which is sent through unchanged.
		RequestParams params = new RequestParams();
		/* 直接使用addQueryStringParameter来设置参数。 */
		params.addQueryStringParameter("accountname", accountname);
		params.addQueryStringParameter("doctorid", doctorid);
		params.addQueryStringParameter("type", type);
		params.addQueryStringParameter("token", token);
		String url = "http://api.clinic.example:8082/ClinicService/con/getremarklist";
		getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						callback.onFailure(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							ResponseEntity<String> response = gson
									.fromJson(
											responseInfo.result,
											new TypeToken<ResponseEntity<String>>() {
											}.getType());

							callback.onSuccess(response);
						} catch (Exception ex) {
							callback.onFailure(ex.toString());
						}
					}
				});
	}

	/**
	 * 病例
	 * 
	 * @param doctorid
	 * @param name
	 * @param sex
	 * @param age
	 * @param phonenumber
	 * @param picturelist
	 * @param token
	 * @throws Exception
	 */
	public static String savebingli(String accountname, long doctorid,
			String name, String sex, int age, String phonenumber,
			String disease, String notes, String target, String timenotes,
			String[] picturelist, String province, String city, String place,
			String token) throws Exception {
		// Saves a new medical record. The int age becomes a JSON number, and the String[]
		// picturelist becomes a JSON array of strings, or an empty array when the caller passes no
		// pictures.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/ord/savemedical");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("name", name);
		obj.put("province", province);
		obj.put("city", city);
		obj.put("sex", sex);
		obj.put("age", age);
		obj.put("token", token);
		obj.put("picturelist", picturelist);
		obj.put("phonenumber", phonenumber);
		obj.put("disease", disease);
		obj.put("target", target);
		obj.put("notes", notes);
		obj.put("place", place);
		obj.put("timenotes", timenotes);

		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		// Returns the raw response body without parsing it, so callers must read any code or id
		// fields from the text themselves.
		return result;
	}

	/**
	 * 背书
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param token
	 * @param callback
	 */
	public static void getendorsementlist(String accountname, String doctorid,
			String token, final RestResult<String> callback) {
		// Fetches the endorsement list asynchronously, passing the account name, doctor id and
		// token as query parameters.
		RequestParams params = new RequestParams();
		/* 直接使用addQueryStringParameter来设置参数。 */
		params.addQueryStringParameter("accountname", accountname);
		params.addQueryStringParameter("doctorid", doctorid);
		params.addQueryStringParameter("token", token);
		String url = "http://api.clinic.example:8082/ClinicService/con/getendorsementlist";
		getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						callback.onFailure(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							ResponseEntity<String> response = gson
									.fromJson(
											responseInfo.result,
											new TypeToken<ResponseEntity<String>>() {
											}.getType());

							callback.onSuccess(response);
						} catch (Exception ex) {
							callback.onFailure(ex.toString());
						}
					}
				});
	}

	/*
	 * 接诊列表
	 */
	public static String jiezhenlist(String accountname, String doctorid,
			String vaild, String token) throws Exception {
		// Fetches the receive list for the given vaild value and returns the raw reply text.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/ord/getreceivelist");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("vaild", vaild);
		obj.put("token", token);
		// As in checkrealname, no charset is passed to StringEntity here.
		httpPost.setEntity(new StringEntity(obj.toString()));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 对接诊医生进行评价
	 * 
	 * @param type
	 * @param token
	 * @param orderid
	 * @param star
	 * @param targetid
	 */
	public static String jiezhenEvaluation(String accountname, String doctorid,
			String orderid, int star, String targetid, String remark,
			String type, String token) throws Exception {
		// Posts a rating for an order. star is an int and becomes a JSON number, while targetid,
		// remark and type are sent as strings.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/ord/doremark");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("token", token);
		obj.put("orderid", orderid);
		obj.put("star", star);
		obj.put("targetid", targetid);
		obj.put("remark", remark);
		obj.put("type", type);
		// The lower-case "utf-8" charset name selects the same encoding as "UTF-8", because
		// charset names are case-insensitive.
		httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 查看评论
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param token
	 * @param orderid
	 */
	public static void yesEvaluation(String accountname, String doctorid,
			String token, String orderid, final RestResult<String> callback) {
		// Fetches the remark attached to orderid asynchronously and parses the reply into a
		// ResponseEntity.
		RequestParams params = new RequestParams();
		/* 直接使用addQueryStringParameter来设置参数。 */
		params.addQueryStringParameter("accountname", accountname);
		params.addQueryStringParameter("doctorid", doctorid);
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("orderid", orderid);
		String url = "http://api.clinic.example:8082/ClinicService/ord/getremarkinfo";
		getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						callback.onFailure(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							ResponseEntity<String> response = gson
									.fromJson(
											responseInfo.result,
											new TypeToken<ResponseEntity<String>>() {
											}.getType());

							callback.onSuccess(response);
						} catch (Exception ex) {
							callback.onFailure(ex.toString());
						}
					}
				});
	}

	/*
	 * 获取就诊记录
	 */
	public static void getRecord(String accountname, String doctorid,
			String token, String orderid, final RestResult<String> callback) {
		// Fetches the treatment record for orderid using the same callback pattern as the other
		// GET methods.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accountname", accountname);
		params.addQueryStringParameter("doctorid", doctorid);
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("orderid", orderid);
		String url = "http://api.clinic.example:8082/ClinicService/ord/getreceiveorderbytreat";
		getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						callback.onFailure(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							ResponseEntity<String> response = gson
									.fromJson(
											responseInfo.result,
											new TypeToken<ResponseEntity<String>>() {
											}.getType());

							callback.onSuccess(response);
						} catch (Exception ex) {
							callback.onFailure(ex.toString());
						}
					}
				});
	}

	/*
	 * 获取私信消息
	 */
	public static void getmessagelist(String accountname, String doctorid,
			String token, String orderid, final RestResult<String> callback) {
		// Fetches the messages for orderid. The query keys match those of getRecord, and only the
		// endpoint differs.
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("accountname", accountname);
		params.addQueryStringParameter("doctorid", doctorid);
		params.addQueryStringParameter("token", token);
		params.addQueryStringParameter("orderid", orderid);
		String url = "http://api.clinic.example:8082/ClinicService/ord/getordermessage";
		getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException exception, String msg) {
						callback.onFailure(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							Gson gson = new Gson();
							ResponseEntity<String> response = gson
									.fromJson(
											responseInfo.result,
											new TypeToken<ResponseEntity<String>>() {
											}.getType());

							callback.onSuccess(response);
						} catch (Exception ex) {
							callback.onFailure(ex.toString());
						}
					}
				});
	}

	/**
	 * 删除转诊和接诊的历史记录
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param orderid
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static String delete(String accountname, String doctorid,
			String orderid, String type, String token) throws Exception {
		// Deletes a treatment history entry. The caller's type string is sent with the order id,
		// and the raw reply text is returned.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/ord/deletetreatment");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("orderid", orderid);
		obj.put("token", token);
		obj.put("type", type);
		// No charset is passed to StringEntity here either.
		httpPost.setEntity(new StringEntity(obj.toString()));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 邀请医生
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param orderid
	 * @param message
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static String sendRecord(String accountname, String doctorid,
			String orderid, String message, String token, Long[] doctoridlist,
			String[] typelist, String relationship) throws Exception {
		// Sends invitations for an order. The Long[] doctoridlist becomes a JSON array of numbers
		// and the String[] typelist a JSON array of strings.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/ord/selectdoctor");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("orderid", orderid);
		obj.put("token", token);
		obj.put("message", message);
		obj.put("doctoridlist", doctoridlist);
		obj.put("typelist", typelist);
		obj.put("relationship", relationship);
		httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 再次邀请
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param orderid
	 * @param message
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static String resetRecord(String accountname, String doctorid,
			String orderid, String message, String token, Long[] doctoridlist,
			String[] typelist, String relationship) throws Exception {
		// Posts to the reselect endpoint with the order, message and both arrays, and returns the
		// raw reply text.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/ord/reselectdoctor");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("orderid", orderid);
		obj.put("token", token);
		obj.put("message", message);
		obj.put("doctoridlist", doctoridlist);
		obj.put("typelist", typelist);
		httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 中止就诊，中指转诊
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param orderid
	 * @param notes
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static String stop(String accountname, String doctorid,
			String orderid, String notes, String type, String token)
			throws Exception {
		// Closes a treatment. The notes and type strings are sent with the order id, and the raw
		// reply text is returned.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/ord/closetreatment");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("orderid", orderid);
		obj.put("token", token);
		obj.put("notes", notes);
		obj.put("type", type);
		httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 拒绝就诊
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param orderid
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static String refuse(String accountname, String doctorid,
			String orderid, String notes, String token) throws Exception {
		// Rejects the treatment for orderid, attaching the caller's notes.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/ord/rejecttreatment");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("orderid", orderid);
		obj.put("token", token);
		obj.put("notes", notes);
		httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 添加门诊信息
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param outpatienthospital
	 * @param outpatientplace
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static String addPlace(String accountname, String doctorid,
			String outpatienthospital, String outpatientplace, String token)
			throws Exception {
		// Adds an outpatient location made of a hospital and a place. The raw reply is returned,
		// so any id it contains must be read by the caller.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/ord/addoutpatient");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("outpatienthospital", outpatienthospital);
		obj.put("token", token);
		obj.put("outpatientplace", outpatientplace);
		httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 修改门诊信息
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param outpatienthospital
	 * @param outpatientplace
	 * @param Id
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static String editPlace(String accountname, String doctorid,
			String outpatienthospital, String outpatientplace, String Id,
			String token) throws Exception {
		// Updates the outpatient entry whose identifier is passed as Id. The identifier is sent
		// under the lower-case key "id".
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/ord/updateoutpatient");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("outpatienthospital", outpatienthospital);
		obj.put("token", token);
		obj.put("outpatientplace", outpatientplace);
		obj.put("id", Id);
		httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 删除门诊信息
	 * 
	 * @param accountname
	 * @param Id
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static String deletePlace(String accountname, String Id, String token)
			throws Exception {
		// Deletes an outpatient entry by id. The body has no doctorid, only the account name, the
		// id and the token.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/ord/deleteoutpatient");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("id", Id);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 确定就诊
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param outpatienthospital
	 * @param outpatientdate
	 * @param notes
	 * @param outpatientplace
	 * @param orderid
	 * @param token
	 * @param outpatientid
	 * @return
	 * @throws Exception
	 */
	public static String sureJiezhen(String accountname, String doctorid,
			String outpatienthospital, String outpatientdate, String notes,
			String outpatientplace, String orderid, String token,
			String outpatientid) throws Exception {
		// Confirms a treatment for orderid, sending the outpatient hospital, place, date, notes
		// and outpatientid.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/ord/seektreatment");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("outpatienthospital", outpatienthospital);
		obj.put("token", token);
		obj.put("outpatientplace", outpatientplace);
		obj.put("orderid", orderid);
		obj.put("outpatientdate", outpatientdate);
		obj.put("notes", notes);
		obj.put("outpatientid", outpatientid);

		httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 更改就诊
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param outpatienthospital
	 * @param outpatientdate
	 * @param notes
	 * @param outpatientplace
	 * @param orderid
	 * @param token
	 * @param outpatientid
	 * @return
	 * @throws Exception
	 */
	public static String changeoutpatient(String accountname, String doctorid,
			String outpatienthospital, String outpatientdate, String notes,
			String outpatientplace, String orderid, String token,
			String outpatientid) throws Exception {
		// Builds exactly the same body as sureJiezhen and posts it to the changeoutpatient
		// endpoint instead.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/ord/changeoutpatient");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("outpatienthospital", outpatienthospital);
		obj.put("token", token);
		obj.put("outpatientplace", outpatientplace);
		obj.put("orderid", orderid);
		obj.put("outpatientdate", outpatientdate);
		obj.put("notes", notes);
		obj.put("outpatientid", outpatientid);

		httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 转诊列表
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param vaild
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static String referrallist(String accountname, String doctorid,
			String vaild, String token) throws Exception {
		// Fetches the transfer list for the given vaild value and returns the raw reply text.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/ord/gettransferlist");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("vaild", vaild);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 转诊历史
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param vaild
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static String referralhistorylist(String accountname,
			String doctorid, String vaild, String token) throws Exception {
		// Posts the same body to the same gettransferlist endpoint as referrallist, so the two
		// methods differ only in the vaild value the caller passes.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/ord/gettransferlist");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("vaild", vaild);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 修改病例
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param name
	 * @param sex
	 * @param age
	 * @param phonenumber
	 * @param disease
	 * @param notes
	 * @param medicalhistoryid
	 * @param target
	 * @param timenotes
	 * @param province
	 * @param city
	 * @param place
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static String editbingli(String accountname, long doctorid,
			String name, String sex, int age, String phonenumber,
			String disease, String notes, String medicalhistoryid,
			String target, String timenotes, String province, String city,
			String place, String token) throws Exception {
		// Posts to the same savemedical endpoint as savebingli but adds medicalhistoryid and sends
		// no picture list. updatepic is the method that sends pictures for an existing record.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/ord/savemedical");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("name", name);
		obj.put("province", province);
		obj.put("city", city);
		obj.put("sex", sex);
		obj.put("age", age);
		obj.put("token", token);
		obj.put("phonenumber", phonenumber);
		obj.put("disease", disease);
		obj.put("target", target);
		obj.put("notes", notes);
		obj.put("timenotes", timenotes);
		obj.put("place", place);
		obj.put("medicalhistoryid", medicalhistoryid);

		httpPost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 修改图片
	 * 
	 * @param accountname
	 * @param medicalhistoryid
	 * @param picturelist
	 * @param pictureidlist
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static String updatepic(String accountname,
			String medicalhistoryid, String[] picturelist,
			String[] pictureidlist, String token) throws Exception {
		// Sends two parallel JSON arrays, picturelist and pictureidlist, together with the
		// medicalhistoryid whose images they belong to.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/ord/savemedicalimage");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("picturelist", picturelist);
		obj.put("medicalhistoryid", medicalhistoryid);
		obj.put("pictureidlist", pictureidlist);
		obj.put("token", token);
		httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 发送好友请求
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param friendid
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static String sendfriend(String accountname, String doctorid,
			String friendid, String token, String notes) throws Exception {
		// Sends a single friend request to friendid, with the caller's notes attached.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/con/addfriend");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("friendid", friendid);
		obj.put("token", token);
		obj.put("notes", notes);
		httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 发起批量申请
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param friendidList
	 * @param token
	 * @return
	 * @throws Exception
	 */
	public static String sendfriendList(String accountname, String doctorid,
			String[] friendidList, String token, String notes) throws Exception {
		// Sends friend requests for many ids at once. The String[] is serialised as a JSON array
		// under the key "friendlistid", not under the parameter's name.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/con/addfriendlist");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("friendlistid", friendidList);
		obj.put("token", token);
		obj.put("notes", notes);
		httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 检测手机通讯录好友
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param token
	 * @param phonenumberlist
	 * @return
	 * @throws Exception
	 */
	public static String newaddfriend(String accountname, String doctorid,
			String token, String[] phonenumberlist) throws Exception {
		// Sends the phone-number array under the key "phonenumber" and returns the raw reply
		// listing matches.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/con/getnewfriendslist");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("token", token);
		obj.put("phonenumber", phonenumberlist);
		httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 邀请医生
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param token
	 * @param phonenumberlist
	 * @return
	 * @throws Exception
	 */
	public static String invite(String accountname, String doctorid,
			String token, String[] phonenumberlist) throws Exception {
		// Builds the same body and posts it to the same getnewfriendslist endpoint as
		// newaddfriend, so the two calls are interchangeable on the wire.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/con/getnewfriendslist");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("token", token);
		obj.put("phonenumber", phonenumberlist);
		httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 根据名字搜素好友
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param token
	 * @param phonenumberlist
	 * @param condition
	 * @return
	 * @throws Exception
	 */
	public static String newsearch(String accountname, String doctorid,
			String token, String[] phonenumberlist, String condition)
			throws Exception {
		// Posts to getnewfriendslist with the same fields as newaddfriend plus a condition string,
		// which narrows the result.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/con/getnewfriendslist");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("token", token);
		obj.put("phonenumber", phonenumberlist);
		obj.put("condition", condition);
		httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

	/**
	 * 请求成功同意
	 * 
	 * @param accountname
	 * @param doctorid
	 * @param token
	 * @param friendid
	 * @return
	 * @throws Exception
	 */
	public static String agree(String accountname, String doctorid,
			String token, String friendid) throws Exception {
		// Confirms the pending friend request from friendid and returns the raw reply text.
		HttpPost httpPost = new HttpPost(
				"http://api.clinic.example:8082/ClinicService/con/confirmaddfriend");
		httpPost.addHeader("Authorization", "your token");
		httpPost.addHeader("Content-Type", "application/json");
		httpPost.addHeader("User-Agent", "imgfornote");
		JSONObject obj = new JSONObject();
		obj.put("accountname", accountname);
		obj.put("doctorid", doctorid);
		obj.put("token", token);
		obj.put("friendid", friendid);
		httpPost.setEntity(new StringEntity(obj.toString(), "utf-8"));
		// 发送请求
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response = httpclient.execute(httpPost);
		// 解析返回的内容
		String result = EntityUtils.toString(response.getEntity());
		return result;
	}

}
