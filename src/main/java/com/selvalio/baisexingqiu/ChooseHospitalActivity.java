/*
 * Shows the hospitals passed in as response, narrows them by a server search as the user types,
 * and returns the chosen hospital to the caller. The adapter always draws whatever response holds,
 * while tempresponse keeps the original list so that clearing the box restores it. A pick made
 * here or in CustomHospitalActivity finishes with result code 128 and the extras hosp, hospid and
 * provinceId. The flis button and the back key finish with 256.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.request.SearchHospitalRequest;
import com.selvalio.http.response.GetHospitalResponse;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;

import java.util.List;

import org.apache.http.Header;

public class ChooseHospitalActivity extends BaseActivity {

	/**
	 * response is the list on screen and may be search results; tempresponse is the list from the
	 * intent.
	 */
	private GetHospitalResponse response;
	private GetHospitalResponse tempresponse;
	private EditText iptEt;
	private ListView hosLv;
	private CustomAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_hospital);

		hosLv = (ListView) findViewById(R.id.hos_lv);
		iptEt = (EditText) findViewById(R.id.ipt);
		response = (GetHospitalResponse) getIntent().getSerializableExtra(
				"response");

		// Without a response extra the screen closes at once and sets no listeners.
		if (response != null) {
			tempresponse = response;

			adapter = new CustomAdapter();
			hosLv.setAdapter(adapter);
			hosLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position indexes the list currently shown, which may be a search result
					// instead of the original list.
					String hosp = response.getHospitalList().get(position)
							.getName();
					long hospid = response.getHospitalList().get(position)
							.getId();

					Intent intent = new Intent();
					intent.putExtra("hosp", hosp);
					intent.putExtra("hospid", hospid);
					// The caller's pcode extra is sent back as provinceId.
					intent.putExtra("provinceId",
							getIntent().getStringExtra("pcode"));
					setResult(128, intent);
					finish();
				}
			});
			findViewById(R.id.hint).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Opens a form for a hospital that is not in the list; its result
							// arrives in onActivityResult.
							startActivityForResult(new Intent(
									ChooseHospitalActivity.this,
									CustomHospitalActivity.class)
									.putExtra("pname",
											getIntent().getStringExtra("pname"))
									.putExtra("provinceId",
											getIntent().getStringExtra("pcode")),
									0);
						}
					});
			findViewById(R.id.flis).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							setResult(256);
							finish();
						}
					});

			iptEt.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					String current = s.toString();

					// Every edit with non-blank text sends a search. Only a reply for the text still
					// in the box replaces the list.
					if (current != null && !current.trim().isEmpty()) {
						attemptSearch(current);
					} else {
						// Empty or whitespace-only text restores the original list without a
						// request.
						response = tempresponse;
						adapter.notifyDataSetChanged();
					}

				}
			});
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A 128 result from CustomHospitalActivity is relayed in the same shape as a direct pick;
		// hospid falls back to -1 when absent.
		if (resultCode == 128) {
			Intent intent = new Intent();
			intent.putExtra("hosp", data.getStringExtra("hosp"));
			intent.putExtra("hospid", data.getLongExtra("hospid", -1));
			intent.putExtra("provinceId", data.getStringExtra("provinceId"));
			setResult(128, intent);
			finish();
		}

	}

	/**
	 * The back key reports 256 instead of finishing with the default result.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(256);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Posts the typed name and the province code, with the saved account name and token, as JSON.
	 */
	private void attemptSearch(final String name) {

		String url = "http://server.example:8082/app/set/getHospitalByName";
		SearchHospitalRequest request = new SearchHospitalRequest(
				SPUtils.getaccountname(context), SPUtils.gettoken(context),
				name, getIntent().getStringExtra("pcode"));
		HTTPHelper.post(url, GsonHelper.toJson(request),
				new HttpResponseHandler(url) {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						super.onSuccess(arg0, arg1, arg2);
						// For example, typing "ab" and then "abc": if the reply for "ab" arrives
						// last, "ab" no longer equals "abc", so it is dropped.
						if (!name.equals(iptEt.getText().toString())) {
							return;
						}
						GetHospitalResponse response = GsonHelper.fromJson(
								result, GetHospitalResponse.class);
						if (response.isOK()) {

							ChooseHospitalActivity.this.response = response;
							adapter.notifyDataSetChanged();

						} else {
							ToastUtils.showTextToast(context,
									response.getMessage());
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);
						GetHospitalResponse response = new GetHospitalResponse();
						ToastUtils.showTextToast(context,
								response.getMessage());
					}
				});
	}


	private class CustomAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero rows when there is no response or its list is null.
			return response != null && response.getHospitalList() != null ? response
					.getHospitalList().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			if (response != null) {
				List<GetHospitalResponse.HospitalListEntity> list = response
						.getHospitalList();
				// Returns null for a missing or empty list; getView then shows a blank row.
				if (list != null && !list.isEmpty()) {
					return list.get(position);
				}
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			// Row ids are not used, since item clicks go by position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			TextView tv;
			// The row's TextView is kept as the view's tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
						.inflate(R.layout.common_list_item, null);
				tv = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(tv);
			} else {
				tv = (TextView) convertView.getTag();
			}
			GetHospitalResponse.HospitalListEntity entity = (GetHospitalResponse.HospitalListEntity) getItem(position);

			if (entity != null) {
				String txt = entity.getName();
				// Null or blank names are shown as empty text, so a recycled row never keeps an
				// old name.
				if (txt != null && txt.trim().length() > 0) {
					tv.setText(txt);
				} else {
					tv.setText("");
				}
			} else {
				tv.setText("");
			}
			return convertView;
		}
	}
}
