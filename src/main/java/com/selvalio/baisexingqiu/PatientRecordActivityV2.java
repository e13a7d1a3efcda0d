package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.garvenex.fragment.MessageFragment;
import com.garvenex.fragment.ReferralRecordFragmentV2;
import com.loopj.android.http.RequestParams;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.utils.SPUtils;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Sender-side record of a sent referral, newer version. It is the screen of PatientRecordActivity
 * (layout, title from the "tag"/"name" extras, record and message tabs, unread badge from
 * ord/getordermessageuncnt, reset through ord/updateOrderMessageReadFlag when the message tab
 * opens); only the two tabs differ: ReferralRecordFragmentV2 and MessageFragment, and it shares
 * the record ("分享": web/getShareMedicalWebAddress, then the record tab's showShareDialog).
 * <p>
 * Started by ReferralAdapterV2 and MsgAdapter2 (tag "0", with name, precnt, rejcnt) and by
 * TransferActivity (tag "1"), all with orderid and statuskey. The tabs get the arguments
 * PatientRecordActivity builds: orderid, statuskey, precnt, rejcnt.
 */
public class PatientRecordActivityV2 extends PatientRecordActivity {

    /**
     * The title; ReferralRecordFragmentV2 sets it to "patient name的病历" once the record is loaded.
     */
    public TextView comedoctor;

    private ReferralRecordFragmentV2 recordFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comedoctor = $(R.id.patientrecord_comedoctor);
        View share = $(R.id.patientrecord_share);
        share.setVisibility(View.VISIBLE);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShare();
            }
        });
    }

    /**
     * The record tab. PatientRecordActivity.initfrag creates its tabs through this method and
     * {@link #createMessageFragment()}.
     */
    @Override
    protected Fragment createRecordFragment() {
        recordFragment = new ReferralRecordFragmentV2();
        return recordFragment;
    }

    /**
     * The message tab (text can be sent only while the order is 018).
     */
    @Override
    protected Fragment createMessageFragment() {
        return new MessageFragment();
    }

    /** Asks the record's share address, then shares it as the record tab does. */
    private void toShare() {
        RequestParams params = new RequestParams();
        params.put("orderId", getIntent().getStringExtra("orderid"));
        params.put("accountname", SPUtils.getaccountname(this));
        params.put("token", SPUtils.gettoken(this));
        final String url = "http://api.server.example:8082/app/web/getShareMedicalWebAddress";
        HTTPHelper.get(url, params, new HttpResponseHandler(url) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    super.onSuccess(statusCode, headers, responseBody);
                    JSONObject answer = new JSONObject(result);
                    if ("0".equals(answer.getString("code"))) {
                        recordFragment.showShareDialog(answer.getString("webAddress"));
                    } else {
                        showMsg(answer.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    super.onFailure(statusCode, headers, responseBody, error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
