/*
 * Shows the messages attached to one order and lets the signed-in doctor post a new one.
 * onCreateView binds the views, reads the order id and status key from the fragment arguments and
 * the account name, token and doctor id from SPUtils, then calls initData. initData posts those
 * four values to the message list endpoint and rebuilds the list from the reply. The send button
 * runs sendData, which posts the typed text with the same four values. On a success code it clears
 * the list and calls initData again, so the shown messages always come back from the server. The
 * values read in onCreateView are shared by every request builder, so they must be set before any
 * request is sent.
 */
package com.garvenex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.selvalio.entity.MyApplication;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selvalio.adapater.MessageAdapter;
import com.selvalio.baisexingqiu.R;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;

import me.maxwin.view.MyEditView;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单留言
 */
public class MessageFragment extends Fragment implements View.OnClickListener {
    private ListView listView;
    private ImageView imageView;
    private MessageAdapter mAdapter;
    /**
     * Backing rows for MessageAdapter, one map per message with string values keyed id, name,
     * notes, isdoctor, replydate, isread and faceimg; it is cleared before each reload so rows are
     * not appended twice.
     */
    private ArrayList<HashMap<String, String>> list = new ArrayList<>();
    private String accountname;
    private MyEditView write;
    private RelativeLayout llLayout;
    private BitmapUtils bitmapUtils;
    private LinearLayout layout;
    private TextView send;
    private String orderid;
    private String statuskey;
    private String token;
    private String doctorid;
    /**
     * Text of the message being sent, assigned by sendData just before getzRquestParams reads it,
     * so its value only matters during a send.
     */
    private String notes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        listView = (ListView) view.findViewById(R.id.message_listview);
        imageView = (ImageView) view.findViewById(R.id.message_iv);
        write = (MyEditView) view.findViewById(R.id.message_write);
        llLayout = (RelativeLayout) view.findViewById(R.id.message_ll);
        layout = (LinearLayout) view.findViewById(R.id.message_llayout);
        send = (TextView) view.findViewById(R.id.message_send);
        accountname = SPUtils.getaccountname(getActivity());
        // getArguments() must return a non-null Bundle here, so whoever creates this fragment has
        // to supply arguments carrying orderid and statuskey.
        orderid = getArguments().getString("orderid");
        statuskey = getArguments().getString("statuskey");
        // The input row keeps its layout-defined visibility unless the status key is exactly
        // "018", in which case it is made visible; nothing in this method hides it.
        if ("018".equals(statuskey)) {

            layout.setVisibility(View.VISIBLE);
        }
        token = SPUtils.gettoken(getActivity());
        doctorid = SPUtils.getid(getActivity());//医生id
        send.setOnClickListener(this);
        // BitmapUtils is configured before initData runs, so the adapter built in the success
        // callback always receives a ready loader.
        initBitMapUtils();
        initData();
        return view;
    }

    private void initBitMapUtils() {
        bitmapUtils = new BitmapUtils(getActivity());
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
    }

    /**
     * Posts the list request and replaces the rows with the reply; a code other than "0" only
     * shows the server message, and an unparsable reply shows a parse-failure toast without
     * touching the current rows.
     */
    private void initData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = getRquestParams();
        httpUtils.send(HttpRequest.HttpMethod.POST,
                "http://api.example:8082/Server/ord/getordermessage",
                params, new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // An empty or null body is ignored silently: no toast and no change to the
                        // views.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject object = new JSONObject(result);
                                // getString throws JSONException when a key is absent, so a reply
                                // missing code, message or any per-row field falls through to the
                                // catch block and shows the parse-failure toast.
                                String code = object.getString("code");
                                String message = object.getString("message");
                                if ("0".equals(code)) {
                                    JSONArray array = object.getJSONArray("messagelist");
                                    // Cleared before the length check, so a reply whose
                                    // messagelist array has zero entries also leaves no stale rows
                                    // behind.
                                    list.clear();
                                    if (array.length() > 0) {
                                        for (int i = 0; i < array.length(); i++) {
                                            HashMap<String, String> map = new HashMap<String, String>();
                                            JSONObject object2 = array.getJSONObject(i);
                                            String id = object2.getString("id");
                                            map.put("id", id);
                                            String name = object2.getString("name");
                                            map.put("name", name);
                                            String notes = object2.getString("notes");
                                            map.put("notes", notes);
                                            String isdoctor = object2.getString("isdoctor");
                                            map.put("isdoctor", isdoctor);
                                            String replydate = object2.getString("replydate");
                                            map.put("replydate", replydate);
                                            String isread = object2.getString("isread");
                                            map.put("isread", isread);
                                            String faceimg = object2.getString("faceimg");
                                            map.put("faceimg", faceimg);
                                            //list添加
                                            if (map != null) {
                                                list.add(map);
                                            }
                                        }
                                        // A new adapter is built and attached on every non-empty
                                        // load instead of reusing the old one, so the notify in
                                        // sendData only refreshes the previous adapter until this
                                        // reload finishes.
                                        mAdapter = new MessageAdapter(list, getActivity(), bitmapUtils);
                                        listView.setAdapter(mAdapter);
                                        mAdapter.notifyDataSetChanged();
                                    } else {
                                        // With zero messages, the message area is hidden and the
                                        // empty-state image is shown.
                                        llLayout.setVisibility(View.GONE);
                                        imageView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getActivity(), "数据解析失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Sends a GET that marks this order's messages as read. The doctor id and phone number come
     * from the login response held by MyApplication, while the token is read again from SPUtils.
     * On success the inherited result text is parsed into a BaseResponse. Any exception in either
     * callback is only printed.
     */
    private void resetUnread() {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("orderId", orderid);
        params.put("doctorId", "" + MyApplication.getLoginResponse().getId());
        params.put("accountname", MyApplication.getLoginResponse().getPhonenumber());
        params.put("token", SPUtils.gettoken(getActivity()));
        String url = "http://api.example:8082/Server/ord/updateOrderMessageReadFlag";
        HTTPHelper.get(url, params, new HttpResponseHandler(url) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    super.onSuccess(statusCode, headers, responseBody);
                    BaseResponse baseResp = GsonHelper.fromJson(result, BaseResponse.class);
                } catch (Exception e) {

                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    super.onFailure(statusCode, headers, responseBody, error);
                    BaseResponse baseResp = new BaseResponse();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * 获取参数
     */
    private RequestParams getRquestParams(){
        // Form body shared with getzRquestParams: account name, doctor id and token from SPUtils,
        // plus the order id from the arguments, all stored in onCreateView.
        RequestParams params = new RequestParams();
        params.addBodyParameter("accountname", accountname);
        params.addBodyParameter("doctorid", doctorid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("orderid", orderid);
        return params;
    }

    /**
     * Validates and posts the typed text. An empty field only shows a warning toast and sends
     * nothing; whitespace-only text is not empty for TextUtils.isEmpty, so it is sent.
     */
    private void sendData(View view) {
        notes = write.getText().toString();
        if (TextUtils.isEmpty(notes)) {
            Toast.makeText(getActivity(), "内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            HttpUtils httpUtils = new HttpUtils();
            RequestParams params = getzRquestParams();
            httpUtils.send(HttpRequest.HttpMethod.POST, "http://api.example:8082/Server/ord/sendordermessageandroid", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String msg) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    if (!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String code = object.getString("code");
                            String message = object.getString("message");
                            if ("0".equals(code)) {
                                // On success the input is cleared, the old rows are dropped and
                                // the current adapter refreshed, then initData reloads the thread
                                // from the server, which is how the new message appears in the
                                // list.
                                write.setText("");
                                Toast.makeText(getActivity(), "留言成功", Toast.LENGTH_SHORT).show();
                                list.clear();
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                                initData();
                            } else {
                                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A malformed reply only prints the stack trace; the typed text stays
                            // in the field because the clear happens only on the success path.
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取参数
     */
    private RequestParams getzRquestParams() {
        // Same four body parameters as getRquestParams, plus notes, which sendData assigns first.
        RequestParams params = new RequestParams();
        params.addBodyParameter("accountname", accountname);
        params.addBodyParameter("doctorid", doctorid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("orderid", orderid);
        params.addBodyParameter("notes", notes);
        return params;
    }

    /**
     * Only the send view registers this listener, so every click is handled as a send.
     */
    @Override
    public void onClick(View view) {
        sendData(view);
    }
}
