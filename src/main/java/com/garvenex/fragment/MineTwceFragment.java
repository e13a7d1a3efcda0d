/*
 * Pages a friend list from a server endpoint into a pull-to-refresh list. onCreateView reads
 * credentials, requests page 1 and wires pull-up to fetch the next page. Each successful response
 * appends its parsed rows to twolist, creating the adapter on the first row ever received and
 * notifying it after every append. mpage holds the page last requested and is rolled back whenever
 * a request fails, so the next pull-up asks for the same page again. A Handler given to the
 * adapter reports friend-request outcomes as toasts, and tapping a row opens JianliActivity for
 * that friend.
 */
package com.garvenex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.selvalio.adapater.MineTwceAdapter;
import com.selvalio.baisexingqiu.JianliActivity;
import com.selvalio.baisexingqiu.R;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.request.GetSecFriendListRequest;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineTwceFragment extends Fragment implements AdapterView.OnItemClickListener{

    private PullToRefreshListView listView;
    /**
     * Accumulates rows across all pages. It is never cleared here, so each page is appended after
     * the ones already loaded.
     */
    private ArrayList<HashMap<String,String>> twolist = new ArrayList<>();
    private MineTwceAdapter mineTwceAdapter;
    private BitmapUtils bitmapUtils;
    private String accountname;
    private String token;
    private String doctorid;
    private Handler handler;
    /**
     * Page number sent with each request. It starts at 1 and only moves by one: up in doLoadmore,
     * down in each failure path.
     */
    private int mpage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_twce, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.mine_twonetwork_listview);
        listView.setOnItemClickListener(this);
        accountname = SPUtils.getaccountname(getActivity());
        token = SPUtils.gettoken(getActivity());
        doctorid = SPUtils.getid(getActivity());
        initBitMapUtils();
        initData();
        // Handler bound to the main thread for the adapter's use. Any message it receives must
        // carry non-null result text; empty text is ignored.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String result = msg.obj.toString();
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result);
                        String code = object.getString("code");
                        String message = object.getString("message");
                        // Code "0" shows the fixed confirmation toast; other codes show the server
                        // message; non-JSON text shows the failure toast. Each of these paths
                        // closes the loading dialog.
                        if ("0".equals(code)) {
                            Util.closeLoadingDialog();
                            Toast.makeText(getActivity(), "加好友申请已发送", Toast.LENGTH_SHORT).show();
                        } else {
                            Util.closeLoadingDialog();
                            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Util.closeLoadingDialog();
                        Toast.makeText(getActivity(), "加好友申请失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up is ignored while the list is MANUAL_REFRESHING, so no page request
                // starts from that state.
                if (listView.getState() != PullToRefreshBase.State.MANUAL_REFRESHING) {
                    doLoadmore();
                }
            }
        });
        return view;
    }



    /**
     * Example: after page 1 loads, a pull-up moves mpage to 2 and requests page 2. If that request
     * fails, mpage drops back to 1, and the next pull-up asks for page 2 again.
     */
    private void doLoadmore() {
          mpage++;
          initData();
    }

    private void initData() {
        // The body is built from the stored credentials, an empty string and the current mpage,
        // then serialised to JSON with GsonHelper and posted.
        GetSecFriendListRequest getSecFriendList  =
                new GetSecFriendListRequest(accountname,"", doctorid, mpage,token);
        HTTPHelper.post("http://api.service.example:8082/Server/con/getSecFriendsListAndCntPage", GsonHelper.toJson(getSecFriendList), new HttpResponseHandler("http://api.service.example:8082/Server/con/getSecFriendsListAndCntPage"){

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The refresh indicator is ended before any parsing, so it stops even when the
                // body is empty or malformed.
                listView.onRefreshComplete();
                // result comes from HttpResponseHandler. An empty body adds nothing and leaves
                // mpage at the page just requested.
                if (TextUtils.isEmpty(result)){
                    return;
                }
                try {
                    JSONObject obj1 = new JSONObject(result);
                    String code = obj1.getString("code");
                    JSONArray arr;
                    if ("0".equals(code)){
                        // counts are required in the response but not shown here
                        obj1.getString("totalcnt");
                        obj1.getString("friendcnt");
                        obj1.getString("subjectcnt");
                        // Every entry must carry all ten fields read below. One missing key
                        // throws, abandons the remaining entries and rolls mpage back; rows
                        // already appended from this page stay in twolist.
                        arr = obj1.getJSONArray("friendslist");
                        for (int i = 0; i < arr.length(); i++){
                            HashMap<String,String> map = new HashMap<>();
                            JSONObject obj2 = arr.getJSONObject(i);
                            String friendid = obj2.getString("friendid");
                            map.put("friendid",friendid);
                            String name = obj2.getString("name");
                            map.put("name", name);
                            String comfriend = obj2.getString("comfriend");
                            map.put("comfriend", comfriend);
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
                            // Every row gets tag "0" alongside the server fields.
                            map.put("tag", "0");
                            if (map != null) {
                                twolist.add(map);
                            }
                            // The adapter is built once, on the first row ever received, from
                            // twolist itself. Later rows are appended to that same list and
                            // followed by a notify.
                            if (mineTwceAdapter == null) {
                                mineTwceAdapter = new MineTwceAdapter(bitmapUtils,twolist,getActivity(),accountname,token,doctorid,handler);
                                listView.setAdapter(mineTwceAdapter);
                            }
                            mineTwceAdapter.notifyDataSetChanged();
                        }
                    }else {
                        // A non-zero code undoes the page increment and shows the server's
                        // message.
                        mpage--;
                        Toast.makeText(getActivity(),obj1.getString("message"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    mpage--;
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed request also undoes the increment and stops the indicator. The
                // inherited result text is then tried as JSON to show its message; non-JSON text
                // is only logged.
                mpage--;
                listView.onRefreshComplete();
                try {
                    JSONObject obj1 = new JSONObject(result);
                    // The toast is skipped once the fragment is detached, because getActivity() is
                    // then null.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), obj1.getString("message"), Toast.LENGTH_SHORT).show();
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


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions reported here run one ahead of twolist indices, with the first clickable
        // position taken by a header row. So position 1 maps to twolist index 0.
        String friendid = twolist.get(position - 1).get("friendid");
        Intent intent = new Intent(getActivity(), JianliActivity.class);
        if (friendid.equals(SPUtils.getid(getActivity()))){
            intent.putExtra("mine", true);
        }
        intent.putExtra("friendid", friendid);
        intent.putExtra("tag", "0");
        getActivity().startActivity(intent);
    }
}
