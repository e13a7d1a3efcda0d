/*
 * Lets a logged-in doctor edit professional details (region, hospital, department and rank).
 * Values are seeded from the cached login response in MyApplication and written back to it after a
 * successful save. Region, department and rank are picked in wheel dialogs whose items come from
 * lists inside that login response, re-read each time by serializing it with GsonHelper and
 * parsing the JSON with fastjson. The hospital comes back from ChooseProvinceActivity after the
 * area list is fetched. Wheel scrolls reach onChanged, which keeps the selected-name fields in
 * step; the select buttons then turn wheel indexes into keys, and saving validates the fields and
 * posts them through MeAPI.updatedoctor.
 */
package com.selvalio.baisexingqiu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.CommonAdapter;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.UpdateDoctorRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetProviceResponse;
import com.selvalio.model.Arealist;
import com.selvalio.model.Doctorclasslist;
import com.selvalio.model.Hospitallist;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.UIHelper;
import com.selvalio.utils.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import pcom.ucloud.widget.OnWheelChangedListener;
import pcom.ucloud.widget.WheelViewtools;
import pcom.ucloud.widget.adapters.ArrayWheelAdapter;

/**
 * 描述: 职业
 */
public class ZhiYeActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {
    private TextView tv_keshi;
    /**
     * Loading dialog for saving; it is created on the first submit that passes validation and
     * reused after that.
     */
    private Dialog uploadDialog;
    private TextView tv_zhiji;
    private TextView tv_diqu;
    private TextView et_yiyuan;

    // 省选择控件
    private WheelViewtools mProvince;
    // 市选择控件
    private WheelViewtools mCity;
    // 当前省
    private String mCurrentProviceName;
    private List<Hospitallist> hospitallists = MyApplication.getLoginResponse().getHospitallist();
    // 当前市
    private String mCurrentCityName;
    // 省名称列表
    private String[] mProvinceDatas;
    /**
     * Root view of whichever picker dialog was built last; myBuilder and myBuilderkesi each
     * replace it, so a dialog's widgets must be looked up right after its builder call and before
     * another dialog is built.
     */
    private View CustomView;
    /**
     * Province name to the array of its city names, filled by reflush from the arealist entries
     * that carry a citylist.
     */
    private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();

    //切换科室
    private WheelViewtools mPkes;
    private WheelViewtools mPkesii;
    /**
     * Department category name for the left department wheel; onCreate and the close button seed
     * it with the saved department name, since no category is stored.
     */
    private String mCurrentProviceNamekesi;
    /**
     * Name of the department picked on the right wheel; submit stores it as departmentname, so it
     * must follow the wheel whenever the category or department changes.
     */
    private String mCurrentCityNameksi;
    private String[] mProvinceDataskes;
    private Map<String, String[]> mCitisDatasMapkes = new HashMap<String, String[]>();
    /**
     * Department name to the whole array of its category's department names, so every sibling maps
     * to the same array.
     */
    private Map<String, String[]> mAreaDatasMapkes = new HashMap<String, String[]>();
    /**
     * Key of the chosen department, sent as department on save; if it is null or empty, submit
     * stops with a toast.
     */
    private String kesileid;

