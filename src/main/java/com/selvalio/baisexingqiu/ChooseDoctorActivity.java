/*
 * Lets the user pick the doctors who will receive a patient's record, choose their relation to the
 * patient on a wheel dialog, and send the record with a message to the server. The chosen doctors
 * live in mdata, and initdocs rebuilds the avatar row and the parallel listId/listType lists from
 * it after every change: from the intent, from the picker screen's result, or from a delete tap.
 * sendRecord copies those lists into arrays and calls RestClient on a background thread. handler
 * parses the JSON reply on the UI thread. Leaving by the back arrow or the back key returns mdata
 * to the caller as the docs result.
 */
package com.selvalio.baisexingqiu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.selvalio.Base.BaseActivity;
import com.selvalio.http.RestClient;
import com.selvalio.model.SearchList;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import me.maxwin.view.MyEditView;

import org.json.JSONException;
import org.json.JSONObject;

import pcom.ucloud.widget.OnWheelChangedListener;
import pcom.ucloud.widget.WheelViewtools;
import pcom.ucloud.widget.adapters.ArrayWheelAdapter;

public class ChooseDoctorActivity extends BaseActivity implements OnClickListener, OnWheelChangedListener {
    private ImageView xzfanhui;
    private TextView brname;
    private LinearLayout xzlinear;
    private ImageView add;
    private XCRoundImageViewByXfermode icon;
    private ImageView del;
    private TextView doctor;
    private MyEditView xuanzeEt;
    private TextView send;
    private LinearLayout addlinear;

    private BitmapUtils bitmapUtils;
    private String imagepath;
    private String name;
    private String accountname;
    private String token;
    private String doctorid;
    private String orderid;
    private String types;
    private String tempfriendshipstr;


    private ArrayList<HashMap<String, String>> choose1 = null;
    private ArrayList<HashMap<String, String>> choose2 = null;
    private ArrayList<HashMap<String, String>> choose3 = null;

    private ArrayList<HashMap<String, String>> choose = new ArrayList<HashMap<String, String>>();

    /**
     * listId and listType are parallel: index i in both describes the same doctor. initdocs
     * refills both together in mdata's iteration order.
     */
    private ArrayList<Long> listId = new ArrayList<Long>();
    private ArrayList<String> listType = new ArrayList<String>();
    /**
     * Array snapshots of listId and listType, made by sendRecord and read by its background
     * thread.
     */
    Long[] longId;
    String[] type;

    private View CustomView;
    private Handler handler;
    AlertDialog.Builder builder;
    AlertDialog dialog;
    private TextView select;
    private TextView close;

    private WheelViewtools relationshipWheel;


    /**
     * Four relation labels whose array index is also the code sent to the server.
     */
    private String[] friendshipDatas;

    /**
     * Maps each relation label to its code string, e.g. "朋友" maps to "1"; sendRecord uses it to
     * turn friendshipstr into the code it sends.
     */
    private Map<String, String> relationshipMap;


    /**
     * The delete button removes entries by item.getId(), so the keys are expected to be doctor
     * ids.
     */
    private HashMap<String, SearchList> mdata;

