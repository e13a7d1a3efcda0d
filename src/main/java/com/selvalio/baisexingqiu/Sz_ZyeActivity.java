/*
 * Lets the user edit four profile entries (area as province and city, hospital name, department
 * and doctor class), each through its own dialog. The picked key codes and names are kept in
 * fields until the save button builds a PersonInfo from them. Each builder method inflates a
 * layout into the shared CustomView field, which the opening method then searches for its wheels
 * and buttons, so the builder must run first. Option lists come from JSON in HttpContans.result,
 * resulttwo and resultfere: the reflush methods fill label arrays and name maps, onChanged keeps
 * the second wheel and current names in step, and scroll-finished listeners look up the matching
 * "key" codes.
 */
package com.selvalio.baisexingqiu;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selvalio.Base.BaseActivity;
import com.selvalio.entity.PersonInfo;
import com.selvalio.model.Arealist;
import com.selvalio.utils.HttpContans;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pcom.ucloud.widget.OnWheelChangedListener;
import pcom.ucloud.widget.OnWheelScrollListener;
import pcom.ucloud.widget.WheelViewtools;
import pcom.ucloud.widget.adapters.ArrayWheelAdapter;

/**
 * Implements OnWheelChangedListener so that one onChanged handles the wheels of all three dialogs.
 */
