/*
 * Loads one order's patient record from the server by order id, fills the text views and a photo
 * grid from the JSON reply, and caches the parsed record through SPUtils.setSavemedical. From this
 * screen the user can open NewWriteActivity with the current picture list, and any return from it
 * reloads the record. The user can also pick a receiving doctor, or cancel the order with a
 * required note entered in a centered popup that dims the window. Sharing first fetches a share
 * page address and then opens the ShareSDK one-key dialog. Credentials and orderid are set in
 * onCreate before load() runs, and load() supplies name, relationship, piclists and photoList for
 * the later actions.
 */
package com.selvalio.baisexingqiu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.selvalio.entity.MyApplication;

import com.example.icongridview.LogUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.Bingrenmedical;
import com.selvalio.Bean.Photo;
import com.selvalio.Bean.PictureList;
import com.selvalio.Bean.Savemedical;
import com.selvalio.adapater.Popadapter;
import com.selvalio.adapater.ShowOnlyGridAdapter;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.UIHelper;
import com.selvalio.utils.Util;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.MyEditView;
import me.maxwin.view.MyGridView;
import me.maxwin.view.TouchImageView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own OnClickListener, so one onClick switch handles the back icon and the cancel,
 * edit and choose-doctor views registered in onCreate.
 */
public class JianlixinxiActivity extends BaseActivity implements
		OnClickListener {

	private ImageView fanhui;
	private TextView popwindow;
	private TextView daitian;
	private View zview;
	private TextView bingren;
	private TextView chexiao;
	private TextView xuanze;
	private TextView bingrenname;
	private TextView sex;
	private TextView nianling;
	private TextView weizhi;
	private TextView dianhua;
	private TextView zhenduan;
	private TextView miaoshu;
	private TextView mubiao;
	private TextView kanzhentime;
	private TextView finish;
	/**
	 * Set only when the TAG extra is "0" or "1"; with any other TAG it stays null for every
	 * request.
	 */
	private String orderid;
	/**
	 * Account name, doctor id and token are read from SPUtils in onCreate and posted with both the
	 * load and the cancel requests.
	 */
	private String accountname;
	private String doctorid;
	private String token;
	private TouchImageView touchImageView;
	/**
	 * Patient name from the last successful load, passed to ChooseReceiveDoctorActivity; it is
	 * null until that load has parsed it.
	 */
	private String name;
	private Bingrenmedical bingrenmedical;
	private BitmapUtils bitmapUtils;
	private List<String> groups;
	private ListView listview;
	private Popadapter popadapter;
	private PopupWindow popupWindow;
	private PopupWindow imgpop;
	private View popview;
	private MyGridView imgGridView;
	private ShowOnlyGridAdapter photoGridAdapter;
	/**
	 * Same value as the literal 99 used when starting NewWriteActivity and checked in
	 * onActivityResult.
	 */
	public static final int edit_req_code = 99;
	private Dialog progressDialog;
	/**
	 * Picture id and raw path pairs from the last load; handed as a parcelable list to
	 * NewWriteActivity and stored in the cached Savemedical.
	 */
	private ArrayList<PictureList> piclists = new ArrayList<PictureList>();
	/**
	 * The grid adapter holds this same list, so load clears and refills it in place and then calls
	 * notifyDataSetChanged instead of assigning a new list.
	 */
	private List<Photo> photoList = new ArrayList<Photo>();
	private PopupWindow chepop;
	private View cheview;
	private MyEditView cheEt;
	private TextView quxiao;
	private TextView queding;
	/**
	 * Reason text captured when the cancel popup is confirmed and read by getchexiaoRquestParams.
	 */
	private String notes;
	/**
	 * Filled by load and forwarded to ChooseReceiveDoctorActivity.
	 */
	private String relationship;

	/**
	 * Shows the loading dialog, binds the views, reads credentials and the order id, then calls
	 * load(); load's callbacks close that dialog.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jianlixinxi);
		Util.showLoadingDialog(this, "正在加载...", false);
		popwindow = (TextView) findViewById(R.id.popwindow);
		fanhui = (ImageView) findViewById(R.id.fanhui_iv);
		bingren = (TextView) findViewById(R.id.bingren);
		chexiao = (TextView) findViewById(R.id.tv_chexiao);
		xuanze = (TextView) findViewById(R.id.tv_xuanze);

		bingrenname = (TextView) findViewById(R.id.bingrenname);
		sex = (TextView) findViewById(R.id.tv_sex);
		nianling = (TextView) findViewById(R.id.tv_nianling);
		weizhi = (TextView) findViewById(R.id.tv_weizhi);
		dianhua = (TextView) findViewById(R.id.tv_dianhua);
		zhenduan = (TextView) findViewById(R.id.tv_zhenduan);
		miaoshu = (TextView) findViewById(R.id.tv_miaoshu);
		mubiao = (TextView) findViewById(R.id.tv_mubiao);
		kanzhentime = (TextView) findViewById(R.id.tv_kanzhentime);
		finish = (TextView) findViewById(R.id.finishkanzhen);
		daitian = (TextView) findViewById(R.id.iv2);
		progressDialog = UIHelper.createLoadingDialog(context, "载入中...", false);

		imgGridView = (MyGridView) findViewById(R.id.img_grid);

		photoGridAdapter = new ShowOnlyGridAdapter(photoList, context);
		imgGridView.setAdapter(photoGridAdapter);

		popwindow.setOnClickListener(this);
		fanhui.setOnClickListener(this);
		chexiao.setOnClickListener(this);
		xuanze.setOnClickListener(this);

		// These have to be read before load() because getRquestParams copies them into the request
		// body.
		accountname = SPUtils.getaccountname(this);
		token = SPUtils.gettoken(this);
		doctorid = SPUtils.getid(this);
		Intent intent = getIntent();
		// Both TAG values supply orderid and differ only in the status label's text and
		// background.
		if ("0".equals(intent.getStringExtra("TAG"))) {
			orderid = intent.getStringExtra("orderid");
			finish.setText("未发出");
			finish.setBackgroundResource(R.drawable.textview_yellow);
		} else if ("1".equals(intent.getStringExtra("TAG"))) {
			orderid = intent.getStringExtra("orderid");
			finish.setText("完成看诊");
			finish.setBackgroundResource(R.drawable.textview_red);

		}

		initBitMapUtils();
		load();
	}

	/**
	 * For the back key, a launch with from_dt routes to MyGuideActivity on the first home entry or
	 * to HomeActivity after that; the activity then finishes and the key is consumed. Other keys
	 * get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent;
			// 带有 from_dt 标记时，先跳转到引导页或主界面
			if (getIntent().getBooleanExtra("from_dt", false)) {
				// firstEnterHome defaults to true when it was never stored, so the first such exit
				// opens the guide with tag 1 and writes false, and later exits go home.
				boolean firtEnter = (Boolean) SPUtils.get(context,
						"firstEnterHome", true);
				if (firtEnter) {
					SPUtils.put(context, "firstEnterHome", false);
					intent = new Intent(context, MyGuideActivity.class);
					intent.putExtra("tag", 1);
					startActivity(intent);
				} else {
					intent = new Intent(context, HomeActivity.class);
					startActivity(intent);
				}
			}
			finish();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * The launcher icon is used both while an image loads and when it fails.
	 */
	private void initBitMapUtils() {
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
	}

	public void onClick(View view) {
		Intent intent;

		switch (view.getId()) {
		case R.id.fanhui_iv:
			// Same guide-or-home routing as the back key before closing the screen.
			if (getIntent().getBooleanExtra("from_dt", false)) {
				boolean firtEnter = (Boolean) SPUtils.get(context,
						"firstEnterHome", true);
				if (firtEnter) {
					SPUtils.put(context, "firstEnterHome", false);
					intent = new Intent(context, MyGuideActivity.class);
					intent.putExtra("tag", 1);
					startActivity(intent);
				} else {
					intent = new Intent(context, HomeActivity.class);
					startActivity(intent);
				}
				finish();
			}
			finish();
			break;

		case R.id.tv_chexiao:
			chexiaopop(view);
			break;
		case R.id.popwindow:
			// Opens the editor with the current picture list; onActivityResult reloads on any
			// return from request 99.
			intent = new Intent(context, NewWriteActivity.class);
			intent.putParcelableArrayListExtra("piclists", piclists);
			startActivityForResult(intent, 99);

			break;
		case R.id.tv_xuanze:
			// Forwards the order id plus the name and relationship captured by load, with the
			// ORDERID extra fixed to "0".
			intent = new Intent();
			intent.setClass(this, ChooseReceiveDoctorActivity.class);
			intent.putExtra("orderid", orderid);
			intent.putExtra("name", name);
			intent.putExtra("ORDERID", "0");
			intent.putExtra("relationship", relationship);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Posts the credentials and order id, fills every field from the JSON reply, and mirrors the
	 * values into a Savemedical cached via SPUtils. A missing key throws JSONException, which is
	 * only printed. Fields parsed before that key stay shown and nothing is cached. An empty body
	 * leaves the screen unchanged.
	 */
	private void load() {

		final Savemedical savemedical = new Savemedical();
		HttpUtils http = new HttpUtils();
		RequestParams params = getRquestParams();

		http.send(HttpRequest.HttpMethod.POST,
				"http://api.server.example:8082/app/ord/getorderbywaitsend",
				params, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Shown before parsing, so it appears even when the JSON later fails.
						showMsg("加载成功");
						Util.closeLoadingDialog();
						String result = responseInfo.result;
						if (!TextUtils.isEmpty(result)) {
							JSONObject obj;
							try {
								obj = new JSONObject(result);
								name = obj.getString("name");
								bingrenname.setText(name);
								savemedical.setName(name);
								bingren.setText(name + "的病历");
								String age = obj.getString("age");
								nianling.setText(age + "岁");
								savemedical.setAge(age);
								String zsex = obj.getString("sex");
								savemedical.setSex(zsex);
								// Only "0" and "1" set the label and icon; any other value leaves
								// the sex view as laid out while still caching the raw value.
								if ("0".equals(zsex)) {
									sex.setText("男");
									Drawable drawable = getResources()
											.getDrawable(R.drawable.nanpic);
									// setCompoundDrawables draws with the drawable's current
									// bounds, so they are set to its minimum size first.
									drawable.setBounds(0, 0, drawable
											.getMinimumWidth(), drawable
											.getMinimumHeight());
									sex.setCompoundDrawables(drawable, null,
											null, null);

								} else if ("1".equals(zsex)) {
									sex.setText("女");
									Drawable drawable = getResources()
											.getDrawable(R.drawable.nvpic);
									drawable.setBounds(0, 0, drawable
											.getMinimumWidth(), drawable
											.getMinimumHeight());
									sex.setCompoundDrawables(drawable, null,
											null, null);
								}
								String area = obj.getString("area");
								// An area of exactly "nullnull" is shown as a placeholder label
								// and cached as an empty string; any other value is shown and
								// cached unchanged.
								if (area.equals("nullnull")) {
									area = "未填写";
								}
								weizhi.setText(area);
								savemedical.setArea("nullnull".equals(obj.getString("area")) ? "" : area);
								String phonenumber = obj
										.getString("phonenumber");
								dianhua.setText(phonenumber);
								savemedical.setPhonenumber(phonenumber);
								String disease = obj.getString("disease");
								zhenduan.setText(disease);
								savemedical.setDisease(disease);
								String medicalrecord = obj
										.getString("medicalrecord");
								miaoshu.setText(medicalrecord);
								savemedical.setMedicalrecord(medicalrecord);
								String others = obj.getString("others");
								mubiao.setText(others);
								savemedical.setOthers(others);
								String medicalhistoryid = obj
										.getString("medicalhistoryid");
								savemedical.setMedicalhistoryid(medicalhistoryid);
								String timenotes = obj.getString("timenotes");
								kanzhentime.setText(timenotes);
								savemedical.setTimebotes(timenotes);

								String isbydoctor = obj.getString("isbydoctor");
								relationship = obj.getString("relationship");
								// "0" hides daitian; any other value shows both daitian and the
								// edit entry popwindow.
								if ("0".equals(isbydoctor)) {
									daitian.setVisibility(View.GONE);
								} else {
									daitian.setVisibility(View.VISIBLE);
									popwindow.setVisibility(View.VISIBLE);
								}
								// 图片列表

								JSONArray arr = obj
										.getJSONArray("picturelist");
								// Both branches clear the lists first, so a reload after editing
								// never keeps old pictures; a reply with two entries leaves
								// exactly two Photo items and two PictureList items.
								if (arr.length() > 0) {

									photoList.clear();
									piclists.clear();
									for (int i = 0; i < arr.length(); i++) {
										JSONObject obj1 = arr.getJSONObject(i);
										String picture = obj1
												.getString("picture");
										String id = obj1.getString("id");
										PictureList pictureList = new PictureList();
										pictureList.setId(id);
										pictureList.setPicture(picture);
										piclists.add(pictureList);
										// The grid gets the server root plus the picture path,
										// while piclists keeps the raw path for the editor and the
										// cache.
										photoList
												.add(new Photo(
														("http://api.server.example:8082/" + picture)));
										LogUtil.d("zzf", "bef imageviewPath:"
												+ picture);

									}

									photoGridAdapter.notifyDataSetChanged();

								} else {
									photoList.clear();
									piclists.clear();
									photoGridAdapter.notifyDataSetChanged();
								}
								// Saved only after the whole reply has parsed, so the cache holds
								// a complete record.
								savemedical.setPicturelist(piclists);
								SPUtils.setSavemedical(
										JianlixinxiActivity.this, savemedical);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// Closes the dialog opened in onCreate and shows the library's failure
						// message.
						Util.closeLoadingDialog();
						showMsg(s);
					}
				});
	}

	private void imgLoad(int imgAuthId) {
		ImageView imageView = new ImageView(this);
		imageView.setLayoutParams(new ViewGroup.LayoutParams(160, 160));
		imageView.setPadding(2, 0, 0, 0);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		// 给ImageView添加点击事件
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

	}

	/**
	 * Request body for load; the values are whatever onCreate read from SPUtils and the intent.
	 */
	private RequestParams getRquestParams() {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("accountname", accountname);
		rp.addBodyParameter("doctorid", doctorid);
		rp.addBodyParameter("token", token);
		rp.addBodyParameter("orderid", orderid);
		return rp;
	}

	/**
	 * Builds the two-entry list popup once and reuses it. Only position 0 acts, opening the editor
	 * the same way as the popwindow click.
	 */
	private void showpop(View v) {

		if (popupWindow == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			zview = layoutInflater.inflate(R.layout.popwindow, null);
			listview = (ListView) zview.findViewById(R.id.lvGroup);
			groups = new ArrayList<String>();
			groups.add("编辑病历");
			groups.add("分享病历");
			popadapter = new Popadapter(this, groups);
			listview.setAdapter(popadapter);
			popupWindow = new PopupWindow(zview, 245, 235);
		}

		popupWindow.setFocusable(true);// 加上这个popupwindow中的ListView才可以接收点击事件
		popupWindow.setOutsideTouchable(true);

		// 设置回退时可以取消popupwindow
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
		popupWindow.showAsDropDown(v);

		// Set on every show, so the latest listener replaces the previous one.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				if (position == 0) {
					Intent intent = new Intent(context, NewWriteActivity.class);
					intent.putParcelableArrayListExtra("piclists", piclists);
					startActivityForResult(intent, 99);

				}
			}

		});
	}

	/**
	 * Builds the cancel popup once, sizing it from the screen at that moment: width minus 60 by a
	 * third of the height minus 20, so 1080x1920 gives 1020x620. It then dims the activity window
	 * to 0.4 alpha and shows the popup centered.
	 */
	private void chexiaopop(View v) {

		if (chepop == null) {
			LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			cheview = layoutInflater.inflate(R.layout.popwindow_chexiao, null);
			cheEt = (MyEditView) cheview.findViewById(R.id.pop_et);
			quxiao = (TextView) cheview.findViewById(R.id.pop_tv1);
			queding = (TextView) cheview.findViewById(R.id.pop_tv2);
			cheEt.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			cheEt.setSingleLine(false);
			cheEt.setHorizontallyScrolling(false);

			Screen screen = new Screen(this);
			chepop = new PopupWindow(cheview, screen.getWidth() - 60,
					screen.getHeight() / 3 - 20);
		}

		chepop.setFocusable(true);
		// Both buttons below dismiss the popup and then call onDismiss, which undoes the dimming.
		chepop.setOutsideTouchable(false);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);

		// 在屏幕中央显示
		chepop.showAtLocation(imgGridView, Gravity.CENTER, 0, 0);

		// Listeners are reassigned on each show; they capture nothing per call, so replacing them
		// is harmless.
		quxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				chepop.dismiss();
				onDismiss();
			}

		});

		queding.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				notes = cheEt.getText().toString();
				// An empty note keeps the popup and the dimming in place and only shows a message.
				if (!TextUtils.isEmpty(notes)) {
					chepop.dismiss();
					onDismiss();
					chexiaoload();

				} else {
					showMsg("内容不能为空");
				}
			}
		});

	}

	/**
	 * Restores full window alpha; the cancel buttons call it by hand right after dismissing.
	 */
	public void onDismiss() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	/**
	 * Posts the cancel request. Reply code "0" routes to the guide or home screen like the back
	 * key, without the from_dt check, and finishes. Any other code shows the server message. An
	 * empty body or a JSON error produces no feedback.
	 */
	private void chexiaoload() {
		HttpUtils http = new HttpUtils();
		RequestParams params = getchexiaoRquestParams();

		http.send(HttpRequest.HttpMethod.POST,
				"http://api.server.example:8082/app/ord/closetreatmentandroid",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String r) {
						showMsg(r);

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String result = arg0.result;
						boolean empty = TextUtils.isEmpty(result);
						if (!empty) {
							JSONObject obj;
							try {
								obj = new JSONObject(result);
								String code = obj.getString("code");
								String msg = obj.getString("message");
								if ("0".equals(code)) {
									showMsg("撤销成功！");
									Intent intent;

									boolean firtEnter = (Boolean) SPUtils.get(
											context, "firstEnterHome", true);
									if (firtEnter) {
										SPUtils.put(context,
												"firstEnterHome", false);
										intent = new Intent(context,
												MyGuideActivity.class);
										intent.putExtra("tag", 1);
										startActivity(intent);
									} else {
										intent = new Intent(context,
												HomeActivity.class);
										startActivity(intent);
									}
									finish();
								} else {
									showMsg(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});

	}

	private RequestParams getchexiaoRquestParams() {
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("accountname", accountname);
		rp.addBodyParameter("doctorid", doctorid);
		rp.addBodyParameter("token", token);
		rp.addBodyParameter("orderid", orderid);
		// type is always "0" for this request; notes carries the text confirmed in the popup.
		rp.addBodyParameter("type", "0");
		rp.addBodyParameter("notes", notes);
		return rp;
	}

	/**
	 * Captures the display's pixel size once, at construction; the values do not follow later
	 * changes.
	 */
	public class Screen {
		private int width;
		private int height;

		public Screen(Activity context) {
			DisplayMetrics dm = new DisplayMetrics();
			context.getWindowManager().getDefaultDisplay().getMetrics(dm);
			width = dm.widthPixels;
			height = dm.heightPixels;
		}

		public int getWidth() {
			return width;
		}

		public int getHeight() {
			return height;
		}

		@Override
		public String toString() {
			return "Screen{" + "width=" + width + ", height=" + height + '}';
		}
	}

	/**
	 * Reloads for request 99 whatever the resultCode, so leaving the editor without saving still
	 * refetches the record.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 99) {
			load();
		}
	}

	/**
	 * Initializes ShareSDK and opens the one-key share UI, using the web address as title link,
	 * share URL and site URL.
	 */
	public void showShareDialog(String webAddress) {

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		oks.disableSSOWhenAuthorize();

		oks.setTitle("来自" + SPUtils.getName(this) + "医生分享的病历");
		oks.setTitleUrl(webAddress);
		// Reads the diagnosis from the view, so it reflects the last successful load.
		oks.setText("疑似诊断：" + zhenduan.getText().toString());
		// With no photos the share uses a fixed image file on external storage; otherwise it uses
		// the first grid photo's full URL.
		if (photoList.size() == 0) {
			// 获取分享图片
			oks.setImagePath(Environment.getExternalStorageDirectory()
					.getPath() + "/whiteplanet/share_case.png");
		} else {
			oks.setImageUrl(photoList.get(0).getPath());
		}
		oks.setUrl(webAddress);

		oks.setComment("");

		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl(webAddress);
		// 启动分享GUI
		oks.show(this);
	}

	/**
	 * 分享
	 * 
	 */
	public void toShare(View view) {
		// A public method taking a View, the shape a layout onClick attribute calls. It fetches
		// this order's share page address, and the account name comes from the login response
		// rather than SPUtils.
		com.loopj.android.http.RequestParams getMedicalParamsWeb = new com.loopj.android.http.RequestParams();
		getMedicalParamsWeb.put("orderId", orderid);
		getMedicalParamsWeb.put("accountname", MyApplication
				.getLoginResponse().getPhonenumber());
		getMedicalParamsWeb.put("token", SPUtils.gettoken(context));
		final String url = "http://api.server.example:8082/app/web/getShareMedicalWebAddress";

		HTTPHelper.get(url, getMedicalParamsWeb, new HttpResponseHandler(url) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					super.onSuccess(statusCode, headers, responseBody);
					BaseResponse result = GsonHelper.fromJson(this.result,
							BaseResponse.class);
					// Only the webAddress key is read; if it is missing, the exception is caught
					// and printed and no dialog opens.
					JSONObject jsonObject = new JSONObject(this.result);
					showShareDialog(jsonObject.getString("webAddress"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				try {
					// Only the base handler runs on failure, and no share dialog is shown.
					super.onFailure(statusCode, headers, responseBody, error);
					BaseResponse result = new BaseResponse();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});
	}

}
