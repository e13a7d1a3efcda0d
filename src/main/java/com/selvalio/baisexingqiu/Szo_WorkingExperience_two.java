/*
 * Lets a user create, edit or delete one work-experience entry: a hospital, a department, a doctor
 * class and a start and end year, chosen through pickers and sent to the server. A Worklist passed
 * in the intent switches the screen into edit mode: it prefills the fields, shows the delete
 * button, and makes submit() send an update instead of an add. The department and doctor-class
 * wheels are filled from lists inside the logged-in user's login response, and the hospital comes
 * back from ChooseProvinceActivity through onActivityResult. Every picker dialog shares the
 * CustomView field, so each one must look up its views right after its builder inflates a new
 * layout. Each successful add, update or delete ends the screen with result code 1008.
 */
package com.selvalio.baisexingqiu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.AddWorkRequest;
import com.selvalio.http.request.DeleteWorkRequest;
import com.selvalio.http.request.UpdateWorkRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetProviceResponse;
import com.selvalio.model.Arealist;
import com.selvalio.model.Doctorclasslist;
import com.selvalio.model.Hospitallist;
import com.selvalio.model.Worklist;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.UIHelper;
import com.selvalio.utils.Util;
import com.selvalio.widgets.ConfirmDeleteDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pcom.ucloud.widget.OnWheelChangedListener;
import pcom.ucloud.widget.WheelViewtools;
import pcom.ucloud.widget.adapters.ArrayWheelAdapter;

public class Szo_WorkingExperience_two extends BaseActivity implements OnClickListener, OnWheelChangedListener {
    private TextView fromTv, toTv, tv_hospital, tv_keshi, tv_zhiji, sanchu;
    private RelativeLayout fromRL, toRL;
    private Dialog uploadDialog;
    /**
     * Set only from the intent extra "worklist"; when it is non-null the screen edits and deletes
     * that entry, and when it is null it creates a new one.
     */
    private Worklist worklist;
    // 点击后选择省份与医院
    private LinearLayout ll_yiyuan;
    // 可选时间
    private WheelViewtools fromYearView, toYearView;
    
    
    /**
     * Read while the activity is being constructed, so MyApplication must already hold a login
     * response before this screen is created.
     */
    private List<Hospitallist> hospitallists = MyApplication.getLoginResponse().getHospitallist(); // 获取医院列表
    private List<Hospitallist> hospitals = new ArrayList<Hospitallist>();
    // 当前被选中的省份ID
    private String selectedProvinceId;
    
