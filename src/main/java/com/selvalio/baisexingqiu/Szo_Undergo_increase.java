/*
 * Adds a new education record or edits an existing one, chosen by whether a serialized record
 * arrives in the "schoollist" intent extra. In edit mode the form is prefilled, the delete link is
 * shown, and saving sends an update that overlays non-empty on-screen fields onto the stored
 * record. In add mode saving first checks school, major, degree, start year and end year in that
 * order. The school comes back from ChooseProvinceActivity after the province list is fetched. The
 * major wheel is filled from a server list, while degree and years use local arrays. Every wheel
 * dialog reads its widgets from the shared CustomView field right after myBuilder replaces it, so
 * building a dialog and wiring its views must stay in that order.
 */
package com.selvalio.baisexingqiu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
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
import com.selvalio.http.request.AddSchoolRequest;
import com.selvalio.http.request.DeleteSociologyRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetMajorResponse;
import com.selvalio.http.response.GetProviceResponse;
import com.selvalio.model.Arealist;
import com.selvalio.model.Schoollist;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ScreemHelper;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.Util;
import com.selvalio.widgets.ConfirmDeleteDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import pcom.ucloud.widget.OnWheelChangedListener;
import pcom.ucloud.widget.WheelViewtools;
import pcom.ucloud.widget.adapters.ArrayWheelAdapter;

/**
 * Implementing OnWheelChangedListener lets any wheel registered through addChangingListener call
 * back into onChanged; the degree wheel and the province and city wheels all register this
 * activity.
 */
public class Szo_Undergo_increase extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {
    private WheelViewtools mProvince;
    private WheelViewtools mCity;
    private WheelViewtools mPziji;
    /**
     * Written by updateCities and citykey; updateAreas then reads it to find the city list of the
     * selected province.
     */
    private String mCurrentProviceName;// 当前省的名称
    private String mCurrentCityName;// 当前市的名称
    /**
     * Province and city keys; only citykey writes them, reading the wheel positions at the moment
     * it runs.
     */
    private String provincek;
    private String cityk;
    private TextView fromTv, toTv;
    private RelativeLayout fromRL, toRL;
    private RelativeLayout rl_root;
    /**
     * Root view of the most recently inflated wheel dialog layout. Each myBuilder or myBuilderkesi
     * call replaces it, so a dialog must look up its wheel and buttons before another dialog is
     * built.
     */
    private View CustomView;
    /**
     * Province names in arealist order. Position i on the province wheel is entry i here, and
     * citykey relies on that same order.
     */
    private String[] mProvinceDatas;
    /**
     * key - 城市 value - 同省的城市
     */
    private Map<String, String[]> mAreaDatasMap = new HashMap<>();
    /**
     * key - 省份 value - 城市
     */
    private Map<String, String[]> mCitisDatasMap = new HashMap<>();
    /**
     * 教育程度
     */
    private Map<String, String> educationmap = new HashMap<>();
    private TextView tv_xuexiao;
    private TextView kes;
    private TextView zijis;
    /**
     * Degree labels in fixed order. The degree wheel position indexes this array directly, and
     * onCreate maps positions 0 to 4 onto the codes "001" to "005".
     */
    private String[] mProvinceDataszij = new String[]{"专科", "本科", "研究生", "博士", "博士后"};

