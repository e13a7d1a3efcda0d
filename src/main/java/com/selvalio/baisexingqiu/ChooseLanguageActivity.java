/*
 * Shows a list of languages and returns the one the user taps. The list comes from a serialized
 * response passed in the launching intent, filtered to entries whose type matches the intent's
 * "Type" extra. onCreate reads the response, calls setupDataList to build dataList, then attaches
 * CustomAdapter, which reads dataList for both the count and the rows. A tap returns result code
 * 128 with "name" and "type" extras. The close control and the Back key return 256 with no data,
 * and a missing response finishes the activity at once.
 */
package com.selvalio.baisexingqiu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.response.GetLanguageResponse;
import com.selvalio.http.response.GetLanguageResponse.LangListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择语言
 *
 */
public class ChooseLanguageActivity extends BaseActivity {
	 /**
	  * Possible values of the "Type" extra; setupDataList keeps only entries whose type equals it.
	  */
	 public final static int Dialect = 1;
	 public final static int Lang = 0;
	private ListView LanguageListView;
	private GetLanguageResponse getLanguageResponse;
	/**
	 * Filtered entries shown by the list; stays null when the response holds no languages, which
	 * CustomAdapter treats as zero rows.
	 */
	private List<LangListEntity> dataList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_language);
		LanguageListView=(ListView) findViewById(R.id.pv_lv);
		getLanguageResponse = (GetLanguageResponse) getIntent().getSerializableExtra("GetLanguageResponse");
		if(getLanguageResponse!=null)
		{
			
			setupDataList();
			LanguageListView.setAdapter(new CustomAdapter());
			LanguageListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					String name = dataList.get(position).getName();
					Intent datee=new Intent();
					datee.putExtra("name", name);
					// The caller's "Type" extra is echoed back, with -1 when it was absent, so the
					// caller can tell which kind of choice came back.
					datee.putExtra("type", getIntent().getIntExtra("Type", -1));
					// Result code 128 marks a real selection, as opposed to 256 for dismissal.
					ChooseLanguageActivity.this.setResult(128, datee);
					finish();
				}
			});
			
			findViewById(R.id.flis).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The close control reports 256 with no intent data, the same as the Back key.
					setResult(256);
					finish();	
				}
			});
		}else
		{
			finish();
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			// Back is consumed here so the caller receives 256 instead of the default cancelled
			// result.
			setResult(256);
			finish();
			return true;
		}else
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 筛选出要展示的语言列表
	 */
	private void setupDataList() {
		List<LangListEntity> totalList=getLanguageResponse.getLangList();
		// An empty or null full list leaves dataList null rather than empty.
		if (null != totalList && !totalList.isEmpty()) {
			int type = getIntent().getIntExtra("Type", -1);
			dataList = new ArrayList<LangListEntity>();
			int l = totalList.size();
			for (int i = 0; i < l; i++) {
					LangListEntity lang= totalList.get(i);
					// Integer.valueOf is unboxed for == against the int, so values compare
					// numerically; a missing "Type" extra (-1) matches only entries of type -1.
					if (Integer.valueOf(lang.getType()) == type) {
						dataList.add(lang);
					}
			}
		}
	}
	
	private class CustomAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Returns 0 whenever the response, its list or dataList is null, so the ListView never
			// indexes a null list.
			return (null == getLanguageResponse || null == getLanguageResponse.getLangList() || null == dataList) ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			Object obj = null;
			if (null != getLanguageResponse) {
				List<LangListEntity> list = getLanguageResponse.getLangList();
				if (null != list && !list.isEmpty()) {
					// Indexes dataList, not the full list, so positions match the filtered rows
					// counted by getCount.
					obj = dataList.get(position);
				}
			}
			return obj;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; onItemClick uses position, not id, to find the entry.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = null;
			if(null==convertView)
			{
				LayoutInflater inflater=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.common_list_item, null);
				tv=(TextView) convertView.findViewById(R.id.name);
				// The TextView is cached in the tag so recycled rows skip findViewById.
				convertView.setTag(tv);
			}else
			{
				tv=(TextView) convertView.getTag();
			}
			
			LangListEntity entity = (LangListEntity) getItem(position);
			if (null != entity) {
				String txt = entity.getName();
				// Null or whitespace-only names are shown as an empty string, which also clears
				// any text left on a recycled row.
				if (null != txt && 0 < txt.trim().length()) {
					tv.setText(txt);
				} else {
					tv.setText("");
				}
			} else {
				tv.setText("");
			}

			return convertView;
		
		}
		
	}
}
