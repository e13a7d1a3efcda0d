/*
 * Shows incoming friend applications for the logged-in doctor. On creation it marks the
 * applications as read on the server and reads the account name, token and id from SPUtils. It
 * then fetches the application list on a background thread and passes the raw JSON to a
 * main-thread handler, which parses it into friendslist and binds AddFriendAdapter. Approval
 * replies come back through agreeHandler, which is given to that adapter; on success the approved
 * entry is saved to the local contact store by its list position. Tapping a row opens that
 * person's profile in JianliActivity.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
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
import android.widget.Toast;

import cn.selvalio.entity.MyApplication;

import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.FriendBean;
import com.selvalio.DB.ContactDao;
import com.selvalio.adapater.AddFriendAdapter;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.RestClient;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNewApply extends BaseActivity {

    private ListView mlistView;
    private ImageView noresult;
    private String accountname;
    private String token;
    private String doctorid;
    private BitmapUtils bitmapUtils;
    private AddFriendAdapter addFriendAdapter;
    private ContactDao conDao;

    private List<String> list = new ArrayList<>();//电话联系人
    /**
     * Each map holds one parsed application, keyed by the JSON field names plus "tag". Row
     * positions in the list view index straight into this list, so saveContact and the click
     * listener rely on it being the same list the adapter shows.
     */
    private List<Map<String, String>> friendslist = new ArrayList<>();//好友列表
    private Handler handler;
    /**
     * Array form of list, rebuilt in getData and sent to RestClient as the phone numbers to query.
     */
    private String[] phonenumberlist;


    /**
     * Columns for a contacts query; the index constants below give each column's position in this
     * array.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID};

    /*** 联系人显示名称**/
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;

    /*** 电话号码**/
    private static final int PHONES_NUMBER_INDEX = 1;

    /*** 头像ID**/
    private static final int PHONES_PHOTO_ID_INDEX = 2;

    /*** 联系人的ID**/
    private static final int PHONES_CONTACT_ID_INDEX = 3;

    /**
     * Receives the replies to approval requests. It reads the JSON reply from obj and the row
     * index from the "position" entry of the data bundle, so whatever sends to it must fill both.
     */
    private Handler agreeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newapply);
        // Runs first so the server-side read flag is updated as soon as the screen opens.
        resetUnread();
        // initView must run before initValiard, which uses mlistView, and before any approval
        // reply needs the ContactDao created here.
        initView();
        initValiard();
        // Created on the main thread, so jsonData runs on the UI thread, where the list views may
        // be changed.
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

        agreeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String result = msg.obj.toString();


                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        String code = object.getString("code");
                        String message = object.getString("message");

                        // Code "0" means success in these replies; any other code shows the
                        // server's message as a toast instead.
                        if("0".equals(code)){
                            Toast.makeText(ActivityNewApply.this,"同意成功",Toast.LENGTH_SHORT).show();
                            // The position selects which friendslist entry was approved, so the
                            // list must not be reordered between the request and this reply.
                            Bundle data=msg.getData();
                            int position=data.getInt("position");
                            saveContact(position);
                        }else {
                            Toast.makeText(ActivityNewApply.this,message,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }


    /**
     * Builds a FriendBean from the map at the given friendslist position and stores it through
     * ContactDao. The position must still be inside friendslist, or get throws.
     */
    private void saveContact(int position){
        FriendBean user = new FriendBean(friendslist.get(position).get("friendid"),
                friendslist.get(position).get("name"), friendslist.get(position).get("faceimg"),friendslist.get(position).get("hospital"), 
                friendslist.get(position).get("department"),friendslist.get(position).get("doctorclass"),friendslist.get(position).get("skill"));
        conDao.saveContact(user);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initView() {
        mlistView = $(R.id.mlistView);
        noresult= $(R.id.noresult);
        conDao = new ContactDao(this);
    }

    /**
     * Reads the stored credentials before getData, because the request thread uses accountname,
     * doctorid and token.
     */
    private void initValiard() {
        accountname = SPUtils.getaccountname(this);
        token = SPUtils.gettoken(this);
        doctorid = SPUtils.getid(this);
        initBitMapUtils();
        getPhoneContacts();
        getData();
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the application's friend id with tag "0" to the profile screen. The
                // position indexes friendslist directly, which works because the adapter is built
                // on that same list.
                String friendId=friendslist.get(position).get("friendid");

                Intent intent=new Intent(ActivityNewApply.this,JianliActivity.class);
                intent.putExtra("friendid", friendId);
                intent.putExtra("tag", "0");
                startActivity(intent);
            }
        });
    }


    /**
     * Uses the launcher icon as both the placeholder and the failure image for avatars loaded by
     * the adapter.
     */
    private void initBitMapUtils() {
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
    }


    private void getPhoneContacts() {
        //假数据
        list.add("");
    }


    private void getData() {

        // Snapshot of list taken on the main thread before the worker thread starts.
        phonenumberlist = list.toArray(new String[list.size()]);

        // RestClient.newaddfriend returns the reply string directly, so it runs on a plain thread
        // and the string is posted to handler. Exceptions are only logged, and the list then stays
        // unfilled.
        new Thread() {
            @Override
            public void run() {
                try {
                    String result=RestClient.newaddfriend(accountname,doctorid,token,phonenumberlist);

                    Message message=new Message();
                    message.obj=result;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Parses the reply. On code "0" it replaces friendslist with entries from the "friendslist"
     * array; any other code shows the message as a toast. A JSONException from a missing field
     * stops parsing and leaves the entries added so far.
     */
    private void jsonData(String result) {
        try {
            JSONObject obj=new JSONObject(result);
            String code=obj.getString("code");
            String message=obj.getString("message");
            if("0".equals(code)){
                JSONArray arr=obj.getJSONArray("friendslist");
                // Cleared before refilling, so a repeated reply replaces the rows rather than
                // appending to them.
                friendslist.clear();
                if(arr.length()==0){
                    noresult.setVisibility(View.VISIBLE);
                }
                for(int i=0;i<arr.length();i++){
                    Map<String,String> map=new HashMap<>();
                    JSONObject object=arr.getJSONObject(i);

                    // Entries whose isfriend is "0" are skipped entirely. The rest are copied
                    // field by field, and getString throws if any of these fields is absent.
                    String isfriend=object.getString("isfriend");
                    if (!"0".equals(isfriend)){
                        String friendid=object.getString("friendid");
                        map.put("friendid",friendid);


                        String skill= object.getString("skill");
                        map.put("skill", skill);

                        String name=object.getString("name");
                        map.put("name", name);
                        String phonenumber=object.getString("phonenumber");
                        map.put("phonenumber",phonenumber);
                        String faceimg=object.getString("faceimg");
                        map.put("faceimg",faceimg);
                        String hospital=object.getString("hospital");
                        map.put("hospital", hospital);

                        String department=object.getString("department");
                        map.put("department", department);
                        String doctorclass=object.getString("doctorclass");
                        map.put("doctorclass", doctorclass);

                        String comfriend=object.getString("comfriend");
                        map.put("comfriend",comfriend);
                        String comfriendid=object.getString("comfriendid");
                        map.put("comfriendid",comfriendid);
                        map.put("isfriend",isfriend);

                        String isapprove=object.getString("isapprove");
                        map.put("isapprove",isapprove);
                        // tag "0" is the same for every row built here.
                        map.put("tag","0");
                        // Only entries with isfriend "1" carry notes. Other non-zero values, such
                        // as "2", get no notes key at all.
                        if("1".equals(isfriend)){
                            String notes=object.getString("notes");
                            map.put("notes",notes);
                        }else if("0".equals(isfriend)){
                            map.put("notes","");
                        }
                        if(map!=null)
                            friendslist.add(map);
                    }
                }

                // The adapter is created once and keeps a reference to friendslist, so later
                // replies only need notifyDataSetChanged. agreeHandler is handed over here.
                if(addFriendAdapter==null){
                    addFriendAdapter=new AddFriendAdapter(friendslist,this,bitmapUtils,accountname,token,doctorid,agreeHandler,null);
                    mlistView.setAdapter(addFriendAdapter);
                }
                addFriendAdapter.notifyDataSetChanged();
            }else {
                Toast.makeText(ActivityNewApply.this,message,Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the server the applications have been read and, on a successful answer, sets the local
     * "apply_unread" counter in SPUtils to 0. The account name sent here comes from the stored
     * login response, not from SPUtils.
     */
    private void resetUnread() {
        RequestParams params = new RequestParams();
        params.put("doctorId", SPUtils.getid(this));
        params.put("accountname", MyApplication.getLoginResponse().getPhonenumber());
        params.put("token", SPUtils.gettoken(this));
        String url="http://api.clinic-net.example:8082/Service/con/updateFriendApplyReadFlag";
        HTTPHelper.get(url, params, new HttpResponseHandler(url) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    super.onSuccess(statusCode, headers, responseBody);
                    SPUtils.put(ActivityNewApply.this, "apply_unread",0);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    super.onFailure(statusCode, headers, responseBody, error);
                    BaseResponse res = new BaseResponse();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