    //职级
    private WheelViewtools mPziji;
    private String mCurrentProviceNamezj;
    private String[] mProvinceDataszij;
    private Map<String, String[]> mCitisDatasMapzj = new HashMap<String, String[]>();
    /**
     * Key of the chosen rank (doctorclass), sent on save, while mCurrentProviceNamezj holds its
     * display name.
     */
    private String ziji;
    /**
     * Hospital id and name sent on save; seeded from the login response and replaced by the
     * ChooseProvinceActivity result.
     */
    private long hospitalId;
    private String hospitalName;
    private ListView lv_hospital;
    private Hospitallist hospitallist;
    private List<Hospitallist> hospitals = new ArrayList<Hospitallist>();
    private CommonAdapter<Hospitallist> adapter;
    /**
     * Key of the chosen city; it is set only by citykey when the region dialog's select button is
     * pressed.
     */
    private String cityk;
    /**
     * City name to the array of all city names in its province, the region counterpart of
     * mAreaDatasMapkes.
     */
    private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();
    /**
     * Province key sent on save; set by citykey or by the hospital picker result.
     */
    private String selectedProvinceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhiye_info);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.ll_diqu).setOnClickListener(this);
        findViewById(R.id.ll_keshi).setOnClickListener(this);
        findViewById(R.id.ll_zhiji).setOnClickListener(this);

        tv_diqu = (TextView) findViewById(R.id.tv_diqu);
        et_yiyuan = (TextView) findViewById(R.id.et_yiyuan);
        lv_hospital = (ListView) findViewById(R.id.lv_hospital);
        // Each row of the hospital list shows only the item's name.
        adapter = new CommonAdapter<Hospitallist>(context, hospitals, R.layout.item_search_hospital) {
            @Override
            public void convert(ViewHolder helper, Hospitallist item) {
                helper.getView(R.id.tv_hospital_name, TextView.class).setText(item.getName());
            }
        };
        lv_hospital.setAdapter(adapter);
        lv_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking a row sets the hospital text and hides the list; the hospital id sent
                // on save is not changed here.
                hospitallist = (Hospitallist) parent.getItemAtPosition(position);
                et_yiyuan.setText(hospitallist.getName());
                lv_hospital.setVisibility(View.GONE);
            }
        });
        tv_keshi = (TextView) findViewById(R.id.tv_keshi);
        tv_zhiji = (TextView) findViewById(R.id.tv_zhiji);
        // Every displayed value and every key that submit sends is seeded from the login response,
        // so saving without touching a picker resends the current profile.
        tv_diqu.setText(MyApplication.getLoginResponse().getProvincename() + "  " + MyApplication.getLoginResponse().getCityname());
        mCurrentProviceName = MyApplication.getLoginResponse().getProvincename();
        mCurrentCityName = MyApplication.getLoginResponse().getCityname();
        et_yiyuan.setText(MyApplication.getLoginResponse().getHospitalname());
        tv_keshi.setText(MyApplication.getLoginResponse().getDepartmentname());
        mCurrentProviceNamekesi = MyApplication.getLoginResponse().getDepartmentname();
        mCurrentCityNameksi = MyApplication.getLoginResponse().getDepartmentname();
        kesileid = MyApplication.getLoginResponse().getDepartment();
        tv_zhiji.setText(MyApplication.getLoginResponse().getDoctorclassname());
        mCurrentProviceNamezj = MyApplication.getLoginResponse().getDoctorclassname();
        ziji = MyApplication.getLoginResponse().getDoctorclass();
        hospitalName = MyApplication.getLoginResponse().getHospitalname();
        // Long.valueOf parses the saved hospital string; a non-numeric or null value throws here.
        hospitalId = Long.valueOf(MyApplication.getLoginResponse().getHospital());


        findViewById(R.id.ll_yiyuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseProvince();
            }
        });
    }

    /**
     * Fetches the area list first and opens the hospital picker only when the response reports OK,
     * handing the parsed response over as an extra so the picker receives the list directly.
     */
    private void chooseProvince() {
        final String GET_PROVICE_URL = "http://www.app-server.example:8082/AppServer/set/getDictAreaList";
        RequestParams params = new RequestParams();
        // Account name and token read through SPUtils go with the request as parameters.
        params.put("accountname", SPUtils.getaccountname(context));
        params.put("token", SPUtils.gettoken(context));

        HTTPHelper.get(GET_PROVICE_URL, params, new HttpResponseHandler(GET_PROVICE_URL) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // The super call runs before result, inherited from HttpResponseHandler, is
                // parsed.
                GetProviceResponse response = GsonHelper.fromJson(result, GetProviceResponse.class);
                if (response.isOK()) {
                    Intent intent = new Intent(context, ChooseProvinceActivity.class);
                    intent.putExtra("select", 0);
                    intent.putExtra("GetProviceResponse", response);
                    // Request code 1999 is not checked on return; onActivityResult switches on the
                    // result code alone.
                    startActivityForResult(intent, 1999);
                } else {
                    ToastUtils.showTextToast(context, response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                GetProviceResponse response = new GetProviceResponse();
                ToastUtils.showTextToast(context, response.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Handles the back arrow, the save button and the three picker rows; the hospital row has
        // its own listener set in onCreate.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                submit();
                break;
            case R.id.ll_keshi:
                dolgkes();
                break;
            case R.id.ll_zhiji:
                dolg();
                break;
            case R.id.ll_diqu:
                dolgcity();
                break;
        }
    }

    private void submit() {
        // Checks run in order (hospital text, then department key, then rank key); the first empty
        // one shows its toast and nothing is sent.
        if (TextUtils.isEmpty(et_yiyuan.getText().toString().trim())) {
            UIHelper.showToast(this, "请输入所在医院名称");
        } else if (TextUtils.isEmpty(kesileid)) {
            UIHelper.showToast(this, "请选择科室");
        } else if (TextUtils.isEmpty(ziji)) {
            UIHelper.showToast(this, "请选择职级");
        } else {
            if (uploadDialog == null) {
                uploadDialog = UIHelper.createLoadingDialog(this, "正在上传");
            }
            uploadDialog.show();

            // The account id is turned into a string by concatenating it with an empty string, as
            // the hospital id is below.
            UpdateDoctorRequest request = new UpdateDoctorRequest(MyApplication.getLoginResponse().getPhonenumber(),MyApplication.getLoginResponse().getId() + "", MyApplication.getLoginResponse().getToken());
            // cityk stays null unless the region dialog's select button ran citykey, and
            // selectedProvinceId stays null unless that or the hospital picker set it.
            request.setCity(cityk);
            request.setProvince(selectedProvinceId);
            request.setDepartment(kesileid);
            request.setHospital(hospitalId + "");
            request.setHospitalname(hospitalName);
            request.setDoctorclass(ziji);
            MeAPI.updatedoctor(new HTTPHandler() {
                @Override
                public void onFinish(BaseResponse response) {
                    // On success the cached login response gets the new names and keys, so
                    // reopening this screen shows them; the hospital name is taken from the text
                    // field. On failure the dialog is dismissed and the server message shown,
                    // leaving the screen open for another try.
                    if (response.isOK()) {
                        MyApplication.getLoginResponse().setCityname(mCurrentCityName);
                        MyApplication.getLoginResponse().setProvincename(mCurrentProviceName);
                        MyApplication.getLoginResponse().setDepartment(kesileid);
                        MyApplication.getLoginResponse().setDepartmentname(mCurrentCityNameksi);
                        MyApplication.getLoginResponse().setHospitalname(et_yiyuan.getText().toString());
                        MyApplication.getLoginResponse().setDoctorclass(ziji);
                        MyApplication.getLoginResponse().setDoctorclassname(mCurrentProviceNamezj);
                        uploadDialog.dismiss();
                        finish();
                    } else {
                        uploadDialog.dismiss();
                        ToastUtils.showTextToast(context, response.getMessage());
                    }
                }
            }, request);
        }
    }

    /**
     * 选择职级
     */
    private void dolg() {
        // myBuilder must run before the lookups below because it inflates the rank layout into
        // CustomView; show() comes first, and the wheel is filled afterwards by reflushfor.
        AlertDialog.Builder builder = myBuilder(this);
        final AlertDialog dialog = builder.show();
        // With outside touches ignored, the dialog is left through the close button, which
        // restores the saved choice, or through select, which commits the new one.
        dialog.setCanceledOnTouchOutside(false);
        mPziji = (WheelViewtools) CustomView.findViewById(R.id.layot1);
        TextView close = (TextView) CustomView.findViewById(R.id.text_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭职级选择框
                dialog.dismiss();
                // Closing discards the scrolled choice by restoring the rank name and key from the
                // login response.
                mCurrentProviceNamezj = MyApplication.getLoginResponse().getDoctorclassname();
                ziji = MyApplication.getLoginResponse().getDoctorclass();
            }
        });
        TextView select = (TextView) CustomView.findViewById(R.id.text_select);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭职级选择框
                dialog.dismiss();
                // 显示职级
                tv_zhiji.setText("" + mCurrentProviceNamezj);
                // The text shows the name tracked by updateCitieszj, and citykeyziji then maps the
                // same wheel index to a key.
                citykeyziji();
            }
        });
        reflushfor();
    }


    private void reflushfor() {
        // 从登录信息中解析职级列表
        try {
            // doctorclasslist is read by serializing the login response and parsing it back; names
            // go into mProvinceDataszij in array order, so wheel index i is list entry i.
            JSONArray jsonArray = JSONObject.parseObject(GsonHelper.toJson(MyApplication.getLoginResponse())).getJSONArray("doctorclasslist");
            mProvinceDataszij = new String[jsonArray.size()];
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);// 每个职级的json对象

                String province = jsonP.getString("name");// 职级名称
                mProvinceDataszij[i] = province;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 职级初始化
        mPziji.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDataszij));
        // 注册每个listener
        mPziji.addChangingListener(this);
        mPziji.setVisibleItems(5);
        // Sets the rank name for the wheel's starting item, so pressing select without scrolling
        // still has a name to show.
        updateCitieszj();
    }

    /**
     * 根据当前选中项更新职级名称
     */
    private void updateCitieszj() {
        // Takes the rank name at the wheel's current index; this runs once when the dialog opens
        // and again from onChanged on every scroll of the rank wheel.
        int pCurrent = mPziji.getCurrentItem();
        mCurrentProviceNamezj = mProvinceDataszij[pCurrent];
        String[] cities = mCitisDatasMapzj.get(mCurrentProviceNamezj);
        if (cities == null) {
            cities = new String[]{""};
        }
    }

    private void citykeyziji() {
        int pCurrent = mPziji.getCurrentItem();
        // doctorclasslist is re-read and mapped to Doctorclasslist objects; since the wheel was
        // filled from the same list in the same order, index pCurrent gives the chosen rank's key.
        // For example, index 2 picks the third entry's key.
        JSONArray jsonArray = JSONObject.parseObject(GsonHelper.toJson(MyApplication.getLoginResponse())).getJSONArray("doctorclasslist");
        List<Doctorclasslist> info4 = JSONObject.parseArray(jsonArray.toJSONString(), Doctorclasslist.class);
        ziji = info4.get(pCurrent).getKey();
    }

    /**
     * Uses the two-wheel layout with province on the left wheel (layout) and city on the right
     * (layot1); closing restores only the province and city names from the login response.
     */
    private void dolgcity() {
        AlertDialog.Builder builder = myBuilderkesi(this);
        final AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        mProvince = (WheelViewtools) CustomView.findViewById(R.id.layout);
        mCity = (WheelViewtools) CustomView.findViewById(R.id.layot1);
        TextView close = (TextView) CustomView.findViewById(R.id.text_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭地区选择框
                dialog.dismiss();
                mCurrentProviceName = MyApplication.getLoginResponse().getProvincename();
                mCurrentCityName = MyApplication.getLoginResponse().getCityname();
            }
        });
        TextView select = (TextView) CustomView.findViewById(R.id.text_select);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭地区选择框
                dialog.dismiss();
                // 显示地区
                tv_diqu.setText("" + mCurrentProviceName + "  " + mCurrentCityName);
                // citykey turns the current wheel indexes into the province name, province key and
                // city key used by submit.
                citykey();
            }
        });
        reflush();
    }

    /**
     * Reuses the two-wheel layout with department category on the left and department on the
     * right; closing restores both name fields and the department key.
     */
    private void dolgkes() {
        AlertDialog.Builder builder = myBuilderkesi(this);
        final AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        mPkes = (WheelViewtools) CustomView.findViewById(R.id.layout);
        mPkesii = (WheelViewtools) CustomView.findViewById(R.id.layot1);
        TextView close = (TextView) CustomView.findViewById(R.id.text_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭科室选择框
                dialog.dismiss();
                mCurrentProviceNamekesi = MyApplication.getLoginResponse().getDepartmentname();
                mCurrentCityNameksi = MyApplication.getLoginResponse().getDepartmentname();
                kesileid = MyApplication.getLoginResponse().getDepartment();
            }
        });
        TextView select = (TextView) CustomView.findViewById(R.id.text_select);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭科室选择框
                dialog.dismiss();
                // 显示科室
                tv_keshi.setText("" + mCurrentCityNameksi);
                // citykeytwo turns the two wheel indexes into the department key sent on save.
                citykeytwo();
            }
        });
        reflushtwo();
    }

    private void reflushtwo() {

        // 从登录信息中解析科室列表
        try {
            // Each departmentlist entry gives a category name. Entries whose codelist is missing
            // or fails to read are skipped after the name is stored, so that category still shows
            // but maps to no departments. For a category with codelist names A and B, the maps get
            // category→[A,B], A→[A,B] and B→[A,B].
            JSONArray jsonArray = JSONObject.parseObject(GsonHelper.toJson(MyApplication.getLoginResponse())).getJSONArray("departmentlist");
            mProvinceDataskes = new String[jsonArray.size()];
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);// 每个科室分类的json对象

                String province = jsonP.getString("name");// 科室分类名称
                mProvinceDataskes[i] = province;
                JSONArray jsonCs = null;
                try {
                    jsonCs = jsonP.getJSONArray("codelist");
                } catch (Exception e1) {
                    continue;
                }
                if (jsonCs == null) {
                    continue;
                }
                String[] mCitiesDatas = new String[jsonCs.size()];
                for (int j = 0; j < jsonCs.size(); j++) {
                    String city = jsonCs.getJSONObject(j).getString("name");
                    mCitiesDatas[j] = city;
                    mAreaDatasMapkes.put(city, mCitiesDatas);
                }

                mCitisDatasMapkes.put(province, mCitiesDatas);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // 科室分类初始化
        mPkes.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDataskes));
        // 注册每个listener
        mPkes.addChangingListener(this);
        // Both wheels notify onChanged, which refreshes the name fields whenever either one
        // scrolls.
        mPkesii.addChangingListener(this);
        // 设置可见条目数量
        mPkes.setVisibleItems(5);
        mPkesii.setVisibleItems(5);
        // Loads the right wheel for the starting category and sets the initial department name.
        updateCitieskesi();
        updateAreaskes();
    }

    private void updateAreaskes() {
        // The department name is read from the current category's array at the right wheel's
        // index; a category with no departments gives an empty name.
        int pCurrent = mPkesii.getCurrentItem();
        String[] cities = mCitisDatasMapkes.get(mCurrentProviceNamekesi);
        mCurrentCityNameksi = cities == null ? "" : cities[pCurrent];
        String[] areas = mAreaDatasMapkes.get(mCurrentCityNameksi);

        if (areas == null) {
            areas = new String[]{""};
        }
    }

    private void updateCitieskesi() {
        int pCurrent = mPkes.getCurrentItem();
        // Reloads the right wheel with the new category's departments, or with a single empty item
        // when it has none, and resets it to index 0, so after a category switch the first
        // department is selected and updateAreaskes reads its name.
        mCurrentProviceNamekesi = mProvinceDataskes[pCurrent];
        String[] cities = mCitisDatasMapkes.get(mCurrentProviceNamekesi);
        if (cities == null) {
            cities = new String[]{""};
        }
        mPkesii.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        mPkesii.setCurrentItem(0);
        updateAreaskes();
    }

    private void citykeytwo() {
        // departmentlist is re-read and the keys of the chosen category's codelist are collected
        // in order; the key at the right wheel's index is then taken. For example, category index
        // 1 with department index 0 gives departmentlist[1].codelist[0].key.
        int pCurrent = mPkes.getCurrentItem();
        JSONArray jsonArray = JSONObject.parseObject(GsonHelper.toJson(MyApplication.getLoginResponse())).getJSONArray("departmentlist");
        List<Arealist> info4 = JSONObject.parseArray(jsonArray.toJSONString(), Arealist.class);
        JSONArray jsonCs = jsonArray.getJSONObject(pCurrent).getJSONArray("codelist");
        String[] key = new String[jsonCs.size()];

        for (int j = 0; j < jsonCs.size(); j++) {
            String city = jsonCs.getJSONObject(j).getString("key");
            key[j] = city;
        }
        pCurrent = mPkesii.getCurrentItem();
        kesileid = key[pCurrent];
    }

    private void reflush() {
        // 从登录信息中解析地区信息
        try {
            // Built the same way as the department lists, from arealist and each entry's citylist;
            // a province without a citylist keeps its name on the wheel but has no cities.
            JSONArray jsonArray = JSONObject.parseObject(GsonHelper.toJson(MyApplication.getLoginResponse())).getJSONArray("arealist");
            mProvinceDatas = new String[jsonArray.size()];

            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);// 每个省的json对象
                String province = jsonP.getString("name");// 省名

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
                String[] mCitiesDatas = new String[jsonCs.size()];
                for (int j = 0; j < jsonCs.size(); j++) {
                    String city = jsonCs.getJSONObject(j).getString("name");
                    mCitiesDatas[j] = city;
                    mAreaDatasMap.put(city, mCitiesDatas);
                }

                mCitisDatasMap.put(province, mCitiesDatas);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // 省初始化
        mProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        // 注册每个listener
        mProvince.addChangingListener(this);
        mCity.addChangingListener(this);
        // 设置可见条目数量
        mProvince.setVisibleItems(5);
        mCity.setVisibleItems(5);
        updateCities();
        updateAreas();
    }

    private void updateAreas() {
        int pCurrent = mCity.getCurrentItem();
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        // The city name is read from the current province's array at the city wheel's index; a
        // province with no cities gives an empty name.
        mCurrentCityName = cities == null ? "" : cities[pCurrent];
        String[] areas = mAreaDatasMap.get(mCurrentCityName);
        if (areas == null) {
            areas = new String[]{""};
        }
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {

        int pCurrent = mProvince.getCurrentItem();
        // A province change reloads the city wheel and resets it to its first city before the city
        // name is read.
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[]{""};
        }
        mCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        mCity.setCurrentItem(0);
        updateAreas();
    }

    private void citykey() {
        int pCurrent = mProvince.getCurrentItem();
        // The province name and key come from arealist at the province wheel's index, and the city
        // key from that province's citylist at the city wheel's index. For example, province 3
        // with city 2 gives arealist[3].citylist[2].key.
        JSONArray jsonArray = JSONObject.parseObject(GsonHelper.toJson(MyApplication.getLoginResponse())).getJSONArray("arealist");
        List<Arealist> info4 = JSONObject.parseArray(jsonArray.toJSONString(), Arealist.class);
        JSONArray jsonCs = jsonArray.getJSONObject(pCurrent).getJSONArray("citylist");
        String[] key = new String[jsonCs.size()];

        for (int j = 0; j < jsonCs.size(); j++) {
            String city = jsonCs.getJSONObject(j).getString("key");
            key[j] = city;
        }
        mCurrentProviceName = info4.get(pCurrent).getName();
        selectedProvinceId = info4.get(pCurrent).getKey();
        pCurrent = mCity.getCurrentItem();
        cityk = key[pCurrent];
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without saving.
        finish();
    }

    /**
     * Inflates the two-wheel layout into CustomView; the region and department dialogs use it.
     */
    protected AlertDialog.Builder myBuilderkesi(Context context) {
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        CustomView = inflater.inflate(R.layout.dl_adddolgtools, null);
        // 设置我们自己定义的布局文件作为弹出框的Content
        builder.setView(CustomView);
        return builder;
    }

    /**
     * Inflates the single-wheel layout into CustomView; the rank dialog uses it.
     */
    protected AlertDialog.Builder myBuilder(Context context) {
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        CustomView = inflater.inflate(R.layout.dl_adddolg, null);
        // 设置我们自己定义的布局文件作为弹出框的Content
        builder.setView(CustomView);
        return builder;
    }


    @Override
    public void onChanged(WheelViewtools wheel, int oldValue, int newValue) {
        // Wheels are matched by identity against the fields set by the latest dialogs. Region
        // wheels are checked in a first chain, department and rank wheels in a second, and each
        // matched wheel refreshes only its own name fields.
        if (wheel == mProvince) {
            updateCities();
        } else if (wheel == mCity) {
            updateAreas();
        }
        if (wheel == mPkes) {
            updateCitieskesi();
        } else if (wheel == mPkesii) {
            updateAreaskes();
        } else if (wheel == mPziji) {
            updateCitieszj();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 128 is handled. It carries the hospital name, the hospital id (-1 if
        // that extra is absent) and the province key, which replace the values submit sends.
        switch (resultCode) {
            case 128:
                hospitalName = data.getStringExtra("hosp");
                hospitalId = data.getLongExtra("hospid", -1);
                selectedProvinceId = data.getStringExtra("provinceId");
                et_yiyuan.setText(hospitalName);
                break;
            default:
                break;
        }
    }
}
