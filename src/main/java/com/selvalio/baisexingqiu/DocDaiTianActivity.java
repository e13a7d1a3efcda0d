/*
 * Collects a patient form (name, age, phone, diagnosis, description, visit goal and time, places,
 * photos) and posts it through RestClient.savebingli on a worker thread. The Handler built in
 * onCreate receives the reply; on code "0" it opens JianlixinxiActivity with the order id. Photos
 * picked in LocalAlbum are cropped to 960x1280 and JPEG/Base64-encoded by HandlePicTask into
 * picDataList, which parallels photoList shown in the grid. Places come from a province/city wheel
 * dialog filled from cached "arealist" JSON and are kept both as FlowLayout chips and in the
 * comma-terminated placestr. All three wheel dialogs share CustomView, select, close and
 * onChanged.
 */
package com.selvalio.baisexingqiu;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.BitmapUtils;
import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.Photo;
import com.selvalio.Bean.Savemedical;
import com.selvalio.adapater.PhotoGridAdapter;
import com.selvalio.baisexingqiu.localalbum.LocalAlbum;
import com.selvalio.baisexingqiu.localalbum.LocalImageHelper;
import com.selvalio.http.RestClient;
import com.selvalio.model.Arealist;
import com.selvalio.utils.GraphicUtil;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.StringUtil;
import com.selvalio.utils.UIHelper;
import com.selvalio.widgets.FlowLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.maxwin.view.MyEditView;
import me.maxwin.view.MyGridView;

import pcom.ucloud.widget.OnWheelChangedListener;
import pcom.ucloud.widget.WheelViewtools;
import pcom.ucloud.widget.adapters.ArrayWheelAdapter;

/**
 *
 * 代填Activity
 *
 */
