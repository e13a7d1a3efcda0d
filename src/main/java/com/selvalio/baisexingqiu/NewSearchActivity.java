/*
 * Searches new connections by name. search takes the trimmed query and calls RestClient.newsearch
 * on a worker thread, sending along the contact numbers. handler receives the reply on the main
 * thread, and jsonData rebuilds friendslist, the list shown by AddFriendAdapter. The adapter
 * reports its add and agree actions through sendHandler and agreeHandler, which it receives in its
 * constructor. Tapping a row opens that doctor's resume in JianliActivity.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.AddFriendAdapter;
import com.selvalio.http.RestClient;
import com.selvalio.utils.CommonUtil;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索新的人脉: searches doctors by name among the new connections (con/getnewfriendslist with a
 * condition, RestClient.newsearch). Started by NewConnectionActivity with the extra "list" = the
 * phone's contact numbers (InviteFragment.getlist()). Rows can be added/accepted as on the
 * 添加 tab (AddFriendAdapter); a tap opens the doctor's resume.
 */
public class NewSearchActivity extends BaseActivity {

    private EditText searchEt;
    private ListView listView;
    private TextView noresult;

    private String accountname;
    private String doctorid;
    private String token;
    /**
     * Sent with every search; it becomes an empty array when the "list" extra is missing.
     */
    private String[] phonenumberlist;
    private BitmapUtils bitmapUtils;
    private AddFriendAdapter addFriendAdapter;
    /**
     * One map per result row, keyed by the server's field names plus "tag"; jsonData clears and
     * refills this same list, which the adapter displays.
     */
    private final List<Map<String, String>> friendslist = new ArrayList<Map<String, String>>();

    private Handler handler;
    private Handler agreeHandler;
    private Handler sendHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        searchEt = $(R.id.search_et);
        listView = $(R.id.newsearch_listview);
        noresult = $(R.id.noresult);

        accountname = SPUtils.getaccountname(this);
        token = SPUtils.gettoken(this);
        doctorid = SPUtils.getid(this);
        ArrayList<String> list = getIntent().getStringArrayListExtra("list");
        if (list == null) {
            list = new ArrayList<String>();
        }
        phonenumberlist = list.toArray(new String[list.size()]);

        // Shows the launcher icon while an avatar loads and when it fails.
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);

        // Must run before the adapter is built, since the adapter receives agreeHandler and
        // sendHandler; otherwise it would get null.
        initHandlers();

        addFriendAdapter = new AddFriendAdapter(friendslist, this, bitmapUtils, accountname, token,
                doctorid, agreeHandler, sendHandler);
        listView.setAdapter(addFriendAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String friendid = friendslist.get(position).get("friendid");
                Intent intent = new Intent(NewSearchActivity.this, JianliActivity.class);
                intent.putExtra("friendid", friendid);
                intent.putExtra("tag", "0");
                // True only when the row's isfriend is "2"; the mine flag is set when the row is
                // the logged-in doctor.
                intent.putExtra("isfriend", "2".equals(friendslist.get(position).get("isfriend")));
                if (friendid != null && friendid.equals(SPUtils.getid(NewSearchActivity.this))) {
                    intent.putExtra("mine", true);
                }
                startActivity(intent);
            }
        });

        $(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false for other
                // actions keeps their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    private void initHandlers() {
        // All three handlers are created on the main thread in onCreate. A null or empty reply is
        // reported as a network error.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dismissLoading();
                if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
                    jsonData(msg.obj.toString());
                } else {
                    ToastUtils.showTextToast(context, "网络异常，请稍后重试");
                }
            }
        };

        // 同意加好友的结果
        agreeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only code "0" counts as success; otherwise the server's message is shown. Unlike
                // sendHandler, this closes no loading dialog.
                String result = msg.obj.toString();
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if ("0".equals(object.getString("code"))) {
                            ToastUtils.showTextToast(context, "同意成功");
                        } else {
                            ToastUtils.showTextToast(context, object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        // 发送加好友申请的结果
        sendHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Closes Util's loading dialog before the reply is read, separate from the
                // BaseActivity loading shown by search.
                Util.closeLoadingDialog();
                String result = msg.obj.toString();
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        if ("0".equals(object.getString("code"))) {
                            ToastUtils.showTextToast(context, "加好友申请已发送");
                        } else {
                            ToastUtils.showTextToast(context, object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    private void search() {
        // Whitespace-only input trims to empty and is rejected before any request.
        final String condition = searchEt.getText().toString().trim();
        if (TextUtils.isEmpty(condition)) {
            ToastUtils.showTextToast(context, "请输入查询条件");
            return;
        }
        CommonUtil.hideKeyboard(this);
        showLoading("正在搜索");
        new Thread() {
            @Override
            public void run() {
                // Stays null if the request throws; handler then shows the network error.
                String result = null;
                try {
                    result = RestClient.newsearch(accountname, doctorid, token, phonenumberlist, condition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Message message = new Message();
                message.obj = result;
                handler.sendMessage(message);
            }
        }.start();
    }

    private void jsonData(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            String code = obj.getString("code");
            String message = obj.getString("message");
            // The list changes only on success, so a non-"0" code keeps the previous results on
            // screen.
            if ("0".equals(code)) {
                JSONArray arr = obj.getJSONArray("friendslist");
                friendslist.clear();
                // Each row must have every key read below; a missing key throws JSONException, and
                // the catch clears the list.
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject object = arr.getJSONObject(i);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("friendid", object.getString("friendid"));
                    map.put("name", object.getString("name"));
                    map.put("phonenumber", object.getString("phonenumber"));
                    map.put("faceimg", object.getString("faceimg"));
                    map.put("hospital", object.getString("hospital"));
                    map.put("department", object.getString("department"));
                    map.put("doctorclass", object.getString("doctorclass"));
                    map.put("comfriend", object.getString("comfriend"));
                    map.put("comfriendid", object.getString("comfriendid"));
                    String isfriend = object.getString("isfriend");
                    map.put("isfriend", isfriend);
                    map.put("isapprove", object.getString("isapprove"));
                    // Every row from this screen carries tag "0".
                    map.put("tag", "0");
                    // Notes are set only for isfriend "1" (server notes) and "0" (empty); any
                    // other value, such as "2", leaves no notes key.
                    if ("1".equals(isfriend)) {
                        map.put("notes", object.getString("notes"));
                    } else if ("0".equals(isfriend)) {
                        map.put("notes", "");
                    }
                    friendslist.add(map);
                }
                addFriendAdapter.notifyDataSetChanged();
                // The no-result text appears only after a successful search that returns zero
                // rows.
                noresult.setVisibility(friendslist.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                ToastUtils.showTextToast(context, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            friendslist.clear();
            addFriendAdapter.notifyDataSetChanged();
            ToastUtils.showTextToast(context, "网络异常，请稍后重试");
        }
    }
}