    /**
     * Stays at 0 until the user edits an entry or picks a hospital, and becomes -1 when the picker
     * result has no "hospid" extra; submit() sends it as a string.
     */
    private long hospitalId;
    private String hospitalName;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_working);
		 // Whether this extra is present is the only thing that decides between edit mode and add
		 // mode for the rest of the activity.
		 worklist = (Worklist) getIntent().getSerializableExtra("worklist");
        findViewById(R.id.iv_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("工作经历");
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.ll_keshi).setOnClickListener(this);
        findViewById(R.id.ll_zhiji).setOnClickListener(this);
        fromRL = (RelativeLayout) findViewById(R.id.from_rl);
        toRL = (RelativeLayout) findViewById(R.id.to_rl);
        fromTv = (TextView) findViewById(R.id.from_tv);
        toTv = (TextView) findViewById(R.id.to_tv);
        fromRL.setOnClickListener(this);
        toRL.setOnClickListener(this);

        sanchu = (TextView) findViewById(R.id.sanchu);
        sanchu.setOnClickListener(this);
        
        tv_hospital = (TextView) findViewById(R.id.tv_hospital);
        tv_keshi = (TextView) findViewById(R.id.tv_keshi);
        tv_zhiji = (TextView) findViewById(R.id.tv_zhiji);
        // In edit mode the fields start with the saved values, so an update submitted without
        // touching a picker still sends the stored hospital, department, years and province.
        if(worklist != null){
        	sanchu.setVisibility(View.VISIBLE);
            tv_hospital.setText(worklist.getHospitalname());
            tv_keshi.setText(worklist.getDepartmentname());
            // Starting kesileid with the saved department keeps the update request's department
            // filled even when the department wheel is never used.
            kesileid = worklist.getDepartment();
            tv_zhiji.setText(worklist.getDoctorclassname());
            hospitalId = worklist.getHospital();
            hospitalName = new String(worklist.getHospitalname());
            fromTv.setText(worklist.getYearf());
            toTv.setText(worklist.getYeart());
            selectedProvinceId = worklist.getProvince();
        }
        
        ll_yiyuan = (LinearLayout) findViewById(R.id.ll_yiyuan);
        // Opening the hospital picker first fetches the area list, passing the stored account name
        // and token, and only opens ChooseProvinceActivity once the server answers with an OK
        // response.
        ll_yiyuan.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String url = "http://appserver.example:8082/AppServer/set/getDictAreaList";
                RequestParams params = new RequestParams();
                params.put("accountname", SPUtils.getaccountname(context));
                params.put("token", SPUtils.gettoken(context));

                HTTPHelper.get(url, params, new HttpResponseHandler(url) {
                    @Override
                    public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);// 成功返回

                        GetProviceResponse response = GsonHelper.fromJson(result, GetProviceResponse.class);
                        // A failed response shows its message and opens no picker, so the hospital
                        // stays as it was.
                        if (response.isOK()) {
                            Intent intent = new Intent(context, ChooseProvinceActivity.class);
                            intent.putExtra("GetProviceResponse", response);
                            // The whole parsed response travels in the intent, so the picker
                            // activity works on this list and makes no new area request.
                            intent.putExtra("select",0);
                            startActivityForResult(intent, 1);
                        } else {
                            ToastUtils.showTextToast(context, response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        GetProviceResponse response = new GetProviceResponse();
                        ToastUtils.showTextToast(context, response.getMessage());
                    }

                });
            }
        });
	}
	
	
	 @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on the result code, not the request code: only a result of 128 from the
        // picker changes the hospital, and any other result leaves it untouched.
        switch (resultCode) {
            case 128:
            	hospitalName = data.getStringExtra("hosp");
                // When "hospid" is missing the id falls back to -1 while the name is still shown,
                // so the label and the id can disagree.
                hospitalId = data.getLongExtra("hospid", -1);
                selectedProvinceId = data.getStringExtra("provinceId");
                tv_hospital.setText(hospitalName);
                break;
        }
    }
	
	 @Override
	public void onClick(View v) {
		// Each clickable view registered in onCreate, except ll_yiyuan, which has its own
		// listener, routes through this switch to exactly one action.
		switch (v.getId()) {
			case R.id.iv_back:
	            finish();
	            break;
			 case R.id.tv_save:
		            submit();
		            break;
			case R.id.sanchu:
				showConfirmDeleteDialog();
				break;
			case R.id.ll_keshi:
				dolgkes();
				break;
			case R.id.ll_zhiji:
            	dolg();
            	break;
			 case R.id.from_rl:
	            showFromYearsDialog();
	            break;
	        case R.id.to_rl:
	            showToYearsDialog();
	            break;
		}
		
	}
	/**
	 * Only acts in edit mode; with no worklist it does nothing, and it is only reached from the
	 * delete button, which is shown only in edit mode.
	 */
	private void delete(){
		DeleteWorkRequest request;
		if (worklist != null) {
            request = new DeleteWorkRequest(MyApplication.getLoginResponse().getPhonenumber(),
    				MyApplication.getLoginResponse().getId(), worklist.getId(),
    				MyApplication.getLoginResponse().getToken()
    				);
            // The handler sets 1008 and finishes without checking response.isOK(), so the caller
            // gets the same result whether or not the server accepted the delete.
            MeAPI.deletework(new HTTPHandler() {
                @Override
                public void onFinish(BaseResponse response) {
                	setResult(1008);
                    finish();
                }
            }, request);
        }
	}
	
	/**
	 * Sends an update in edit mode and an add otherwise, reading the years straight from the two
	 * labels, which stay empty until a year is picked.
	 */
	private void submit() {
        String from = fromTv.getText().toString();
        String to = toTv.getText().toString();
        UpdateWorkRequest updateWorkRequest;
        AddWorkRequest addWorkRequest;
        // In edit mode the request starts from the stored doctor class and the current kesileid,
        // and only the two years are checked before it is sent.
        if (worklist != null) {
        	updateWorkRequest = new UpdateWorkRequest(MyApplication.getLoginResponse().getPhonenumber(),
    				"" + MyApplication.getLoginResponse().getId(), "" + hospitalId,hospitalName, kesileid,
    				worklist.getDoctorclass(), MyApplication.getLoginResponse().getToken(), "", from, to,
    				worklist.getId());
    		if (!TextUtils.isEmpty(kesileid)) { // 用户有操作
    			updateWorkRequest.setDepartment(kesileid);
    		}
    		// ziji is null until a doctor class is picked in this screen, so the stored class is
    		// replaced only after a new choice.
    		if (!TextUtils.isEmpty(ziji)) { // 用户有操作
    			updateWorkRequest.setDoctorclass(ziji);
    		}
        	if (TextUtils.isEmpty(from)) {
                ToastUtils.showTextToast(context, "请选择开始年份");
            } else if (TextUtils.isEmpty(to)) {
                ToastUtils.showTextToast(context, "请选择终止年份");
            }else{
            	MeAPI.updatework(new HTTPHandler() {
                    @Override
                    public void onFinish(BaseResponse response) {
                        if (response.isOK()) {
                            setResult(1008);
                            finish();
                        } else {
                            ToastUtils.showTextToast(context, response.getMessage());
                        }
                    }
                }, updateWorkRequest);
            }
        }else{
        	// Add mode checks the fields in this order and stops at the first missing one, so only
        	// one toast appears per tap; for example, with a hospital picked but no department,
        	// the user sees the department message even if both years are also empty.
        	if (hospitalName == null) {
    			UIHelper.showToast(this, "请输入所在医院名称");
    		} else if (TextUtils.isEmpty(kesileid)) {
    			UIHelper.showToast(this, "请选择科室");
    		} else if (TextUtils.isEmpty(ziji)) {
    			UIHelper.showToast(this, "请选择职级");
    		} else if (TextUtils.isEmpty(from)) {
                ToastUtils.showTextToast(context, "请选择开始年份");
            } else if (TextUtils.isEmpty(to)) {
                ToastUtils.showTextToast(context, "请选择终止年份");
            }else{
            	// The doctor class here is ziji itself, since add mode has no stored entry to fall
            	// back on.
            	addWorkRequest = new AddWorkRequest(MyApplication.getLoginResponse().getPhonenumber(),
            			"" + MyApplication.getLoginResponse().getId(), "" + hospitalId,hospitalName, kesileid,
        				ziji, MyApplication.getLoginResponse().getToken(), "", from, to);
                MeAPI.addwork(new HTTPHandler() {
                    @Override
                    public void onFinish(BaseResponse response) {
                        if (response.isOK()) {
                            setResult(1008);
                            finish();
                        } else {
                            ToastUtils.showTextToast(context, response.getMessage());
                        }
                    }
                }, addWorkRequest);
            }
        }
        
    }
	
	
	//开始时间选择的弹出框
	private void showFromYearsDialog() {
        // myBuilder inflates a new layout into CustomView before show(), so the lookups below find
        // this dialog's views and not those of an earlier dialog.
        AlertDialog.Builder builder = myBuilder(this);
        final AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        // The wheel is kept in a field so the select listener can read its position when it is
        // tapped.
        fromYearView = (WheelViewtools) CustomView.findViewById(R.id.layot1);
        TextView close = (TextView) CustomView.findViewById(R.id.text_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView select = (TextView) CustomView.findViewById(R.id.text_select);
        select.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The wheel position indexes into a new call to Util.getYearsToSelect(); for
                // example, position 2 writes the third string of that array into the start label.
                fromTv.setText(Util.getYearsToSelect()[fromYearView.getCurrentItem()]);
            }
        });
        fromYearView.setViewAdapter(new ArrayWheelAdapter<String>(context, Util.getYearsToSelect()));
        // All years are set as visible items instead of a fixed count such as the 5 used by the
        // other wheels.
        fromYearView.setVisibleItems(Util.getYearsToSelect().length);  // 设置要显示的项目数量
    }
	
	// 到结束时间选择的弹出框
    private void showToYearsDialog() {
        // Same flow as the start-year dialog, but the choice goes into toTv; nothing compares the
        // two years.
        AlertDialog.Builder builder = myBuilder(this);
        final AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        // Reuses the same layout id as the start-year wheel, since each dialog inflates its own
        // copy of the layout.
        toYearView = (WheelViewtools) CustomView.findViewById(R.id.layot1);
        TextView close = (TextView) CustomView.findViewById(R.id.text_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView select = (TextView) CustomView.findViewById(R.id.text_select);
        select.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                toTv.setText(Util.getYearsToSelect()[toYearView.getCurrentItem()]);
            }
        });
        toYearView.setViewAdapter(new ArrayWheelAdapter<String>(context, Util.getYearsToSelect()));
        toYearView.setVisibleItems(Util.getYearsToSelect().length);  // 设置要显示的项目数量
    }
	
	
    // 当前弹出框的内容视图
  	 private View CustomView;

  	//地址选择↓↓↓↓↓↓↓↓↓↓
      private WheelViewtools mProvince;
      /**
       * The province and city wheels are only touched by reflush(), updateCities(), updateAreas()
       * and onChanged().
       */
      private WheelViewtools mCity;
  	// 所有省
      private String[] mProvinceDatas;
      /**
       * Filled by reflush() with each province name mapped to the array of its city names.
       */
      private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();  // 所有省的所有市
      /**
       * Maps every city name to the whole array of its province's cities, not to districts,
       * because reflush() stores the shared sibling array under each city.
       */
      private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>(); // 所有市的所有区县
      private String mCurrentProviceName;   // 当前省的名称
      private String mCurrentCityName;      // 当前市的名称


	 
	
	//科室选择↓↓↓↓↓↓↓↓↓↓
    private WheelViewtools mPkes;
    private WheelViewtools mPkesii;
    // 所有一级科室
    private String[] mProvinceDataskes;
    /**
     * Filled by reflushtwo() with each first-level department name mapped to the array of names in
     * its codelist.
     */
    private Map<String, String[]> mCitisDatasMapkes = new HashMap<String, String[]>();  // 每个一级科室下的二级科室
    /**
     * As with the address map, each second-level name points to the full array of its siblings.
     */
    private Map<String, String[]> mAreaDatasMapkes = new HashMap<String, String[]>(); // 二级科室所在的列表
    private String mCurrentProviceNamekesi;   // 当前一级科室的名称
    private String mCurrentCityNameksi;      // 当前二级科室的名称
	//科室列表    
	private String kesid;
	/**
	 * Holds the key of the chosen second-level department, which submit() sends as the department;
	 * citykeytwo() sets it, and onCreate presets it in edit mode.
	 */
	private String kesileid;
	 
	
	/**
	 * Builds the doctor-class wheel from the names in the login response's doctorclasslist,
	 * keeping their list order so that a wheel index can later be mapped back to a key.
	 */
	private void reflushfor(){
		 try {
	            // The login response is turned into JSON with GsonHelper and read back with
	            // fastjson so that the list can be read as generic JSON objects.
	            JSONArray jsonArray = com.alibaba.fastjson.JSONObject.
	            		parseObject(GsonHelper.toJson(MyApplication.getLoginResponse())).getJSONArray("doctorclasslist");
	            // 所有职级
	            mProvinceDataszij = new String[jsonArray.size()];
	            for (int i = 0; i < jsonArray.size(); i++) {
	                JSONObject jsonP = jsonArray.getJSONObject(i);// 每个职级的json对象
	                String province = jsonP.getString("name");// 职级名字
	                mProvinceDataszij[i] = province;
	            }
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        // If parsing throws, the array keeps its size but holds nulls where names were not
	        // read, and it is still handed to the adapter.
	        mPziji.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDataszij));
	        mPziji.addChangingListener(this);
	        // Five rows are shown at a time; the wheel scrolls when there are more classes.
	        mPziji.setVisibleItems(5);  // 设置要显示的项目数量
	        updateCitieszj();
	}
	/**
	 * Keeps mCurrentProviceNamezj in step with the doctor-class wheel, and the dialog's select
	 * button writes that name into tv_zhiji.
	 */
	private void updateCitieszj() {
        int pCurrent = mPziji.getCurrentItem();
        mCurrentProviceNamezj = mProvinceDataszij[pCurrent];
        String[] cities = mCitisDatasMapzj.get(mCurrentProviceNamezj);
        // The empty fallback only protects the local variable; nothing in this method uses it
        // afterwards.
        if (cities == null) {
            cities = new String[]{""};
        }
    }
	/**
	 * Turns the doctor-class wheel position into a key by parsing doctorclasslist again as
	 * Doctorclasslist objects; for example, position 3 gives the key of the fourth entry, the same
	 * entry whose name is shown.
	 */
	private void citykeyziji(){
		
	    	int pCurrent = mPziji.getCurrentItem();
        	// The list is parsed again instead of being cached, so the key comes from the login
        	// response as it is when select is tapped.
        	com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSONObject.parseObject(GsonHelper.toJson(MyApplication.getLoginResponse())).getJSONArray("doctorclasslist");
        	List<Doctorclasslist> info4 = JSONArray.parseArray(jsonArray.toJSONString(), Doctorclasslist.class);
        	ziji = info4.get(pCurrent).getKey();
	}
	
	
	//职级
	private String ziji;
    // 当前职级的名称
    private String mCurrentProviceNamezj;
	//职级
	private String[] mProvinceDataszij;
	
	
	//职级选择↓↓↓↓↓↓↓↓↓↓
    private WheelViewtools mPziji;
    /**
     * Looked up by updateCitieszj() by doctor-class name; a missing key gives null, which that
     * method replaces with an empty one-item array.
     */
    private Map<String, String[]> mCitisDatasMapzj = new HashMap<String, String[]>();
	/**
	 * Opens the doctor-class picker; on select, the shown name comes from mCurrentProviceNamezj
	 * and the key from citykeyziji(), both taken from the same wheel position.
	 */
	private void dolg(){
		 AlertDialog.Builder builder=myBuilder(this);
	        final AlertDialog dialog=builder.show();
	        dialog.setCanceledOnTouchOutside(false);
	        // A new wheel is inflated each time the dialog opens, so reflushfor() adds a listener
	        // to that new wheel each time.
	        mPziji = (WheelViewtools) CustomView.findViewById(R.id.layot1);
	        TextView close=(TextView) CustomView.findViewById(R.id.text_close);
	        close.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                dialog.dismiss();
	            }
	        });
	        TextView select=(TextView) CustomView.findViewById(R.id.text_select);
	        select.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                dialog.dismiss();
	                // Prefixing with an empty string turns a null name into the text "null"
	                // instead of passing null to setText.
	                tv_zhiji.setText(""+mCurrentProviceNamezj);
	                citykeyziji();
	            }
	        });
	        // Fills the wheel after the listeners are set, so the dialog's views are ready before
	        // data arrives.
	        reflushfor();
	}
	
	
	
	/**
	 * Opens the two-level department picker; the first wheel lists top-level departments and the
	 * second lists the codelist names of the top-level department currently chosen.
	 */
	private void dolgkes(){
		 // Uses the two-wheel layout, which is why two wheel ids are looked up below.
		 AlertDialog.Builder builder=myBuilderkesi(this);
	        final AlertDialog dialog=builder.show();
	        dialog.setCanceledOnTouchOutside(false);
	        // layout holds the top-level wheel and layot1 the second-level wheel; onChanged relies
	        // on these fields to tell the two apart.
	        mPkes = (WheelViewtools) CustomView.findViewById(R.id.layout);
	        mPkesii = (WheelViewtools) CustomView.findViewById(R.id.layot1);
	        TextView close=(TextView) CustomView.findViewById(R.id.text_close);
	        close.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                dialog.dismiss();
	            }
	        });
	        TextView select=(TextView) CustomView.findViewById(R.id.text_select);
	        select.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                dialog.dismiss();
	                // The label shows the second-level name chosen on the second wheel, and
	                // citykeytwo() then stores that entry's key in kesileid.
	                tv_keshi.setText(""+mCurrentCityNameksi);
	                citykeytwo();
	            }
	        });
	        // Filling the wheels also fills mCurrentCityNameksi, so tapping select without
	        // scrolling picks the first second-level entry of the first department.
	        reflushtwo();
	}
	//第二个
	private void reflushtwo(){
	        try {
	            // Reads departmentlist from the login response the same way reflushfor() reads
	            // doctorclasslist, keeping the server's order for the later index lookup.
	            JSONArray jsonArray = com.alibaba.fastjson.JSONObject.parseObject(GsonHelper.toJson(MyApplication.getLoginResponse())).getJSONArray("departmentlist");
	            // 所有一级科室
	            mProvinceDataskes = new String[jsonArray.size()];
	            for (int i = 0; i < jsonArray.size(); i++) {
	                JSONObject jsonP = jsonArray.getJSONObject(i);// 每个一级科室的json对象
	                String province = jsonP.getString("name");// 一级科室名字
	                mProvinceDataskes[i] = province;
	                
	                // A department whose codelist cannot be read or is missing is skipped, so it
	                // gets no map entry and the second wheel shows a single blank row for it.
	                JSONArray jsonCs = null;
	                try {
	                	jsonCs = jsonP.getJSONArray("codelist");
	                } catch (Exception e1) {
	                    continue;
	                }
	                if (jsonCs == null) {
	                    continue;
	                }
	                // One array per department is shared by every entry below; for example,
	                // codelist names A and B give {A, B}, stored under A, B and the department
	                // name.
	                String[] mCitiesDatas = new String[jsonCs.size()];
	                for (int j = 0; j < jsonCs.size(); j++) {
	                    JSONObject jsonCity = jsonCs.getJSONObject(j);
	                    String city = jsonCity.getString("name");// 二级科室名字
	                    mCitiesDatas[j] = city;
	                    
	                    // Because every key in this map points to the sibling array, a
	                    // second-level name that repeats under another department is overwritten
	                    // by the later department's array.
	                    mAreaDatasMapkes.put(city, mCitiesDatas);
	                }

	                // Stored after the inner loop so the map holds the fully filled array for this
	                // department.
	                mCitisDatasMapkes.put(province, mCitiesDatas);
	            }
	        } catch (JSONException e) {
	            e.printStackTrace();
	        }
	        // Only the first wheel gets an adapter here; updateCitieskesi() fills the second one
	        // from the first wheel's current choice.
	        mPkes.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDataskes));
	        mPkes.addChangingListener(this);
	        mPkesii.addChangingListener(this);
	        mPkes.setVisibleItems(5);  // 设置要显示的项目数量
	        mPkesii.setVisibleItems(5);  // 设置要显示的项目数量
	        // Runs the cascade once so the second wheel and the current names match the first
	        // wheel before the user scrolls.
	        updateCitieskesi();
	        updateAreaskes();
	    	}

	 	/**
	 	 * Sets mCurrentCityNameksi from the second wheel's position inside the current
	 	 * department's array, or to an empty string when that department has no entries.
	 	 */
	 	private void updateAreaskes() {
        int pCurrent = mPkesii.getCurrentItem();
        String[] citiesKes = mCitisDatasMapkes.get(mCurrentProviceNamekesi);
        // The index is taken directly from the wheel, so it only matches when the second wheel's
        // adapter was built from this same array.
        mCurrentCityNameksi = citiesKes == null ? "" : citiesKes[pCurrent];
        String[] areas = mAreaDatasMapkes.get(mCurrentCityNameksi);
        if (areas == null) {
            areas = new String[]{""};
        }
    	}
	 	 /**
	 	  * Runs whenever the top-level wheel moves: it records the chosen department name,
	 	  * rebuilds the second wheel from its array, and resets the second wheel to the first
	 	  * entry.
	 	  */
	 	 private void updateCitieskesi() {
	        int pCurrent = mPkes.getCurrentItem();
	        mCurrentProviceNamekesi = mProvinceDataskes[pCurrent];
	        String[] cities = mCitisDatasMapkes.get(mCurrentProviceNamekesi);
	        if (cities == null) {
	            cities = new String[]{""};
	        }
	        // A department with no second-level array gets {""}, so the second wheel still shows
	        // one blank row instead of being empty.
	        mPkesii.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
	        // Moving to index 0 keeps the second-level index inside the new, possibly shorter,
	        // array before updateAreaskes() reads it.
	        mPkesii.setCurrentItem(0);
	        updateAreaskes();
	    }
	 	
	 	/**
	 	 * Maps both wheel positions back to keys: the first position picks the departmentlist
	 	 * entry and the second picks the entry within its codelist.
	 	 */
	 	private void citykeytwo(){
	 		 int pCurrent = mPkes.getCurrentItem();
		     		JSONArray jsonArray = com.alibaba.fastjson.JSONObject.parseObject(GsonHelper.toJson(MyApplication.getLoginResponse())).getJSONArray("departmentlist");
		     		List<Arealist> info4 = JSONArray.parseArray(jsonArray.toJSONString(), Arealist.class);
		     		
					// This reads codelist directly, without the checks used in reflushtwo(), so it
					// assumes the chosen department has one.
					JSONArray jsonCs = jsonArray.getJSONObject(pCurrent).getJSONArray("codelist");
		 			String[] key = new String[jsonCs.size()];
		 	        for (int j = 0; j < jsonCs.size(); j++) {
		 	         JSONObject jsonCity = jsonCs.getJSONObject(j);
		 	        	String city = jsonCity.getString("key");
		 	          key[j] = city;
		 	        }
		 			// For example, with the first wheel at 2 and the second at 1, kesid is the key
		 			// of departmentlist entry 2 and kesileid is the key of codelist entry 1 under
		 			// that department.
		 			kesid = info4.get(pCurrent).getKey();
		 			pCurrent = mPkesii.getCurrentItem();
		 			// pCurrent is reused here for the second wheel; the first wheel's index must
		 			// already have been used above, since it is overwritten at this point.
		 			kesileid = key[pCurrent];
	 		
	 	}
	 	/**
	 	 * Builds province and city data from the login response's arealist in the same way
	 	 * reflushtwo() builds departments, using citylist as the inner list and the mProvince and
	 	 * mCity wheels.
	 	 */
	 	private void  reflush(){
			 try {
		            JSONArray jsonArray = com.alibaba.fastjson.JSONObject.
		            		parseObject(GsonHelper.toJson(MyApplication.getLoginResponse())).getJSONArray("arealist");
		            // 所有省
		            mProvinceDatas = new String[jsonArray.size()];
		            for (int i = 0; i < jsonArray.size(); i++) {
		                JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
		                String province = jsonP.getString("name");// 省名字
		                mProvinceDatas[i] = province;
		                
		                JSONArray jsonCs = null;
		                try {
		                    jsonCs = jsonP.getJSONArray("citylist");
		                } catch (Exception e1) {
		                    continue;
		                }
		                if (jsonCs == null) {
		                    continue;
		                }
		                // As with departments, all cities of one province share one array, stored
		                // under each city name and under the province name.
		                String[] mCitiesDatas = new String[jsonCs.size()];
		                for (int j = 0; j < jsonCs.size(); j++) {
		                    JSONObject jsonCity = jsonCs.getJSONObject(j);
		                    String city = jsonCity.getString("name");// 市名字
		                    mCitiesDatas[j] = city;
		                    
		                    mAreaDatasMap.put(city, mCitiesDatas);
		                }

		                mCitisDatasMap.put(province, mCitiesDatas);
		            }
		        } catch (JSONException e) {
		            e.printStackTrace();
		        }
		        // Needs mProvince and mCity to be set before it is called, since the adapters and
		        // listeners go onto those fields.
		        mProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
		        mProvince.addChangingListener(this);
		        mCity.addChangingListener(this);
		        mProvince.setVisibleItems(5);  // 设置要显示的项目数量
		        mCity.setVisibleItems(5);  // 设置要显示的项目数量
		        updateCities();
		        updateAreas();
	 		
	 	}
	 	/**
	 	 * Sets mCurrentCityName from the city wheel's position within the current province's
	 	 * array, or to an empty string when the province has no city list.
	 	 */
	 	private void updateAreas() {
	        int pCurrent = mCity.getCurrentItem();
	        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
	        mCurrentCityName = cities == null ? "" : cities[pCurrent];
	        String[] areas = mAreaDatasMap.get(mCurrentCityName);
	        if (areas == null) {
	            areas = new String[]{""};
	        }
	    }
	 	 /**
	 	  * Runs when the province wheel moves: it records the province, gives the city wheel that
	 	  * province's cities, or a single blank row, and resets the city wheel to 0 before
	 	  * updateAreas() indexes into the array.
	 	  */
	 	 private void updateCities() {
		        int pCurrent = mProvince.getCurrentItem();
		        mCurrentProviceName = mProvinceDatas[pCurrent];
		        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		        if (cities == null) {
		            cities = new String[]{""};
		        }
		        mCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		        mCity.setCurrentItem(0);
		        updateAreas();
		    }
	
	 /**
	  * Closes the screen without setting a result, the same as the back icon.
	  */
	 @Override
	public void onBackPressed() {
		finish(); // 返回到上一界面
	}
	 
	 /**
	  * Inflates the two-wheel layout into the shared CustomView field; the caller must look up
	  * views in CustomView before another builder replaces it.
	  */
	 protected AlertDialog.Builder myBuilderkesi(Context context) {
	        LayoutInflater inflater = this.getLayoutInflater();
	        AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        CustomView=inflater.inflate(R.layout.dl_adddolgtools,null);
	        // Inflate and set the layout for the dialog
	        // Pass null as the parent view because its going in the dialog layout
	        return builder.setView(CustomView);
	    }
	 
	 /**
	  * Inflates the single-wheel layout used by the year and doctor-class dialogs, and replaces
	  * CustomView the same way.
	  */
	 protected AlertDialog.Builder myBuilder(Context context) {
	        LayoutInflater inflater = this.getLayoutInflater();
	        AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        CustomView=inflater.inflate(R.layout.dl_adddolg,null);
	        // Inflate and set the layout for the dialog
	        // Pass null as the parent view because its going in the dialog layout
	        return builder.setView(CustomView);
	    }
    	/**
    	 * Tells wheels apart by reference to the fields that last received them, so only the
    	 * wheels from the most recently opened dialog of each kind are recognised.
    	 */
    	@Override
		public void onChanged(WheelViewtools wheel, int oldValue, int newValue) {
			if (wheel == mProvince) {  // 表示点击的省
	            updateCities();
	        } else if (wheel == mCity) {  // 表示点击的是市
	            updateAreas();
	        }
	        // This second chain runs separately from the address chain, so a department or
	        // doctor-class wheel goes through it even after the address tests fail.
	        if (wheel == mPkes) {
	            updateCitieskesi();
	        } else if (wheel == mPkesii) {
	            updateAreaskes();
	        }
	        else if (wheel == mPziji) {
	            updateCitieszj();
	        }
			
		}
	 /********** 删除已添加工作经历的对话框 ****************************************************************************************/
    private ConfirmDeleteDialog confirmDeleteDialog;
    /**
     * 显示删除确认对话框
     */
    private void showConfirmDeleteDialog() {
        // Built on demand each time and not kept in confirmDeleteDialog, so
        // dismissConfirmDeleteDialog() does not reach it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定删除此条记录");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	// Confirming goes straight to the delete request, which ends the activity once the
            	// server answers.
            	delete();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 隐藏确认删除对话框
     */
    private void dismissConfirmDeleteDialog() {
        // The null and isShowing checks make this a no-op when no such dialog exists or it is
        // already hidden.
        if (confirmDeleteDialog != null && confirmDeleteDialog.isShowing()) {
            confirmDeleteDialog.dismiss();
        }
    }
}