public class DocDaiTianActivity extends BaseActivity implements
		View.OnClickListener, OnWheelChangedListener {
	private ImageView fanhui;
	private TextView zancun;
	private TextView nan;
	private TextView nv;
	/**
	 * Starts true, so male is the default. onClick only swaps drawables when the choice changes,
	 * and getLoad derives zsex ("0" or "1") from it again.
	 */
	private boolean isMan = true;
	private Drawable sexNormal;
	private Drawable sexSelected;
	private EditText name;
	private EditText age;
	private EditText phone;
	private EditText zhenduan;
	private MyEditView bingqing;
	private TextView time;
	private TextView mubiao;

	private Handler handler;
	private String code;
	private String message;
	/**
	 * Maps a province name to its city-name array; reflush fills it, and updateCities and
	 * updateAreas read it.
	 */
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * Reflush maps each city name to the whole city array of its province, so a lookup by city
	 * returns its sibling cities.
	 */
	private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();// 地区
	private WheelViewtools mProvince;
	private WheelViewtools mCity;
	private WheelViewtools timewheel;
	private WheelViewtools targetwheel;
	private String[] mProvinceDatas;
	private String[] mtargetDatas;
	private String[] mtimeDatas;
	private String targetstr;
	private String timestr;
	private String mCurrentProviceName;
	private String mCurrentCityName;
	private LayoutInflater layoutInflater;
	private FlowLayout mflow;
	/**
	 * Each entry is followed by a comma, e.g. "A,B,", which lets addPlace test membership with
	 * contains(str + ",").
	 */
	private String placestr = ""; // 院外place判断是否同一条数据
	private TextView select;
	private TextView close;
	private Button commit;
	private String accountname;
	private String token;
	private int zage;
	private String zname;
	private String zsex;
	private String zphonenumber;
	private String zzhenduan;
	private String zbingqing;
	private String zmubiao;
	private String ztime;
	/**
	 * Holds the view of whichever dialog was built last; each myBuilder method overwrites it, so
	 * its findViewById calls must run before another dialog is built.
	 */
	private View CustomView;
	private EditText custommubiao;
	private EditText custometime;
	private String doctorid;
	private String result;
	private String zprovince;
	private String cityk;
	int i = 0;
	private Bitmap imBitmap = null;

	private Dialog progressDialog;

	
	private BitmapUtils bitmapUtils;
	/**
	 * Number of files in the latest album pick; handlePic uses it to find each Photo at the tail
	 * of photoList and to spot the last task.
	 */
	private int picsize;

	/**
	 * The delete icon is hidden on the "添加" chip. Because addPlace inserts chips at index 0, this
	 * chip stays last. Tapping it opens the province/city dialog.
	 */
	private void initAddbtn() {
		View view = layoutInflater.inflate(R.layout.addplace_item, null);
		ImageView delete = (ImageView) view.findViewById(R.id.delete);
		delete.setVisibility(View.GONE);
		TextView details = (TextView) view.findViewById(R.id.details);
		details.setText("添加");
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dolgcity();
			}
		});
		mflow.addView(view);
	}

	/**
	 * Duplicates are skipped by looking for str plus a comma, e.g. with placestr "A,B," adding "B"
	 * finds "B," and does nothing.
	 */
	private void addPlace(final String str) {
		if (!placestr.contains(str + ",")) {
			View view = layoutInflater.inflate(R.layout.addplace_item, null);
			final ImageView delete = (ImageView) view.findViewById(R.id.delete);
			final TextView details = (TextView) view
					.findViewById(R.id.details);
			details.setText(str);
			placestr = placestr + str + ",";
			// 添加小叉叉点击事件
			delete.setOnClickListener(new OnClickListener() {

				// Removing both the chip and its "str," part keeps placestr in step with the
				// visible chips and lets the same place be added again.
				@Override
				public void onClick(View v) {
					// 删除地址item
					mflow.removeView(view);
					// 删除地址String
					placestr = placestr.replace(str + ",", "");
				}
			});
			// 添加地址item
			mflow.addView(view, 0);
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dai_tian);
		fanhui = (ImageView) findViewById(R.id.daitian_fanhui);
		zancun = (TextView) findViewById(R.id.zancun_tv);
		nan = (TextView) findViewById(R.id.sex_nan);
		nv = (TextView) findViewById(R.id.sex_nv);
		name = (EditText) findViewById(R.id.bingren_name);
		phone = (EditText) findViewById(R.id.bingren_phone);
		zhenduan = (EditText) findViewById(R.id.bingren_zhenduan);
		bingqing = (MyEditView) findViewById(R.id.bingren_bingqing);
		mubiao = (TextView) findViewById(R.id.bingren_mubiao);
		age = (EditText) findViewById(R.id.bingren_age);
		commit = (Button) findViewById(R.id.commit_btn);
		time = (TextView) findViewById(R.id.bingren_time);
		// This loading dialog is the one onActivityResult shows while photos are processed;
		// getLoad replaces it with a dialog of its own.
		progressDialog = UIHelper.createLoadingDialog(context, "载入中...", false);
		imgGridView = (MyGridView) findViewById(R.id.img_grid);
		custommubiao = (EditText) $(R.id.custom_mubiao);
		custometime = (EditText) $(R.id.custom_time);
		fanhui.setOnClickListener(this);
		zancun.setOnClickListener(this);
		commit.setOnClickListener(this);
		nan.setOnClickListener(this);
		nv.setOnClickListener(this);
		// 初始化
		init();
		initDate();
		initEditText();
		initBitMapUtils();
		// Bounds are set because setCompoundDrawables draws nothing for a drawable without bounds,
		// unlike the WithIntrinsicBounds variant.
		sexNormal = getResources().getDrawable(R.drawable.sexnv);
		sexSelected = getResources().getDrawable(R.drawable.sexnan);
		sexNormal.setBounds(0, 0, sexNormal.getIntrinsicWidth(),
				sexNormal.getIntrinsicHeight());
		sexSelected.setBounds(0, 0, sexSelected.getIntrinsicWidth(),
				sexSelected.getIntrinsicHeight());
		accountname = SPUtils.getaccountname(this);
		token = SPUtils.gettoken(this);
		doctorid = SPUtils.getid(this);
		// Created on the main thread, so handleMessage runs there. Code "0" opens the next screen
		// with orderid, TAG "0" and from_dt true, then finishes; any other code shows the server
		// message.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				UIHelper.dismissLoadingDialog(progressDialog);
				super.handleMessage(msg);
				Bundle bundle = msg.getData();
				String code = bundle.getString("code");
				String orderid = bundle.getString("orderid");
				String message = bundle.getString("message");
				if ("0".equals(code)) {
					showMsg("提交成功！");
					Intent intent = new Intent(DocDaiTianActivity.this,
							JianlixinxiActivity.class);
					intent.putExtra("orderid", orderid);
					intent.putExtra("TAG", "0");
					intent.putExtra("from_dt", true);
					startActivity(intent);
					finish();
				} else {
					showMsg(message);
				}
			}

		};
		// The delete callback removes the same position from photoList and picDataList, which
		// relies on both lists holding entries in the same order.
		photoGridAdapter = new PhotoGridAdapter(photoList, context,
				new PhotoGridAdapter.OnDeleteListener() {
					@Override
					public void onDelete(int pos) {
						if (photoList != null && !photoList.isEmpty()) {
							photoList.remove(pos);
							photoGridAdapter.notifyDataSetChanged();
							picDataList.remove(pos);

						}
					}
				});
		imgGridView.setAdapter(photoGridAdapter);
		// Only a position past the last photo opens LocalAlbum with request code 2, e.g. with 3
		// photos, position 3 opens it; taps on existing photos do nothing here.
		imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				int size = photoList.size();
				if (position > size - 1) {
					Intent intent = new Intent(DocDaiTianActivity.this,
							LocalAlbum.class);
					startActivityForResult(intent, 2);
				}
			}});
		layoutInflater = LayoutInflater.from(this);
		mflow = (FlowLayout) $(R.id.mflow);
		initAddbtn();
	}

	private void initEditText() {
		// 虚拟键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);

	}

	/**
	 * 初始化所有需要给的初始化的
	 */
	private void init() {
		// Makes the description field multi-line with wrapping instead of horizontal scrolling.
		bingqing.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		bingqing.setSingleLine(false);
		bingqing.setHorizontallyScrolling(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.daitian_fanhui:
			finish();
			break;
		case R.id.commit_btn:
			saveData();
			break;
		case R.id.sex_nan:
			if (!isMan) {
				nan.setCompoundDrawables(sexSelected, null, null, null);
				nv.setCompoundDrawables(sexNormal, null, null, null);
				isMan = true;
				zsex = "0";
			}
			break;
		case R.id.sex_nv:
			if (isMan) {
				nv.setCompoundDrawables(sexSelected, null, null, null);
				nan.setCompoundDrawables(sexNormal, null, null, null);
				isMan = false;
				zsex = "1";
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Checks name, age, phone and description in that order and stops at the first empty one with
	 * its message. Diagnosis, goal, time, places and photos are optional. getLoad runs only when
	 * all four are filled.
	 */
	private void saveData() {
		if (TextUtils.isEmpty(name.getText().toString())) {
			showMsg("姓名不能为空！");
		} else if (TextUtils.isEmpty(age.getText().toString())) {
			showMsg("年龄不能为空");
		} else if (TextUtils.isEmpty(phone.getText().toString())) {
			showMsg("手机号码不能为空");
		} else if (TextUtils.isEmpty(bingqing.getText().toString())) {
			showMsg("病情描述不能为空");
		} else {
			getLoad();
		}
	}

	/**
	 * Copies the form into the z fields on the main thread before the worker starts, because the
	 * thread reads these fields rather than the views.
	 */
	private void getLoad() {

		zname = name.getText().toString();
		if (!TextUtils.isEmpty(age.getText().toString())) {
			zage = Integer.parseInt(age.getText().toString());
		}
		zsex = (isMan ? "0" : "1");
		zphonenumber = phone.getText().toString();
		zzhenduan = zhenduan.getText().toString();
		zbingqing = bingqing.getText().toString();
		// For goal and time, "其它" sends the custom EditText text, the prompt text means nothing
		// was chosen and sends "", and any other label is sent as shown, e.g. picking "本周内" sends
		// "本周内".
		if ("其它".equals(mubiao.getText().toString().trim())) {
			zmubiao = custommubiao.getText().toString().trim();
		} else if ("请选择看诊目标"
				.equals(mubiao.getText().toString().trim())) {
			zmubiao = "";
		} else {
			zmubiao = mubiao.getText().toString().trim();
		}
		if ("其它".equals(time.getText().toString().trim())) {
			ztime = custometime.getText().toString().trim();
		} else if ("请选择看诊时间"
				.equals(time.getText().toString().trim())) {
			ztime = "";
		} else {
			ztime = time.getText().toString().trim();
		}
		progressDialog = UIHelper
				.createLoadingDialog(context, "正在提交...", false);
		UIHelper.showLoadingDialog(progressDialog);
		// The network call runs off the main thread. Success goes back through handler, exceptions
		// reach the UI via runOnUiThread, and finally hides the dialog if it is still showing.
		new Thread() {
			public void run() {
				try {
					
					// Null entries, left by images handlePic could not crop or decode, are
					// dropped, so the array sent can be shorter than photoList.
					List<String> picDatas = new ArrayList<String>();
					for (String picData : picDataList) {
						if (picData != null) {
							picDatas.add(picData);
						}
					}
					String[] picDataArr = picDatas.toArray(new String[picDatas.size()]);
					String places = placestr;

					try{
						// Drops the single trailing comma from a copy before sending, so "A,B," goes
						// out as "A,B" and placestr keeps its comma. When it is empty, substring
						// throws and the catch leaves it as "".
						if(",".equals(places.substring(places.length()-1,places.length()))){
							places = places.substring(0, places.length()-1);
						}
					}catch(Exception e){
						e.printStackTrace();
					}
					// doctorid is parsed as a long; a non-numeric value throws here and the outer
					// catch shows "提交失败". Pictures go as Base64 strings and places as the
					// comma-joined list.
					result = RestClient.savebingli(accountname,
							Long.parseLong(doctorid), zname, zsex, zage,
							zphonenumber, zzhenduan, zbingqing, zmubiao,
							ztime,picDataArr,"","",places, 
							token);
					// A null response counts as a failure and never reaches the handler.
					if (result == null) {
						UIHelper.dismissLoadingDialog(progressDialog);
						showMsg("提交失败");
					} else {
						// 将返回的信息解析
						Savemedical savemedical = JSONObject.parseObject(
								result, Savemedical.class);
						code = savemedical.getCode();
						message = savemedical.getMessage();
						String orderid = null;
						try {
							orderid = savemedical.getOrderid();
							String medicalhistoryid = savemedical
									.getMedicalhistoryid();
							SPUtils.setMedicalhistoryid(
									DocDaiTianActivity.this, medicalhistoryid);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// These keys must match the ones handleMessage reads.
						Bundle bundle = new Bundle();
						bundle.putString("code", code);
						bundle.putString("orderid", orderid);
						bundle.putString("message", message);
						Message msg = new Message();
						msg.setData(bundle);
						handler.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showMsg("提交失败");
						}
					});
				} finally {
					if (progressDialog.isShowing()) {
						UIHelper.dismissLoadingDialog(progressDialog);
					}
				}

			}
		}.start();
	}

	/**
	 * Compresses to JPEG at quality 80, then Base64 with DEFAULT flags, which inserts a line break
	 * every 76 output characters.
	 */
	public String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bStream);

		return Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * bitmaputils
	 */
	private void initBitMapUtils() {
		// The launcher icon serves as both the loading and the failed-load placeholder.
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
	}

	/**
	 * The wheels are looked up in CustomView right after the builder inflated it. Select adds
	 * province name plus city name with no separator, e.g. "P" and "C" give the place "PC".
	 */
	private void dolgcity() {
		final AlertDialog.Builder builder = myBuilderkesi(this);
		final AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(false);
		mProvince = (WheelViewtools) CustomView.findViewById(R.id.layout);
		mCity = (WheelViewtools) CustomView.findViewById(R.id.layot1);
		TextView close = (TextView) CustomView.findViewById(R.id.text_close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		select = (TextView) CustomView.findViewById(R.id.text_select);
		select.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				addPlace(mCurrentProviceName + mCurrentCityName);
			}
		});
		reflush();
	}

	/**
	 * Serializes the login response with Gson and reparses it with fastjson. zprovince and cityk
	 * are taken at the two wheels' current indexes, which assumes the wheels list provinces and
	 * cities in arealist order.
	 */
	private void citykey() {
		int pCurrent = mProvince.getCurrentItem();
		String str = GsonHelper.toJson(MyApplication.getLoginResponse());
		JSONObject jsonObj = JSONObject.parseObject(str);
		JSONArray jsonArray = jsonObj.getJSONArray("arealist");
		List<Arealist> info4 = JSONObject.parseArray(jsonArray.toJSONString(),
				Arealist.class);
		JSONArray jsonCs = jsonArray.getJSONObject(pCurrent).getJSONArray(
				"citylist");
		String[] key = new String[jsonCs.size()];
		for (int j = 0; j < jsonCs.size(); j++) {
			JSONObject jsonCity = jsonCs.getJSONObject(j);
			String city = jsonCity.getString("key");
			key[j] = city;
		}
		zprovince = info4.get(pCurrent).getKey();
		pCurrent = mCity.getCurrentItem();
		cityk = key[pCurrent];
	}

	/**
	 * Parses the JSON cached under "HttpContans_result". A province without citylist stays in
	 * mProvinceDatas but gets no map entry, which updateCities turns into one blank city. It then
	 * attaches adapters and listeners to the freshly inflated wheels and fills the city wheel.
	 */
	private void reflush() {

		SystemClock.uptimeMillis();
		try {
			String result = SPUtils.get(context,
					"HttpContans_result", "").toString();
			JSONObject jsonObj = JSONObject.parseObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("arealist");
			mProvinceDatas = new String[jsonArray.size()];
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject jsonP = jsonArray.getJSONObject(i);
				String province = jsonP.getString("name");
				mProvinceDatas[i] = province;
				JSONArray jsonCs = null;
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
					JSONObject jsonCity = jsonCs.getJSONObject(j);
					String city = jsonCity.getString("name");
					mCitiesDatas[j] = city;

					// For province P with cities C1 and C2, both C1 and C2 map to [C1, C2]; a city
					// name shared by two provinces keeps the later province's array.
					mAreaDatasMap.put(city, mCitiesDatas);
				}
				mCitisDatasMap.put(province, mCitiesDatas);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		mProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mProvinceDatas));
		// 添加change事件
		mProvince.addChangingListener(this);
		// 添加change事件
		mCity.addChangingListener(this);
		mProvince.setVisibleItems(5);
		mCity.setVisibleItems(5);

		updateCities();
	}

	/**
	 * 更新地区
	 */
	private void updateAreas() {
		int pCurrent = mCity.getCurrentItem();
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		// Indexes the current province's city array with the city wheel position; "" when that
		// province has no cities.
		mCurrentCityName = cities == null ? "" : cities[pCurrent];
		String[] areas = mAreaDatasMap.get(mCurrentCityName);
		if (areas == null) {
			areas = new String[] { "" };
		}
	}

	/**
	 * 更新城市
	 */
	private void updateCities() {
		// Must run before updateAreas, since it sets mCurrentProviceName and resets the city wheel
		// to item 0 so the index fits the new array.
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

	@Override
	public void onChanged(WheelViewtools wheel, int oldValue, int newValue) {
		if (wheel == mProvince) {
			updateCities();
		} else if (wheel == mCity) {
			updateAreas();
		} else if (wheel == targetwheel) {
			targetstr = mtargetDatas[targetwheel.getCurrentItem()];
		} else if (wheel == timewheel) {
			timestr = mtimeDatas[timewheel.getCurrentItem()];
		}

	}

	/**
	 * 加载dialog
	 *
	 * @param context
	 * @return
	 */
	protected Builder myBuilderkesi(DocDaiTianActivity context) {
		// Inflates the two-wheel place layout and replaces CustomView.
		LayoutInflater inflater = getLayoutInflater();
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		CustomView = inflater.inflate(R.layout.dl_adddolgtools,
				null);
		return builder.setView(CustomView);
	}

	/**
	 * 加载dialog
	 *
	 * @param context
	 * @return
	 */
	protected Builder myBuildertarget(DocDaiTianActivity context) {
		// Inflates dl_adddolg, the same layout as myBuildertime, and replaces CustomView.
		LayoutInflater inflater = getLayoutInflater();
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		CustomView = inflater.inflate(R.layout.dl_adddolg,
				null);
		return builder.setView(CustomView);
	}

	/**
	 * 加载dialog
	 *
	 * @param context
	 * @return
	 */
	protected Builder myBuildertime(DocDaiTianActivity context) {
		// Same layout as myBuildertarget; showWheelTarget uses this one.
		LayoutInflater inflater = getLayoutInflater();
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		CustomView = inflater.inflate(R.layout.dl_adddolg,
				null);
		return builder.setView(CustomView);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 2:
				if (LocalImageHelper.getInstance().isResultOk()) {
					UIHelper.showLoadingDialog(progressDialog);
					LocalImageHelper.getInstance().setResultOk(false);
					List<LocalImageHelper.LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
					picsize = files.size();
					// With nothing picked no task will close the dialog, so it is closed here.
					if (files.size() == 0) {
						photoGridAdapter.notifyDataSetChanged();
						UIHelper.dismissLoadingDialog(progressDialog);
					}
					for (int i = 0; i < files.size(); i++) {
						photoList.add(new Photo(files.get(i).getOriginalUri()));
					}
					for (int i = 0; i < files.size(); i++) {
						Params p = new Params();
						p.type = 1;
						p.uri = Uri.parse(files.get(i).getOriginalUri());
						p.index=i+1;
						new HandlePicTask().execute(p);
					}
				}
				break;
			default:
				break;
		}
	}
	/**
	 * Type 0 crops the file in place, rotates it by its degree and encodes it. Type 1, the only
	 * type onActivityResult passes, crops into a hidden UUID-named file under rootPath and points
	 * the Photo there.
	 */
	private void handlePic(Uri mLocalPicUri, int type, int index) {
		switch (type) {
			case 0:
				boolean flag = GraphicUtil.cropPicture(mLocalPicUri.getPath(),
								mLocalPicUri.getPath(), 960,
								1280);
				if (flag) {
					int degree = GraphicUtil
							.getImageDegree(mLocalPicUri.getPath());
					// A degree of -1 skips the image; 0 encodes it as is; other values are encoded
					// only if rotation succeeds.
					if (degree != -1) {
						boolean isdegree = true;
						if (degree != 0)
							isdegree = GraphicUtil.rotatedImage(
									mLocalPicUri.getPath(), degree);
						if (degree == 0 || isdegree) {
							Bitmap mBitmap = BitmapFactory
									.decodeFile(mLocalPicUri.getPath());
							if (mBitmap != null) {
								picDataList.add(bitmaptoString(mBitmap));
								mBitmap.recycle();
							}
						}
					}
				}
				break;
			case 1:
				String rootpath = (String) SPUtils.get(context, "rootPath", "");
				Uri tgtUri = Uri.parse("file://" + rootpath + File.separator
						+ "." + UUID.randomUUID().toString());
				// With 5 photos and picsize 3, index 1 gives position 2 and index 3 gives position
				// 4, the three just added.
				Photo photo = photoList.get(photoList.size() - picsize + index - 1);
				String picData = null;
				photo.setPath("file://" + tgtUri.getPath());
				String orgPath = StringUtil.getRealPathFromURI(context,
						mLocalPicUri);
				if (!TextUtils.isEmpty(orgPath)) {
					File file = new File(orgPath);
					if (file.exists()) {
						boolean isCropBool = GraphicUtil.cropPicture(orgPath,
								tgtUri.getPath(), 960, 1280);
						if (isCropBool) {
							Bitmap bitMap = BitmapFactory.decodeFile(tgtUri
									.getPath());
							if (bitMap != null) {
								picData = bitmaptoString(bitMap);
								bitMap.recycle();
							}
						}
					}
				}
				// Adds one entry per task even when null. AsyncTask.execute uses the default
				// serial executor, so tasks finish and append in index order.
				picDataList.add(picData);
				// The last task refreshes the grid, hides the dialog and clears the checked list
				// on the main thread.
				if(index==picsize){
					this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							photoGridAdapter.notifyDataSetChanged();
							UIHelper.dismissLoadingDialog(progressDialog);
							LocalImageHelper.getInstance().getCheckedItems().clear();
						}
						
					});
				}
				break;
			default:
				break;
		}
	}
	private MyGridView imgGridView;

	/**
	 * Items shown in the grid; a new pick's entries are appended before their tasks run.
	 */
	private List<Photo> photoList = new ArrayList<Photo>();
	private PhotoGridAdapter photoGridAdapter;
	
	/**
	 * Base64 image data, one entry per photo in photoList order, possibly null.
	 */
	private List<String> picDataList=new ArrayList<String>();
	
	/**
	 * type selects the handlePic branch, uri is the source image, and index is the 1-based
	 * position within the current pick.
	 */
	private class Params{
		int type;
		Uri uri;
		int index;
	}
	/**
	 * Runs handlePic off the main thread; onPostExecute only calls super.
	 */
	private class HandlePicTask extends AsyncTask<Params, Void, Void>{

		@Override
		protected Void doInBackground(Params... params) {
			Params p = params[0];
			handlePic(p.uri, p.type, p.index);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
		}
	}

	/**
	 * 选择看诊目标
	 *
	 * @param v
	 */
	public void showWheelTarget(View v) {
		// Reset to the first goal entry so Select without scrolling yields it. Select writes the
		// label to mubiao and shows custommubiao only for "其它".
		targetstr = "初诊";
		final AlertDialog.Builder builder = myBuildertime(this);
		final AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(false);
		targetwheel = (WheelViewtools) CustomView.findViewById(R.id.layot1);
		// 添加监控
		targetwheel.addChangingListener(this);
		targetwheel.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mtargetDatas));
		targetwheel.setVisibleItems(3);
		close = (TextView) CustomView.findViewById(R.id.text_close);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		select = (TextView) CustomView.findViewById(R.id.text_select);
		select.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mubiao.setText(targetstr);
				if ("其它".equals(targetstr)) {
					custommubiao.setVisibility(View.VISIBLE);
				} else {
					custommubiao.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * 选择时间
	 *
	 * @param v
	 */
	public void showWheelTime(View v) {
		// Reset to the first time entry so Select without scrolling yields it. Select writes the
		// label to time and shows custometime only for "其它".
		timestr = "越快越好";
		final AlertDialog.Builder builder = myBuildertarget(this);
		final AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(false);
		timewheel = (WheelViewtools) CustomView.findViewById(R.id.layot1);
		// 添加监控
		timewheel.addChangingListener(this);
		timewheel
				.setViewAdapter(new ArrayWheelAdapter<String>(this, mtimeDatas));
		timewheel.setVisibleItems(3);
		close = (TextView) CustomView.findViewById(R.id.text_close);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		select = (TextView) CustomView.findViewById(R.id.text_select);
		select.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				time.setText(timestr);
				if ("其它".equals(timestr)) {
					custometime.setVisibility(View.VISIBLE);
				} else {
					custometime.setVisibility(View.GONE);
				}
			}
		});

	}

	/**
	 * 初始化目标和时间数组
	 */
	private void initDate() {
		// The first entries must match the defaults set in showWheelTarget and showWheelTime, and
		// the last entry "其它" must match the literal checks in getLoad and both Select handlers.
		mtargetDatas = new String[7];
		mtargetDatas[0] = "初诊";
		mtargetDatas[1] = "复诊";
		mtargetDatas[2] = "住院床位";
		mtargetDatas[3] = "开刀手术";
		mtargetDatas[4] = "第二诊疗意见";
		mtargetDatas[5] = "替人咨询";
		mtargetDatas[6] = "其它";
		mtimeDatas = new String[5];
		mtimeDatas[0] = "越快越好";
		mtimeDatas[1] = "本周内";
		mtimeDatas[2] = "下周";
		mtimeDatas[3] = "下周以后";
		mtimeDatas[4] = "其它";
	}


}
