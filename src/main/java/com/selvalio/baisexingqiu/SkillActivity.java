/*
 * Shows a doctor's skill text, editable when the "isMine" extra is true and read-only otherwise.
 * The resume passed in under "GetResumeResponse" supplies the starting text. In edit mode a
 * watcher limits input to 500 characters, and save sends the trimmed text with the logged-in
 * account's credentials. After the server accepts it, the text is written into the held resume
 * object and the screen closes.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.SaveResumeRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetResumeResponse;
import com.selvalio.utils.ToastUtils;

public class SkillActivity extends BaseActivity implements View.OnClickListener {

	private GetResumeResponse getResumeResponse;
	private EditText et_skill;
	private TextView tv_skill;
	private TextView tv_save;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skill);
		findViewById(R.id.iv_back).setOnClickListener(this);
		getResumeResponse = (GetResumeResponse) getIntent().getSerializableExtra("GetResumeResponse");
		// Only the edit branch assigns et_skill and wires tv_save, so the save case in onClick is
		// reachable only in this mode.
		if (getIntent().getBooleanExtra("isMine", false)) {
			tv_save = (TextView) $(R.id.tv_save);
			tv_save.setVisibility(View.VISIBLE);
			findViewById(R.id.tv_save).setOnClickListener(this);
			et_skill = (EditText) $(R.id.et_skill);
			et_skill.setVisibility(View.VISIBLE);
			et_skill.setText(getResumeResponse.getSkill());
			et_skill.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}

				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				// Cuts the text back to 500 characters. Calling setText here fires this watcher
				// again, but the new length is exactly 500, so the check fails and there is no
				// loop. setSelection(500) puts the cursor at the end of the shortened text.
				public void afterTextChanged(Editable s) {
					String result = s.toString();
					if (result.length() > 500) {
						ToastUtils.showTextToast(context, "最多输入500字");
						et_skill.setText(result.substring(0, 500));
						et_skill.setSelection(500);
					}
				}
			});
		} else {
			tv_skill = (TextView) $(R.id.tv_skill);
			tv_skill.setVisibility(View.VISIBLE);
			tv_skill.setText(getResumeResponse.getSkill());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_save:
			// Text that is only whitespace counts as empty, because it is trimmed before the check
			// and again before it is sent.
			if (TextUtils.isEmpty(et_skill.getText().toString().trim())) {
				ToastUtils.showTextToast(context, "专业擅长不能为空");
			} else {
				SaveResumeRequest request = new SaveResumeRequest(MyApplication
						.getLoginResponse().getPhonenumber(), ""
						+ MyApplication.getLoginResponse().getId(),
						MyApplication.getLoginResponse().getToken());
				request.setSkill(et_skill.getText().toString().trim());
				MeAPI.saveresume(new HTTPHandler() {
					@Override
					public void onFinish(BaseResponse response) {
						if (!response.isOK()) {
							ToastUtils.showTextToast(context, response.getMessage());
							return;
						}
						// The held resume is updated only after the server confirms, using the
						// same trimmed text that was sent.
						getResumeResponse.setSkill(et_skill.getText()
								.toString().trim());
						SkillActivity.this.finish();
					}
				}, request);
			}

			break;
		}
	}
}
