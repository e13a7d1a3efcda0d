/*
 * Loads the user's friend list in one request and shows it with selection marks, reporting three
 * counts to the host activity. setParams may seed the list and mark each seeded friendid as
 * selected in selectedMap before the view exists. onCreateView then posts the credentials with
 * empty startindex, endindex and condition values, and appends each parsed friend not already
 * present. The host receives totalcnt, secfriendcnt and subjectcnt through OneCallBack. Selection
 * changes made from outside are forwarded to whichever adapter is current, and tapping a row opens
 * JianliActivity for that friend.
 */
package com.garvenex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selvalio.adapater.OneAdapter;
import com.selvalio.baisexingqiu.JianliActivity;
import com.selvalio.baisexingqiu.R;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnenetworkFragment extends Fragment implements AdapterView.OnItemClickListener{

    private ListView listView;
    private ArrayList<HashMap<String,String>> onelist = new ArrayList<HashMap<String,String>>();
    private OneAdapter oneAdapter;
    private BitmapUtils bitmapUtils;
    private String accountname;
    private String token;
    private String doctorid;
    private OneCallBack oneCallBack;
    /**
     * Maps a friendid to its selected flag. setParams fills it, and it is shared with every
     * adapter built in initData.
     */
    private HashMap<String,Boolean> selectedMap = new HashMap<>();
    /**
     * Replaces the row list and marks each given friendid as selected. Marks from earlier calls
     * are not cleared. When called before onCreateView, the fetched rows are merged into this
     * list.
     */
    public void setParams(ArrayList<HashMap<String,String>> onelist){
        this.onelist = onelist;
        for (HashMap<String,String> map : onelist){
            selectedMap.put(map.get("friendid"),true);
        }
    }
    private ImageView choose;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The callback is set only when the host implements OneCallBack; otherwise it stays null.
        if (activity instanceof OneCallBack){
            oneCallBack = (OneCallBack) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_onework, container, false);
        listView = (ListView) view.findViewById(R.id.onenetwork_listview);
        listView.setOnItemClickListener(this);
        accountname = SPUtils.getaccountname(getActivity());
        token = SPUtils.gettoken(getActivity());
        doctorid = SPUtils.getid(getActivity());
        initBitMapUtils();
        initData();

        return view;
    }

    /**
     * 刷新adapter
     */
    public void notifyChange(){
        if (oneAdapter != null){
            oneAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Forwards the change to the current adapter. Before the first entry is parsed there is no
     * adapter, and the call is dropped.
     */
    public void setHasSelectItem(String str, boolean isSelect){
        if(oneAdapter != null){
            oneAdapter.setHasSelectItem(str,isSelect);
        }
    }


    /**
     * 删除选中
     */
    public void clearSelectItem(){
        if (oneAdapter != null){
            oneAdapter.clearSelectItems();
        }
    }

    /**
     * Returns the live list rather than a copy, so callers also see rows added by later loads.
     */
    public ArrayList<HashMap<String,String>> getListData(){
        return onelist;
    }

    private void initData() {
        HttpUtils httpUtils = new HttpUtils();
        RequestParams params = getRquestParams();
        httpUtils.send(HttpRequest.HttpMethod.POST,"http://api.service.example:8082/Server/con/getfriendslistandcntandroid",params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A failure only shows the string the HTTP library passes in, and only
                        // while the fragment is attached.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        if (TextUtils.isEmpty(result)){
                            return;
                        }
                        try {
                            JSONObject obj1 = new JSONObject(result);
                            String code = obj1.getString("code");
                            JSONArray arr;
                            if ("0".equals(code)){
                                // All three counts are pushed to the host before the list is
                                // parsed. This requires onAttach to have set oneCallBack.
                                String totalcnt = obj1.getString("totalcnt");
                                oneCallBack.callback1(totalcnt);
                                String secfriendcnt = obj1.getString("secfriendcnt");
                                oneCallBack.callback2(secfriendcnt);
                                String subjectcnt = obj1.getString("subjectcnt");
                                oneCallBack.callback3(subjectcnt);
                                arr = obj1.getJSONArray("friendslist");
                                for (int i = 0; i < arr.length(); i++){
                                    HashMap<String,String> map = new HashMap<>();
                                    JSONObject obj2 = arr.getJSONObject(i);
                                    String friendid = obj2.getString("friendid");
                                    map.put("friendid",friendid);
                                    String name = obj2.getString("name");
                                    map.put("name", name);
                                    String faceimg = obj2.getString("faceimg");
                                    map.put("faceimg",faceimg);
                                    String hospital = obj2.getString("hospital");
                                    map.put("hospital",hospital);
                                    String department = obj2.getString("department");
                                    map.put("department",department);
                                    String doctorclass = obj2.getString("doctorclass");
                                    map.put("doctorclass",doctorclass);
                                    String skill = obj2.getString("skill");
                                    map.put("skill", skill);
                                    String isapprove = obj2.getString("isapprove");
                                    map.put("isapprove",isapprove);
                                    String isovertime = obj2.getString("isovertime");
                                    map.put("isovertime",isovertime);
                                    // HashMap equality compares every entry, so a fetched friend
                                    // matching an existing row in all nine fields is skipped. A
                                    // row differing in any field, or one seeded with other keys,
                                    // is added as a new entry.
                                    if (map != null && !onelist.contains(map)) {
                                        onelist.add(map);
                                    }
                                    // A new adapter is built and attached after every entry, each
                                    // sharing onelist and selectedMap. The last one built is the
                                    // one that notifyChange, setHasSelectItem and clearSelectItem
                                    // reach.
                                    oneAdapter = new OneAdapter(bitmapUtils,onelist,getActivity(),selectedMap);
                                    listView.setAdapter(oneAdapter);
                                    oneAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initBitMapUtils() {
        bitmapUtils = new BitmapUtils(getActivity());
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
    }


    /**
     * Reads the credential fields set in onCreateView, so it must run after them. The range and
     * condition parameters are sent empty.
     */
    private RequestParams getRquestParams() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("accountname",accountname);
        params.addBodyParameter("doctorid",doctorid);
        params.addBodyParameter("token",token);
        params.addBodyParameter("startindex","");
        params.addBodyParameter("endindex","");
        params.addBodyParameter("condition","");
        return params;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This plain ListView has no header rows added, so position indexes onelist directly.
        String friendid = onelist.get(position).get("friendid");
        Intent intent = new Intent(getActivity(), JianliActivity.class);
        if (friendid.equals(SPUtils.getid(getActivity()))){
            intent.putExtra("mine", true);
        }
        intent.putExtra("friendid", friendid);
        intent.putExtra("tag", "0");
        getActivity().startActivity(intent);
    }
    /**
     * Host-side receiver for the three counts: callback1 gets totalcnt, callback2 gets
     * secfriendcnt and callback3 gets subjectcnt.
     */
    public interface OneCallBack {
        void callback1(String str);
        void callback2(String str);
        void callback3(String str);
    }
}
