package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.garvenex.fragment.MessageFragment;
import com.garvenex.fragment.ReferralRecordFragmentV2;

/**
 * Sender-side record of a sent referral, newer version. It is the screen of PatientRecordActivity
 * (layout, title from the "tag"/"name" extras, record and message tabs, unread badge from
 * ord/getordermessageuncnt, reset through ord/updateOrderMessageReadFlag when the message tab
 * opens); only the two tabs differ: ReferralRecordFragmentV2 and MessageFragment.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        comedoctor = $(R.id.patientrecord_comedoctor);
    }

    /**
     * The record tab. PatientRecordActivity.initfrag creates its tabs through this method and
     * {@link #createMessageFragment()} (see the mend of PatientRecordActivity).
     */
    @Override
    protected Fragment createRecordFragment() {
        return new ReferralRecordFragmentV2();
    }

    /**
     * The message tab (text can be sent only while the order is 018).
     */
    @Override
    protected Fragment createMessageFragment() {
        return new MessageFragment();
    }
}
