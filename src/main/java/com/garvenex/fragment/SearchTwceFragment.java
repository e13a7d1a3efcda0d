/*
 * Receives a search result list from SearchActivity as its SearchCallBack and shows it through a
 * TwceAdapter. onActivityCreated hooks the fragment up to the activity. Each data call replaces
 * list2 and the adapter, and re-marks rows whose friendid is in selectedList from setParams.
 * getData then shows the list in place of the placeholder. Row taps open JianliActivity with the
 * chosen friendid.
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
import com.selvalio.adapater.TwceAdapter;
import com.selvalio.baisexingqiu.JianliActivity;
import com.selvalio.baisexingqiu.R;
import com.selvalio.baisexingqiu.SearchActivity;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchTwceFragment extends Fragment implements SearchActivity.SearchCallBack, AdapterView.OnItemClickListener{
	
	private ListView twceListView;
	private TwceAdapter twceAdapter;
	private BitmapUtils bitmapUtils;
	//保存第二次搜索到的数据
	private ArrayList<HashMap<String, String>> list2=null;
	//定向传值得到的数据
	private ArrayList<HashMap<String, String>> selectedList;
	private HashMap<String, Boolean> selectedMap = new HashMap<String, Boolean>();
	//搜索得到的上次搜索内容
	private String lastSearch;
	private LinearLayout twlinearLayout;
	private ListView listView;
	private View sView;
	
	/**
	 * Copies each friendid into selectedMap as true. That map is shared with every adapter built
	 * later, so the call belongs before data.
	 */
	public void setParams(ArrayList<HashMap<String, String>> selectedList) {
		this.selectedList = selectedList;
		for (HashMap<String, String> hashMap : selectedList) {
			selectedMap.put(hashMap.get("friendid"), true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates fragment_search_once as well, so the list, placeholder and sView lookups match
		// the other search fragments.
		View view = inflater.inflate(R.layout.fragment_search_once, container, false);
		twceListView = (ListView) view.findViewById(R.id.search_listview);
		twlinearLayout =(LinearLayout) view.findViewById(R.id.search);
		twceListView.setOnItemClickListener(this);
		sView = view.findViewById(R.id.search_view);
		initBitMapUtils();
		return view;
	}
	
	private void initBitMapUtils(){
    	bitmapUtils = new BitmapUtils(getActivity());
    	bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
		bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
     }
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		//建立接口
		SearchActivity searchActivity = (SearchActivity) getActivity();
		searchActivity.setSearchCallBack(this);
	}
	
	/**
	 * Visibility swap performed after each result delivery: list and sView visible, twlinearLayout
	 * gone.
	 */
	private void getData() {
		twceListView.setAdapter(twceAdapter);
		twceListView.setVisibility(View.VISIBLE);
		sView.setVisibility(View.VISIBLE);
		twlinearLayout.setVisibility(View.GONE);
	}
	/**
	 * notifyChange and setHasSelectItem both do nothing while twceAdapter is still null.
	 */
	public void notifyChange() {
		if (twceAdapter != null) {
			twceAdapter.notifyDataSetChanged();
		}
	}

	public void setHasSelectItem(String userId, boolean hasSelected) {
		if (twceAdapter != null) {
			twceAdapter.setHasSelectItem(userId, hasSelected);
		}
	}

	@Override
	public void data(ArrayList<HashMap<String, String>> list) {
		// Worked example: with results p, q, r and a selectedList of q and r, the nested loop
		// issues setHasSelectItem for q and for r. A row with no friendid throws
		// NullPointerException on equals.
		list2 = list;
		twceAdapter = new TwceAdapter(bitmapUtils,list2, getActivity(),selectedMap);
		int size = list2.size();
		if (selectedList != null) {
			for (int i = 0; i < size; i++) {
				String friendid = list2.get(i).get("friendid");
				for (HashMap<String, String> hashMap : selectedList) {
					if (friendid.equals(hashMap.get("friendid"))) {
						twceAdapter.setHasSelectItem(friendid, true);
					}
				}
			}
		}
		getData();
	}

	public String getLastSearch() {
		return lastSearch;
	}

	public void setLastSearch(String lastSearch) {
		this.lastSearch = lastSearch;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i,
			long l) {
		// Reads friendid from list2 at the tapped position, adds "mine" when it equals the stored
		// user id, and always sends tag "0".
		String friendid = list2.get(i).get("friendid");
		Intent intent = new Intent(getActivity(), JianliActivity.class);
		if (friendid.equals(SPUtils.getid(getActivity()))) {
			intent.putExtra("mine", true);
		}
		intent.putExtra("friendid", friendid);
		intent.putExtra("tag", "0");
		getActivity().startActivity(intent); 
	 }
  
	}