public class Sz_ZyeActivity extends BaseActivity implements OnWheelChangedListener{
		private RelativeLayout szdq,keshi,dlog,zij;
		private LinearLayout coolkk;
		private TextView keep,dqtext,kesi,sztext,ziji;//保存
		private WheelViewtools mP,mCity,mPkes,mPkesii,mPziji;
		/**
		 * mProvinceDatas, mProvinceDataskes and mProvinceDataszij hold the first-wheel labels;
		 * acitykeyz and zj hold the picked city and doctor-class codes and name the typed hospital
		 * name, each null until its dialog sets it, which filst uses to decide what to save.
		 */
		private String mProvinceDatas[],name,city,hospital,
				       department,doctorclass,acitykeyz,zj,
				       mCurrentProviceName,mCurrentProviceNamekesi,mCurrentProviceNamezj,mCurrentCityName,mCurrentCityNameksi,mProvinceDataskes[],mProvinceDataszij[];//当前省的名称
			   private JSONObject mJsonObj;
			   /**
			    * Key codes of the second-level list for the current first-level row; the area and
			    * department scroll listeners all overwrite this one shared array, so it holds
			    * whichever list was read last.
			    */
			   private String[] key;
			   /**
			    * Maps each province name to the array of its city names; filled by reflush and
			    * read by updateCities and updateAreas.
			    */
			   private Map<String,String[]> mCitisDatasMap = new HashMap<String, String[]>();//当前市的名称
			   /**
			    * Maps each department group name to the names in its codelist; filled by
			    * reflushtwo.
			    */
			   private Map<String,String[]> mCitisDatasMapkes = new HashMap<String, String[]>();//当前市的名称
			   private Map<String,String[]> mCitisDatasMapzj = new HashMap<String, String[]>();//当前市的名称
			   /**
			    * Maps each city name to the full city array of its province, not to a separate
			    * list.
			    */
			   private Map<String,String[]> mAreaDatasMap = new HashMap<String, String[]>();//当前区的名称
			   private Map<String,String[]> mAreaDatasMapkes = new HashMap<String, String[]>();//当前区的名称
			   private TextView close,select;
			   /**
			    * arealistkey is the province code, set only when the province wheel finishes
			    * scrolling; kesileid is the picked department code that filst saves.
			    */
			   private String provincename,arealistkey,kesid,kesileid;
			   private ImageView fals;
			   private TextView  qx;
			   private TextView bttou; 
			   /**
			    * Root view of whichever dialog layout was inflated last; each builder method
			    * replaces it.
			    */
			   private View CustomView;
			   private EditText ssk;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.sz_zyxxtwo);
			coolkk = (LinearLayout) findViewById(R.id.coolkk);
			szdq   = (RelativeLayout) findViewById(R.id.szdq);
			dqtext = (TextView) findViewById(R.id.dqtext);
			kesi  =  (TextView) findViewById(R.id.kes);
			sztext  =  (TextView) findViewById(R.id.sztext);
			ziji  =  (TextView) findViewById(R.id.zijis);
			// Current values are read from a new PersonInfo; the +"" below turns a null into the
			// text "null" instead of failing.
			PersonInfo data = new PersonInfo();
			city = data.getCityname();
			hospital = data.getHospitalname();
			department = data.getDepartmentname();
			doctorclass= data.getDoctorclassname();
			bttou =(TextView) findViewById(R.id.text_select); 
			dqtext.setText(city+"");
			sztext.setText( hospital+"");
			kesi.setText(department+"");
			ziji.setText(doctorclass+"");
			//选择当前所在城市的dialog的实现
			szdq.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dolgcity();
		
				}
			});
			//科室dialog的实现
			keshi  = (RelativeLayout) findViewById(R.id.keshi);
			keshi.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dolgkes();
				}
			});
			//职级
			zij = (RelativeLayout) findViewById(R.id.ziji);
					zij.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							dolg();
						}
					});
			//输入医院名称
			dlog = (RelativeLayout) findViewById(R.id.dlog);		
			dlog.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					makeOrder();
				}
			});
			filst();
		}
		
		//读取某一项下二级列表的 key
		private String[] codesOf(String json, String list, String sub, int index) {
			JSONArray items = JSONObject.parseObject(json).getJSONArray(list).getJSONObject(index).getJSONArray(sub);
			String[] codes = new String[items.size()];
			for (int j = 0; j < items.size(); j++) {
				codes[j] = items.getJSONObject(j).getString("key");
			}
			return codes;
		}
		//地区的二级联动选择
		private void citykey() {
			// When the province wheel stops, rereads arealist, rebuilds key with that province's
			// city codes and stores the province code in arealistkey; the Arealist objects serve
			// only to call getKey on that row.
			mP.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelViewtools wheel) {
				}
				@Override
				public void onScrollingFinished(WheelViewtools wheel) {
					int pCurrent = mP.getCurrentItem();
					 JSONArray jsonArray =JSONObject.parseObject(HttpContans.result.toString()).getJSONArray("arealist");
			            List<Arealist> info4 = JSONObject.parseArray( jsonArray.toJSONString(), Arealist.class);
					 JSONArray jsonCs =jsonArray.getJSONObject(pCurrent).getJSONArray("citylist");
					 if(key !=null)
					 {
						 key = null;
					 }
			            key =new String[jsonCs.size()];
			            for(int j=0;j<jsonCs.size();j++)
								 {
								     JSONObject jsonCity = jsonCs.getJSONObject(j);
									 String city = jsonCity.getString("key");
									 key[j] =city;
								 }
			           System.out.println("info4.get(pCurrent).getKey() is"+info4.get(pCurrent).getKey());
			           arealistkey = info4.get(pCurrent).getKey();
				}
			});
			mCity.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelViewtools wheel) {
				}
				@Override
				public void onScrollingFinished(WheelViewtools wheel) {
					int pCurrent = mCity.getCurrentItem();
					// Codes are recomputed from the province wheel's row instead of reusing key,
					// which another listener may have overwritten; e.g. province row 1 and city
					// row 3 give the fourth city code of the second province.
					key = codesOf(HttpContans.result.toString(), "arealist", "citylist", mP.getCurrentItem());
					System.out.println("key[pCurrent] is"+key[pCurrent]);
				    Toast.makeText(getApplicationContext(), key[pCurrent], Toast.LENGTH_SHORT);
					acitykeyz =key[pCurrent];
				}
			});
			// Changing events are routed to onChanged, which keeps the current names in step with
			// the wheels.
			mP.addChangingListener(this);
			mCity.addChangingListener(this);
		}
		//按科室的 二级联动选择
		private void citykeytwo() {
			// When the department group wheel stops, reads departmentlist from HttpContans.result,
			// rebuilds key from that row's codelist and stores the row's own code in kesid.
			mPkes.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelViewtools wheel) {
				}
				@Override
				public void onScrollingFinished(WheelViewtools wheel) {
					int pCurrent = mPkes.getCurrentItem();
					JSONArray jsonArray =JSONObject.parseObject(HttpContans.result.toString()).getJSONArray("departmentlist");
			            List<Arealist> info4 = JSONObject.parseArray( jsonArray.toJSONString(), Arealist.class);
					 JSONArray jsonCs =jsonArray.getJSONObject(pCurrent).getJSONArray("codelist");
					 if(key !=null)
					 {
						 key = null;
					 }
			            key =new String[jsonCs.size()];
			            for(int j=0;j<jsonCs.size();j++)
								 {
							   JSONObject jsonCity = jsonCs.getJSONObject(j);
									 String city = jsonCity.getString("key");
									 key[j] =city;
								 }
			            System.out.println("info4.get(pCurrent).getKey() is"+info4.get(pCurrent).getKey());
			            Toast.makeText(getApplicationContext(), mProvinceDataskes[pCurrent], Toast.LENGTH_SHORT);
			            kesid = info4.get(pCurrent).getKey();
				}
			});
			mPkesii.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelViewtools wheel) {
				}
				@Override
				public void onScrollingFinished(WheelViewtools wheel) {
					int pCurrent = mPkesii.getCurrentItem();
					// The department code is taken from resulttwo using both wheels' rows and
					// becomes kesileid, the value filst saves.
					key = codesOf(HttpContans.resulttwo.toString(), "departmentlist", "codelist", mPkes.getCurrentItem());
					System.out.println("key[pCurrent] is"+key[pCurrent]);
				    Toast.makeText(getApplicationContext(), key[pCurrent], Toast.LENGTH_SHORT);
					kesileid =key[pCurrent];
				}
			});
			mPkes.addChangingListener(this);
			mPkesii.addChangingListener(this);
		}
		//职级的选择
		private void citykeyziji() {
			// When the doctor-class wheel stops, zj gets the key of that row of doctorclasslist in
			// HttpContans.result.
			mPziji.addScrollingListener(new OnWheelScrollListener() {
				@Override
				public void onScrollingStarted(WheelViewtools wheel) {
				}
				@Override
				public void onScrollingFinished(WheelViewtools wheel) {
					int pCurrent = mPziji.getCurrentItem();
					JSONArray jsonArray =JSONObject.parseObject(HttpContans.result.toString()).getJSONArray("doctorclasslist");
			            List<Arealist> info4 = JSONObject.parseArray( jsonArray.toJSONString(), Arealist.class);
			            System.out.println("info4.get(pCurrent).getKey() is"+info4.get(pCurrent).getKey());
			            Toast.makeText(getApplicationContext(), mProvinceDataszij[pCurrent], Toast.LENGTH_SHORT);
			            zj = info4.get(pCurrent).getKey();
				}
			});
			mPziji.addChangingListener(this);
		}
	
		/**
		 * Opens the hospital-name dialog; butt only dismisses, while butt2 copies the EditText
		 * text into name and the hospital label. Once confirmed, name is non-null even for an
		 * empty box, so filst treats the hospital as picked.
		 */
		private void makeOrder() {
			AlertDialog.Builder builder = myBuilderdolg(Sz_ZyeActivity.this);
			final AlertDialog dialog = builder.show();
			// Taps outside do not close the dialog, so only its two buttons end it.
			dialog.setCanceledOnTouchOutside(false);
			//获取自定义布局内容的控件   
			close = (TextView) CustomView.findViewById(R.id.butt);
			close.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			select = (TextView) CustomView.findViewById(R.id.butt2);
			select.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					ssk = (EditText) CustomView.findViewById(R.id.sousuokuang);
					//获取输入框的内容
					name = ssk.getText().toString();
					sztext.setText(name+"");
				}
			});
		}
		//地区的dialog
		private void dolgcity( ) {
				AlertDialog.Builder builder = myBuilderkesi(Sz_ZyeActivity.this);
					final AlertDialog dialog = builder.show();
				dialog.setCanceledOnTouchOutside(false);
				//获取自定义布局内容的控件   
				mP=(WheelViewtools) CustomView.findViewById(R.id.layout);
				mCity=(WheelViewtools) CustomView.findViewById(R.id.layot1);
				close = (TextView) CustomView.findViewById(R.id.text_close);
				 close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				 select = (TextView) CustomView.findViewById(R.id.text_select);
				select.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						 	dialog.dismiss();
						 	// mCurrentCityName follows the city wheel through onChanged, so the
						 	// label shows the row at the moment of confirming, while codes are
						 	// only taken when scrolling finishes.
						 	dqtext.setText(""+mCurrentCityName);
					}
				});
				citykey( );//地区的二级联动滚动事件
				reflush();
			
		}
		//科室dialog
		private void dolgkes(){
				AlertDialog.Builder builder = myBuilderkesi(Sz_ZyeActivity.this);
				final AlertDialog dialog = builder.show();
				dialog.setCanceledOnTouchOutside(false);
				//获取自定义布局内容的控件   
				mPkes=(WheelViewtools) CustomView.findViewById(R.id.layout);
				mPkesii=(WheelViewtools) CustomView.findViewById(R.id.layot1);
				close = (TextView) CustomView.findViewById(R.id.text_close);
				 close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				 select = (TextView) CustomView.findViewById(R.id.text_select);
				select.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						 	 dialog.dismiss();
						 	 // mCurrentCityNameksi is kept current by updateAreaskes through
						 	 // onChanged.
						 	 kesi.setText(""+mCurrentCityNameksi);
					}
				});
				citykeytwo();//科室的二级联动滚动事件
				reflushtwo(); //添加数据
			 }
		
		//职级的dialog
		private void dolg(){
				AlertDialog.Builder builder = myBuilder(Sz_ZyeActivity.this);
				final AlertDialog dialog = builder.show();
				dialog.setCanceledOnTouchOutside(false);
				//获取自定义布局内容的控件   
				mPziji=(WheelViewtools) CustomView.findViewById(R.id.layot1);
				close = (TextView) CustomView.findViewById(R.id.text_close);
				 close.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				 select = (TextView) CustomView.findViewById(R.id.text_select);
				select.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						 	 dialog.dismiss();
						 	 ziji.setText(""+mCurrentProviceNamezj);
					}
				});
				citykeyziji();
				reflushfor(); //添加数据
			
		}
		
		//确认完成按钮的事件
		private void filst(){
			keep = (TextView) findViewById(R.id.baoc);
			fals = (ImageView) findViewById(R.id.flis);
			keep.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					finish();
					
					PersonInfo datas = new PersonInfo();
					
					// Each explicit branch names one exact null pattern and sets the same fields
					// the final else would; e.g. acitykeyz and kesileid set with name and zj null
					// match no branch and fall to else, which sets area and department.
					if(acitykeyz !=null && name ==null &&kesileid ==null && zj==null)
					{
						//处理地址
						datas.setProvince(arealistkey);
						datas.setProvincename(mCurrentProviceName);
						datas.setCity(acitykeyz);
						datas.setCityname(mCurrentCityName);
					}
					else if(acitykeyz !=null && name !=null &&kesileid ==null && zj==null)
					{
						//处理地址
						datas.setProvince(arealistkey);
						datas.setProvincename(mCurrentProviceName);
						datas.setCity(acitykeyz);
						datas.setCityname(mCurrentCityName);
						datas.setHospitalname(name);
					}
					else if(acitykeyz !=null && name !=null &&kesileid !=null && zj==null)
					{
						//处理地址
						datas.setProvince(arealistkey);
						datas.setProvincename(mCurrentProviceName);
						datas.setCity(acitykeyz);
						datas.setCityname(mCurrentCityName);
						datas.setDepartment(kesileid);
						datas.setDepartmentname(mCurrentCityNameksi);
						datas.setHospitalname(name);
						}
					else if(kesileid !=null && acitykeyz ==null && name ==null && zj==null)
					{
						datas.setDepartment(kesileid);
						datas.setDepartmentname(mCurrentCityNameksi);
					}
					else if(kesileid !=null && acitykeyz ==null && name !=null && zj==null)
					{
						datas.setDepartment(kesileid);
						datas.setDepartmentname(mCurrentCityNameksi);
						datas.setHospitalname(name);
					}
					else if(kesileid !=null && acitykeyz ==null && name ==null && zj!=null)
					{
						datas.setDepartment(kesileid);
						datas.setDepartmentname(mCurrentCityNameksi);
						datas.setDoctorclass(zj);
						datas.setDoctorclassname(mCurrentProviceNamezj);
					}
					else if(name !=null && acitykeyz ==null && kesileid ==null && zj==null)
					{
						datas.setHospitalname(name);
					}
					else if(name !=null && acitykeyz ==null && kesileid ==null && zj!=null)
					{
						datas.setHospitalname(name);
						datas.setDoctorclass(zj);
						datas.setDoctorclassname(mCurrentProviceNamezj);
					}
					else if(zj !=null && acitykeyz ==null && kesileid ==null && name==null)
					{
						datas.setDoctorclass(zj);
						datas.setDoctorclassname(mCurrentProviceNamezj);
					}
					else if(kesileid !=null && acitykeyz !=null && name !=null&& zj!=null)
					{
						//处理地址
						datas.setProvince(arealistkey);
						datas.setProvincename(mCurrentProviceName);
						datas.setCity(acitykeyz);
						datas.setCityname(mCurrentCityName);
						datas.setDepartment(kesileid);
						datas.setDepartmentname(mCurrentCityNameksi);
						datas.setHospitalname(name);
						datas.setDoctorclass(zj);
						datas.setDoctorclassname(mCurrentProviceNamezj);
						//处理地址结束
					}
					else
					{
						// For any combination not listed above, each picked field is copied on its own.
						// Calling filst() again only re-binds the save and back listeners.
						if(acitykeyz !=null)
						{
							datas.setProvince(arealistkey);
							datas.setProvincename(mCurrentProviceName);
							datas.setCity(acitykeyz);
							datas.setCityname(mCurrentCityName);
						}
						if(name !=null)
						{
							datas.setHospitalname(name);
						}
						if(kesileid !=null)
						{
							datas.setDepartment(kesileid);
							datas.setDepartmentname(mCurrentCityNameksi);
						}
						if(zj !=null)
						{
							datas.setDoctorclass(zj);
							datas.setDoctorclassname(mCurrentProviceNamezj);
						}
						filst();
					}
				}
			});
			// The back image leaves without building a PersonInfo.
			fals.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
			
		}
		//省市区第一次数据添加 
		@SuppressWarnings("static-access")
		private void reflush() {
			try {
				 JSONArray jsonArray =JSONObject.parseObject(HttpContans.result.toString()).getJSONArray("arealist");
				 mProvinceDatas = new String[jsonArray.size()];
				 for(int i=0;i<jsonArray.size();i++)
				 { 
					 JSONObject jsonP = jsonArray.getJSONObject(i);
					 String province= jsonP.getString("name");
					 mProvinceDatas[i]=province;
					 JSONArray jsonCs = null;
					 try {
						 jsonCs = jsonP.getJSONArray("citylist");  
					 }
					 catch(Exception e) 
					 {
						 continue;
					 }
					 if (jsonCs == null) {
					     continue;
					 }
					 String[] mCitiesDatas = new String[jsonCs.size()]; 
					 for(int j=0;j<jsonCs.size();j++)
					 {
						 JSONObject jsonCity = jsonCs.getJSONObject(j);
						 String city = jsonCity.getString("name");
						 mCitiesDatas[j] =city;
						 mAreaDatasMap.put(city, mCitiesDatas);
	    			 }
					 mCitisDatasMap.put(province, mCitiesDatas);
					 
				 }
			}catch (JSONException e) {
				e.printStackTrace();
			}
			mJsonObj =null;
			// Setting the adapter and calling updateCities and updateAreas seeds the current
			// names, so confirming without scrolling still shows a name.
			mP.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
			mP.addChangingListener(this); 
			mCity.addChangingListener(this); 
			mP.setVisibleItems(5);
			mCity.setVisibleItems(5);
			updateCities();
			updateAreas();
			
		}
		//科室第一次数据添加
		private void reflushtwo() {
			try {
				 JSONArray jsonArray =JSONObject.parseObject(HttpContans.resulttwo.toString()).getJSONArray("departmentlist");
				 mProvinceDataskes = new String[jsonArray.size()];
				 for(int i=0;i<jsonArray.size();i++)
				 { 
					 JSONObject jsonP = jsonArray.getJSONObject(i);// 每一项的json对象
					 String province= jsonP.getString("name");
					 mProvinceDataskes[i]=province;
					
					 JSONArray jsonCs = null;
					 try {
						 jsonCs = jsonP.getJSONArray("codelist");  
					 }
					 catch(Exception e) 
					 {
						 continue;
					 }
					 if (jsonCs == null) {
					     continue;
					 }
					 String[] mCitiesDatas = new String[jsonCs.size()];
					 
					 for(int j=0;j<jsonCs.size();j++)
					 {
						 JSONObject jsonCity = jsonCs.getJSONObject(j);
						 String city = jsonCity.getString("name");
						 mCitiesDatas[j] =city;
						 mAreaDatasMapkes.put(city, mCitiesDatas);
	    			 }
					 mCitisDatasMapkes.put(province, mCitiesDatas);
					 
				 }
			}catch (JSONException e) {
				e.printStackTrace();
			}
			mJsonObj =null;
			mPkes.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDataskes));
			mPkes.addChangingListener(this); 
			mPkes.setVisibleItems(5);
			mPkesii.addChangingListener(this); 
			mPkesii.setVisibleItems(5);
			updateCitieskesi();
			updateAreaskes();
			
		}
		//职级数据添加
		private void reflushfor() {
			try {
				 JSONArray jsonArray =JSONObject.parseObject(HttpContans.resultfere.toString()).getJSONArray("doctorclasslist");
				 mProvinceDataszij = new String[jsonArray.size()];
				 for(int i=0;i<jsonArray.size();i++)
				 { 
					 JSONObject jsonP = jsonArray.getJSONObject(i);// 每一项的json对象
					 String province= jsonP.getString("name");
					 mProvinceDataszij[i]=province;
				 }
			}catch (JSONException e) {
				e.printStackTrace();
			}
			mJsonObj =null;
			mPziji.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDataszij));
			mPziji.addChangingListener(this); 
			mPziji.setVisibleItems(5);
			updateCitieszj();
	
		}
		/**
		 * Sets mCurrentCityName to the city at the city wheel's row within the current province's
		 * list, or "" when that province has no map entry.
		 */
		private void updateAreas() {
			int pCurrent = mCity.getCurrentItem();
			String[] cities = mCitisDatasMap.get(mCurrentProviceName);
			mCurrentCityName = cities == null ? "" : cities[pCurrent];
			String[] areas = mAreaDatasMap.get(mCurrentCityName);
			if (areas == null) {areas = new String[] { "" };}
			
		}
		
		/**
		 * Runs when the province wheel changes: records the province name, gives the city wheel
		 * that province's cities (one blank row if none) and returns it to the first row before
		 * recomputing the city name.
		 */
		private void updateCities() {
			int pCurrent = mP.getCurrentItem();
			mCurrentProviceName = mProvinceDatas[pCurrent];
			String[] cities = mCitisDatasMap.get(mCurrentProviceName);
			if (cities == null) { cities = new String[] { "" };}
			mCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
			mCity.setCurrentItem(0);
			updateAreas();
	
		}
		
		/**
		 * Sets mCurrentCityNameksi from the second wheel's row in the current group's names, or ""
		 * when the group has no entry.
		 */
		private void updateAreaskes() {
			int pCurrent = mPkesii.getCurrentItem();
			String[] names = mCitisDatasMapkes.get(mCurrentProviceNamekesi);
			mCurrentCityNameksi = names == null ? "" : names[pCurrent];
			String[] areas = mAreaDatasMapkes.get(mCurrentCityNameksi);
			if (areas == null) {areas = new String[] { "" };}
			
		}
		
		/**
		 * Runs when the group wheel changes: records the group name, refills the second wheel with
		 * its names, resets it to the first row and recomputes the department name.
		 */
		private void updateCitieskesi() {
			int pCurrent = mPkes.getCurrentItem();
			mCurrentProviceNamekesi = mProvinceDataskes[pCurrent];
			String[] cities = mCitisDatasMapkes.get(mCurrentProviceNamekesi);
			if (cities == null) { cities = new String[] { "" };}
			mPkesii.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
			mPkesii.setCurrentItem(0);
			updateAreaskes();
	
		}
		/**
		 * Records the doctor-class name at the wheel's current row, which the dialog's confirm
		 * button shows.
		 */
		private void updateCitieszj() {
			int pCurrent = mPziji.getCurrentItem();
			mCurrentProviceNamezj = mProvinceDataszij[pCurrent];
			String[] cities = mCitisDatasMapzj.get(mCurrentProviceNamezj);
			if (cities == null) { cities = new String[] { "" };}
		
		}
		/**
		 * Dispatches by wheel identity; the fields hold the wheels of the most recently opened
		 * dialog of each kind, so wheels from an earlier dialog match none of them.
		 */
		@Override
		public void onChanged(WheelViewtools wheel, int oldValue, int newValue) {
			if (wheel == mP) {updateCities();} 
			else if (wheel == mCity) {updateAreas();}
			if(wheel == mPkes) {updateCitieskesi();} else if (wheel == mPkesii) {updateAreaskes();}
			else if(wheel == mPziji) {updateCitieszj();}
		
		}
	
	/**
	 * Inflates the hospital-name layout into CustomView and returns the builder; callers must
	 * search CustomView before another builder call replaces it.
	 */
	protected AlertDialog.Builder myBuilderdolg(Sz_ZyeActivity dialogWindows) {
		    LayoutInflater inflater = getLayoutInflater(); 
			AlertDialog.Builder builder= new AlertDialog.Builder(dialogWindows);
			 CustomView = inflater.inflate(R.layout.dl_adddolg_zyxx, null);
			 return builder.setView(CustomView);
			
		}
		/**
		 * Inflates the single-wheel doctor-class layout into CustomView.
		 */
		protected AlertDialog.Builder myBuilder(Sz_ZyeActivity dialogWindows) {
		    LayoutInflater inflater = getLayoutInflater(); 
			AlertDialog.Builder builder= new AlertDialog.Builder(dialogWindows);
			 CustomView = inflater.inflate(R.layout.dl_adddolg, null);
			 return builder.setView(CustomView);
			
		}
		/**
		 * Inflates the two-wheel layout shared by the area and department dialogs into CustomView.
		 */
		protected AlertDialog.Builder myBuilderkesi(Sz_ZyeActivity dialogWindows) {
			LayoutInflater inflater = getLayoutInflater(); 
			AlertDialog.Builder builder= new AlertDialog.Builder(dialogWindows);
			
			 CustomView = inflater.inflate(R.layout.dl_adddolgtools, null);
			 return builder.setView(CustomView);
			 
		}
		

}
