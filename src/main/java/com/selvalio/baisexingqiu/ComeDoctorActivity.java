/*
 * Shows one referral record to the doctor receiving it and lets that doctor accept or refuse it.
 * onCreate reads the login values from SPUtils and orderid/statuskey from the intent. It then sets
 * a provisional title and the status row, and calls getData, whose callback fills the views
 * through showRecord. showRecord also stores transferid, patwanttime and pattarget, which onClick
 * later needs for the avatar and accept buttons. A refusal runs RestClient.refuse on a worker
 * thread and posts the reply to refuseHandler on the main thread. closeReceiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.selvalio.baisexingqiu;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.Photo;
import com.selvalio.Bean.PictureList;
import com.selvalio.adapater.ShowOnlyGridAdapter;
import com.selvalio.config.Config;
import com.selvalio.entity.ResponseEntity;
import com.selvalio.http.RestClient;
import com.selvalio.http.RestResult;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.MyEditView;
import me.maxwin.view.MyGridView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The receiving doctor's view of a referral (来诊医生).
 * <p>
 * Started by AdmissionsAdapter, HistoryAdapter, ReferralAdapter (tag "0", with dconame = the
 * referring doctor's name) and by ActivityDataReceive, DateInfoActivity, FragmentReceiveInquiry
 * (messages, tag "1"); all pass orderid and statuskey (this receiver's view of the order).
 * The record comes from ord/getreceiveorderbytreat (RestClient.getRecord). While the order waits
 * for this doctor (008) it can be accepted (ReceiveStep) or rejected with a reason
 * (RestClient.refuse, ord/rejecttreatment). The screen closes on the "closeComeDoc" broadcast that
 * ReceiveStep sends after a successful reception.
 */
