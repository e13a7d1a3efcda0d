package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.loopj.android.http.RequestParams;
import com.garvenex.fragment.ReferralMessageFragment;
import com.garvenex.fragment.ReferralRecordFragment;
import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.utils.SPUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class PatientRecordActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout frameLayout;
    private ImageView fanhui;
    private TextView comedoctor;
    private RadioButton btn1, btn2;

    private Fragment referralRecordFragment;
    private Fragment referralMessageFragment;
    private FrameLayout container;
    public TextView msgunread;
    private Bundle bundle;
    private String orderid;
    private String statuskey;
    private String rejcnt;
    private String precnt;
    private int unread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_record);
        msgunread = $(R.id.msgunread);
        fanhui = (ImageView) findViewById(R.id.patientrecord_fanhui);
        comedoctor = (TextView) findViewById(R.id.patientrecord_comedoctor);
        btn1 = (RadioButton) findViewById(R.id.patientrecord_btn1);
        btn2 = (RadioButton) findViewById(R.id.patientrecord_btn2);
        container = (FrameLayout) findViewById(R.id.patientrecord_container);


        fanhui.setOnClickListener(this);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);


        Intent intent = getIntent();
        if ("0".equals(intent.getStringExtra("tag"))) {
            String docname = intent.getStringExtra("name");
            orderid = intent.getStringExtra("orderid");
            statuskey = intent.getStringExtra("statuskey");
            rejcnt = intent.getStringExtra("rejcnt");
            precnt = intent.getStringExtra("precnt");
            comedoctor.setText(docname + "的病历");
            bundle = new Bundle();
            bundle.putString("orderid", orderid);
            bundle.putString("statuskey", statuskey);
            bundle.putString("precnt", precnt);
            bundle.putString("rejcnt", rejcnt);

        } else if ("1".equals(intent.getStringExtra("tag"))) {
            orderid = intent.getStringExtra("orderid");
            statuskey = intent.getStringExtra("statuskey");
            comedoctor.setText("病历");
            rejcnt = "0";
            precnt = "1";
            bundle = new Bundle();
            bundle.putString("orderid", orderid);
            bundle.putString("statuskey", statuskey);
            bundle.putString("precnt", precnt);
            bundle.putString("rejcnt", rejcnt);
        }

        initfrag();
        refreshUnread();

    }


    private void initfrag() {
        if (!this.isFinishing()) {
            referralRecordFragment = createRecordFragment();
            referralMessageFragment = createMessageFragment();
            referralRecordFragment.setArguments(bundle);//传参
            referralMessageFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.patientrecord_container, referralMessageFragment).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().add(R.id.patientrecord_container, referralRecordFragment).commitAllowingStateLoss();

            // record tab is shown first
            getSupportFragmentManager().beginTransaction().hide(referralMessageFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View view) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.patientrecord_fanhui:
                finish();
                break;
            case R.id.patientrecord_btn1:
                checkNull();
                t.hide(referralMessageFragment);
                t.show(referralRecordFragment);
                t.commitAllowingStateLoss();
                break;
            case R.id.patientrecord_btn2:
                checkNull();
                t.hide(referralRecordFragment);
                t.show(referralMessageFragment);
                t.commitAllowingStateLoss();
                if (unread > 0) {
                    msgunread.setVisibility(View.GONE);
                    resetUnread();
                }
                break;
        }

    }

    private void checkNull() {
        if (referralRecordFragment == null) {
            referralRecordFragment = createRecordFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.patientrecord_container, referralMessageFragment).commitAllowingStateLoss();
        }
        if (referralMessageFragment == null) {
            referralMessageFragment = createMessageFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.patientrecord_container, referralRecordFragment).commitAllowingStateLoss();

        }
    }


    /** The record tab; PatientRecordActivityV2 gives its own. */
    protected Fragment createRecordFragment() {
        return new ReferralRecordFragment();
    }

    /** The message tab; PatientRecordActivityV2 gives its own. */
    protected Fragment createMessageFragment() {
        return new ReferralMessageFragment();
    }

    public void refreshUnread() {
        RequestParams params = new RequestParams();
        params.put("doctorid", SPUtils.getid(this));
        params.put("accountname", MyApplication.getLoginResponse().getPhonenumber());
        params.put("token", SPUtils.gettoken(this));
        params.put("orderid", orderid);
        final String url = "http://app-server.example:8082/app/ord/getordermessageuncnt";
        HTTPHelper.get(url, params, new HttpResponseHandler(url) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    super.onSuccess(statusCode, headers, responseBody);
                    JSONObject result1 = new JSONObject(result);
                    unread = Integer.parseInt(result1.getString("unreadcnt"));
                    if (unread > 0) {
                        msgunread.setVisibility(View.VISIBLE);
                        msgunread.setText("" + unread);
                    } else {
                        msgunread.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    super.onFailure(statusCode, headers, responseBody, error);
                    BaseResponse response = new BaseResponse();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void resetUnread() {
        RequestParams params = new RequestParams();
        params.put("orderId", orderid);
        params.put("doctorId", MyApplication.getLoginResponse().getId() + "");
        params.put("accountname", MyApplication.getLoginResponse().getPhonenumber());
        params.put("token", SPUtils.gettoken(this));
        final String url = "http://app-server.example:8082/app/ord/updateOrderMessageReadFlag";
        HTTPHelper.get(url, params, new HttpResponseHandler(url) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    super.onSuccess(statusCode, headers, responseBody);
                    unread = 0;
                    msgunread.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    super.onFailure(statusCode, headers, responseBody, error);
                    BaseResponse response = new BaseResponse();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
