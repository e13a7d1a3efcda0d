/*
 * Adds or edits one weekly clinic slot (day of week, morning or afternoon, clinic type and
 * location) and saves it to the server. An optional "item" extra switches the screen from adding
 * to editing: it prefills the labels and shows the delete button. The wheel dialogs keep the
 * scrolled choice in temp fields through onChanged and copy it into weekstr, ampmstr and typestr
 * only on confirm. save maps those labels through the lookup tables to the codes the request
 * carries. The dialog builders and showpop each replace the shared CustomView, and callers search
 * that view for their controls right after.
 */
package com.selvalio.baisexingqiu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.DeleteRecTimeRequest;
import com.selvalio.http.request.RecTimeRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.model.RecTimeList;
import com.selvalio.utils.CommonUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import me.maxwin.view.MyEditView;

import pcom.ucloud.widget.OnWheelChangedListener;
import pcom.ucloud.widget.WheelViewtools;
import pcom.ucloud.widget.adapters.ArrayWheelAdapter;

public class RecTimeEditActivity extends BaseActivity implements
		OnWheelChangedListener {
	AlertDialog.Builder builder;
	private WheelViewtools weekWheel;
	private WheelViewtools ampmWheel;
	AlertDialog dialog;

	private WheelViewtools typeWheel;
	private String[] weekDatas;// 每周周几
	private String[] ampmDatas;// 上午下午
	private String[] typeDatas;// 门诊类型

	private String tempweekstr;// 滑轮控件选中日期
	private String tempampmstr;
	private String temptypestr;

	private String weekstr;// 确定后选择的日期
	private String ampmstr;
	private String typestr;

	/**
	 * These map each display label to the code sent to the server: "每周三" becomes "3", "下午" becomes
	 * "1", and "专家门诊" becomes "1".
	 */
	private Map<String, String> weekMap;
	private Map<String, String> ampmMap;
	private Map<String, String> typeMap;

	private TextView select;
	private TextView close;
	private TextView send;
	private TextView quit;

	private TextView rectime;
	private TextView rectype;
	private TextView rechospital;
	private String temphospitalstr;

	/**
	 * The dialog built last owns this view; myBuilderNature, myBuilder and showpop each replace it
	 * before their controls are looked up in it.
	 */
	private View CustomView;
	private Dialog mDialog;
	private TextView deleteBtn;

	MyEditView et = null;
	/**
	 * Set only when an existing slot was passed in; delete and the update branch of save use its
	 * id.
	 */
	private RecTimeList item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jl_rectime_edit);

		initView();
		initDatas();
	}

	private void initDatas() {
		weekDatas = new String[7];
		weekDatas[0] = "每周一";
		weekDatas[1] = "每周二";
		weekDatas[2] = "每周三";
		weekDatas[3] = "每周四";
		weekDatas[4] = "每周五";
		weekDatas[5] = "每周六";
		weekDatas[6] = "每周日";

		weekMap = new LinkedHashMap<String, String>();
		weekMap.put(weekDatas[0], "1");
		weekMap.put(weekDatas[1], "2");
		weekMap.put(weekDatas[2], "3");
		weekMap.put(weekDatas[3], "4");
		weekMap.put(weekDatas[4], "5");
		weekMap.put(weekDatas[5], "6");
		weekMap.put(weekDatas[6], "7");

		ampmDatas = new String[2];
		ampmDatas[0] = "上午";
		ampmDatas[1] = "下午";

		ampmMap = new LinkedHashMap<String, String>();
		ampmMap.put(ampmDatas[0], "0");
		ampmMap.put(ampmDatas[1], "1");

		typeDatas = new String[3];
		typeDatas[0] = "普通门诊";
		typeDatas[1] = "专家门诊";
		typeDatas[2] = "特需门诊";
		typeMap = new LinkedHashMap<String, String>();
		typeMap.put(typeDatas[0], "0");
		typeMap.put(typeDatas[1], "1");
		typeMap.put(typeDatas[2], "2");
	}

	private void initView() {
		rectime = (TextView) $(R.id.recTime);
		rectype = (TextView) $(R.id.recType);
		rechospital = (TextView) $(R.id.recHospital);

		// In edit mode the item's fields are numeric strings that get parsed and turned into
		// labels, so a non-numeric value throws NumberFormatException here. The committed fields
		// are filled too, so save passes its checks without the wheels being reopened.
		if (getIntent().getSerializableExtra("item") != null) {
			item = (RecTimeList) getIntent().getSerializableExtra("item");
			deleteBtn = (TextView) $(R.id.delete);
			deleteBtn.setVisibility(View.VISIBLE);
			rectime.setText("每"
					+ CommonUtil.getWeek(Integer.parseInt(item.getWorkDay()))
					+ CommonUtil.getAmPm(Integer.parseInt(item.getAmpm())));
			rectype.setText(CommonUtil.getTypeStr(Integer.parseInt(item
					.getType())));
			rechospital.setText(item.getHospital());
			weekstr = "每"
					+ CommonUtil.getWeek(Integer.parseInt(item.getWorkDay()));
			ampmstr = CommonUtil.getAmPm(Integer.parseInt(item.getAmpm()));
			typestr = CommonUtil.getTypeStr(Integer.parseInt(item.getType()));
			temphospitalstr = item.getHospital();
		}
	}

	/** 选择出诊时间的滑轮控件 **/
	public void showWheelRecTime(View v) {
		// The temp values start at the first wheel entries because onChanged fires only when a
		// wheel moves; confirming without scrolling therefore picks the first day and the morning.
		tempweekstr = "每周一";
		tempampmstr = "上午";
		// myBuilderNature assigns CustomView, so the wheel and button lookups below must come
		// after it.
		builder = myBuilderNature(RecTimeEditActivity.this);
		dialog = builder.show();
		dialog.setCanceledOnTouchOutside(false);
		weekWheel = (WheelViewtools) CustomView.findViewById(R.id.layout);
		ampmWheel = (WheelViewtools) CustomView.findViewById(R.id.layot1);
		weekWheel.addChangingListener(RecTimeEditActivity.this);
		ampmWheel.addChangingListener(RecTimeEditActivity.this);
		weekWheel.setViewAdapter(new ArrayWheelAdapter<String>(this, weekDatas));
		weekWheel.setVisibleItems(7);
		ampmWheel
				.setViewAdapter(new ArrayWheelAdapter<String>(this, ampmDatas));
		ampmWheel.setVisibleItems(2);
		close = (TextView) CustomView.findViewById(R.id.text_close);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		select = (TextView) CustomView.findViewById(R.id.text_select);
		select.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only confirming copies the temp choice into the committed fields; closing keeps
				// the earlier choice.
				weekstr = tempweekstr;
				ampmstr = tempampmstr;
				rectime.setText(weekstr + ampmstr);
				dialog.dismiss();
			}
		});

	}

	/** 选择门诊类型的滑轮控件 **/
	public void showWheelRecType(View v) {
		// As with the time wheel, this default matches the first entry, since no change event
		// arrives if the wheel is not scrolled.
		temptypestr = "普通门诊";
		builder = myBuilder(RecTimeEditActivity.this);
		dialog = builder.show();
		dialog.setCanceledOnTouchOutside(false);
		// The type layout reuses the id layot1, but onChanged tells the wheels apart by object
		// reference, not by id.
		typeWheel = (WheelViewtools) CustomView.findViewById(R.id.layot1);
		typeWheel.addChangingListener(RecTimeEditActivity.this);
		typeWheel
				.setViewAdapter(new ArrayWheelAdapter<String>(this, typeDatas));
		typeWheel.setVisibleItems(3);
		close = (TextView) CustomView.findViewById(R.id.text_close);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		select = (TextView) CustomView.findViewById(R.id.text_select);
		select.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				typestr = temptypestr;
				rectype.setText(typestr);
				dialog.dismiss();
			}
		});
	}

	/** 编辑出诊地点的Dialog控件 **/
	public void showpop(View v) {
		// The Dialog is created once and reused, but its content is inflated again on every call
		// so the field starts from the last entered location.
		if (mDialog == null) {
			mDialog = new Dialog(context, R.style.MyDialogStyle);
		}
		CustomView = LayoutInflater.from(context).inflate(
				R.layout.edithospital_popwindow, null);
		mDialog.setContentView(CustomView);
		mDialog.setCanceledOnTouchOutside(true);
		et = (MyEditView) CustomView.findViewById(R.id.send_pop_et);
		et.setText(temphospitalstr);
		quit = (TextView) CustomView.findViewById(R.id.send_pop_tv1);
		send = (TextView) CustomView.findViewById(R.id.send_pop_tv2);
		quit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mDialog.dismiss();
			}
		});

		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String notes = et.getText().toString();
				// The text is kept in temphospitalstr to prefill the next opening, while save
				// reads the location from rechospital.
				temphospitalstr = notes;
				rechospital.setText(notes);
				et.setText("");
				mDialog.dismiss();
			}
		});

		mDialog.show();
	}

	protected AlertDialog.Builder myBuilderNature(RecTimeEditActivity dialogWindows) {

		LayoutInflater inflater = getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(dialogWindows);
		CustomView = inflater.inflate(R.layout.dl_adddolgtools, null);
		// 设置视图
		return builder.setView(CustomView);
	}

	protected AlertDialog.Builder myBuilder(Context context) {

		LayoutInflater inflater = getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		CustomView = inflater.inflate(R.layout.dl_adddolg, null);
		// 设置视图
		return builder.setView(CustomView);
	}

	/**
	 * Asks for confirmation first; only the positive button calls delete.
	 */
	public void deleteRecTime(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定删除此条记录");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				delete();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	private void delete() {
		// Without an item there is no stored slot, so no request is sent.
		if (item != null) {
			DeleteRecTimeRequest request = new DeleteRecTimeRequest(
					MyApplication.getLoginResponse().getPhonenumber(),
					MyApplication.getLoginResponse().getId(), item.getId(),
					MyApplication.getLoginResponse().getToken());
			MeAPI.deleterecTime(new HTTPHandler() {
				@Override
				public void onFinish(BaseResponse response) {
					// The screen closes as soon as the request returns, whatever the response
					// says.
					finish();
				}
			}, request);
		}
	}

	@Override
	public void onChanged(WheelViewtools wheel, int oldValue, int newValue) {
		// Each wheel field holds the wheel from the latest dialog of its kind, and the event's
		// wheel is compared to them by reference to pick which temp value to update.
		if (wheel == weekWheel) {
			tempweekstr = weekDatas[weekWheel.getCurrentItem()];
		} else if (wheel == ampmWheel) {
			tempampmstr = ampmDatas[ampmWheel.getCurrentItem()];
		} else if (wheel == typeWheel) {
			temptypestr = typeDatas[typeWheel.getCurrentItem()];
		}
	}

	public void save(View v) {
		// The checks run in order and stop at the first one that fails: time, then type, then
		// location. An empty location fails, but a location of only spaces passes.
		if (weekstr == null) {
			showMsg("请选择出诊时间");
		} else if (typestr == null) {
			showMsg("请选择门诊类型");
		} else if (rechospital.getText().toString().equals("")) {
			showMsg("请填写看诊地点");
		} else if (getIntent().getSerializableExtra("item") != null) {
			RecTimeRequest request = new RecTimeRequest(MyApplication
					.getLoginResponse().getPhonenumber(), MyApplication
					.getLoginResponse().getId(), item.getId(),
					MyApplication.getLoginResponse().getToken(),
					weekMap.get(weekstr), ampmMap.get(ampmstr),
					typeMap.get(typestr), rechospital.getText().toString());
			MeAPI.updaterecTime(new HTTPHandler() {
				@Override
				public void onFinish(BaseResponse response) {
					// The screen closes once the server accepts; a refusal shows its message.
					if (response.isOK()) {
						finish();
					} else {
						showMsg(response.getMessage());
					}
				}
			}, request);
		} else {
			RecTimeRequest request = new RecTimeRequest(MyApplication
					.getLoginResponse().getPhonenumber(), MyApplication
					.getLoginResponse().getId(), MyApplication
					.getLoginResponse().getToken(), weekMap.get(weekstr),
					ampmMap.get(ampmstr), typeMap.get(typestr), rechospital
							.getText().toString());
			MeAPI.addrecTime(new HTTPHandler() {
				@Override
				public void onFinish(BaseResponse response) {
					if (response.isOK()) {
						finish();
					} else {
						showMsg(response.getMessage());
					}
				}
			}, request);
		}
	}
}
