/*
 * Shows the doctor's admission orders. The list is fetched again on every onResume through
 * RestClient.jiezhenlist, which runs on a background thread with the account, doctor id and token
 * read from SPUtils. The response string goes through the handler to jsonData on the main thread.
 * jsonData closes the loading dialog, shows the result message, then rebuilds the shared list from
 * "orderlist". It keeps only rows whose statuskey is "008" and shows them with AdmissionsAdapter.
 * The history text opens AdmissionshistoryActivity, and returning from it triggers a reload
 * through onResume.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.AdmissionsAdapter;
import com.selvalio.config.Config;
import com.selvalio.http.RestClient;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdmissionsActivity extends BaseActivity implements View.OnClickListener {

    private ListView listView;
    private ImageView imageView;
    private String readflag;
    private TextView textView;
    private String result;
    private String code;
    private String message;
    /**
     * One list object is kept for the whole activity and cleared in place on each load, so every
     * adapter made from it shows the current rows.
     */
    private ArrayList<HashMap<String, String>> list = new ArrayList<>();
    private String accountname;
    private String token;
    private String doctorid;
    private String orderid;
    private Handler handler;
    private AdmissionsAdapter admissionsAdapter;
    /**
     * These fields, like readflag and orderid above, only carry the current row's values while
     * jsonData copies them into a map. After a load they hold the last row's values.
     */
    private String medicalhistoryid;
    private String name;
    private String sex;
    private String age;
    private String senddate;
    private String status;
    private String statuskey;
    private String type;
    private String notes;
    private String friendstatus;
    private String costs;
    private String transferid;
    private String transfername;
    private String faceimg;
    private String department;
    private String doctorclass;
    private String hospital;
    private String friendmessage;
    private String outpatientdate;
    private String disease;
    private String evaluationid;
    private String hasevaluation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admissions);
        listView = (ListView) findViewById(R.id.admissions_listview);
        imageView = (ImageView) findViewById(R.id.admissions_fanhui);
        textView = (TextView) findViewById(R.id.admissions_history);
        imageView.setOnClickListener(this);
        textView.setOnClickListener(this);
        accountname = SPUtils.getaccountname(this);
        token = SPUtils.gettoken(this);
        doctorid = SPUtils.getid(this);

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Null results are ignored. A failed request posts only the runnable that closes
                // the dialog and says so, so nothing here runs.
                if (msg.obj!=null){
                    result = (String) msg.obj;
                        jsonData();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    private void getData() {
        // The loading dialog only appears while no adapter exists yet; later reloads show none.
        if (admissionsAdapter==null){
            Util.showLoadingDialog(this,"正在加载...",false);
        }
        new Thread(){
            @Override
            public void run() {
                try {
                    // The third argument is passed as the fixed string "0".
                    String jiezhenlist = RestClient.jiezhenlist(accountname, doctorid, "0",token);
                    Message message = new Message();
                    message.obj = jiezhenlist;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Util.closeLoadingDialog();
                            showMsg("加载失败");
                        }
                    });
                }
            }
        }.start();
    }

    private void jsonData() {
        try {
            JSONObject object = new JSONObject(result);
            code = object.getString("code");
            // The dialog is closed in both branches before the rows are parsed, so a parse failure
            // below leaves no dialog open.
            if (Integer.parseInt(code)==Config.SUCCESS_CODE){
                Util.closeLoadingDialog();
                showMsg("加载成功！");
            } else {
                Util.closeLoadingDialog();
                showMsg(object.getString("message"));
            }
            message = object.getString("message");
            // A missing "orderlist" throws here, before the clear, so the earlier rows stay on
            // screen.
            JSONArray array = object.getJSONArray("orderlist");
            if (list!=null){
                list.clear();
                // An empty orderlist makes no new adapter, so the one shown is told of the clear.
                if (admissionsAdapter!=null){
                    admissionsAdapter.notifyDataSetChanged();
                }
            }
            // Every field is read with getString, so a row missing any key throws and ends the
            // loop there. Rows kept before that point remain in the list.
            for (int i = 0; i < array.length(); i++) {
                HashMap<String, String> map = new HashMap<>();
              JSONObject object2 = array.getJSONObject(i);
                orderid = object2.getString("orderid");
                map.put("orderid", orderid);
                medicalhistoryid = object2.getString("medicalhistoryid");
                map.put("medicalhistoryid", medicalhistoryid);
                name = object2.getString("name");
                map.put("name", name);
                sex = object2.getString("sex");
                map.put("sex", sex);
                age = object2.getString("age");
                map.put("age", age);
                senddate = object2.getString("senddate");
                map.put("senddate", senddate);

                status = object2.getString("status");
                map.put("status", status);
                statuskey = object2.getString("statuskey");
                map.put("statuskey", statuskey);
                type = object2.getString("type");
                map.put("type", type);

                notes = object2.getString("notes");
                map.put("notes", notes);
                friendstatus = object2.getString("friendstatus");
                map.put("friendstatus", friendstatus);
                costs = object2.getString("costs");
                map.put("costs", costs);
                transferid = object2.getString("transferid");
                map.put("transferid", transferid);
                transfername = object2.getString("transfername");
                map.put("transfername", transfername);
                faceimg = object2.getString("faceimg");
                map.put("faceimg", faceimg);
                hospital = object2.getString("hospital");
                map.put("hospital", hospital);
                department = object2.getString("department");
                map.put("department", department);
                doctorclass = object2.getString("doctorclass");
                map.put("doctorclass", doctorclass);
                readflag = object2.getString("readflag");
                map.put("readflag", readflag);
                friendmessage = object2.getString("friendmessage");
                map.put("friendmessage", friendmessage);
                outpatientdate = object2.getString("outpatientdate");
                map.put("outpatientdate", outpatientdate);
                disease = object2.getString("disease");

                map.put("disease", disease);
                evaluationid = object2.getString("evaluationid");
                map.put("evaluationid", evaluationid);
                hasevaluation = object2.getString("hasevaluation");
                map.put("hasevaluation", hasevaluation);
                // Every row starts unselected with isSelect "0".
                map.put("isSelect", "0");
                if (map!=null){
                    // Only rows whose statuskey is "008", compared ignoring case, are kept. Other
                    // rows are parsed and then dropped.
                    if (statuskey.equalsIgnoreCase("008")){
                        list.add(map);
                    }
                }
                // A new adapter is made and set for each row of the array, whether or not the row
                // was kept, all over the same list. For example, rows with statuskey 008, 002, 008
                // leave two entries in the list and create three adapters, and the last one stays
                // in admissionsAdapter.
                admissionsAdapter = new AdmissionsAdapter(list, AdmissionsActivity.this,accountname,token);
                listView.setAdapter(admissionsAdapter);
                admissionsAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.admissions_fanhui:
                finish();
                break;
            case R.id.admissions_history:
                // Opens the history screen. When the user comes back, onResume reloads this list.
                openActivity(AdmissionshistoryActivity.class);
                break;
        }
    }
}
