/*
 * Lists people from the device's address book who use the service but are not yet the user's
 * friends, and shows three counters. getPhoneContacts collects every number in the address book,
 * and getData sends them from a worker thread through RestClient.newaddfriend. The JSON reply goes
 * to the UI thread through handler, where jsonData turns each non-friend entry into a string map
 * for AddFriendAdapter2. The adapter is given sendHandler, which turns a friend-request reply into
 * a toast. The pending-application badge comes from SPUtils; the could-add count and the friend
 * count come from HTTP calls, and the friend count also drives saveContact, which refreshes the
 * local friend table.
 */
package com.selvalio.baisexingqiu;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.selvalio.entity.MyApplication;

import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.selvalio.Base.BaseActivity;
import com.selvalio.DB.ContactDao;
import com.selvalio.adapater.AddFriendAdapter2;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.RestClient;
import com.selvalio.http.api.FriendsAPI;
import com.selvalio.http.request.GetMyFriendListRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetFriendsByAddressBookResponse;
import com.selvalio.utils.CommonUtil;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyContacts extends BaseActivity {
    private TextView apply_unread,could_add_num,friends_num;
    private Handler sendHandler;
    private List<String> list = new ArrayList<String>();// 存放手机通讯录号码的List集合
    private String[] phonenumberlist;// 存放手机通讯录号码的数组
    private Handler handler;
    private ListView mlistView;
    /**
     * Placeholder image shown when the reply has no entries or when every returned contact is
     * already a friend.
     */
    private ImageView noresult;
    // 通讯录好友列表里练
    private List<Map<String, String>> friendslist = new ArrayList<Map<String, String>>();

    private AddFriendAdapter2 addFriendAdapter; // 通讯录好友列表

    private String accountname;
    private String token;
    private BitmapUtils bitmapUtils;
    private String doctorid;
    private ContactDao conDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_contats);
        initView();
        // Created on the main thread, so handleMessage runs there and jsonData may touch views;
        // msg.obj must be non-null, and an empty reply string is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String result = msg.obj.toString();
                if (!TextUtils.isEmpty(result)) {
                    jsonData(result);
                }
            }
        };
        // A reply code of "0" means the friend request was sent; any other code shows the server's
        // message. Both branches close Util's loading dialog.
        sendHandler = new Handler() {
            // 通讯录里添加好友
            @SuppressLint("ShowToast")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String result = msg.obj.toString();
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String code = object.getString("code");
                        String message = object.getString("message");
                        if ("0".equals(code)) {
                            Util.closeLoadingDialog();
                            Toast.makeText(ActivityMyContacts.this, "好友申请已发送", Toast.LENGTH_SHORT).show();
                        } else {
                            Util.closeLoadingDialog();
                            Toast.makeText(ActivityMyContacts.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // This must follow the handler setup, because initValiard starts the contact lookup whose
        // worker thread posts its reply to handler.
        initValiard();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // apply_unread is set in initView, so this refreshes all three counters each time the
        // screen comes back to the front, for example after toNewApply has cleared the unread
        // count.
        if(apply_unread!=null){
            setUnread();
            setCould_add_num();
            setFriends_num();
        }

    }
    private void initView() {
        apply_unread = (TextView) $(R.id.apply_unread);
        could_add_num = (TextView) $(R.id.could_add_num);
        friends_num = (TextView) $(R.id.friends_num);

        mlistView = (ListView) $(R.id.mlistView);
        noresult = (ImageView) $(R.id.noresult);
        setUnread();
        setCould_add_num();
        setFriends_num();
    }

    private void initValiard() {
        accountname = SPUtils.getaccountname(this);
        token = SPUtils.gettoken(this);
        doctorid = SPUtils.getid(this);
        initBitMapUtils();
        getPhoneContacts();

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // position indexes friendslist directly because the adapter is built over that
                // same list; tag "0" tells JianliActivity that the profile was opened from the
                // address-book list.
                String friendid_ = friendslist.get(position).get("friendid");

                Intent intent = new Intent(ActivityMyContacts.this, JianliActivity.class);
                intent.putExtra("friendid",friendid_);
                intent.putExtra("tag","0");//0减是通讯录的
                startActivity(intent);
            }
        });
    }

    private void initBitMapUtils() {
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
    }

    // 读取通讯录的号码
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID};
    /**
     * These indexes must follow the column order of PHONES_PROJECTION; only the name and number
     * columns are read.
     */
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    private static final int PHONES_NUMBER_INDEX = 1;
    private static final int PHONES_PHOTO_ID_INDEX = 2;
    private static final int PHONES_CONTACT_ID_INDEX = 3;

    private void getPhoneContacts() {
        showLoading("正在加载");
        ContentResolver resolver = getContentResolver();

        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI,
                PHONES_PROJECTION, null, null, Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

        // A null cursor is treated as a denied contacts permission: loading is dismissed, a toast
        // is shown, and no request is sent.
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                // 得到联系人名称
                String contactName = phoneCursor
                        .getString(PHONES_DISPLAY_NAME_INDEX);

                // 得到手机号码，当手机通讯录无号码时则跳过
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // 空格、+86、-等通通去掉
                    phoneNumber = phoneNumber.replace(" ", "");
                    phoneNumber = phoneNumber.replace("-", "");
                    phoneNumber = phoneNumber.replace("+86", "");
                    list.add(phoneNumber);
                }

            }
            phoneCursor.close();
            // A readable address book with no numbers sends the user to the permission settings,
            // but getData still runs with an empty array.
            if (list.size() == 0){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtil.toPermissionSet(ActivityMyContacts.this);
                    }
                });
            }
            getData();
        } else {
            dismissLoading();
            Toast.makeText(this, "读取手机通讯录权限已被禁止", Toast.LENGTH_SHORT).show();
        }
    }

    private void getData() {
        // 把通讯录号码转成数组
        phonenumberlist = list.toArray(new String[list.size()]);

        new Thread(){

            @Override
            public void run() {
                try {
                    // A blocking network call, kept off the main thread; any exception goes to the
                    // catch block, which hides loading and shows a toast on the UI thread.
                    String result = RestClient.newaddfriend(accountname, doctorid,
                            token, phonenumberlist);
                    Message message = new Message();
                    message.obj = result;
                    handler.sendMessage(message);
                    dismissLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            Toast.makeText(ActivityMyContacts.this, "加载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

        }.start();
    }

    // 显示手机通讯录里的好友列表
    @SuppressLint("ShowToast")
    private void jsonData(String result) {
        try {

            JSONObject obj = new JSONObject(result);
            String code = obj.getString("code");
            String message = obj.getString("message");

            // A code of "0" means success; any other code only shows the server's message and
            // leaves the current list unchanged.
            if ("0".equals(code)) {

                JSONArray arr = obj.getJSONArray("friendslist");
                // An empty array shows the placeholder without clearing friendslist or creating
                // the adapter.
                if (arr.length() == 0) {
                    noresult.setVisibility(View.VISIBLE);
                } else {
                    // The list is cleared and refilled in place so the existing adapter sees the
                    // new rows. A missing key makes getString throw, which ends the loop: only the
                    // entries parsed so far stay in the list, and the adapter is not notified.
                    friendslist.clear();
                    for (int i = 0; i < arr.length(); i++) {
                        Map<String, String> map = new HashMap<String, String>();
                        JSONObject object = arr.getJSONObject(i);
                        String isfriend = object.getString("isfriend");

                        /*
                        * isfriend、 0 ：非我的好友 1 ：已是我的好友
				        * */
                        if ("0".equals(isfriend)) {
                            String friendid = object.getString("friendid");
                            map.put("friendid", friendid);
                            String name = object.getString("name");
                            map.put("name", name);
                            String phonenumber = object
                                    .getString("phonenumber");
                            map.put("phonenumber", phonenumber);
                            String faceimg = object.getString("faceimg");
                            map.put("faceimg", faceimg);
                            String hospital = object.getString("hospital");
                            map.put("hospital", hospital);
                            String department = object.getString("department");
                            map.put("department", department);
                            String doctorclass = object
                                    .getString("doctorclass");
                            map.put("doctorclass", doctorclass);
                            String comfriend = object.getString("comfriend");
                            map.put("comfriend", comfriend);
                            String comfriendid = object
                                    .getString("comfriendid");
                            map.put("comfriendid", comfriendid);
                            String isfriend_ = object.getString("isfriend");
                            map.put("isfriend", isfriend_);
                            String isapprove = object.getString("isapprove");
                            map.put("isapprove", isapprove);
                            String status = object.getString("status");
                            map.put("status", status);
                            map.put("tag", "0");//0减为通讯录人脉

                            if ("1".equals(isfriend_)) {
                                String notes = object.getString("notes");
                                map.put("notes", notes);

                            } else if ("0".equals(isfriend_)) {
                                map.put("notes", "");
                            }

                            if (map != null) {
                                friendslist.add(map);
                            }
                        }
                    }
                    // The adapter is created on the first non-empty reply and reused after that,
                    // since it wraps friendslist itself.
                    if (addFriendAdapter == null) {
                        addFriendAdapter = new AddFriendAdapter2(friendslist,
                                this, bitmapUtils, accountname, token,
                                doctorid, null, sendHandler);
                        mlistView.setAdapter(addFriendAdapter);
                    }
                    addFriendAdapter.notifyDataSetChanged();
                    // The placeholder also appears when the server returned entries but all of
                    // them were already friends.
                    noresult.setVisibility(friendslist.isEmpty() ? View.VISIBLE : View.GONE);

                }
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * 获取可添加的好友数量
     */
    private void setCould_add_num(){
        // Asks the server how many people can be added. The inherited result field is read only
        // after super.onSuccess has run; a failure or a parse error just leaves the counter's
        // previous text.
        RequestParams params = new RequestParams();
        params.put("doctorid", SPUtils.getid(this));
        params.put("accountname", MyApplication.getLoginResponse().getPhonenumber());
        params.put("token", SPUtils.gettoken(context));
        final String url = "http://api.service.example:8082/app/con/getsecfriendscnt";

        HTTPHelper.get(url, params, new HttpResponseHandler(url){

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try{

                    super.onSuccess(statusCode, headers, responseBody);
                    JSONObject obj=new JSONObject(result);
                    could_add_num.setText("("+obj.getString("secfriendscnt")+")");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                try{

                    super.onFailure(statusCode, headers, responseBody, error);
                    BaseResponse response = new BaseResponse();

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }
    /**
     * Same request pattern as setCould_add_num, for the friend count; that count is also handed to
     * saveContact to decide whether the local friend table needs reloading.
     */
    private void setFriends_num(){
        RequestParams params = new RequestParams();
        params.put("doctorid", SPUtils.getid(this));
        params.put("accountname", MyApplication.getLoginResponse().getPhonenumber());
        params.put("token", SPUtils.gettoken(context));
        final String url = "http://api.service.example:8082/app/con/getfriendscnt";

        HTTPHelper.get(url, params, new HttpResponseHandler(url){

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try{

                    super.onSuccess(statusCode, headers, responseBody);
                    JSONObject obj=new JSONObject(result);
                    friends_num.setText("("+obj.getString("friendscnt")+")");
                    // A count that is not a number makes parseInt in saveContact throw, and the
                    // catch below absorbs it.
                    saveContact(new JSONObject(result).getString("friendscnt"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                try{

                    super.onFailure(statusCode, headers, responseBody, error);
                    BaseResponse response = new BaseResponse();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * 查看是否有新申请的好友
     */
    private void setUnread(){
        // The stored value defaults to 0 and is cast to Integer. A positive count shows the badge
        // with that number; otherwise the badge is hidden and 0 is written back.
        if(((Integer)SPUtils.get(this,"apply_unread",0))>0) {
            apply_unread.setVisibility(View.VISIBLE);
            apply_unread.setText("" + SPUtils.get(this, "apply_unread", 0));
        }else{
            apply_unread.setVisibility(View.GONE);
            SPUtils.put(this,"apply_unread",0);

        }


    }


    public void toMyFriends(View v){
        startActivity(new Intent(this,ActivityMyFriends.class));
    }
    public void toCouldAdd(View v){
        startActivity(new Intent(this,ActivityCouldAdd.class));
    }
    public void toNewApply(View v){
        // Clearing the count before opening the screen means onResume hides the badge when the
        // user returns.
        SPUtils.put(this,"apply_unread",0);
        startActivity(new Intent(this,ActivityNewApply.class));
    }
    /**
     * When the local table already holds as many contacts as the server's friend count, nothing is
     * fetched. A different count fetches the full friend list and saves it through ContactDao. A
     * failed fetch dismisses loading and shows the server's message.
     */
    private void saveContact(String num){
        conDao=new ContactDao(this);
        if(conDao.getContactNumbers()!=Integer.parseInt(num)){
            FriendsAPI.getMyfriends(new HTTPHandler() {

                @Override
                public void onFinish(BaseResponse response) {
                    if (response.isOK()) {
                        GetFriendsByAddressBookResponse mresponse = (GetFriendsByAddressBookResponse) response;
                        conDao.saveDoctorList(mresponse.getFriendslist());
                    } else {
                        dismissLoading();
                        ToastUtils.showTextToast(context,response.getMessage());
                    }
                }
            }, new GetMyFriendListRequest(SPUtils.getaccountname(this), SPUtils.getid(this), SPUtils.gettoken(this)));
        }


    }
}
