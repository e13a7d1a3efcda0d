/*
 * Lets the user add a new social-background entry, or edit or delete an existing one, made of an
 * organization, a job title and a start and end year. When the intent carries a "sociologylist"
 * record, onCreate fills the fields from it and shows the delete button, and submit sends an
 * update built from that record with any non-empty edits laid over it; otherwise submit requires
 * every field and sends an add request. Organization and job are typed into one shared input
 * dialog whose target field is chosen by the index field, and years are picked from wheel dialogs.
 * Each request goes through MeAPI with the login response's phone number, user id and token.
 */
package com.selvalio.baisexingqiu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.AddSociologyRequest;
import com.selvalio.http.request.DeleteSociologyRequest;
import com.selvalio.http.request.UpdateSociologyRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.model.Arealist;
import com.selvalio.model.Sociologylist;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.Util;
import com.selvalio.widgets.ConfirmDeleteDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pcom.ucloud.widget.OnWheelChangedListener;
import pcom.ucloud.widget.WheelViewtools;
import pcom.ucloud.widget.adapters.ArrayWheelAdapter;

/**
 * 社会简历
 */
public class Szo_SocialPosition_two extends BaseActivity implements
View.OnClickListener, OnWheelChangedListener {

	private RelativeLayout fromRL, toRL;
	//删除社会背景
	private TextView sanchu;
	//机构
	private TextView tv_jigou;
	//职务
	private TextView tv_zhiwu;
	/**
	 * Record being edited, read from the intent; null means the screen is adding a new entry, and
	 * this null check decides the mode in onCreate, submit and delete.
	 */
	private Sociologylist sociologylist;
	private TextView fromTv, toTv;

	private View mview;
	private RelativeLayout rl_root;
	private EditText et_input;
	private PopupWindow addXuexiaoWindow;
	/**
	 * Created once and reused by showWindow, which replaces its content view on every call.
	 */
	private Dialog mDialog;
	private WheelViewtools fromYearView, toYearView;
	/**
	 * Holds the view most recently inflated by myBuilder or myBuilderkesi; each dialog method must
	 * call its builder before looking up wheels and buttons here, or it would find the previous
	 * dialog's views.
	 */
	private	  View CustomView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jl_shzz_zeng);


		sociologylist = (Sociologylist) getIntent().getSerializableExtra(
				"sociologylist");

		findViewById(R.id.flis).setOnClickListener(this);
		findViewById(R.id.dlog).setOnClickListener(this);
		findViewById(R.id.keshi).setOnClickListener(this);
		findViewById(R.id.baoc).setOnClickListener(this);

		fromRL = (RelativeLayout) findViewById(R.id.from_rl);
		toRL = (RelativeLayout) findViewById(R.id.to_rl);
		fromTv = (TextView) findViewById(R.id.from_tv);
		toTv = (TextView) findViewById(R.id.to_tv);
		fromRL.setOnClickListener(this);
		toRL.setOnClickListener(this);

		sanchu = (TextView) findViewById(R.id.sanchu);
		sanchu.setOnClickListener(this);


		tv_jigou = (TextView) findViewById(R.id.tv_jigou);
		tv_zhiwu = (TextView) findViewById(R.id.tv_zhiwu);
		rl_root = (RelativeLayout) findViewById(R.id.rl_root);
		// Edit mode: show the delete action and prefill every field from the record.
		if (sociologylist != null) {
			sanchu.setVisibility(View.VISIBLE);
			tv_jigou.setText(sociologylist.getOrganization());
			tv_zhiwu.setText(sociologylist.getJob());
			fromTv.setText(sociologylist.getYearf());
			toTv.setText(sociologylist.getYeart());

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.flis:
			finish();
			break;
		// 删除确认
		case R.id.sanchu:
			showConfirmDeleteDialog();
			break;
		case R.id.from_rl:
			showFromYearsDialog();
			break;
		case R.id.to_rl:
			showToYearsDialog();
			break;

			//职务
		case R.id.keshi:
			// index tells the shared input dialog which field its OK button writes to: 1 is the
			// job, 0 the organization.
			index = 1;
			showWindow();
			break;
			//机构
		case R.id.dlog:
			index = 0;
			showWindow();
			break;
		case R.id.baoc:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a delete for the current record's id; the screen finishes on any reply, whether or not
	 * the server accepted it. Does nothing in add mode.
	 */
	private void delete() {
		if (sociologylist != null) {
			DeleteSociologyRequest request = new DeleteSociologyRequest(
					MyApplication.getLoginResponse().getPhonenumber(),
					MyApplication.getLoginResponse().getId(),
					sociologylist.getId(), MyApplication.getLoginResponse()
					.getToken());
			MeAPI.deletesociology(new HTTPHandler() {
				@Override
				public void onFinish(BaseResponse response) {
					finish();
				}
			}, request);

		}
	}

	private void submit() {



		// Years are read as shown text; an empty string means none was picked yet.
		String from = fromTv.getText().toString();
		String to = toTv.getText().toString();

		if (sociologylist != null) {

			// Starts from the stored record's values, then overwrites only what the user changed,
			// so an empty province key or blank text keeps the old value.
			UpdateSociologyRequest request = new UpdateSociologyRequest(
					sociologylist.getId(),

					MyApplication.getLoginResponse().getPhonenumber(), MyApplication.getLoginResponse()
					.getId()+"", sociologylist.getProvince(),
					sociologylist.getCity(), sociologylist.getOrganization(), sociologylist.getJob(),
					MyApplication.getLoginResponse().getToken(), from, to);

			// provincek is set only by citykey; while it is empty the record's province and city
			// are kept, and the city key is always taken together with it.
			if (!TextUtils.isEmpty(provincek)) {
				request.setProvince(provincek);
				request.setCity(cityk);
			}


			String jigou = tv_jigou.getText().toString().trim();

			if(!TextUtils.isEmpty(jigou)){
				request.setOrganization(jigou);
			}

			String zhiwu = tv_zhiwu.getText().toString().trim();

			if(!TextUtils.isEmpty(zhiwu)){
				request.setJob(zhiwu);
			}


			// Year checks run after the request is built but before anything is sent.
			if (TextUtils.isEmpty(from)) {
				ToastUtils.showTextToast(context, "请选择开始年份");
				return;
			}
			if (TextUtils.isEmpty(to)) {
				ToastUtils.showTextToast(context, "请选择终止年份");
				return;
			}


			MeAPI.updatesociology(new HTTPHandler() {
				@Override
				public void onFinish(BaseResponse response) {
					// Only a successful reply closes the screen; otherwise the server's message is
					// shown and the form stays open for another try.
					if (response.isOK()) {
						finish();
					} else {
						ToastUtils.showTextToast(context, response.getMessage());
					}
				}
			}, request);
		} else {

			// Add mode: organization, job and both years are all required, checked in that order,
			// each failure showing a toast and stopping.
			String jigou = tv_jigou.getText().toString().trim();

			if(TextUtils.isEmpty(jigou)){
				ToastUtils.showTextToast(context, "请选择机构");
				return;
			}

			String zhiwu = tv_zhiwu.getText().toString().trim();

			if(TextUtils.isEmpty(zhiwu)){
				ToastUtils.showTextToast(context, "请选择职务");
				return;
			}

			if (TextUtils.isEmpty(from)) {
				ToastUtils.showTextToast(context, "请选择开始年份");
				return;
			}
			if (TextUtils.isEmpty(to)) {
				ToastUtils.showTextToast(context, "请选择终止年份");
				return;
			}

			// provincek and cityk are passed as they stand, so they are null unless a selection
			// has been stored through citykey.
			AddSociologyRequest request = new AddSociologyRequest(MyApplication.getLoginResponse().getPhonenumber(), 
					MyApplication.getLoginResponse().getId()+"", provincek, cityk, jigou, zhiwu, MyApplication
					.getLoginResponse().getToken(), from, to);
			MeAPI.addsociology(new HTTPHandler() {
				@Override
				public void onFinish(BaseResponse response) {
					if (response.isOK()) {
						finish();
					} else {
						ToastUtils.showTextToast(context, response.getMessage());
					}
				}
			}, request);
		}
	}

	/**
	 * Keys of the chosen province and city, written by citykey when the area dialog's select
	 * button is pressed.
	 */
	private String provincek;
	private String cityk;
	/**
	 * Maps each city name to the full city-name array of its province; a city name found under two
	 * provinces keeps the later province's array.
	 */
	private Map<String, String[]> mAreaDatasMap =  new HashMap<String, String[]>(); 
	/**
	 * myBuilderkesi must run first so CustomView holds this dialog's layout, then both wheels are
	 * found in it and filled by reflush. Touching outside does not close it, so it ends only
	 * through close, which discards the choice, or select, which stores the keys via citykey.
	 */
	private void dolgcity() {
		AlertDialog.Builder builder = myBuilderkesi(this);
		final AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(false);

		mProvince= (WheelViewtools) CustomView.findViewById(R.id.layout);

		mCity = (WheelViewtools) CustomView.findViewById(R.id.layot1);

		// 关闭
		TextView close = (TextView) CustomView.findViewById(R.id.text_close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		TextView select = (TextView) CustomView.findViewById(R.id.text_select);
		select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

				citykey();

			}
		});
		reflush();
	}

	/**
	 * Keeps the city wheel in step with the province wheel: turning the province reloads the city
	 * list and resets it to the first city.
	 */
	@Override
	public void onChanged(WheelViewtools wheel, int oldValue, int newValue) {
		if (wheel == mProvince) {
			updateCities();
		} else if (wheel == mCity) {

			updateAreas();
		}

	}

	/**
	 * Builds the wheel data by converting the login response to JSON and reading its "arealist"
	 * array, where each province has a "name" and an optional "citylist". A province without a
	 * city list still gets a wheel entry but no map entry, so updateCities shows one blank city
	 * for it. A JSONException ends the loop, leaving later provinces null in mProvinceDatas.
	 */
	private void reflush() {

		try {
			JSONArray jsonArray = JSONObject
					.parseObject(GsonHelper.toJson(MyApplication.getLoginResponse()))

					.getJSONArray("arealist");
			mProvinceDatas = new String[jsonArray.size()];
			for (int i = 0; i < jsonArray.size(); i++) {
				// 遍历 省份
				JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
				String province = jsonP.getString("name");// 省名字

				mProvinceDatas[i] = province;

				JSONArray  jsonCs = null;
				try {
					jsonCs = jsonP.getJSONArray("citylist");
				} catch (Exception e1) {
					continue;
				}
				if (jsonCs == null) {
					continue;
				}
				String[] mCitiesDatas = new String[jsonCs.size()];
				for (int j = 0; j < jsonCs.size(); j++) {
					// 遍历 省份的 市
					JSONObject jsonCity = jsonCs.getJSONObject(j);
					String city = jsonCity.getString("name");// 市名字
					mCitiesDatas[j] = city;

					// The array is stored before it is fully filled; since the map holds the same
					// array object, it is complete once the loop ends.
					mAreaDatasMap.put(city, mCitiesDatas);
				}


				mCitisDatasMap.put(province, mCitiesDatas);

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		mProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));

		mProvince.addChangingListener(this);

		mCity.addChangingListener(this);

		mProvince.setVisibleItems(5);

		mCity.setVisibleItems(5);

		// Loads the first province's cities so the second wheel is not empty when the dialog
		// opens.
		updateCities();

		updateAreas();
	}



	/**
	 * 更新市
	 */
	private void updateCities() {
		// Example: with provinces {A, B} and B selected, the city wheel gets B's array, or {""} if
		// B had no city list, and jumps back to index 0 so an old city index cannot run past a
		// shorter list.
		int pCurrent = mProvince.getCurrentItem();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}

		mCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mCity.setCurrentItem(0);
		updateAreas();
	}


	private void updateAreas() {
		// Records the city under the city wheel by indexing its province's array with the wheel
		// position.
		int pCurrent = mCity.getCurrentItem();
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		mCurrentCityName = cities == null ? "" : cities[pCurrent];
		String[] areas = mAreaDatasMap.get(mCurrentCityName);
		if (areas == null) {
			areas = new String[] { "" };
		}

	}

	/**
	 * 取当前所选省、市的 key
	 */

	private void citykey() {


		// The wheels hold display names but the keys live only in the JSON, so the arealist is
		// parsed again and read at the indexes the wheels show, which relies on its order matching
		// the one reflush used. Example: province wheel at 2 and city wheel at 1 give provincek =
		// key of province 2 and cityk = key of its city 1; a province with no city list yields
		// cityk = "".
		int pCurrent = mProvince.getCurrentItem();

		JSONArray jsonArray = JSONObject
				.parseObject(GsonHelper.toJson(MyApplication.getLoginResponse()))

				.getJSONArray("arealist");
		List<Arealist> info4 = JSONArray.parseArray(jsonArray.toJSONString(),
				Arealist.class);

		JSONArray  jsonCs = null;
		// 遍历 省份的 市
		jsonCs = jsonArray.getJSONObject(pCurrent).getJSONArray("citylist");
		if (jsonCs == null) {
			jsonCs = new JSONArray();
		}
		String key[] = new String[jsonCs.size()];
		for (int j = 0; j < jsonCs.size(); j++) {
			JSONObject jsonCity = jsonCs.getJSONObject(j);
			String city = jsonCity.getString("key");// 市的 key
			key[j] = city;
		}
		provincek = info4.get(pCurrent).getKey();
		mCurrentProviceName = info4.get(pCurrent).getName();

		pCurrent = mCity.getCurrentItem();
		cityk = key.length == 0 ? "" : key[pCurrent];
	}

	/**
	 * Inflates the two-wheel area layout into CustomView and returns a builder showing it; callers
	 * read their views from CustomView after this returns.
	 */
	protected AlertDialog.Builder myBuilderkesi(Context context) {
		LayoutInflater inflater = getLayoutInflater();

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		CustomView = inflater.inflate(R.layout.dl_adddolgtools, null);
		return builder.setView(CustomView);
	}

	/**
	 * Which field the input dialog edits: 0 organization, 1 job; set by onClick just before
	 * showWindow.
	 */
	private int index;

	/**
	 * A new layout is inflated on each call, so the listeners and et_input always refer to the
	 * content currently shown.
	 */
	private void showWindow() {
		if (mDialog == null) {
			mDialog = new Dialog(this, R.style.MyDialogStyle);
		}
		// 自定义布局文件
		mview = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.popwindow_add_xuexiao, null);
		mDialog.setContentView(mview);
		mDialog.setCanceledOnTouchOutside(true);
		TextView tv_cancle = (TextView) mview.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 消失
				mDialog.dismiss();
			}
		});
		et_input = (EditText) mview.findViewById(R.id.et_input);
		TextView tv_ok = (TextView) mview.findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// 获取填写的内容
				String notes = et_input.getText().toString().trim();
				// index is read when OK is pressed; an empty entry shows a toast and keeps the
				// dialog open.
				if (index == 0) {
					if (TextUtils.isEmpty(notes)) {
						ToastUtils.showTextToast(context, "机构不能为空");
					} else {

						tv_jigou.setText(notes);
						mDialog.dismiss();
					}
				} else if (index == 1) {
					if (TextUtils.isEmpty(notes)) {
						ToastUtils.showTextToast(context, "职务不能为空");
					} else {
						tv_zhiwu.setText(notes);
						mDialog.dismiss();
					}

				}
			}
		});

		mDialog.show();
		et_input.setText("");
		// The hint names the field chosen by index.
		if (index == 0) {
			et_input.setHint("请输入机构");
		}
		if (index == 1) {
			et_input.setHint("请输入职务");
		}
	}

	private	String mCurrentProviceName;//当前省的名称
	private String mCurrentCityName;//当前市的名称
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	private String[] mProvinceDatas;
	private WheelViewtools mProvince, mCity;

	/**
	 * Opens a single-wheel year picker built by myBuilder; select writes the chosen year to
	 * fromTv, close leaves it unchanged.
	 */
	private void showFromYearsDialog() {
		AlertDialog.Builder builder = myBuilder(this);
		final AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(false);
		fromYearView = (WheelViewtools) CustomView.findViewById(R.id.layot1);

		// 关闭
		TextView close = (TextView) CustomView.findViewById(R.id.text_close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView select = (TextView) CustomView.findViewById(R.id.text_select);
		select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Util.getYearsToSelect() is called again here, so the wheel position maps to the
				// right year only if it returns the same list in the same order the adapter got.
				fromTv.setText(Util.getYearsToSelect()[fromYearView
				                                       .getCurrentItem()]);
			}
		});


		fromYearView.setViewAdapter(new ArrayWheelAdapter<String>(context, Util
				.getYearsToSelect()));

		// Every year is made visible at once rather than a fixed window of rows.
		fromYearView.setVisibleItems(Util.getYearsToSelect().length);
	}

	/**
	 * Same as showFromYearsDialog for the end year, using Util.getEndYearsToSelect() and writing
	 * to toTv; start and end wheels draw from separate lists.
	 */
	private void showToYearsDialog() {
		AlertDialog.Builder builder = myBuilder(this);
		final AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(false);
		toYearView = (WheelViewtools) CustomView.findViewById(R.id.layot1);

		// 关闭

		TextView close = (TextView) CustomView.findViewById(R.id.text_close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		TextView select = (TextView) CustomView.findViewById(R.id.text_select);
		select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				toTv.setText(Util.getEndYearsToSelect()[toYearView
				                                        .getCurrentItem()]);

			}
		});


		toYearView.setViewAdapter(new ArrayWheelAdapter<String>(context, Util
				.getEndYearsToSelect()));

		toYearView.setVisibleItems(Util.getEndYearsToSelect().length);
	}



	/**
	 * Inflates the single-wheel year layout into CustomView, replacing any view held there before.
	 */
	protected AlertDialog.Builder myBuilder(Context context) {
		LayoutInflater inflater = getLayoutInflater();

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		CustomView = inflater.inflate(R.layout.dl_adddolg, null);
		return builder.setView(CustomView);
	}

	private ConfirmDeleteDialog confirmDeleteDialog;





	/**
	 * Only the positive button sends the delete request; the negative one just closes the dialog.
	 */
	private void showConfirmDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定删除此条记录");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				delete();
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();

	}

	private void dismissConfirmDeleteDialog() {
		if (confirmDeleteDialog != null && confirmDeleteDialog.isShowing())
			confirmDeleteDialog.dismiss();
	}

}
