/*
 * Renders referral rows from a list of string maps. Each row's status key is mapped to a label and
 * background, and its appointment time is formatted. Tapping a row's button marks the row
 * selected, shows the shared loading dialog and posts the row's ids with the account credentials
 * to the order status endpoint. The returned orderstatus then chooses which of two activities to
 * open. The loading dialog is created once in the constructor, shown before each request and
 * dismissed in both callbacks.
 */
package com.selvalio.adapater;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selvalio.baisexingqiu.ComeDoctorActivity;
import com.selvalio.baisexingqiu.JianlixinxiActivity;
import com.selvalio.baisexingqiu.R;
import com.selvalio.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转诊列表的适配器
 * 
 */
public class ReferralAdapter extends BaseAdapter {

	/** 转诊列表 */
	private ArrayList<HashMap<String, String>> list;
	private Context context;
	/** 参数 */
	private String accountname, token;
	/**
	 * Overwritten with the current row's value on every getView. The request uses the captured
	 * local copy, so this field only holds whichever row was bound last.
	 */
	private String medicalhistoryid;
	/** 加载等待框 */
	private Dialog progressDialog;

	public ReferralAdapter(ArrayList<HashMap<String, String>> list, Context context, String accountname,
			String token) {
		this.list = list;
		this.context = context;
		this.accountname = accountname;
		this.token = token;
		// One dialog serves every row, so overlapping taps share the same show and dismiss calls.
		this.progressDialog = UIHelper.createLoadingDialog(context, "加载中...", false);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.referral_listview_item, parent, false);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.times = (TextView) convertView.findViewById(R.id.referral_times);
			holder.patient = (TextView) convertView.findViewById(R.id.referral_patient);
			holder.reject = (TextView) convertView.findViewById(R.id.referral_reject);
			holder.status = (TextView) convertView.findViewById(R.id.referral_status);
			holder.zhenduan = (TextView) convertView.findViewById(R.id.referral_zhenduan);
			holder.doctorname = (TextView) convertView.findViewById(R.id.referral_doctorname);
			holder.date = (TextView) convertView.findViewById(R.id.referral_date);
			holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.referral_linear);
			holder.btn = (Button) convertView.findViewById(R.id.referral_btn);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// These are final locals captured by the click listener. Each binding installs a new
		// listener over the old one, so a recycled button always acts for the row it now shows.
		final HashMap<String, String> map = list.get(position);
		final String statuskey = map.get("statuskey");
		final String orderid = map.get("orderid");
		final String name = map.get("name");
		final String itemMedicalhistoryid = map.get("medicalhistoryid");
		medicalhistoryid = itemMedicalhistoryid;

		String isSelect = map.get("isSelect");
		// Only "0" gives a white background. Any other value, including a missing key (null), gets
		// the drawable, and the button click sets "1".
		if ("0".equals(isSelect)) {
			holder.linearLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
		} else {
			holder.linearLayout.setBackgroundResource(R.drawable.linear);
		}

		// 发出时间
		holder.times.setText(map.get("senddate"));
		holder.patient.setText("来自" + map.get("transfername") + "医生的转诊");
		String precnt = map.get("precnt");
		String rejcnt = map.get("rejcnt");
		// Visibility is reset here because status "023" hides the date and a recycled row may have
		// come from such a row.
		holder.date.setVisibility(View.VISIBLE);
		// 判断转诊状态
		if ("008".equals(statuskey)) {
			holder.status.setText("等待接诊");
			holder.status.setBackgroundResource(R.drawable.textview_green);
			holder.reject.setVisibility(View.VISIBLE);
			// Both branches show "rejected/sent" counts, for example "(3/3)" in red when they
			// match and "(1/3)" in gray otherwise.
			if (rejcnt.equals(precnt)) {
				holder.reject.setText("拒接  (" + rejcnt + "/" + precnt + ")");
				holder.reject.setTextColor(Color.RED);
			} else {
				holder.reject.setText("拒接  (" + rejcnt + "/" + precnt + ")");
				holder.reject.setTextColor(Color.GRAY);
			}

		} else if ("018".equals(statuskey)) {
			holder.status.setText("即将看诊");
			holder.status.setBackgroundResource(R.drawable.textview_blue);
			holder.reject.setVisibility(View.GONE);
		} else if ("022".equals(statuskey)) {
			holder.status.setText("终止转诊");
			holder.status.setBackgroundResource(R.drawable.textview_glay);
			holder.reject.setVisibility(View.GONE);
		} else if ("005".equals(statuskey)) {
			holder.status.setText("未发出");
			holder.status.setBackgroundResource(R.drawable.textview_yellow);
			holder.reject.setVisibility(View.GONE);
		} else if ("014".equalsIgnoreCase(statuskey)) {
			holder.status.setText("已拒绝");
			holder.status.setBackgroundResource(R.drawable.textview_yellow);
			holder.reject.setVisibility(View.GONE);
		} else if ("023".equals(statuskey)) {
			holder.status.setText("同行接了");
			holder.status.setBackgroundResource(R.drawable.textview_glay);
			holder.reject.setVisibility(View.GONE);
			holder.date.setVisibility(View.GONE);
		}
		// 诊断
		holder.zhenduan.setText(map.get("disease"));
		// 医生姓名
		String receivename = map.get("receivename");
		// This compares against the literal text "null" as sent in the data, not a Java null.
		if ("null".equals(receivename)) {
			holder.doctorname.setText("未定");
		} else {
			holder.doctorname.setText(receivename);
		}
		if ("null".equals(map.get("outpatientdate"))) {
			holder.date.setText("未定");
		} else {
			String outpatientdate = map.get("outpatientdate");
			// The fixed offsets expect "yyyy-MM-dd HH:mm…": year 0–4, month 5–7, day 8–10, hour
			// 11–13. The time keeps everything from offset 11 on, so the hour appears again after
			// the morning or afternoon label.
			String year = outpatientdate.substring(0, 4);
			String month = outpatientdate.substring(5, 7);
			String day = outpatientdate.substring(8, 10);
			String hour = outpatientdate.substring(11, 13);
			String time = outpatientdate.substring(11);
			int hourOfDay = Integer.parseInt(hour);
			// Hours 0 to 11 get the morning label and all others the afternoon one. For example
			// "09" gives morning and "14" gives afternoon.
			if (hourOfDay >= 0 && hourOfDay < 12) {
				holder.date.setText(year + "年" + month + "月" + day + "日" + "上午" + time);
			} else {
				holder.date.setText(year + "年" + month + "月" + day + "日" + "下午" + time);
			}

		}
		holder.btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row is marked and redrawn as selected before the request is sent, so it
				// stays selected whatever the request returns.
				map.put("isSelect", "1");
				notifyDataSetChanged();
				// 调借口,设置背景色
				UIHelper.showLoadingDialog(progressDialog);
				HttpUtils httpUtils = new HttpUtils();
				RequestParams requestParams = new RequestParams();
				requestParams.addBodyParameter("accountname", accountname);
				requestParams.addBodyParameter("token", token);
				requestParams.addBodyParameter("medicalhistoryid", itemMedicalhistoryid);
				requestParams.addBodyParameter("orderid", orderid);
				// The request sends four body parameters: credentials, the captured medical
				// history id and the order id.
				httpUtils.send(HttpRequest.HttpMethod.POST, "http://service.example:8082/api/ord/getorderstatus",
						requestParams, new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0, String arg1) {
								UIHelper.dismissLoadingDialog(progressDialog);
								Toast.makeText(context, arg1, Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								UIHelper.dismissLoadingDialog(progressDialog);
								String resault = arg0.result;
								// An empty body shows nothing, and the dialog has already been
								// dismissed above.
								if (!TextUtils.isEmpty(resault)) {
									try {
										JSONObject json = new JSONObject(resault);
										// getString throws JSONException when a key is missing.
										// That exception is only logged, so the user sees no
										// message.
										String code = json.getString("code");
										String message = json.getString("message");
										if ("0".equals(code)) {
											String orderstatus = json.getString("orderstatus");
											// Status "005" opens JianlixinxiActivity with the
											// order id and name. Any other status opens
											// ComeDoctorActivity with the status and the
											// transferring doctor's name. The two screens get
											// their flag under differently cased keys, "TAG" and
											// "tag".
											if ("005".equals(orderstatus)) {
												Intent intent = new Intent(context, JianlixinxiActivity.class);
												intent.putExtra("orderid", orderid);
												intent.putExtra("name", name);
												intent.putExtra("TAG", "0");
												context.startActivity(intent);
											} else {
												Intent intent = new Intent(context, ComeDoctorActivity.class);
												intent.putExtra("orderid", orderid);
												intent.putExtra("statuskey", orderstatus);
												intent.putExtra("dconame", map.get("transfername"));
												intent.putExtra("tag", "0");
												context.startActivity(intent);
											}
										} else {
											Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						});
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's views, found once when the row is first inflated.
	 */
	class ViewHolder {
		TextView times; // 转诊接收时间
		TextView patient; // 转诊患者
		TextView reject; // 拒接
		TextView status; // 转诊状态
		TextView zhenduan; // 转诊诊断
		TextView doctorname; // 接诊医生
		TextView date; // 接诊时间
		LinearLayout linearLayout; // 按时间分类的线性布局
		Button btn; // 确定
	}
}
