/*
 * Shows the doctor's history of handled consultations as a list. onCreate reads the account name,
 * token and doctor id from SPUtils, sets up a main-thread Handler and calls getData. getData
 * fetches the list on a worker thread and posts the raw reply to that Handler. The Handler stores
 * the reply in result and calls jsonData, which checks the reply code, closes the loading dialog,
 * turns each orderlist entry into a string map and binds the growing list to a HistoryAdapter. The
 * back image is the only registered click source, and it closes the screen.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.HistoryAdapter;
import com.selvalio.config.Config;
import com.selvalio.http.RestClient;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**接诊的历史记录
 */
public class AdmissionshistoryActivity extends BaseActivity implements View.OnClickListener {


    private ListView listView;
    private ImageView iView;
    private String accountname;
    private String token;
    private String doctorid;
    private HistoryAdapter historyAdapter;
    /**
     * Created in onCreate on the main thread, so its handleMessage runs there and jsonData may
     * touch views; getData must not run before this is assigned.
     */
    private Handler handler;
    /**
     * Raw JSON text of the latest reply; the handler sets it just before jsonData parses it.
     */
    private String result;

    private String code;
    private String message;
    /**
     * These per-field members are overwritten for each row in jsonData, so after a full parse they
     * hold the values of the last entry; the rows themselves live in list.
     */
    private String orderid;//订单号
    private String medicalhistoryid;//病历号
    private String name;//姓名
    private String sex;//性别
    private String age;//年龄
    private String senddate;//时间
    private String status;//状态
    private String statuskey;//状态Key
    private String type;//标识（接诊or转诊）
    private String notes;//文字消息
    private String friendstatus;//好友标识
    private String costs;//费用
    private String transferid;//目标医生ID
    private String transfername;//目标医生姓名
    private String faceimg;//头像
    private String hospital;//医院
    private String department;//科室
    private String doctorclass;//职称
    private String readflag;//是否阅读
    private String friendmessage;
    private String outpatientdate;//门诊时间
    private String disease;//患病题目
    private String evaluationid;
    private String hasevaluation;//是否评价


    /**
     * One map per orderlist entry, keyed by the same names as the JSON fields plus isSelect.
     * Entries are appended here and never cleared, so a second reply would add its rows after the
     * first.
     */
    private ArrayList<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admissionshistory);

        listView = (ListView) findViewById(R.id.history_listview);
        iView = (ImageView) findViewById(R.id.history_fanhui);
        iView.setOnClickListener(this);

        accountname = SPUtils.getaccountname(AdmissionshistoryActivity.this);
        token = SPUtils.gettoken(AdmissionshistoryActivity.this);
        doctorid = SPUtils.getid(AdmissionshistoryActivity.this);


        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A reply with a null obj is ignored, leaving the current list as it is.
                if (msg.obj != null) {
                    result = (String) msg.obj;
                    jsonData();
                }
            }
        };

        // getData starts a worker thread whose reply is posted through handler, which is assigned
        // just above.
        getData();

    }

    /**
     * 获取历史列表信息
     */
    private void getData() {
        // The loading dialog is shown only on the first load, before any adapter has been built.
        // It is closed in jsonData once the server code has been read.
        if (historyAdapter == null) {
            Util.showLoadingDialog(AdmissionshistoryActivity.this, "正在加载...", false);
        }
        new Thread() {

            public void run() {
                try {
                    // Runs off the main thread because it is a blocking network call. If it
                    // throws, the trace is printed and no message is posted, so jsonData is not
                    // called for this attempt.
                    String str = RestClient.jiezhenlist(accountname, doctorid, "1", token);
                    Message message = new Message();
                    message.obj = str;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    private void jsonData() {
        JSONObject object;
        try {
            object = new JSONObject(result);
            code = object.getString("code");
            // The string code is parsed and compared numerically with Config.SUCCESS_CODE. Both
            // branches close the loading dialog before the list is read, so the dialog closes even
            // when orderlist is absent.
            if (Integer.parseInt(code) == Config.SUCCESS_CODE) {
                showMsg("加载成功！");
                Util.closeLoadingDialog();
            } else {
                Util.closeLoadingDialog();
                showMsg(object.optString("message"));
            }
            message = object.getString("message");

            // A missing orderlist, or a missing key in any entry, throws JSONException. The catch
            // below prints it, and rows added before the failure stay in list and on screen.
            JSONArray array = object.getJSONArray("orderlist");

            for (int i = 0; i < array.length(); i++) {
                HashMap<String, String> map = new HashMap<String, String>();
                JSONObject object2 = array.getJSONObject(i);
                // getString is used for every field, so each entry must carry all of these keys
                // for the loop to continue past it.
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

                // isSelect is not part of the server reply; every row starts with it set to "0".
                map.put("isSelect", "0");

                if (map != null) {
                    list.add(map);
                }


                // A new adapter over the whole list is set after each row, so the view shows rows
                // as they are added. This also makes historyAdapter non-null, which stops getData
                // from showing the loading dialog again.
                historyAdapter = new HistoryAdapter(list, AdmissionshistoryActivity.this);
                listView.setAdapter(historyAdapter);
                historyAdapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        // Only the back image registers this listener, so any click closes the screen.
        this.finish();
    }
}
