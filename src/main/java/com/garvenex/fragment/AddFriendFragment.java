/*
 * Builds a friend-suggestion list from the phone's contacts. getPhoneContacts reads each non-empty
 * number from the contacts provider into list. getData sends those numbers, with the stored
 * account name, id and token, on a background thread, and handler receives the reply on the UI
 * thread. Each reply first triggers resetUnread's request, then jsonData turns each "friendslist"
 * entry into a string map shown through AddFriendAdapter. agreeHandler and sendHandler are passed
 * to the adapter so the results of its agree and send-request calls come back here as toasts.
 */
package com.garvenex.fragment;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.selvalio.entity.MyApplication;

import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.selvalio.adapater.AddFriendAdapter;
import com.selvalio.baisexingqiu.JianliActivity;
import com.selvalio.baisexingqiu.R;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.RestClient;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.Util;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendFragment extends Fragment {

	private ListView listView;
	/**
	 * Phone numbers collected in cursor order; a number that appears in several rows is kept each
	 * time.
	 */
	private List<String> list = new ArrayList<String>();
	
	private String accountname;
	private String doctorid;
	private String token;
	private BitmapUtils bitmapUtils;
	private AddFriendAdapter addFriendAdapter;
	
	private List<Map<String, String>> friendslist = new ArrayList<>();
	/**
	 * Array copy of list taken in getData and sent as the search query.
	 */
	private String[] phonenumberlist;
	/**
	 * Receives the raw search reply from the worker thread started in getData.
	 */
	private Handler handler;
	private Handler agreeHandler;
	private Handler sendHandler;
	
	//手机联系人
	private static final String[]  PHONES_PROJECTION = 
		new String[]{Phone.DISPLAY_NAME,Phone.NUMBER,Photo.PHOTO_ID,Phone.CONTACT_ID};

	/**
	 * Column positions into PHONES_PROJECTION; they must follow its order, e.g. index 1 reads
	 * Phone.NUMBER.
	 */
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;
	private static final int PHONES_NUMBER_INDEX = 1;
	private static final int PHONES_PHOTO_ID_INDEX = 2;
	private static final int PHONES_CONTACT_ID_INDEX = 3;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_add_friend, container, false);
		
		listView = (ListView) view.findViewById(R.id.addfriend_listview);
		// Session values are read from SPUtils once here, then reused for the search and passed to
		// the adapter.
		accountname = SPUtils.getaccountname(getActivity());
		token = SPUtils.gettoken(getActivity());
		doctorid = SPUtils.getid(getActivity());
		
		initBitMapUtils();
		// Contacts are read synchronously before getData, so list is complete when it is turned
		// into an array.
		getPhoneContacts();
		
		// A Handler created in onCreateView is bound to the UI thread's looper, so jsonData can
		// safely update the ListView from here.
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// Every delivered search reply also fires the read-flag request, whether or not
				// the reply is empty.
				resetUnread();
				
				String result = msg.obj.toString();
				// An empty reply skips parsing and leaves the current list on screen.
				if(!TextUtils.isEmpty(result)){
					jsonData(result);
				}
			}
		};
		
		agreeHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				String result = msg.obj.toString();
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject object = new JSONObject(result);
						String code = object.getString("code");
						String message = object.getString("message");
						// The server reports success with code "0"; any other code shows the
						// server's own message instead.
						if("0".equals(code)){
							Toast.makeText(getActivity(), "同意成功", Toast.LENGTH_SHORT).show();
						}else {
							Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		};
		
		sendHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				String result = msg.obj.toString();
				if(!TextUtils.isEmpty(result)){
					try {
						JSONObject object = new JSONObject(result);
						String code = object.getString("code");
						String message = object.getString("message");
						// The loading dialog is closed on success, on a server error code and on a
						// JSON parse failure.
						if("0".equals(code)){
							Util.closeLoadingDialog();
							Toast.makeText(getActivity(), "加好友申请已发送", Toast.LENGTH_SHORT).show();
						}else {
							Util.closeLoadingDialog();
							Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						Util.closeLoadingDialog();
						e.printStackTrace();
					}
				}
			}
		};
		
		// Started last so that handler is already assigned when the worker thread posts its
		// result.
		getData();
		return view;
	}

	/**
	 * Sends a GET with the doctor id, the logged-in phone number and the token to mark friend
	 * applications as read. The reply goes to HttpResponseHandler's default handling, and any
	 * exception it throws is caught and printed.
	 */
	private void resetUnread() {
		RequestParams params=new RequestParams();
        params.put("doctorId", SPUtils.getid(getActivity()));
        params.put("accountname", MyApplication.getLoginResponse().getPhonenumber());
        params.put("token", SPUtils.gettoken(getActivity()));
        String url = "http://service.example:8082/app/con/updateFriendApplyReadFlag";
        HTTPHelper.get(url, params, new HttpResponseHandler(url) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                	super.onSuccess(statusCode, headers, responseBody);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                try {
                    super.onFailure(statusCode, headers, responseBody, error);
                    new BaseResponse();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
	}
	
	
	/**
	 * Images that the adapter loads show the launcher icon while loading and on failure.
	 */
	private void initBitMapUtils() {
		bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
	}

	/**
	 * Walks every row of Phone.CONTENT_URI; each row is one phone number, so a contact with two
	 * numbers adds two entries.
	 */
	private void getPhoneContacts() {
		
		ContentResolver resolver = getActivity().getContentResolver();
		//获取手机联系人
		Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
		// A null cursor is reported as denied contacts permission and leaves list empty, so the
		// search is sent with no numbers.
		if( phoneCursor != null){
			while(phoneCursor.moveToNext()){
				String phonenumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
				// Rows without a number are skipped before any other column is read.
				if(TextUtils.isEmpty(phonenumber)){
					continue;
				}
				
				String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
				Long contactid = phoneCursor.getLong(PHONES_CONTACT_ID_INDEX);
				Long photoid = phoneCursor.getLong(PHONES_PHOTO_ID_INDEX);
				
				Bitmap contactPhoto = null;
				if(photoid > 0){
					Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactid);
					InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(resolver, uri);
					contactPhoto = BitmapFactory.decodeStream(input);
				}else {
					contactPhoto = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
				}
				// Only the number is kept in list; the name and id are not stored.
				list.add(phonenumber);
			}
			
			phoneCursor.close();
		}else{
			Toast.makeText(getActivity(), "读取手机通讯录权限已被禁止", Toast.LENGTH_SHORT).show();
		}
	}
	 
	/**
	 * RestClient.newaddfriend returns the reply as a string, so it is called on a new thread and
	 * its result is handed to handler.
	 */
	private void getData() {
		phonenumberlist = list.toArray(new String[list.size()]);

		new Thread(){
			@Override
			public void run() {
				try {
					String result = RestClient.newaddfriend(accountname, doctorid, token, phonenumberlist);
					Message message = new Message();
					message.obj = result;
					handler.sendMessage(message);
				} catch (Exception e) {
					// On an exception no message is sent, so neither jsonData nor resetUnread
					// runs.
					e.printStackTrace();
				}
				
			}
		}.start();
		
	}

	

	/**
	 * Parses the search reply. On code "0" it replaces friendslist with one map per array entry,
	 * holding the copied string fields plus tag "0".
	 */
	private void jsonData(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			String code = obj.getString("code");
			String message = obj.getString("message");
			
			if("0".equals(code)){
				JSONArray arr = obj.getJSONArray("friendslist");
				friendslist.clear();
				
				for (int i = 0; i < arr.length(); i++) {
					Map<String, String> map = new HashMap<String, String>();
					JSONObject object = arr.getJSONObject(i);
					
					String friendid = object.getString("friendid");
					map.put("friendid", friendid);
					String name = object.getString("name");
					map.put("name", name);
					String phonenumber = object.getString("phonenumber");
					map.put("phonenumber", phonenumber);
					String faceimg = object.getString("faceimg");
					map.put("faceimg", faceimg);
					String hospital = object.getString("hospital");
					map.put("hospital", hospital);
					String department = object.getString("department");
					map.put("department", department);
					String doctorclass = object.getString("doctorclass");
					map.put("doctorclass", doctorclass);
					String comfriend = object.getString("comfriend");
					map.put("comfriend", comfriend);
					String comfriendid = object.getString("comfriendid");
					map.put("comfriendid", comfriendid);
					String isfriend = object.getString("isfriend");
					map.put("isfriend", isfriend);
					String isapprove = object.getString("isapprove");
					map.put("isapprove", isapprove);
					map.put("tag", "0");
					
					// "notes" holds the server value only when isfriend is "1", an empty string
					// when isfriend is "0", and is absent for any other value.
					if("1".equals(isfriend)){
						String notes = object.getString("notes");
						map.put("notes", notes);
					}else if("0".equals(isfriend)){
						map.put("notes", "");
					}
					
					if(map != null){
						friendslist.add(map);
					}
				
					addFriendAdapter = new AddFriendAdapter(friendslist, getActivity(), bitmapUtils,accountname,token,doctorid,agreeHandler,sendHandler);
					listView.setAdapter(addFriendAdapter);
					
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The adapter was built on this same friendslist, so position maps
							// straight to the clicked entry.
							String clickedFriendId = friendslist.get(position).get("friendid");
							Intent intent = new Intent(getActivity(), JianliActivity.class);
							intent.putExtra("friendid", clickedFriendId);
							intent.putExtra("tag", "0");
							// Opening one's own entry adds the "mine" flag; this is detected by
							// comparing the friend id with the stored user id.
							if(clickedFriendId.equals(SPUtils.getid(getActivity()))){
								intent.putExtra("mine", true);
							}
							getActivity().startActivity(intent);
						}
					});
				} 
			}else {
				// A non-zero code shows the server message and keeps the previous list.
				Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			// A JSON error, such as a missing key in one entry, stops parsing there, and entries
			// already added stay in friendslist.
			e.printStackTrace();
		}
	}

}