public class ComeDoctorActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Prefix joined to the relative avatar and picture paths in the record; for example, a picture
     * path "a.jpg" is loaded from IMG_HOST + "a.jpg".
     */
    private static final String IMG_HOST = "http://api.clinic.example:8082/";

    /**
     * These three login values come from SPUtils and are sent with both the getRecord and refuse
     * requests.
     */
    private String accountname;
    private String doctorid;
    private String token;
    private String orderid;
    /**
     * Only assigned in onCreate, so the status label and button row always reflect the value the
     * caller passed, not anything in the loaded record.
     */
    private String statuskey;

    /** Referring doctor, from the record. */
    private String transferid;
    /** Patient's wanted time and visit goal, handed to ReceiveStep. */
    private String patwanttime;
    private String pattarget;

    private TextView title;
    private XCRoundImageViewByXfermode senderAvatar;
    private TextView senderName;
    private TextView status;
    private TextView patientName, patientSex, patientAge, patientArea, patientPhone;
    private TextView disease, medicalrecord, target, wanttime;
    private LinearLayout appointment;
    private TextView appointTime, appointHospital, appointPlace;
    private LinearLayout actions;

    /**
     * This list is passed to photoAdapter; showRecord clears and refills it and then calls
     * notifyDataSetChanged, so it is never replaced by a new list.
     */
    private final List<Photo> photoList = new ArrayList<Photo>();
    private ShowOnlyGridAdapter photoAdapter;

    private Dialog reasonDialog;
    /**
     * Built in onCreate on the main thread, so handleMessage runs on the UI thread even though
     * refuse sends from a worker thread.
     */
    private Handler refuseHandler;

    /**
     * Closes this screen when the "closeComeDoc" broadcast arrives, even while ReceiveStep is on
     * top of it.
     */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_come_doctor);
        accountname = SPUtils.getaccountname(this);
        doctorid = SPUtils.getid(this);
        token = SPUtils.gettoken(this);

        Intent intent = getIntent();
        orderid = intent.getStringExtra("orderid");
        statuskey = intent.getStringExtra("statuskey");

        initView();
        // Only tag "0" callers pass dconame, so only they get a named title before loading;
        // showRecord later replaces either title when the record has a transfername.
        if ("0".equals(intent.getStringExtra("tag"))) {
            setTitleFor(intent.getStringExtra("dconame"));
        } else {
            title.setText("病历");
        }
        showStatus();

        // A null obj means RestClient.refuse threw. Code "0" reports success and closes the
        // screen; any other code shows the server's message. A malformed reply is only printed.
        refuseHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissLoading();
                if (msg.obj == null) {
                    showMsg("提交失败，请重试");
                    return;
                }
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    if ("0".equals(object.getString("code"))) {
                        showMsg("已拒绝接诊");
                        finish();
                    } else {
                        showMsg(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        // Registered before the record loads so a broadcast is caught for the whole life of the
        // screen; the matching unregister is in onDestroy.
        registerReceiver(closeReceiver, new IntentFilter("closeComeDoc"));
        getData();
    }

    @Override
    protected void onDestroy() {
        // Must stay paired with the registerReceiver in onCreate, because unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    private void initView() {
        title = $(R.id.comedoctor_title);
        senderAvatar = $(R.id.comedoctor_avatar);
        senderAvatar.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
        senderName = $(R.id.comedoctor_sender);
        status = $(R.id.comedoctor_status);
        patientName = $(R.id.comedoctor_name);
        patientSex = $(R.id.comedoctor_sex);
        patientAge = $(R.id.comedoctor_age);
        patientArea = $(R.id.comedoctor_area);
        patientPhone = $(R.id.comedoctor_phone);
        disease = $(R.id.comedoctor_disease);
        medicalrecord = $(R.id.comedoctor_medicalrecord);
        target = $(R.id.comedoctor_target);
        wanttime = $(R.id.comedoctor_wanttime);
        appointment = $(R.id.comedoctor_appointment);
        appointTime = $(R.id.comedoctor_appoint_time);
        appointHospital = $(R.id.comedoctor_appoint_hospital);
        appointPlace = $(R.id.comedoctor_appoint_place);
        actions = $(R.id.comedoctor_actions);

        MyGridView grid = $(R.id.comedoctor_img_grid);
        photoAdapter = new ShowOnlyGridAdapter(photoList, this);
        grid.setAdapter(photoAdapter);

        $(R.id.comedoctor_back).setOnClickListener(this);
        senderAvatar.setOnClickListener(this);
        $(R.id.comedoctor_accept).setOnClickListener(this);
        $(R.id.comedoctor_reject).setOnClickListener(this);
    }

    private void setTitleFor(String doctorName) {
        title.setText("来自" + doctorName + "医生的转诊");
    }

    /**
     * Status label of this receiver's view of the order; accept and reject only while it waits (008).
     */
    private void showStatus() {
        // Accept/reject are shown only for "008". For example, "018" hides them and shows 即将看诊. A
        // null or unknown key hides them and leaves the label at its layout text, since equals is
        // called on the literal.
        actions.setVisibility("008".equals(statuskey) ? View.VISIBLE : View.GONE);
        if ("008".equals(statuskey)) {
            status.setText("等待接诊");
        } else if ("018".equals(statuskey)) {
            status.setText("即将看诊");
        } else if ("013".equals(statuskey)) {
            status.setText("已看诊");
        } else if ("014".equals(statuskey)) {
            status.setText("已拒绝");
        } else if ("022".equals(statuskey)) {
            status.setText("已终止");
        } else if ("023".equals(statuskey)) {
            status.setText("已由其他医生接诊");
        }
    }

    private void getData() {
        showLoading("加载中...");
        // Loading is dismissed on both paths; views are filled only when the response code equals
        // Config.SUCCESS_CODE, otherwise the message is shown.
        RestClient.getRecord(accountname, doctorid, token, orderid, new RestResult<String>() {
            @Override
            public void onSuccess(ResponseEntity<String> response) {
                dismissLoading();
                if (response.getCode() == Config.SUCCESS_CODE) {
                    showRecord(response);
                } else {
                    showMsg(response.getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoading();
                showMsg(msg);
            }
        });
    }

    private void showRecord(ResponseEntity<String> record) {
        // transferid stays null until this point, which is why an avatar tap before the record
        // loads does nothing.
        transferid = record.getTransferid();
        if (!TextUtils.isEmpty(record.getTransfername())) {
            setTitleFor(record.getTransfername());
            senderName.setText(record.getTransfername());
        }
        MyApplication.getBitmapUtils(null).display(senderAvatar, IMG_HOST + record.getTransferfaceimg());

        patientName.setText(record.getName());
        // "0" is shown as 男 and "1" as 女; any other value leaves the field unchanged.
        if ("0".equals(record.getSex())) {
            patientSex.setText("男");
        } else if ("1".equals(record.getSex())) {
            patientSex.setText("女");
        }
        patientAge.setText(record.getAge() + "岁");
        patientArea.setText(orUnfilled(record.getArea()));
        patientPhone.setText(record.getPhonenumber());
        disease.setText(record.getDisease());
        medicalrecord.setText(record.getMedicalrecord());
        // The raw values are kept, not the 未填写 text, because onClick forwards them to ReceiveStep.
        pattarget = record.getOthers();
        target.setText(pattarget);
        patwanttime = record.getTimenotes();
        wanttime.setText(orUnfilled(patwanttime));

        // The appointment block appears only when a date exists. Hospital and place fall back to
        // 未定 separately, so a date with hospital "null" shows the date and 未定.
        if (isNull(record.getOutpatientdate())) {
            appointment.setVisibility(View.GONE);
        } else {
            appointment.setVisibility(View.VISIBLE);
            appointTime.setText(record.getOutpatientdate());
            appointHospital.setText(isNull(record.getOutpatienthospital()) ? "未定" : record.getOutpatienthospital());
            appointPlace.setText(isNull(record.getOutpatientplace()) ? "未定" : record.getOutpatientplace());
        }

        // Clearing first keeps a reload from duplicating pictures; a null list leaves the grid
        // empty.
        photoList.clear();
        if (record.getList() != null) {
            for (PictureList picture : record.getList()) {
                photoList.add(new Photo(IMG_HOST + picture.getPicture()));
            }
        }
        photoAdapter.notifyDataSetChanged();
    }

    private static boolean isNull(String value) {
        // Treats both Java null and the text "null" as missing.
        return value == null || "null".equals(value);
    }

    /** "nullnull" is how the server joins two missing province/city names. */
    private static String orUnfilled(String value) {
        // For example, "nullnull" and "null" become 未填写, while "广东广州" is shown as is.
        return isNull(value) || "nullnull".equals(value) ? "未填写" : value;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.comedoctor_back:
                finish();
                break;
            case R.id.comedoctor_avatar:
                // The mine flag is added only when the referring doctor is the logged-in doctor.
                if (transferid != null) {
                    Intent intent = new Intent(this, JianliActivity.class);
                    if (transferid.equals(doctorid)) {
                        intent.putExtra("mine", true);
                    }
                    intent.putExtra("friendid", transferid);
                    intent.putExtra("tag", "0");
                    startActivity(intent);
                }
                break;
            case R.id.comedoctor_accept:
                // The order id goes under the key "sorderid". This screen stays open and is closed
                // by the broadcast after ReceiveStep succeeds.
                startActivity(new Intent(this, ReceiveStep.class)
                        .putExtra("sorderid", orderid)
                        .putExtra("patwanttime", patwanttime)
                        .putExtra("pattarget", pattarget));
                break;
            case R.id.comedoctor_reject:
                showReasonDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the reason in the same dialog ReferralRecordFragment uses to revoke a referral.
     */
    private void showReasonDialog() {
        // The dialog object is reused, but its content is inflated again on every call, so the
        // reason field starts empty each time.
        if (reasonDialog == null) {
            reasonDialog = new Dialog(this, R.style.MyDialogStyle);
        }
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_chexiao, null);
        reasonDialog.setContentView(view);
        reasonDialog.setCanceledOnTouchOutside(true);

        final MyEditView reasonEt = (MyEditView) view.findViewById(R.id.pop_et);
        // Lets a long reason wrap over several lines instead of scrolling sideways.
        reasonEt.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        reasonEt.setSingleLine(false);
        reasonEt.setHorizontallyScrolling(false);
        view.findViewById(R.id.pop_tv1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonDialog.dismiss();
            }
        });
        view.findViewById(R.id.pop_tv2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the request starts; the reason is sent exactly as
                // typed.
                reasonDialog.dismiss();
                refuse(reasonEt.getText().toString());
            }
        });
        reasonDialog.show();
    }

    private void refuse(final String notes) {
        showLoading("提交中...");
        // The network call runs off the main thread. A Message is always sent; obj stays null if
        // refuse throws, and the handler reports that as a failed submission.
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    message.obj = RestClient.refuse(accountname, doctorid, orderid, notes, token);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refuseHandler.sendMessage(message);
            }
        }.start();
    }
}