    private TextView relationship;
    /**
     * The confirmed relation label. It stays null until it is set from the intent or confirmed in
     * the wheel dialog; tempfriendshipstr holds the wheel's pending choice until 完成 is pressed.
     */
    private String friendshipstr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_doctor);
        // Must run before the relationship extra is read below, because that step indexes
        // friendshipDatas.
        initDatas();


        xzfanhui = (ImageView) findViewById(R.id.xuanze_fanhui);
        brname = (TextView) findViewById(R.id.xuanze_name);
        xzlinear = (LinearLayout) findViewById(R.id.xuanze_llayout);
        add = (ImageView) findViewById(R.id.xuanze_add);
        xuanzeEt = (MyEditView) findViewById(R.id.xuanze_et);
        send = (TextView) findViewById(R.id.send_bingli);
        addlinear = (LinearLayout) findViewById(R.id.xuanze_addlinear);
        relationship = $(R.id.relationship);
        // The extra is a numeric index string, e.g. "2" selects friendshipDatas[2], "病人". The
        // literal text "null" is treated the same as a missing extra.
        if (getIntent().getStringExtra("relationship")!=null&&!"null".equals(getIntent().getStringExtra("relationship"))){
            friendshipstr = friendshipDatas[Integer.parseInt(getIntent().getStringExtra("relationship"))];
            relationship.setText(friendshipstr);
        }

        // The saved account name, token and own id are read once here and passed to every send.
        accountname = SPUtils.getaccountname(ChooseDoctorActivity.this);
        token = SPUtils.gettoken(ChooseDoctorActivity.this);
        doctorid = SPUtils.getid(ChooseDoctorActivity.this);

        Intent intent = getIntent();
        // ORDERID "0" and "1" read the same extras here; they differ only at send time, where "0"
        // calls sendRecord and "1" calls resetRecord. Any other value leaves orderid and name
        // null.
        if ("0".equals(intent.getStringExtra("ORDERID"))) {
            orderid = intent.getStringExtra("orderid");
            name = intent.getStringExtra("name");
            brname.setText(name);
        } else if ("1".equals(intent.getStringExtra("ORDERID"))) {
            orderid = intent.getStringExtra("orderid");
            name = intent.getStringExtra("name");
            brname.setText(name);
        }

        xzfanhui.setOnClickListener(this);
        add.setOnClickListener(this);
        send.setOnClickListener(this);

        init();
        initBitMapUtils();

        mdata = (HashMap<String, SearchList>) getIntent().getSerializableExtra("docs");
        // ReferralRecordFragment's 重新选择医生 comes with no doctors chosen yet.
        if (mdata == null) mdata = new HashMap<String, SearchList>();
        // Runs after initBitMapUtils because adddocview loads avatars through bitmapUtils.
        initdocs();

        // Created on the UI thread, so the reply is handled where views and dialogs can be
        // touched.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // An empty string from the send thread's catch fails JSON parsing, so it ends in
                // the catch below and shows 发送失败.
                String resultStr = msg.obj.toString();
                try {
                    JSONObject object = new JSONObject(resultStr);
                    String code = object.getString("code");
                    String message = object.getString("message");

                    // Code "0" means success: the loading dialog is closed,
                    // FinishZhuanzhenActivity is opened and this screen finishes. Any other code
                    // shows the server's message and stays here.
                    if ("0".equals(code)) {
                        Util.closeLoadingDialog();
                        showMsg("发送成功");
                        Intent intent = new Intent(ChooseDoctorActivity.this, FinishZhuanzhenActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Util.closeLoadingDialog();
                        showMsg(message);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    Util.closeLoadingDialog();
                    showMsg("发送失败");
                }
            }
        };

    }

    /**
     * LinkedHashMap keeps the labels in the same order as friendshipDatas, each mapped to its
     * index as a string.
     */
    private void initDatas() {
        friendshipDatas = new String[4];
        friendshipDatas[0] = "亲人";
        friendshipDatas[1] = "朋友";
        friendshipDatas[2] = "病人";
        friendshipDatas[3] = "其它";


        //分别对应0，1，2,3
        relationshipMap = new LinkedHashMap<String, String>();

        relationshipMap.put(friendshipDatas[0], "0");
        relationshipMap.put(friendshipDatas[1], "1");
        relationshipMap.put(friendshipDatas[2], "2");
        relationshipMap.put(friendshipDatas[3], "3");
    }

    /**
     * Clears and refills the row of doctor views and both parallel lists from mdata in one pass,
     * so they cannot drift apart. Every change to mdata is followed by a call here.
     */
    private void initdocs() {
        xzlinear.removeAllViews();

        listId.clear();
        listType.clear();

        for (SearchList item : mdata.values()) {

            listId.add(Long.parseLong(item.getId()));
            // The relationship text becomes a type code: "一度" gives "1", "二度" gives "2", and
            // anything else, including null, gives "3".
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Request 88 is the picker started by the add button. Its docs extra replaces mdata
            // whole. Any result that carries data is accepted, whatever the resultCode.
            case 88:
                if (data != null) {
                    mdata = (HashMap<String, SearchList>) data.getSerializableExtra("docs");
                    initdocs();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xuanze_fanhui:
            	// Returns the current selection with RESULT_OK so the caller keeps any changes
            	// made here.
            	setResult(RESULT_OK,new Intent().putExtra("docs",mdata));
                ChooseDoctorActivity.this.finish();
                break;
            case R.id.xuanze_add:
            	if(getIntent().getBooleanExtra("isFast", false)){
            		// Hands the current selection to the picker; its reply comes back to
            		// onActivityResult under request 88.
            		startActivityForResult(new Intent(this, ChooseReceiveDoctorActivity.class).putExtra("docs", mdata),88);
            	}else{
            		startActivityForResult(new Intent(this, ChooseReceiveDoctorActivity.class).putExtra("docs", mdata),88);
            	}
                break;
            case R.id.send_bingli:
                sendRecord();

                break;
        }
    }

    private void init() {
        // Lets the message field wrap onto several lines instead of scrolling on one line.
        xuanzeEt.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        xuanzeEt.setSingleLine(false);
        xuanzeEt.setHorizontallyScrolling(false);

    }

    private void initBitMapUtils() {
        bitmapUtils = new BitmapUtils(this);
        // ic_launcher is shown while an avatar loads and when loading fails.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
    }

    private void addHide() {
        // With 4 doctors the add row stays visible; at 5 or more it is hidden.
        if (mdata.size() >= 5) {
            addlinear.setVisibility(View.GONE);
        } else {
            addlinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates one avatar-and-name cell for a doctor. The fields icon, del and doctor are
     * overwritten on each call and so hold only the last cell; the listeners rely on the captured
     * item instead.
     */
    private void adddocview(final SearchList item) {
        LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.addpic_item, null);
        icon = (XCRoundImageViewByXfermode) layout.findViewById(R.id.xuanze_doctoricon);
        icon.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
        bitmapUtils.display(icon, "http://server.example:8082/"+item.getFaceimg());
        del = (ImageView) layout.findViewById(R.id.xuanze_del);
        del.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Removes the doctor by id and then rebuilds the whole row instead of removing one
                // view, which keeps listId and listType in step with mdata.
                mdata.remove(item.getId());
                initdocs();
            }
        });
        doctor = (TextView) layout.findViewById(R.id.xuanze_doctor);
        doctor.setText(item.getName());
        xzlinear.addView(layout);
        xzlinear.postInvalidate();
        icon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping an avatar opens JianliActivity for that doctor, with tag "0".
                Intent intent = new Intent(ChooseDoctorActivity.this, JianliActivity.class);
                intent.putExtra("friendid", item.getId());
                intent.putExtra("tag", "0");
                startActivity(intent);
            }
        });
    }

    private void sendRecord() {
        int idsize = listId.size();
        int typesize = listType.size();
        // Snapshots taken before the checks, so the thread reads arrays that later edits to the
        // lists cannot change.
        longId = listId.toArray(new Long[idsize]);
        type = listType.toArray(new String[typesize]);

        final String message = xuanzeEt.getText().toString();

        // Checks run in order: no doctors first, then a relation label still showing the prompt
        // text.
        if (idsize == 0) {
            ToastUtils.showTextToast(ChooseDoctorActivity.this, "请添加接诊医生");
        } else if ("请选择与患者关系".equals(relationship.getText().toString())) {
            ToastUtils.showTextToast(ChooseDoctorActivity.this, "请选择与患者关系");
        } else {
            Util.showLoadingDialog(ChooseDoctorActivity.this, "正在发送...", false);
            // The request runs off the UI thread, and its reply goes back through handler. An
            // exception is printed and sends an empty reply, which the handler shows as a failure.
            new Thread() {
                public void run() {
                    try {
                        // If ORDERID is neither "0" nor "1", this empty string is what the handler
                        // receives, and it reports 发送失败.
                        String sendReferralPatientInfo = "";
                        //判断是不是重新转诊
                        if ("0".equals(getIntent().getStringExtra("ORDERID"))) {
                            // relationshipMap.get turns the label into its code, e.g. "其它" becomes
                            // "3".
                            sendReferralPatientInfo = RestClient.sendRecord(accountname, doctorid, orderid, message, token, longId, type, relationshipMap.get(friendshipstr));
                        } else if ("1".equals(getIntent().getStringExtra("ORDERID"))) {
                            sendReferralPatientInfo = RestClient.resetRecord(accountname, doctorid, orderid, message, token, longId, type, relationshipMap.get(friendshipstr));
                        }
                        Message msg = new Message();
                        msg.obj = sendReferralPatientInfo;
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendMessage(handler.obtainMessage(0, ""));
                    }
                };
            }.start();
        }
    }


    @Override
    public void onBackPressed() {

        // The back key does the same as the back arrow and returns mdata as docs.
        setResult(RESULT_OK,new Intent().putExtra("docs",mdata));
        ChooseDoctorActivity.this.finish();
    }

    /**
     * Opens the relation wheel dialog. tempfriendshipstr is reset to the first label, so pressing
     * 完成 without turning the wheel confirms friendshipDatas[0].
     */
    public void showSelector(View v) {

        tempfriendshipstr = friendshipDatas[0];

        // myBuilder sets CustomView, so it must run before the findViewById calls below.
        builder = myBuilder(this);

        dialog = builder.show();
        //设置点击外部不可取消
        dialog.setCanceledOnTouchOutside(false);
        //初始化WheelView
        relationshipWheel = (WheelViewtools) CustomView.findViewById(R.id.layot1);
        relationshipWheel.addChangingListener(this);
        relationshipWheel.setViewAdapter(new ArrayWheelAdapter<String>(ChooseDoctorActivity.this, friendshipDatas));
        // Shows all four labels at once.
        relationshipWheel.setVisibleItems(4);

        //点击关闭退出
        close = (TextView) CustomView.findViewById(R.id.text_close);
        close.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing discards the pending choice and leaves friendshipstr as it was.
                dialog.dismiss();
            }
        });
        //点击完成保存数据并退出
        select = (TextView) CustomView.findViewById(R.id.text_select);
        select.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only this button copies the pending choice into friendshipstr and the visible
                // label.
                friendshipstr = tempfriendshipstr;
                ChooseDoctorActivity.this.relationship.setText(friendshipstr);

                dialog.dismiss();
            }
        });
    }

    /**
     * 创建Dialog的方法
     */
    protected AlertDialog.Builder myBuilder(Context context) {
        // Inflates the dialog layout and stores it in CustomView as a side effect that
        // showSelector depends on.
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        CustomView = inflater.inflate(R.layout.dl_adddolg, null);
        return builder.setView(CustomView);
    }

    //变化后的监听
    @Override
    public void onChanged(WheelViewtools wheel, int oldValue, int newValue) {
        // Reads the wheel's current item rather than newValue and uses it as an index into
        // friendshipDatas.
        tempfriendshipstr = friendshipDatas[relationshipWheel.getCurrentItem()];

    }
}
