/*
 * Collects a patient referral form (name, age, sex, phone, diagnosis, condition, visit goal and
 * time, place tags and photos) and submits it for the logged-in doctor. Doctors come in as a
 * serialized map in the "docs" extra; when present, a doctor row is shown and can be edited
 * through ChooseReceiveDoctorActivity (request 99). Photos picked in LocalAlbum (request 2) are
 * compressed on background tasks into base64 JPEG strings, while photoList drives the grid. Wheel
 * dialogs for goal, time and province/city share CustomView and report through onChanged. Commit
 * validates, snapshots fields with getLoad, uploads on a worker thread, and the handler opens
 * ChooseDoctorActivity when code is "0".
 */
package com.selvalio.baisexingqiu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.selvalio.model.SearchList;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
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

// 快速转诊页面
public class FastTransferActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

	// 返回
	private ImageView fanhui;
	private TextView zancun; // 暂存
	private TextView nan;
	private TextView nv;
	private EditText name;
	private EditText phone; // 患者电话
	private EditText zhenduan;
	private MyEditView bingqing;
	private TextView mubiao;
	private EditText custommubiao;
	private EditText age;
	private Button commit;
	private TextView time;
	private EditText custometime;
	/**
	 * True means the nan option is selected, so it is preselected; getLoad turns this into zsex
	 * "0", or "1" when nv is chosen.
	 */
	private boolean isMan = true;

	private String[] mProvinceDatas;
	/**
	 * Maps each province name to the array of its city names; filled by reflush and read by
	 * updateCities and updateAreas.
	 */
	private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * Maps each city name to the whole city array of its province, the same array object stored in
	 * mCitisDatasMap.
	 */
	private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();
	private WheelViewtools mProvince;
	private WheelViewtools mCity;

	int i = 0;

	/**
	 * The z* fields are a snapshot of the form that getLoad takes on the UI thread; the upload
	 * thread reads only these, not the views.
	 */
	private String zname;
	private int zage;
	private String zsex;
	private String zphonenumber;
	private String zzhenduan;
	private String zbingqing;
	private String zmubiao;
	private String ztime;
	private String zprovince;
	private String zcity;
	private String mCurrentProviceName;
	private String mCurrentCityName;

	// 返回后台的验证
	private String result;
	private String message;
	private String token;
	private String accountname;
	private Handler handler;
	private String code;
	private String doctorid;// 医生
	private Drawable sexNormal, sexSelected;

	// 上传照片
	private BitmapUtils bitmapUtils;
	private Bitmap imBitmap = null;
	private MyGridView imgGridView;
	private List<Photo> photoList = new ArrayList<Photo>();
	private PhotoGridAdapter photoGridAdapter;
	private ImageView add;
	/**
	 * Base64 JPEG strings, one per photo that compressed successfully; onDelete removes the same
	 * position here as in photoList.
	 */
	private List<String> picDataList = new ArrayList<String>();
	private Dialog progressDialog;
	/**
	 * picsize is the number of files in the current album batch. picbase is photoList's size
	 * before the batch, so the photo with 1-based index i sits at picbase + i - 1. Example: with 2
	 * photos shown and 3 picked, the third is at 2 + 3 - 1 = 4.
	 */
	private int picsize;
	private int picbase;
	/**
	 * photoList positions whose compression failed in the current batch; emptied once the task
	 * with the last index has run.
	 */
	private List<Integer> failedPics = new ArrayList<Integer>();
	// 选择目标
	private String[] mtargetDatas;
	private WheelViewtools targetwheel;

	// 选择时间
	private String[] mtimeDatas;
	private WheelViewtools timewheel;
	private String targetstr;
	private String timestr;
	private String cityk;

	// 医生们
	private HashMap<String, SearchList> mdata;
	private LinearLayout xuanze_linear;
	private XCRoundImageViewByXfermode icon;
	private ImageView del;
	private TextView doctor;
	private LinearLayout xzlinear;
	private TextView title;
	private LinearLayout addlinear;
	// 医院标签
	private FlowLayout mflow;
	private LayoutInflater layoutInflater;
	private TextView close;
	private TextView select;
	/**
	 * Comma-terminated list of place tags, for example "AB,CD,"; the trailing comma is cut before
	 * upload.
	 */
	private String placestr = "";
	/**
	 * listId and listType are parallel lists rebuilt together by initdocs, one entry per doctor in
	 * mdata iteration order.
	 */
	private ArrayList<Long> listId = new ArrayList<Long>();
	private ArrayList<String> listType = new ArrayList<String>();

	// 弹出对话框
	private View CustomView;

	@Override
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
		progressDialog = UIHelper.createLoadingDialog(context, "载入中...", false);
		imgGridView = (MyGridView) findViewById(R.id.img_grid);
		custommubiao = (EditText) $(R.id.custom_mubiao);
		custometime = (EditText) $(R.id.custom_time);

		fanhui.setOnClickListener(this);
		zancun.setOnClickListener(this);
		commit.setOnClickListener(this);
		nan.setOnClickListener(this);
		nv.setOnClickListener(this);
		initBitMapUtils();
		// 选择医生
		if (getIntent().getSerializableExtra("docs") != null) {
			title = (TextView) $(R.id.title);
			title.setText("快速转诊");
			add = (ImageView) $(R.id.xuanze_add);
			add.setOnClickListener(this);
			xzlinear = (LinearLayout) findViewById(R.id.xuanze_llayout);
			addlinear = (LinearLayout) $(R.id.xuanze_addlinear);
			mdata = (HashMap<String, SearchList>) getIntent().getSerializableExtra("docs");
			xuanze_linear = (LinearLayout) findViewById(R.id.xuanze_linear);
			xuanze_linear.setVisibility(View.VISIBLE);
			initdocs();
		}
		init();
		initDate();
		initEditText();
		// sexNormal uses the sexnv drawable and sexSelected uses sexnan. Bounds are set because
		// setCompoundDrawables draws nothing for a drawable without bounds.
		sexNormal = getResources().getDrawable(R.drawable.sexnv);
		sexSelected = getResources().getDrawable(R.drawable.sexnan);
		sexNormal.setBounds(0, 0, sexNormal.getIntrinsicWidth(), sexNormal.getIntrinsicHeight());
		sexSelected.setBounds(0, 0, sexSelected.getIntrinsicWidth(), sexSelected.getIntrinsicHeight());

		accountname = SPUtils.getaccountname(this);
		token = SPUtils.gettoken(this);
		doctorid = SPUtils.getid(this);

		// Created on the main thread in onCreate, so handleMessage runs on the UI thread. It
		// dismisses the loading dialog first, then navigates only when code is "0", forwarding
		// orderid, the patient name, mdata and isFast.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				UIHelper.dismissLoadingDialog(progressDialog);
				super.handleMessage(msg);

				Bundle mData = msg.getData();
				String code = mData.getString("code");
				String orderid = mData.getString("orderid");
				if ("0".equals(code)) {
					showMsg("病例提交成功！");
					Intent intent = new Intent();
					intent.setClass(FastTransferActivity.this, ChooseDoctorActivity.class);// 专科名医医生列表
					intent.putExtra("orderid", orderid);
					intent.putExtra("name", name.getText().toString());
					intent.putExtra("ORDERID", "0");
					intent.putExtra("docs", mdata);
					intent.putExtra("isFast", true);

					startActivity(intent);
					finish();
				}
			}
		};
		// Removing the same position from photoList and picDataList keeps the grid and the upload
		// data aligned by index.
		photoGridAdapter = new PhotoGridAdapter(photoList, context, new PhotoGridAdapter.OnDeleteListener() {
			@Override
			public void onDelete(int pos) {
				if (photoList == null || photoList.isEmpty())
					return;

				photoList.remove(pos);
				photoGridAdapter.notifyDataSetChanged();
				picDataList.remove(pos);

			}
		});
		imgGridView.setAdapter(photoGridAdapter);

		// Any position past the last photo is the add cell; for example, with 3 photos, position 3
		// opens LocalAlbum with request code 2.
		imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int size = photoList.size();
				if (position > size - 1) {

					Intent intent = new Intent(FastTransferActivity.this, LocalAlbum.class);
					startActivityForResult(intent, 2);
				}
			}
		});
		layoutInflater = LayoutInflater.from(this);
		mflow = (FlowLayout) $(R.id.mflow);
		// The "添加" tag is added once here; addPlace inserts new tags at index 0, so this button
		// stays last in the flow.
		initAddbtn();
	}

	// 初始化医生列表
	private void initdocs() {
		xzlinear.removeAllViews();
		listId.clear();
		listType.clear();
		for (final SearchList item : mdata.values()) {
			// Long.parseLong requires the doctor id to be numeric text, or it throws
			// NumberFormatException.
			listId.add(Long.parseLong(item.getId()));
			if ("一度".equals(item.getRelationship())) {
				listType.add("1");
			} else if ("二度".equals(item.getRelationship())) {
				listType.add("2");
			} else {
				listType.add("3");
			}
			adddocview(item);
		}
		addHide();
	}
	
	/**
	 * The add tag hides its delete icon and opens the province/city dialog when tapped.
	 */
	private void initAddbtn() {
		final View view = layoutInflater.inflate(R.layout.addplace_item, null);
		ImageView delete = (ImageView) view.findViewById(R.id.delete);
		delete.setVisibility(View.GONE);
		TextView details = (TextView) view.findViewById(R.id.details);
		details.setText("添加");
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dolgcity();
			}
		});
		mflow.addView(view);
	}
	
	/**
	 * Inflates one doctor card. The icon, del and doctor fields are overwritten on each call and
	 * end up pointing at the last card. Each listener captures its own item.
	 */
	private void adddocview(final SearchList item) {
		LinearLayout inflate = (LinearLayout) getLayoutInflater().inflate(R.layout.addpic_item, null);
		icon = (XCRoundImageViewByXfermode) inflate.findViewById(R.id.xuanze_doctoricon);
		icon.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
		// bitmapUtils shows ic_launcher while the face image loads or if loading fails, as set in
		// initBitMapUtils.
		bitmapUtils.display(icon, "http://pics.example:8082/" + item.getFaceimg());
		del = (ImageView) inflate.findViewById(R.id.xuanze_del);
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole row is rebuilt instead of removing one view, so listId, listType and
				// the add row's visibility follow mdata.
				mdata.remove(item.getId());
				initdocs();
			}
		});
		doctor = (TextView) inflate.findViewById(R.id.xuanze_doctor);
		doctor.setText(item.getName());
		xzlinear.addView(inflate);
		xzlinear.postInvalidate();
		icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FastTransferActivity.this, JianliActivity.class);
				intent.putExtra("friendid", item.getId());// 跳转到医生详情
				intent.putExtra("tag", "0");
				startActivity(intent);
			}
		});
	}

	/**
	 * The add row disappears once five or more doctors are chosen. Example: 4 doctors keep it
	 * visible; 5 hide it.
	 */
	private void addHide() {
		if (mdata.size() >= 5) {
			addlinear.setVisibility(View.GONE);
		} else {
			addlinear.setVisibility(View.VISIBLE);
		}
	}
	//添加删除
	private void addPlace(String str) {
		final View view = layoutInflater.inflate(R.layout.addplace_item, null);
		ImageView delete = (ImageView) view.findViewById(R.id.delete);
		TextView details = (TextView) view.findViewById(R.id.details);
		details.setText(str);
		// Every tag adds its text plus a comma to placestr; removing a tag takes out one
		// occurrence of that text plus comma.
		placestr += str + ",";
		delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mflow.removeView(view);
				// The leading comma makes only whole entries match. Example: placestr "AB,B," and
				// str "B" gives ",AB,B,".indexOf(",B,") = 3. Keeping placestr up to 3 plus from 3
				// + 1 + 1 = 5 leaves "AB,". With duplicate tags the first one is removed.
				int pos = ("," + placestr).indexOf("," + str + ",");
				if (pos >= 0) {
					placestr = placestr.substring(0, pos) + placestr.substring(pos + str.length() + 1);
				}
			}
		});
		mflow.addView(view, 0);
	}
	

	/**
	 * Fills the goal and time wheel options; choosing the last entry, "其它", in either wheel
	 * reveals its custom text field.
	 */
	private void initDate() {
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

	/**
	 * Checks name, age, phone and condition in that order and shows only the first missing one.
	 * Diagnosis, goal, time, photos and places may be empty.
	 */
	private void saveData() {
		if (TextUtils.isEmpty(name.getText().toString())) {
			showMsg("姓名不能为空！");

		}

		else if (TextUtils.isEmpty(age.getText().toString())) {
			showMsg("年龄不能为空");
		} else if (TextUtils.isEmpty(phone.getText().toString())) {
			showMsg("手机号码不能为空");

		}

		else if (TextUtils.isEmpty(bingqing.getText().toString())) {
			showMsg("病情描述不能为空");
		}

		else {
			// getLoad runs on the UI thread before the worker starts, so the worker sees a fixed
			// snapshot of the form.
			getLoad();
			progressDialog = UIHelper.createLoadingDialog(context, "正在提交...", false);
			UIHelper.showLoadingDialog(progressDialog);
			new Thread() {
				public void run() {
					try {
						String[] arr = picDataList.toArray(new String[picDataList.size()]);
						// 去掉末尾的逗号
						String places = placestr.isEmpty() ? "" : placestr.substring(0, placestr.length()-1);
						// Sends the snapshot along with the account name, token and doctor id read
						// from SPUtils in onCreate; doctorid must parse as a long, otherwise the
						// catch below reports failure.
						result = RestClient.savebingli(accountname, Long.parseLong(doctorid), zname, zsex, zage, zphonenumber, zzhenduan, zbingqing, zmubiao, ztime, arr, "", "", places,token);
						if (result == null) {
							showMsg("提交失败");
						} else {
							// The reply is parsed into Savemedical and medicalhistoryid is stored
							// through SPUtils. code and orderid travel in a Bundle because the
							// views may only be touched by the handler on the UI thread.
							Savemedical savemedical = JSONObject.parseObject(result, Savemedical.class);
							code = savemedical.getCode();
							message = savemedical.getMessage();
							String orderid = savemedical.getOrderid();
							String medicalhistoryid = savemedical.getMedicalhistoryid();
							SPUtils.setMedicalhistoryid(FastTransferActivity.this, medicalhistoryid);

							// 加入handler
							Bundle data = new Bundle();
							data.putString("code", code);
							data.putString("orderid", orderid);

							Message m = new Message();
							m.setData(data);

							handler.sendMessage(m);
						}
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								UIHelper.dismissLoadingDialog(progressDialog);
								showMsg("提交失败");
							}
						});
					}
				}
			}.start();

		}

	}

	private void initEditText() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * Makes the condition field wrap onto multiple lines instead of scrolling sideways.
	 */
	private void init() {
		// 多行输入
		bingqing.setInputType(EditorInfo.TYPE_TEXT_FLAG_MULTI_LINE);// 设置输入框可以输入多行
		bingqing.setSingleLine(false);
		bingqing.setHorizontallyScrolling(false);// 如果是false的话你的字符就会一直自动换行往下排，直到文本结束
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) { 
		case R.id.daitian_fanhui:
			finish();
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

		case R.id.commit_btn:
			saveData();
			break;
		case R.id.xuanze_add: // 添加医生
			// Passes the current mdata so the chooser starts from the present selection; the
			// edited map comes back in onActivityResult under request 99.
			startActivityForResult(new Intent(FastTransferActivity.this, ChooseReceiveDoctorActivity.class).putExtra("docs", mdata), 99);
			break;

		default:
			break;
		}
	}

	/**
	 * Age is parsed only when non-empty, otherwise zage keeps its old value. For goal and time,
	 * the placeholder text becomes "", "其它" takes the custom field's trimmed text, and any other
	 * choice is used as shown.
	 */
	private void getLoad() {

		zname = name.getText().toString();
		if (!TextUtils.isEmpty(age.getText().toString())) {
			zage = Integer.parseInt(age.getText().toString());
		}
		zsex = isMan ? "0" : "1";
		zphonenumber = phone.getText().toString();
		zzhenduan = zhenduan.getText().toString();
		zbingqing = bingqing.getText().toString();
		if ("其它".equals(mubiao.getText().toString().trim())) {
			zmubiao = custommubiao.getText().toString().trim();
		} else if ("请选择看诊目标".equals(mubiao.getText().toString().trim())) {
			zmubiao = "";
		} else {
			zmubiao = mubiao.getText().toString().trim();
		}
		if ("其它".equals(time.getText().toString().trim())) {
			ztime = custometime.getText().toString().trim();
		} else if ("请选择看诊时间".equals(time.getText().toString().trim())) {
			ztime = "";
		} else {
			ztime = time.getText().toString().trim();
		}
	}

	/**
	 * 将Bitmap对象转成对应的String对象
	 */
	public String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bStream);
		return Base64.encodeToString(bStream.toByteArray(), Base64.DEFAULT);
	}

	private void initBitMapUtils() {
		// 创建BitmapUtils
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
	}

	// 选择城市
	private void dolgcity() {
		AlertDialog.Builder builder = myBuilderkesi(FastTransferActivity.this);
		AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(false);
		mProvince = (WheelViewtools) CustomView.findViewById(R.id.layout);
		mCity = (WheelViewtools) CustomView.findViewById(R.id.layot1);
		TextView close = (TextView) CustomView.findViewById(R.id.text_close);
		final AlertDialog finalDialog = dialog;
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finalDialog.dismiss();
			}
		});
		select = (TextView) CustomView.findViewById(R.id.text_select);
		select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finalDialog.dismiss();
				addPlace(mCurrentProviceName+mCurrentCityName);
				
			}
		});
		reflush();
	}

	/**
	 * Re-serializes the login response and reads its arealist. It stores the key of the province
	 * at the province wheel position in zprovince, and the key of the city at the city wheel
	 * position in cityk.
	 */
	private void citykey() {
		int pCurrent = mProvince.getCurrentItem();
		String json = GsonHelper.toJson(MyApplication.getLoginResponse());
		JSONObject jsonObj = JSONObject.parseObject(json);
		JSONArray jsonArray = jsonObj.getJSONArray("arealist");
		List<Arealist> info4 = JSONObject.parseArray(jsonArray.toJSONString(), Arealist.class);
		JSONArray jsonCs = jsonArray.getJSONObject(pCurrent).getJSONArray("citylist");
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
	 * Parses the area JSON cached in SPUtils under "HttpContans_result". Each province's name is
	 * always recorded, but a province without a citylist gets no map entry. Listeners are attached
	 * before updateCities seeds the city wheel and current names.
	 */
	private void reflush() {
		SystemClock.uptimeMillis();
		try {
			String result = SPUtils.get(context, "HttpContans_result", "").toString();
			JSONObject jsonObj = JSONObject.parseObject(result);
			JSONArray jsonArray = jsonObj.getJSONArray("arealist");

			mProvinceDatas = new String[jsonArray.size()];
			for (int i = 0; i < jsonArray.size(); i++) {
				JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
				String province = jsonP.getString("name");// 省名字

				mProvinceDatas[i] = province;
				JSONArray jsonCs = null;
				try {
					jsonCs = jsonP.getJSONArray("citylist");// 查询城市的json数组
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

		updateCities();
	}

	/**
	 * Sets mCurrentCityName from the city wheel position, or "" when the current province has no
	 * city array.
	 */
	private void updateAreas() {
		int pCurrent = mCity.getCurrentItem();
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		mCurrentCityName = cities == null ? "" : cities[pCurrent];
		String[] areas = mAreaDatasMap.get(mCurrentCityName);

		if (areas == null) {
			areas = new String[] { "" };
		}
	}

	/**
	 * Resets the city wheel to item 0 before updateAreas, so the city name always matches the new
	 * province. Example: a province with no citylist shows a single empty entry and the city name
	 * becomes "".
	 */
	private void updateCities() {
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
	 * The three builders differ only in the inflated layout; each overwrites CustomView with a
	 * fresh inflation.
	 */
	protected AlertDialog.Builder myBuilderkesi(FastTransferActivity daiTianActivity) {
		LayoutInflater inflater = getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(daiTianActivity);// this，dialog所在的Activity（View）
		CustomView = inflater.inflate(R.layout.dl_adddolgtools, null);// 自定义layout
		return builder.setView(CustomView);
	}

	protected AlertDialog.Builder myBuildertarget(FastTransferActivity daiTianActivity) {
		LayoutInflater inflater = getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(daiTianActivity);// this，dialog所在的Activity（View）
		CustomView = inflater.inflate(R.layout.dl_adddolg, null);// 自定义layout
		return builder.setView(CustomView);
	}

	protected AlertDialog.Builder myBuildertime(FastTransferActivity daiTianActivity) {
		LayoutInflater inflater = getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(daiTianActivity);// this，dialog所在的Activity（View）
		CustomView = inflater.inflate(R.layout.dl_adddolg, null);// 自定义layout
		return builder.setView(CustomView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// The album reports success through LocalImageHelper's flag, not resultCode. The flag is
		// reset right away so a later return cannot re-add the batch. An empty batch closes the
		// dialog at once. Otherwise each file is appended to photoList and gets a task with its
		// 1-based index.
		case 2:
			if (LocalImageHelper.getInstance().isResultOk()) {
				// 重置
				UIHelper.showLoadingDialog(progressDialog);
				LocalImageHelper.getInstance().setResultOk(false);
				List<LocalImageHelper.LocalFile> files = LocalImageHelper.getInstance().getCheckedItems();
				picsize = files.size();
				picbase = photoList.size();
				if (files.size() == 0) {
					photoGridAdapter.notifyDataSetChanged();
					UIHelper.dismissLoadingDialog(progressDialog);
				}
				for (int i = 0; i < files.size(); i++) {
					// 刷新
					// 处理
					photoList.add(new Photo(files.get(i).getOriginalUri()));
					Params p = new Params();
					p.type = 1;
					p.uri = Uri.parse(files.get(i).getOriginalUri());
					p.index = i + 1;
					new HandlePicTask().execute(p);
				}
			}
			break;

		case 99:
			if (resultCode == RESULT_OK) {
				mdata = (HashMap<String, SearchList>) data.getSerializableExtra("docs");
				initdocs();
			}
			break;
		}
	}

	/**
	 * Runs on an AsyncTask background thread. Type 0 compresses the file in place within 960x1280
	 * and corrects rotation; type 1 compresses a copy into a new file under rootPath. Each success
	 * appends one base64 string to picDataList.
	 */
	private void handlePic(Uri mLocalPicUri, int type, final int index) {
		// 压缩图片
		switch (type) {
		case 0: {  //从相机
			// 压缩图像，如果出错则无需继续
			boolean flag = GraphicUtil.cropPicture(mLocalPicUri.getPath(), mLocalPicUri.getPath(), 960, 1280);
			if (flag) {
				// 检查照片是否需要旋转
				int degree = GraphicUtil.getImageDegree(mLocalPicUri.getPath());
				// A degree of -1 skips the photo. A degree of 0 needs no rotation, and any other
				// value must rotate successfully before the photo is decoded.
				if (degree != -1) {
					if (degree == 0 || GraphicUtil.rotatedImage(mLocalPicUri.getPath(), degree)) {
						// 解码图片并转换为base64字符串
						Bitmap b = BitmapFactory.decodeFile(mLocalPicUri.getPath());
						if (b != null) {
							picDataList.add(bitmaptoString(b));
							b.recycle();
						}
					}
				}
			}
			break;
		}
		case 1: {
			// 从相册
			String rootpath = (String) SPUtils.get(context, "rootPath", "");
			// 生成目标文件
			Uri tgtUri =
					Uri.parse("file://" + rootpath + File.separator + "." + UUID.randomUUID().toString());
			// The Photo for this pick was appended before the task started, so the entry at the
			// batch start plus this task's index gets the path of the compressed copy.
			Photo photo = photoList.get(picbase + index - 1);
			photo.setPath("file://" + tgtUri.getPath());
			boolean added = false;

			// 源文件
			String orgPath = StringUtil.getRealPathFromURI(context, mLocalPicUri);// 获取照片的原图的sd卡路径
			if (!TextUtils.isEmpty(orgPath)) {
				File orgFile = new File(orgPath);
				if (orgFile.exists()) {
					// 压缩图像，如果出错则无需继续
					boolean flag = GraphicUtil.cropPicture(orgPath, tgtUri.getPath(), 960, 1280);
					if (flag) {
						// 解码图片并转换为base64字符串
						Bitmap bm = BitmapFactory.decodeFile(tgtUri.getPath());
						if (bm != null) {
							picDataList.add(bitmaptoString(bm));
							bm.recycle();
							added = true;
						}
					}
				}
			}
			// Any missing source path, missing file, compression failure or decode failure marks
			// this photo's grid position for removal.
			if (!added) {
				failedPics.add(picbase + index - 1);
			}

			// Only the task whose index equals picsize runs the cleanup, and it posts the cleanup
			// to the UI thread because photoList backs the adapter.
			if (index == picsize) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Walks failedPics from the end. When positions were recorded in ascending
						// order, removing the higher ones first keeps the lower ones valid.
						// Example: failures at 2 and 4 remove 4, then 2.
						for (int k = failedPics.size() - 1; k >= 0; k--) {
							photoList.remove((int) failedPics.get(k));
						}
						failedPics.clear();
						photoGridAdapter.notifyDataSetChanged();
						UIHelper.dismissLoadingDialog(progressDialog);
						LocalImageHelper.getInstance().getCheckedItems().clear();
					}
				});
			}
			break;
		}
		}
	}

	/**
	 * Takes one Params per execution and hands it to handlePic; onPostExecute adds nothing beyond
	 * the superclass.
	 */
	private class HandlePicTask extends AsyncTask<Params, Void, Void> {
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
	 * type selects the handlePic branch (0 camera, 1 album); index is 1-based within the current
	 * batch.
	 */
	private class Params {
		Uri uri;
		int type;
		int index;
	}

	/**
	 * targetstr starts at the first option, so pressing 选择 without scrolling sets 初诊. Only the
	 * goal TextView and the custom field's visibility change here.
	 */
	public void showWheelTarget(View view) {
		targetstr = mtargetDatas[0];
		AlertDialog.Builder builder = myBuildertime(FastTransferActivity.this);// 获得对话框
		AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(false);
		targetwheel = (WheelViewtools) CustomView.findViewById(R.id.layot1);
		targetwheel.addChangingListener(this);
		targetwheel.setViewAdapter(new ArrayWheelAdapter<String>(this, mtargetDatas));
		targetwheel.setVisibleItems(3);
		final AlertDialog finalDialog = dialog;
		close = (TextView) CustomView.findViewById(R.id.text_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finalDialog.dismiss();
			}
		});
		select = (TextView) CustomView.findViewById(R.id.text_select);
		select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finalDialog.dismiss();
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
	 * The preset equals mtimeDatas[0], so an unscrolled wheel yields the first time option.
	 */
	public void showWheelTime(View view) {
		timestr = "越快越好";
		AlertDialog.Builder builder = myBuildertarget(FastTransferActivity.this);
		AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(false);
		timewheel = (WheelViewtools) CustomView.findViewById(R.id.layot1);
		timewheel.addChangingListener(this);
		timewheel.setViewAdapter(new ArrayWheelAdapter<String>(this, mtimeDatas));
		timewheel.setVisibleItems(3);
		final AlertDialog finalDialog = dialog;
		close = (TextView) CustomView.findViewById(R.id.text_close);
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finalDialog.dismiss();
			}
		});
		select = (TextView) CustomView.findViewById(R.id.text_select);
		select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finalDialog.dismiss();
				time.setText(timestr);
				if ("其它".equals(timestr)) {
					custometime.setVisibility(View.VISIBLE);
				} else {
					custometime.setVisibility(View.GONE);
				}
			}
		});
	}


}
