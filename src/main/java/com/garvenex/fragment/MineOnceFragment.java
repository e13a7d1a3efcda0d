/*
 * Shows a paged list of the doctor's friends and reports three counts from each reply to the host
 * activity. onAttach keeps the activity as OnCallBack when it implements that interface.
 * onCreateView reads the account name, token and doctor id from SPUtils, loads page 1 through
 * initData and hooks pull-up to doLoadmore. doLoadmore raises mpage before initData posts a JSON
 * request for that page, and rejected or failed replies lower mpage again so the same page is
 * asked for next time. Rows are appended to onelist, which also drives item clicks that open
 * JianliActivity for the chosen friend.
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
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.selvalio.adapater.MineOnceAdapter;
import com.selvalio.baisexingqiu.JianliActivity;
import com.selvalio.baisexingqiu.R;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.request.GetSecFriendListRequest;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineOnceFragment extends Fragment implements AdapterView.OnItemClickListener {

    private PullToRefreshListView listView;
    /**
     * Accumulates rows across pages and is never cleared here, so each loaded page is appended
     * after the ones before it.
     */
    private ArrayList<HashMap<String, String>> onelist = new ArrayList<>();
    private BitmapUtils bitmapUtils;
    private OnCallBack onCallBack;
    private String accountname;
    private String token;
    private MineOnceAdapter mineOnceAdapter;
    private String doctorid;
    /**
     * Page sent by the next initData call. It starts at 1, is incremented before each load-more
     * and decremented when that load is rejected or fails; for example, a failed request for page
     * 3 leaves it back at 2.
     */
    private int mpage = 1;

    /**
     * Implemented by the host activity to receive the totalcnt, secfriendcnt and subjectcnt
     * strings exactly as they appear in the reply, in that order.
     */
    public interface OnCallBack {
        public void callback1(String totalcnt);

        public void callback2(String secfriendcnt);

        public void callback3(String subjectcnt);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // When the activity does not implement OnCallBack, onCallBack keeps its default null.
        if (activity instanceof OnCallBack) {
            onCallBack = (OnCallBack) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_once, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.mine_onenetwork_listview);
        accountname = SPUtils.getaccountname(getActivity());
        listView.setOnItemClickListener(this);
        token = SPUtils.gettoken(getActivity());
        doctorid = SPUtils.getid(getActivity());
        initBitMapUtils();
        initData();
        // Pull-down gets an empty handler, so only pull-up triggers a request, and only while the
        // list is not in MANUAL_REFRESHING state.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (listView.getState() != PullToRefreshBase.State.MANUAL_REFRESHING) {
                    doLoadmore();
                }
            }
        });

        return view;
    }

    private void doLoadmore() {
        mpage++;
        initData();
    }

    private void initData() {
        String url="http://api.example:8082/Server/con/getFriendsListAndCntPage";

        // The body is a GetSecFriendListRequest serialized to JSON, with an empty string as its
        // second argument and the current mpage as the page.
        HTTPHelper.post(url,GsonHelper.toJson(new GetSecFriendListRequest(accountname, "",doctorid,mpage, token)), new HttpResponseHandler(url) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The refresh indicator is stopped before any parsing, so it ends even when the
                // body is empty or malformed.
                listView.onRefreshComplete();

                if(!TextUtils.isEmpty(result)){
                    try {
                        JSONObject obj1 = new JSONObject(result);
                        String code = obj1.getString("code");
                        // On code "0" the three counts are pushed to the callback before any row
                        // is parsed, so they are reported even if a later row throws.
                        if("0".equals(code)){
                            String totalcnt = obj1.getString("totalcnt");
                            onCallBack.callback1(totalcnt);
                            String secfriendcnt = obj1.getString("secfriendcnt");
                            onCallBack.callback2(secfriendcnt);
                            String subjectcnt = obj1.getString("subjectcnt");
                            onCallBack.callback3(subjectcnt);

                            JSONArray arr = obj1.getJSONArray("friendslist");
                            for (int i = 0; i < arr.length(); i++) {
                                HashMap<String, String> map = new HashMap<>();
                                JSONObject obj2 = arr.getJSONObject(i);
                                String friendid = obj2.getString("friendid");
                                map.put("friendid",friendid);
                                String name = obj2.getString("name");
                                map.put("name",name);
                                String faceimg = obj2.getString("faceimg");
                                map.put("faceimg",faceimg);
                                String hospital = obj2.getString("hospital");
                                map.put("hospital", hospital);
                                String department = obj2.getString("department");
                                map.put("department", department);
                                String doctorclass = obj2.getString("doctorclass");
                                map.put("doctorclass",doctorclass);
                                String skill = obj2.getString("skill");
                                map.put("skill",skill);
                                String isapprove = obj2.getString("isapprove");
                                map.put("isapprove",isapprove);
                                String isovertime = obj2.getString("isovertime");
                                map.put("isovertime",isovertime);
                                if(map != null){
                                    onelist.add(map);
                                }

                                // The adapter is created when the first row is added and is only
                                // notified after that; later pages reuse it with the same onelist.
                                if(mineOnceAdapter==null){
                                    mineOnceAdapter = new MineOnceAdapter(bitmapUtils,onelist,getActivity());
                                    listView.setAdapter(mineOnceAdapter);
                                }
                                mineOnceAdapter.notifyDataSetChanged();

                            }

                        }else{
                            // A non-zero code undoes the page increment and shows the server's
                            // message.
                            mpage --;
                            Toast.makeText(getActivity(),obj1.getString("message"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        mpage --;
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Transport failures also undo the page increment. The inherited result text is
                // then parsed for a message, and getActivity is checked because the fragment may
                // already be detached when the failure arrives.
                mpage--;
                listView.onRefreshComplete();
                try {
                    JSONObject obj1 = new JSONObject(result);
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),obj1.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initBitMapUtils() {
        bitmapUtils = new BitmapUtils(getActivity());
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.mine);
        bitmapUtils.configDefaultLoadingImage(R.drawable.mine);
    }

    /**
     * Builds form parameters from the stored account name, doctor id and token, with empty
     * startindex, endindex and condition values.
     */
    private RequestParams getRquestParams(){
        RequestParams params = new RequestParams();
        params.addBodyParameter("accountname", accountname);
        params.addBodyParameter("doctorid", doctorid);
        params.addBodyParameter("token", token);
        params.addBodyParameter("startindex","");
        params.addBodyParameter("endindex","");
        params.addBodyParameter("condition", "");
        return params;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //跳转
        String friendid = onelist.get(position - 1).get("friendid");
        // The click position is reduced by one before indexing onelist, so position 1 maps to the
        // first row. tag "0" is always sent, and mine is added only when the friend id equals the
        // signed-in doctor's id.
        Intent intent = new Intent(getActivity(),JianliActivity.class);
        intent.putExtra("friendid",friendid);
        intent.putExtra("tag", "0");
        if(friendid.equals(SPUtils.getid(getActivity()))){
            intent.putExtra("mine", true);
        }
        getActivity().startActivity(intent);
    }
}
