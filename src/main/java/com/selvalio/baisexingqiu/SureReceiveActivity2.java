/*
 * Shows a form for confirming or editing a doctor's acceptance of an outpatient order, filled from
 * intent extras ("item", "time", "patwanttime", "sorderid", "outpatientid", "edit"). Pressing the
 * confirm button builds a datetime string and a notes string on the UI thread. It then runs the
 * request on a new thread: changeoutpatient when "edit" is true, otherwise sureJiezhen. The worker
 * passes the raw response string to a Handler created on the main thread, which parses "code" and
 * "message", shows a toast and finishes. initView must run before setupView and initlistener
 * because they use the views and the item it fills in.
 */
package com.selvalio.baisexingqiu;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.Outpatient;
import com.selvalio.http.RestClient;
import com.selvalio.utils.CommonUtil;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.UIHelper;
import com.selvalio.utils.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class SureReceiveActivity2 extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout surell;
	private TextView rec_times, hospital_address, address, price, patwanttime;
	private EditText report_message;
	private CheckBox cb1, cb2, cb3, cb4;
	private EditText sure_message;
	private TextView btn, title;
	private String reportstr;
	private Handler handler;
	private Dialog progressDialog;
	private Outpatient item;
	private String accountname, token, doctorid, sorderid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doreceive2);
		initView();
		setupView();
		initlistener();
		// A no-argument Handler created in onCreate runs on the main thread, so the worker threads
		// in uploadData can hand their response here and the UI is updated safely.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				UIHelper.dismissLoadingDialog(progressDialog);
				String result = msg.obj.toString();
				// With an empty response only the loading dialog is dismissed, and the activity
				// stays open.
				if (!TextUtils.isEmpty(result)) {
					try {
						JSONObject obj = new JSONObject(result);
						// getString throws JSONException when either key is missing, and that is
						// caught below, so a malformed reply only dismisses the dialog.
						final String code = obj.getString("code");
						final String message = obj.getString("message");
						// Only the code "0" counts as success. The toast text depends on whether
						// the screen was opened in edit mode.
						if ("0".equals(code)) {
							String toastmsg = "接诊成功";
							if (getIntent()
									.getBooleanExtra("edit", false)) {
								toastmsg = "修改接诊信息成功";
							}
							Util.closeLoadingDialog();
							showMsg(toastmsg);
							// Receivers registered for the "closeComeDoc" action get the chance to
							// close themselves once the acceptance has gone through.
							sendBroadcast(new Intent("closeComeDoc"));
							finish();
						} else {
							Util.closeLoadingDialog();
							showMsg(message);
							// A non-zero code also closes the screen, after showing the server's
							// message.
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			};
		};
	}

	private void initView() {
		title = $(R.id.title);
		// setupView reads the outpatient place, price and wipe type from this item, so the "item"
		// extra has to be present.
		item = (Outpatient) getIntent().getSerializableExtra("item");
		sorderid = getIntent().getStringExtra("sorderid");
		surell = $(R.id.surell);
		rec_times = $(R.id.rec_times);
		hospital_address = $(R.id.hospital_address);
		address = $(R.id.address);
		price = $(R.id.price);
		patwanttime = $(R.id.patwanttime);
		// The patient's wanted time is appended to whatever label text the layout already holds in
		// that view.
		patwanttime.setText(patwanttime.getText().toString().trim()
				+ getIntent().getStringExtra("patwanttime"));
		accountname = SPUtils.getaccountname(SureReceiveActivity2.this);
		token = SPUtils.gettoken(SureReceiveActivity2.this);
		doctorid = SPUtils.getid(SureReceiveActivity2.this);
		btn = (TextView) findViewById(R.id.sure_btn);
		btn.setOnClickListener(this);
		sure_message = $(R.id.sure_message);
		report_message = $(R.id.report_message);
		cb1 = $(R.id.cb1);
		cb2 = $(R.id.cb2);
		cb3 = $(R.id.cb3);
		cb4 = $(R.id.cb4);
		// cb4's label is kept so getNotes can use it as the prefix for the free-text report.
		reportstr = cb4.getText().toString();
	}

	private void setupView() {
		// In edit mode the surell section is hidden and the title changes. The submit path also
		// uses this flag to choose the edit request.
		if (getIntent().getBooleanExtra("edit", false)) {
			surell.setVisibility(View.GONE);
			title.setText("确定修改");
		}
		rec_times.setText(getIntent().getStringExtra("time"));
		address.setText(item.getOutpatientplace());
		try {
			// The price is followed by two spaces and the wipe-type label. If getWipeType is not a
			// decimal integer, parseInt throws and the price view is left empty.
			price.setText(item.getPrice()
					+ "  "
					+ CommonUtil.getWipeTypeStr(Integer.parseInt(item
							.getWipeType())));
		} catch (NumberFormatException e) {
			price.setText("");
			e.printStackTrace();
		}
	}

	private void initlistener() {

		// The report text box is visible only while cb4 is checked. Its text is used only when cb4
		// is checked, in getNotes.
		cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					report_message.setVisibility(View.VISIBLE);
				} else {
					report_message.setVisibility(View.GONE);
				}

			}
		});

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.sure_btn:
			uploadData();
			break;
		default:
			break;
		}
	}

	private void uploadData() {
		// The dialog is created once, on the first submit, and reused for later submits.
		if (progressDialog == null)
			this.progressDialog = UIHelper.createLoadingDialog(context,
					"正在提交...", false);
		// rec_times must hold at least 14 characters laid out as yyyy-MM-dd HH:mm. Characters 0–3
		// give the year, 5–6 the month, 8–9 the day, 11–12 the hour and 14 onward the minute.
		// These are rejoined as yyyy-MM-dd HH:mm:00.
		String data = rec_times.getText().toString();
		final String year = data.substring(0, 4);
		final String mouth = data.substring(5, 7);
		final String day = data.substring(8, 10);
		final String hour = data.substring(11, 13);
		final String minte = data.substring(14);
		final String datetime = year + "-" + mouth + "-" + day + " " + hour
				+ ":" + minte + ":" + "00";
		// The notes are read from the checkboxes on the UI thread, before any worker thread
		// starts.
		final String notes = getNotes();
		UIHelper.showLoadingDialog(progressDialog);
		// Posted by either branch when its request throws (no network).
		final Runnable failed = new Runnable() {
			@Override
			public void run() {
				UIHelper.dismissLoadingDialog(progressDialog);
				showMsg("提交失败");
			}
		};
		// Both branches send the same arguments and differ only in the RestClient call. The
		// response from either branch is routed through the same handler.
		if (getIntent().getBooleanExtra("edit", false)) {
			new Thread() {
				public void run() {
					try {
						String result = RestClient.changeoutpatient(accountname,
								doctorid, hospital_address.getText().toString(),
								datetime, notes, address.getText().toString(),
								sorderid, token, getIntent().getStringExtra("outpatientid"));
						// The response string travels in message.obj, and handleMessage calls
						// toString on it.
						Message message = new Message();
						message.obj = result;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(failed);
					}
				};
			}.start();
		} else {
			new Thread() {
				public void run() {
					try {
						String result = RestClient.sureJiezhen(accountname,
								doctorid, hospital_address.getText().toString(),
								datetime, notes, address.getText().toString(),
								sorderid, token, getIntent().getStringExtra("outpatientid"));
						Message message = new Message();
						message.obj = result;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(failed);
					}
				};
			}.start();
		}
	}

	/**
	 * Each checked option adds its label followed by "。". For example, with cb1 and cb3 checked
	 * and both text boxes blank, the result is cb1's label, "。", cb3's label, "。". cb4 instead
	 * adds reportstr plus the trimmed report text. Non-blank free text in sure_message is added
	 * last. With nothing checked and nothing typed, the result is an empty string.
	 */
	private String getNotes() {
		String notes = "";
		if (cb1.isChecked()) {
			notes += cb1.getText().toString() + "。";
		}
		if (cb2.isChecked()) {
			notes += cb2.getText().toString() + "。";
		}
		if (cb3.isChecked()) {
			notes += cb3.getText().toString() + "。";
		}
		if (cb4.isChecked()) {
			notes += reportstr+ report_message.getText().toString().trim() + "。";
		}
		if (!"".equals(sure_message.getText().toString().trim())) {
			notes += sure_message.getText().toString() + "。";
		}
		return notes;
	}

}
