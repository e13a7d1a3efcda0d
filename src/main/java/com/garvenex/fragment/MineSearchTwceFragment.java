/*
 * Second search result list inside MineSearchActivity, inflated from the same layout as the other
 * search fragment. Its adapter also receives the account name, token, user id and a Handler, all
 * prepared in onCreateView. Rows arrive through data(), which rebuilds the adapter and shows the
 * list in place of the placeholder. Any message the Handler receives carries result text that is
 * parsed as JSON with code and message fields. The Handler then closes the loading dialog and
 * shows a toast for success, for the server's message, or for a parse failure. Tapping a row opens
 * JianliActivity for its friendid.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.selvalio.adapater.MineSearchTwceAdapter;
import com.selvalio.baisexingqiu.JianliActivity;
import com.selvalio.baisexingqiu.MineSearchActivity;
import com.selvalio.baisexingqiu.R;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MineSearchTwceFragment extends Fragment
        implements MineSearchActivity.MineSearchCallBack, AdapterView.OnItemClickListener{


    private LinearLayout twlinearLayout;
    private ListView twceListView;
    private MineSearchTwceAdapter mineSearchTwceAdapter;
    private ArrayList<HashMap<String,String>> list2 = null;
    private BitmapUtils bitmapUtils;
    private String accountname;
    private String token;
    private String doctorid;
    private String lastSearch;
    private View mineview;
    private Handler handler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_searchonce, container, false);
        twceListView = (ListView) view.findViewById(R.id.mineonce_search_listview);
        twlinearLayout = (LinearLayout) view.findViewById(R.id.mineonce_search);
        mineview = view.findViewById(R.id.mineonce_view);
        twceListView.setOnItemClickListener(this);
        // Credentials are read once, when the view is created, so every adapter built later in
        // data() gets the values stored at that moment.
        accountname = SPUtils.getaccountname(getActivity());
        token = SPUtils.gettoken(getActivity());
        doctorid = SPUtils.getid(getActivity());
        initBitMapUtils();
        // A Handler made without a Looper binds to the thread running onCreateView, which is the
        // main thread. handleMessage therefore runs where toasts and the loading dialog may be
        // touched.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // msg.obj must be non-null. An empty string skips all handling, so no toast is
                // shown and the dialog is not closed.
                String result = msg.obj.toString();
                if (!TextUtils.isEmpty(result)) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result);
                        String code = object.getString("code");
                        String message = object.getString("message");
                        // Code "0" shows a fixed confirmation toast; any other code shows the
                        // server's own message text. Both branches close the loading dialog first.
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
        return view;
    }

    private void initBitMapUtils() {
        bitmapUtils = new BitmapUtils(getActivity());
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Registration needs the host to be MineSearchActivity, or the cast throws. It waits until
        // the activity is created so getActivity() is available.
        super.onActivityCreated(savedInstanceState);
        ((MineSearchActivity) getActivity()).setMineSearchCallBack(this);
    }

    /**
     * Puts the current adapter on the list, shows the list and mineview, and hides the
     * twlinearLayout placeholder.
     */
    private void getData() {
        twceListView.setAdapter(mineSearchTwceAdapter);
        twceListView.setVisibility(View.VISIBLE);
        mineview.setVisibility(View.VISIBLE);
        twlinearLayout.setVisibility(View.GONE);

    }


    @Override
    public void data(ArrayList<HashMap<String, String>> onelist) {
        // The list is replaced rather than merged, so each data() call shows exactly the rows
        // passed in. The Handler made in onCreateView goes to the new adapter.
        list2 = onelist;
        mineSearchTwceAdapter = new MineSearchTwceAdapter(bitmapUtils, list2,
                getActivity(),accountname,token,doctorid,handler);
        getData();
    }

    /**
     * 刷新adapter
     */
    public void notifyChange(){
        // Does nothing until data() has built an adapter.
        if (mineSearchTwceAdapter != null){
            mineSearchTwceAdapter.notifyDataSetChanged();
        }
    }
    public String getLastSearch() {
        return lastSearch;
    }

    public void setLastSearch(String str) {
        this.lastSearch = str;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This plain ListView has no header rows added, so position indexes list2 directly.
        String friendid = list2.get(position).get("friendid");
        Intent intent = new Intent(getActivity(), JianliActivity.class);
        // mine=true marks the row whose friendid equals the stored user id. The extra is left out
        // for everyone else.
        if (friendid.equals(SPUtils.getid(getActivity()))){
            intent.putExtra("mine", true);
        }
        intent.putExtra("friendid", friendid);
        intent.putExtra("tag", "0");
        getActivity().startActivity(intent);
    }
}
