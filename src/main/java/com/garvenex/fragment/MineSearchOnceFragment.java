/*
 * Shows search results inside MineSearchActivity. Once the activity exists, the fragment registers
 * itself as the activity's search callback. Each later call to data() wraps the supplied rows in a
 * new MineSearchOnceAdapter and swaps the placeholder layout for the list. Tapping a row opens
 * JianliActivity for that row's friendid, flagged as the user's own entry when the id matches the
 * stored one. Because data() replaces both the adapter and the row list, notifyChange() only
 * refreshes the most recent set.
 */
package com.garvenex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.BitmapUtils;
import com.selvalio.adapater.MineSearchOnceAdapter;
import com.selvalio.baisexingqiu.JianliActivity;
import com.selvalio.baisexingqiu.MineSearchActivity;
import com.selvalio.baisexingqiu.R;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MineSearchOnceFragment extends Fragment
        implements MineSearchActivity.MineSearchCallBack, AdapterView.OnItemClickListener{

    private LinearLayout linearLayout;
    private ListView onceListView;
    private MineSearchOnceAdapter mineSearchOnceAdapter;
    private ArrayList<HashMap<String, String>> list1 = null;
    private BitmapUtils bitmapUtils;
    private String lastSearch;
    private View mineview;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_searchonce, container, false);
        onceListView = (ListView) view.findViewById(R.id.mineonce_search_listview);
        linearLayout = (LinearLayout) view.findViewById(R.id.mineonce_search);
        mineview = view.findViewById(R.id.mineonce_view);
        onceListView.setOnItemClickListener(this);
        initBitMapUtils();
        return view;
    }

    /**
     * Builds the image loader handed to every adapter made in data(). The launcher icon serves as
     * both the loading and the failed placeholder.
     */
    private void initBitMapUtils() {
        bitmapUtils = new BitmapUtils(getActivity());
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The cast requires the host to be MineSearchActivity. Registering here, after the
        // activity is created, means getActivity() is set before the activity can push rows
        // through data().
        super.onActivityCreated(savedInstanceState);
        ((MineSearchActivity) getActivity()).setMineSearchCallBack(this);
    }

    /**
     * Attaches the adapter built in data(), reveals the list and mineview, and hides the
     * mineonce_search layout.
     */
    private void getData() {
        onceListView.setAdapter(mineSearchOnceAdapter);
        onceListView.setVisibility(View.VISIBLE);
        mineview.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.GONE);

    }


    @Override
    public void data(ArrayList<HashMap<String, String>> onelist) {
        // Keeps the rows so onItemClick can look up a tap by the same position the adapter uses.
        // The list is null until the first call.
        list1 = onelist;
        mineSearchOnceAdapter = new MineSearchOnceAdapter(bitmapUtils,list1, getActivity());
        getData();
    }

    /**
     * 刷新adapter
     */
    public void notifyChange(){
        // Before the first data() call there is no adapter, so nothing happens.
        if (mineSearchOnceAdapter != null){
            mineSearchOnceAdapter.notifyDataSetChanged();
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
        String friendid = list1.get(position).get("friendid");
        Intent intent = new Intent(getActivity(), JianliActivity.class);
        intent.putExtra("friendid", friendid);
        // mine=true is added only when the tapped friendid equals the id read from SPUtils, that
        // is, when the row is the current user's own entry.
        if (friendid.equals(SPUtils.getid(getActivity()))){
            intent.putExtra("mine", true);
        }
        intent.putExtra("tag", "0");
        getActivity().startActivity(intent);
    }
}
