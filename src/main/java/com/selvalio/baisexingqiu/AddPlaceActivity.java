/*
 * Submits a new outpatient place (hospital name and detailed address) for the logged-in doctor.
 * Account name, token and doctor id are read from SPUtils in onCreate. The sure button checks that
 * both fields are filled and then calls RestClient.addPlace on a background thread. The raw
 * response comes back through the handler on the main thread, where getData parses the JSON. A
 * code of "0" shows success and closes the screen; any other code shows the server's message.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.RestClient;
import com.selvalio.utils.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPlaceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView fanhui;
    private EditText historyname;
    private EditText infoplace;
    private TextView sure;
    private Handler handler;
    private String accountname;
    private String token;
    private String doctorid;
    private String outpatienthospital;
    private String outpatientplace;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_place);
        fanhui = (ImageView) findViewById(R.id.add_place_fanhui);
        historyname = (EditText) findViewById(R.id.add_place_historyname);
        infoplace = (EditText) findViewById(R.id.add_place_infoplace);
        sure = (TextView) findViewById(R.id.add_sure);
        fanhui.setOnClickListener(this);
        sure.setOnClickListener(this);
        accountname = SPUtils.getaccountname(this);
        token = SPUtils.gettoken(this);
        doctorid = SPUtils.getid(this);
        // Created in onCreate on the main thread, so getData and its toasts run on the UI thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String result = msg.obj.toString();
                    getData(result);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_place_fanhui:
                finish();
                break;
            case R.id.add_sure:
                initData();
                break;
        }
    }

    private void initData() {
        outpatienthospital = historyname.getText().toString();
        outpatientplace = infoplace.getText().toString();

        // TextUtils.isEmpty only rejects zero-length text, so input of spaces only passes both
        // checks.
        if (TextUtils.isEmpty(outpatienthospital)) {
            showMsg("医院名称不能为空");
        } else if (TextUtils.isEmpty(outpatientplace)) {
            showMsg("详细地址不能为空");
        } else {
            // The request runs off the main thread. If it throws, nothing is posted, and the user
            // gets no message.
            new Thread(){
                @Override
                public void run() {
                    try {
                        String result = RestClient.addPlace(accountname, doctorid, outpatienthospital, outpatientplace,token);
                        Message message = new Message();
                        message.obj = result;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    private void getData(String result) {
        // An empty or null response is ignored without any message.
        if (!TextUtils.isEmpty(result)){
            try {
                JSONObject obj = new JSONObject(result);
                String code = obj.getString("code");
                String message = obj.getString("message");
                // The code is compared as a string, so only exactly "0" counts as success.
                if ("0".equals(code)){
                    showMsg("添加成功");
                    obj.getString("id");
                    finish();
                }else {
                    showMsg(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