    /**
     * The record being edited. When it is null the screen is in add mode: submit creates a record
     * and delete does nothing.
     */
    private Schoollist schoollist;
    private TextView sanchu;
    private WheelViewtools fromYearView;
    private WheelViewtools toYearView;
    private WheelViewtools majorView;
    /**
     * Latest major-list response, replaced on every fetch. The major dialog's select handler turns
     * a wheel position into a name through it, and it stays null until a fetch returns.
     */
    private GetMajorResponse getMajorResponse;
    /**
     * Province id returned by the school picker. If no school was picked in this session it is
     * still null when it goes into the add or update request.
     */
    private String selectedProvinceId;
    private ConfirmDeleteDialog confirmDeleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jl_qxjl_two);
        // Returns null when the activity was started without the extra, which puts the screen in
        // add mode.
        schoollist = (Schoollist) getIntent().getSerializableExtra("schoollist");
        findViewById(R.id.flis).setOnClickListener(this);
        findViewById(R.id.dlog).setOnClickListener(this);
        findViewById(R.id.keshi).setOnClickListener(this);
        findViewById(R.id.ziji).setOnClickListener(this);
        findViewById(R.id.baoc).setOnClickListener(this);
        fromRL = (RelativeLayout) findViewById(R.id.from_rl);
        toRL = (RelativeLayout) findViewById(R.id.to_rl);
        fromTv = (TextView) findViewById(R.id.from_tv);
        toTv = (TextView) findViewById(R.id.to_tv);
        fromRL.setOnClickListener(this);
        toRL.setOnClickListener(this);
        sanchu = (TextView) findViewById(R.id.sanchu);
        sanchu.setOnClickListener(this);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        tv_xuexiao = (TextView) findViewById(R.id.tv_xuexiao);
        kes = (TextView) findViewById(R.id.kes);
        zijis = (TextView) findViewById(R.id.zijis);
        // Maps each visible label to the code sent to the server, for example "本科" to "002".
        // Submit uses it to turn the degree text back into a code.
        educationmap.put(mProvinceDataszij[0], "001");
        educationmap.put(mProvinceDataszij[1], "002");
        educationmap.put(mProvinceDataszij[2], "003");
        educationmap.put(mProvinceDataszij[3], "004");
        educationmap.put(mProvinceDataszij[4], "005");
        if (schoollist != null) {
            setValue(schoollist);
        }
    }

    private void setValue(Schoollist schoollist) {
        sanchu.setVisibility(View.VISIBLE);
        tv_xuexiao.setText(schoollist.getSchool());
        kes.setText(schoollist.getProfessional());
        // A stored education that contains "0" is treated as a code such as "003", and its display
        // name is shown instead. Any other value is already display text and is shown unchanged.
        if (schoollist.getEducation().contains("0")) {
            zijis.setText(schoollist.getEducationname());
        } else {
            zijis.setText(schoollist.getEducation());
        }
        fromTv.setText(schoollist.getYearf());
        toTv.setText(schoollist.getYeart());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flis:
                finish();
                break;
            case R.id.sanchu:
                showConfirmDeleteDialog();
                break;
            case R.id.from_rl:
                showFromYearsDialog();
                break;
            case R.id.to_rl:
                showToYearsDialog();
                break;
            case R.id.keshi:
                // Records which field the input popup targets: 0 is school and 1 is major.
                index = 1;
                showMajorDialog();
                break;
            case R.id.dlog:
                // The province list must load before the picker opens. On success it goes to
                // ChooseProvinceActivity under request code 1, and the chosen school comes back
                // through onActivityResult.
                index = 0;
                String url = "http://www.appserver.example:8082/AppServer/set/getDictAreaList";
                RequestParams params = new RequestParams();
                params.put("accountname", SPUtils.getaccountname(context));
                params.put("token", SPUtils.gettoken(context));
                HTTPHelper.get(url, params, new HttpResponseHandler(url) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        // super.onSuccess runs first, and then the inherited result text is parsed
                        // into a province response.
                        GetProviceResponse response = GsonHelper.fromJson(result, GetProviceResponse.class);
                        if (response.isOK()) {
                            final Intent intent = new Intent(Szo_Undergo_increase.this.context, ChooseProvinceActivity.class);
                            intent.putExtra("select", 1);
                            intent.putExtra("GetProviceResponse", response);
                            startActivityForResult(intent, 1);
                        } else {
                            ToastUtils.showTextToast(Szo_Undergo_increase.this.context, response.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // No body is parsed on failure, so the toast shows whatever message a
                        // freshly constructed response holds.
                        GetProviceResponse response = new GetProviceResponse();
                        ToastUtils.showTextToast(Szo_Undergo_increase.this.context, response.getMessage());
                    }
                });
                break;
            case R.id.ziji:
                dolg();
                break;
            case R.id.baoc:
                submit();
                break;
        }

    }

    /**
     * Opens the degree wheel dialog. The wheel has to be taken from CustomView right after
     * myBuilder inflates it, and reflushfor fills it once the dialog is showing.
     */
    private void dolg() {
        final AlertDialog.Builder builder = myBuilder(this);
        final AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        mPziji = (WheelViewtools) CustomView.findViewById(R.id.layot1);
        TextView close = (TextView) CustomView.findViewById(R.id.text_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView select = (TextView) CustomView.findViewById(R.id.text_select);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The wheel position indexes the label array directly. For example, position 1
                // writes "本科", which submit later maps to "002".
                zijis.setText(mProvinceDataszij[mPziji.getCurrentItem()]);
            }
        });
        reflushfor();
    }

    private void reflushfor() {
        // Five visible items show the whole five-label list at once.
        mPziji.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDataszij));
        // 添加change事件
        mPziji.addChangingListener(this);
        mPziji.setVisibleItems(5);
    }

    /**
     * 创建带滚轮选择布局的对话框
     */
    protected AlertDialog.Builder myBuilder(Context context) {
        // Inflates a fresh dialog layout on every call and stores it in CustomView, replacing the
        // view of any earlier dialog.
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = null;
        builder = new AlertDialog.Builder(context);
        CustomView = null;
        CustomView = inflater.inflate(R.layout.dl_adddolg, null);
        return builder.setView(CustomView);
    }

    /**
     * Runs only in edit mode. It deletes the record by its id using the logged-in phone number, id
     * and token, and finishes once the call completes, whatever the response says.
     */
    private void delete() {
        if (schoollist != null) {
            DeleteSociologyRequest request = new DeleteSociologyRequest(MyApplication.getLoginResponse().getPhonenumber(), MyApplication.getLoginResponse().getId(), schoollist.getId(), MyApplication.getLoginResponse().getToken());
            MeAPI.deleteschool(new HTTPHandler() {

                @Override
                public void onFinish(BaseResponse response) {
                    finish();
                }
            }, request);
        }
    }

    /**
     * Has two paths. Edit mode starts from the stored record and overrides fields with on-screen
     * text. Add mode requires every field and builds the request from screen values only.
     */
    private void submit() {
        String from = fromTv.getText().toString();
        String to = toTv.getText().toString();
        if (schoollist != null) {
            // Starts from the stored school, major and education. Each override below applies only
            // when the matching view holds non-blank text, so clearing a field keeps the stored
            // value.
            AddSchoolRequest request = new AddSchoolRequest(MyApplication.getLoginResponse().getPhonenumber(), MyApplication.getLoginResponse().getId() + "", schoollist.getSchool(), schoollist.getProfessional(), schoollist.getEducation(), MyApplication.getLoginResponse().getToken(), selectedProvinceId, from, to);
            request.setId(schoollist.getId());
            String xuexiao = tv_xuexiao.getText().toString().trim();
            if (!TextUtils.isEmpty(xuexiao)) {
                request.setSchool(xuexiao);
            }
            String zhuanye = kes.getText().toString().trim();
            if (!TextUtils.isEmpty(zhuanye)) {
                request.setProfessional(zhuanye);
            }
            String xueli = zijis.getText().toString().trim();
            // The degree is replaced only when the text is one of the five known labels; "研究生",
            // for example, becomes "003". Any other text leaves the stored education in the
            // request.
            if (!TextUtils.isEmpty(xueli) && educationmap.containsKey(xueli)) {
                request.setEducation(educationmap.get(xueli));
            }
            // Both years are required even when editing. The request is built first but is sent
            // only once both are present.
            if (TextUtils.isEmpty(from)) {
                ToastUtils.showTextToast(context, "请选择入学年份");
            } else if (TextUtils.isEmpty(to)) {
                ToastUtils.showTextToast(context, "请选择毕业年份");
            } else {
                // Finishes on success. Otherwise it shows the server message and leaves the form
                // open for another try.
                MeAPI.updateschool(new HTTPHandler() {

                    @Override
                    public void onFinish(BaseResponse response) {
                        if (response.isOK()) {
                            finish();
                        } else {
                            ToastUtils.showTextToast(context, response.getMessage());
                        }
                    }
                }, request);
            }
        } else {
            // Validation stops at the first empty field in this order: school, major, degree,
            // start year, end year. Each stop shows its own prompt.
            String xuexiao = tv_xuexiao.getText().toString().trim();
            if (TextUtils.isEmpty(xuexiao)) {
                ToastUtils.showTextToast(context, "请选择学校");
            } else {
                String zhuanye = kes.getText().toString().trim();
                if (TextUtils.isEmpty(zhuanye)) {
                    ToastUtils.showTextToast(context, "请选择专业");
                } else {
                    String xueli = zijis.getText().toString().trim();
                    if (TextUtils.isEmpty(xueli)) {
                        ToastUtils.showTextToast(context, "请选择学历");
                    } else {
                        if (TextUtils.isEmpty(from)) {
                            ToastUtils.showTextToast(context, "请选择入学年份");
                        } else if (TextUtils.isEmpty(to)) {
                            ToastUtils.showTextToast(context, "请选择毕业年份");
                        } else {
                            // The degree label is converted to its code through educationmap, and
                            // the login id is concatenated into a string as the request expects.
                            AddSchoolRequest request = new AddSchoolRequest(MyApplication.getLoginResponse().getPhonenumber(), MyApplication.getLoginResponse().getId() + "", xuexiao, zhuanye, educationmap.get(xueli), MyApplication.getLoginResponse().getToken(), selectedProvinceId, from, to);
                            MeAPI.addschool(new HTTPHandler() {

                                @Override
                                public void onFinish(BaseResponse response) {
                                    if (response.isOK()) {
                                        finish();
                                    } else {
                                        ToastUtils.showTextToast(context, response.getMessage());
                                    }
                                }
                            }, request);
                        }
                    }
                }
            }
        }
    }

    /**
     * The dialog opens before the major list arrives. attemptGetMajorList fills majorView
     * asynchronously, so the wheel can be empty for a moment.
     */
    private void showMajorDialog() {
        final AlertDialog.Builder builder = myBuilder(this);
        final AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        majorView = (WheelViewtools) CustomView.findViewById(R.id.layot1);
        TextView close = (TextView) CustomView.findViewById(R.id.text_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView select = (TextView) CustomView.findViewById(R.id.text_select);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Guards against a list that has not loaded or failed to load, and against a
                // position outside the list. In either case the major text stays unchanged.
                if (getMajorResponse != null && getMajorResponse.getMajorList() != null
                        && majorView.getCurrentItem() >= 0
                        && majorView.getCurrentItem() < getMajorResponse.getMajorList().size()) {
                    kes.setText(getMajorResponse.getMajorList().get(majorView.getCurrentItem()).getName());
                }
            }
        });
        attemptGetMajorList();
    }

    /**
     * Start-year picker. The same year array from Util feeds the adapter, sets the visible count
     * and is indexed by the wheel position on select.
     */
    private void showFromYearsDialog() {
        final AlertDialog.Builder builder = myBuilder(this);
        final AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        fromYearView = (WheelViewtools) CustomView.findViewById(R.id.layot1);
        TextView close = (TextView) CustomView.findViewById(R.id.text_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView select = (TextView) CustomView.findViewById(R.id.text_select);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The wheel position indexes a fresh call to getYearsToSelect, so the label shown
                // matches the adapter as long as that method returns the same sequence each time.
                fromTv.setText(Util.getYearsToSelect()[fromYearView.getCurrentItem()]);
            }
        });
        fromYearView.setViewAdapter(new ArrayWheelAdapter<String>(this, Util.getYearsToSelect()));
        fromYearView.setVisibleItems(Util.getYearsToSelect().length);
    }

    /**
     * End-year picker, built the same way as the start-year dialog but writing into toTv.
     */
    private void showToYearsDialog() {
        final AlertDialog.Builder builder = myBuilder(this);
        final AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        toYearView = (WheelViewtools) CustomView.findViewById(R.id.layot1);
        TextView close = (TextView) CustomView.findViewById(R.id.text_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView select = (TextView) CustomView.findViewById(R.id.text_select);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                toTv.setText(Util.getYearsToSelect()[toYearView.getCurrentItem()]);
            }
        });
        toYearView.setViewAdapter(new ArrayWheelAdapter<String>(this, Util.getYearsToSelect()));
        toYearView.setVisibleItems(Util.getYearsToSelect().length);
    }

    /**
     * Fetches majors with the stored account name and token. The whole response is kept in
     * getMajorResponse so the select handler can map a wheel position back to a list entry.
     */
    private void attemptGetMajorList() {
        String url = "http://www.appserver.example:8082/AppServer/ord/getMajorList";
        RequestParams params = new RequestParams();
        params.put("accountname", SPUtils.getaccountname(context));
        params.put("token", SPUtils.gettoken(context));
        HTTPHelper.get(url, params, new HttpResponseHandler(url) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // Assigned before the isOK check, so a failed response also replaces any earlier
                // list. After that the select guard finds no usable entries.
                getMajorResponse = GsonHelper.fromJson(result, GetMajorResponse.class);
                if (getMajorResponse.isOK()) {
                    if (getMajorResponse.getMajorList() != null) {
                        // Names are copied in list order, so wheel position i names list entry i,
                        // which is the mapping the select handler assumes.
                        String[] majors = new String[getMajorResponse.getMajorList().size()];
                        for (int i = 0; i < getMajorResponse.getMajorList().size(); i++) {
                            majors[i] = getMajorResponse.getMajorList().get(i).getName();
                        }
                        majorView.setViewAdapter(new ArrayWheelAdapter<String>(Szo_Undergo_increase.this, majors));
                        majorView.setVisibleItems(getMajorResponse.getMajorList().size());
                    }

                } else {
                    ToastUtils.showTextToast(Szo_Undergo_increase.this.context, getMajorResponse.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // As with the province fetch, the toast shows the default message of a new, empty
                // response.
                GetMajorResponse response = new GetMajorResponse();
                ToastUtils.showTextToast(Szo_Undergo_increase.this.context, response.getMessage());
            }
        });
    }

    /**
     * A province change rebuilds the city wheel, and a city change recomputes the current city
     * name. The degree wheel is registered too but triggers nothing here.
     */
    @Override
    public void onChanged(WheelViewtools wheel, int oldValue, int newValue) {
        if (wheel == mProvince) {
            updateCities();
        } else if (wheel == mCity) {
            updateAreas();
        } else if (wheel == mPziji) {
        }
    }

    /**
     * 读取登录信息中的地区数据，初始化省、市WheelView
     */
    private void reflush() {
        // The login response is serialized with Gson and reparsed with fastjson to reach its
        // "arealist" array. Province names go to mProvinceDatas, each province's city names go to
        // mCitisDatasMap, and every city maps to its province's whole city array in mAreaDatasMap.
        try {
            JSONArray jsonArray = JSONObject.parseObject(GsonHelper.toJson(MyApplication.getLoginResponse())).getJSONArray("arealist");
            mProvinceDatas = new String[jsonArray.size()];
            for (int i = 0; i < jsonArray.size(); i++) {
                // 遍历所有省的数据
                JSONObject jsonP = jsonArray.getJSONObject(i);
                String province = jsonP.getString("name");
                mProvinceDatas[i] = province;
                JSONArray jsonCs;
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
                    // Every city key points to the same shared array instance, the complete city
                    // list of its province.
                    mAreaDatasMap.put(city, mCitiesDatas);
                }
                mCitisDatasMap.put(province, mCitiesDatas);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDatas));
        // 添加change事件
        mProvince.addChangingListener(this);
        mCity.addChangingListener(this);
        mProvince.setVisibleItems(5);
        mCity.setVisibleItems(5);
        updateCities();
        updateAreas();
    }

    /**
     * 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        // Resets the city wheel to position 0 so an index from the previous province cannot run
        // past a shorter list. City 5 of an old list, for example, would not exist in a three-city
        // province.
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
     * 根据当前选中的市，更新当前市的名称
     */
    private void updateAreas() {
        int pCurrent = mCity.getCurrentItem();
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        // A province without cities yields an empty city name instead of an index into a missing
        // array.
        mCurrentCityName = cities == null ? "" : cities[pCurrent];
        String[] areas = mAreaDatasMap.get(mCurrentCityName);
        // The sibling-city array is looked up and defaulted to one blank entry, but it is only
        // held in a local variable.
        if (areas == null) {
            areas = new String[]{""};
        }
    }

    /**
     * 取当前选中的省、市对应的key
     */
    private void citykey() {
        // Reparses the login arealist and takes the province key and name at the province wheel
        // position, then the city key at the city wheel position. This relies on both wheels
        // following arealist order, as reflush builds them.
        int pCurrent = mProvince.getCurrentItem();
        JSONArray jsonArray = JSONObject.parseObject(GsonHelper.toJson(MyApplication.getLoginResponse())).getJSONArray("arealist");
        List<Arealist> info4 = JSONObject.parseArray(jsonArray.toJSONString(), Arealist.class);
        JSONArray jsonCs = jsonArray.getJSONObject(pCurrent).getJSONArray("citylist");
        String[] key = new String[jsonCs.size()];
        for (int j = 0; j < jsonCs.size(); j++) {
            String city = jsonCs.getJSONObject(j).getString("key");
            key[j] = city;
        }
        provincek = info4.get(pCurrent).getKey();
        mCurrentProviceName = info4.get(pCurrent).getName();
        pCurrent = mCity.getCurrentItem();
        cityk = key[pCurrent];
    }

    /**
     * Same as myBuilder but inflates the alternate dialog layout; it also replaces CustomView.
     */
    protected AlertDialog.Builder myBuilderkesi(Context context) {
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = null;
        builder = new AlertDialog.Builder(context);
        CustomView = null;
        CustomView = inflater.inflate(R.layout.dl_adddolgtools, null);
        return builder.setView(CustomView);
    }

    /**
     * 0 学校 1专业 2 学历
     */
    private int index;
    /**
     * Created on first use and reused afterwards. The OK handler reads index when tapped, so one
     * popup serves every field.
     */
    private PopupWindow addXuexiaoWindow;
    private EditText et_input;

    /**
     * Each show clears the input, sets the hint for the current index and dims the activity window
     * to 0.4 alpha. The popup's buttons call ondismiss to restore it.
     */
    private void showWindow() {
        if (addXuexiaoWindow == null) {
            LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = mLayoutInflater.inflate(R.layout.popwindow_add_xuexiao, null);
            TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
            tv_cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addXuexiaoWindow.dismiss();
                    ondismiss();
                }
            });
            et_input = (EditText) view.findViewById(R.id.et_input);
            TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String notes = et_input.getText().toString().trim();
                    if (index == 0) {
                        // Empty input shows a toast and returns before dismissing, so the popup
                        // stays open and the background stays dimmed.
                        if (TextUtils.isEmpty(notes)) {
                            ToastUtils.showTextToast(context, "学校不能为空");
                            return;
                        }
                        tv_xuexiao.setText(notes);
                    } else if (index == 1) {
                        if (TextUtils.isEmpty(notes)) {
                            ToastUtils.showTextToast(context, "专业不能为空");
                            return;
                        }
                        kes.setText(notes);
                    } else if (index == 2) {
                        if (TextUtils.isEmpty(notes)) {
                            ToastUtils.showTextToast(context, "学历不能为空");
                            return;
                        }
                        zijis.setText(notes);
                    }
                    addXuexiaoWindow.dismiss();
                    ondismiss();
                }
            });
            // Width is the screen width minus 40dp. The height wraps its content.
            addXuexiaoWindow = new PopupWindow(view, ScreemHelper.getScreenWidth(context) - ScreemHelper.dp2px(context, 40), WindowManager.LayoutParams.WRAP_CONTENT);
            //让键盘显示
            addXuexiaoWindow.setFocusable(true);
            addXuexiaoWindow.setOutsideTouchable(false);
        }
        et_input.setText("");
        if (index == 0) {
            et_input.setHint("请输入学校");
        }
        if (index == 1) {
            et_input.setHint("请输入专业");
        }
        if (index == 2) {
            et_input.setHint("请输入学历");
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        /** 设置背景的透明度 */
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        addXuexiaoWindow.showAtLocation(rl_root, Gravity.CENTER, 0, 0);
    }

    /**
     * Restores full window opacity after the popup closes, undoing the 0.4 set in showWindow.
     */
    private void ondismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        /** 设置背景的透明度 */
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code rather than the request code. Result 128 carries the picked
        // school name and its province id.
        switch (resultCode) {
            case 128:
                String schoolName = data.getStringExtra("schoolname");
                selectedProvinceId = data.getStringExtra("provinceId");
                tv_xuexiao.setText(schoolName);
                break;
        }
    }

    /**
     * Asks for confirmation before deleting. Confirming runs delete, and cancelling only closes
     * the dialog.
     */
    private void showConfirmDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定删除此条记录");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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
}
