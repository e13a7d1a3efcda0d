/*
 * Edits or adds one study record made of a hospital, a department and a from/to year pair, then
 * sends it to the server through MeAPI. When the launching intent carries a "studylist" extra, the
 * screen works in edit mode: fields are prefilled, the delete action is shown, and saving sends an
 * update. Without that extra, saving sends an add request once every field passes its check. The
 * hospital comes back from ChooseProvinceActivity through onActivityResult, the department from a
 * two-wheel dialog built from the login response's "departmentlist", and each year from a
 * single-wheel dialog. The dialog helpers share the CustomView field, so each show method must
 * inflate through its builder before it looks up any views.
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
import android.widget.LinearLayout;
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
import com.selvalio.http.request.AddStudyRequest;
import com.selvalio.http.request.DeleteSociologyRequest;
import com.selvalio.http.request.UpdateStudyRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetProviceResponse;
import com.selvalio.model.Arealist;
import com.selvalio.model.Studylist;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ScreemHelper;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.UIHelper;
import com.selvalio.utils.Util;
import com.selvalio.widgets.ConfirmDeleteDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import pcom.ucloud.widget.OnWheelChangedListener;
import pcom.ucloud.widget.WheelViewtools;
import pcom.ucloud.widget.adapters.ArrayWheelAdapter;

public class Szo_Refresher_zeng extends BaseActivity implements View.OnClickListener, OnWheelChangedListener {

    /** 展示下拉框 */
    private View CustomView;

    /**
     * Delete action, made visible only in edit mode.
     */
    private TextView sanchu;

    /**
     * Record being edited; null means add mode, which decides both the delete button's visibility
     * and which request submit builds.
     */
    private Studylist studylist;

    /** 添加学校 */
    private PopupWindow addXuexiaoWindow;
    /**
     * Input field inside the popup from showWindow; it exists only after that popup has been built
     * once.
     */
    private EditText et_input;
    private ConfirmDeleteDialog confirmDeleteDialog;

    private RelativeLayout rl_root;

    /**
     * Year wheels, reassigned each time their dialog opens and read by that dialog's select
     * button.
     */
    private WheelViewtools fromYearView;
    private WheelViewtools toYearView;
    private RelativeLayout fromRL;
    private RelativeLayout toRL;
    private TextView fromTv;
    private TextView toTv;
    private TextView hospital_tv;

    /**
     * Id of the chosen hospital. It stays 0 in add mode until a hospital is returned, and becomes
     * -1 if the returned data lacks "hospid".
     */
    private long hospitalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jl_jxjl_zeng);

        // The extra is optional; its presence switches the screen into edit mode for its whole
        // lifetime.
        studylist = (Studylist) getIntent().getSerializableExtra("studylist");

        findViewById(R.id.keshi).setOnClickListener(this);
        findViewById(R.id.dlog).setOnClickListener(this);
        findViewById(R.id.flis).setOnClickListener(this);
        findViewById(R.id.baoc).setOnClickListener(this);

        fromRL = (RelativeLayout) findViewById(R.id.from_rl);
        toRL = (RelativeLayout) findViewById(R.id.to_rl);
        fromTv = (TextView) findViewById(R.id.from_tv);
        toTv = (TextView) findViewById(R.id.to_tv);
        fromRL.setOnClickListener(this);
        toRL.setOnClickListener(this);

        sanchu = (TextView) findViewById(R.id.sanchu);
        sanchu.setOnClickListener(this);

        kes = (TextView) findViewById(R.id.kes);
        hospital_tv = (TextView) findViewById(R.id.hospital_tv);
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);

        // Prefills from the existing record so that saving without touching a field resends its
        // current values. hospitalName and hospitalId are copied as well because the update
        // request reads these fields, not the text views.
        if (studylist != null) {
            sanchu.setVisibility(View.VISIBLE);
            hospital_tv.setText(studylist.getHospitalname());
            kes.setText(studylist.getDepartmentname());
            hospitalName = studylist.getHospitalname();
            hospitalId = studylist.getHospital();
            fromTv.setText(studylist.getYearf());
            toTv.setText(studylist.getYeart());
        }
    };

    private String hospitalName;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 128 is handled, whatever the request code was; its data carries the
        // hospital name, the hospital id and the province id.
        switch (resultCode) {
        case 128:
            hospitalName = data.getStringExtra("hosp");
            hospitalId = data.getLongExtra("hospid", -1);
            selectedProvinceId = data.getStringExtra("provinceId");
            hospital_tv.setText(hospitalName);
            break;

        default:
            break;
        }
    }

    private String selectedProvinceId;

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
            dolgkes();
            break;
        case R.id.dlog:
            // Loads the province list first and only then opens ChooseProvinceActivity with it, so
            // the picker starts with data. On a non-OK response the server message is shown and
            // nothing opens.
            String url = "http://api.service.example:8082/App/set/getDictAreaList";
            RequestParams params = new RequestParams();
            params.put("accountname", SPUtils.getaccountname(context));
            params.put("token", SPUtils.gettoken(context));
            HTTPHelper.get(url, params, new HttpResponseHandler(url) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    final GetProviceResponse response = GsonHelper.fromJson(result, GetProviceResponse.class);
                    if (response.isOK()) {
                        Intent intent = new Intent(context, ChooseProvinceActivity.class);
                        intent.putExtra("select", 0);
                        intent.putExtra("GetProviceResponse", response);
                        // Request code 1 is not checked on return, because onActivityResult reacts
                        // to the result code alone.
                        startActivityForResult(intent, 1);
                    } else {
                        ToastUtils.showTextToast(context, response.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                        Throwable error) {
                    super.onFailure(statusCode, headers, responseBody, error);
                    GetProviceResponse response = new GetProviceResponse();
                    ToastUtils.showTextToast(context, response.getMessage());
                }
            });
            break;

        case R.id.baoc:
            submit();
            break;
        }
    }

    /**
     * Deletes the record being edited and closes the screen once the call finishes, whatever the
     * response says. In add mode it does nothing.
     */
    private void delete() {
        if (studylist != null) {
            DeleteSociologyRequest request = new DeleteSociologyRequest(MyApplication
                    .getLoginResponse().getPhonenumber(), MyApplication.getLoginResponse().getId(),
                    studylist.getId(), MyApplication.getLoginResponse().getToken());
            MeAPI.deletestudy(new HTTPHandler() {
                @Override
                public void onFinish(BaseResponse response) {
                    finish();
                }
            }, request);
        }
    }

    /**
     * Saves the form: it reads both years from the text views, then either updates the existing
     * record or adds a new one. The screen closes only on an OK response; otherwise the server
     * message is shown.
     */
    private void submit() {
        String from = fromTv.getText().toString();
        String to = toTv.getText().toString();

        if (studylist != null) {
            // 修改
            UpdateStudyRequest request = new UpdateStudyRequest(MyApplication.getLoginResponse()
                    .getPhonenumber(), "" + MyApplication.getLoginResponse().getId(), hospitalId,
                    studylist.getDepartment(), MyApplication.getLoginResponse().getToken(), from,
                    to, hospitalName, "" + studylist.getId());

            // The department starts as the record's stored one and is replaced only if the user
            // picked one in this session, since only citykeytwo sets kesileid. The request is
            // built before the year checks, so a missing year stops only the send.
            if (!TextUtils.isEmpty(kesileid)) {
                request.setDepartment(kesileid);
            }
            if (TextUtils.isEmpty(from)) {
                ToastUtils.showTextToast(context, "请选择开始年份");
            } else if (TextUtils.isEmpty(to)) {
                ToastUtils.showTextToast(context, "请选择终止年份");
            } else {
                MeAPI.updatestudy(new HTTPHandler() {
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
            // 添加
            if (TextUtils.isEmpty(hospital_tv.getText().toString().trim())) {
                // In add mode every field is required. Checks run in the order hospital text,
                // department key, start year, end year, and only the first missing one is
                // reported.
                UIHelper.showToast(this, "请选择医院");
            } else if (TextUtils.isEmpty(kesileid)) {
                UIHelper.showToast(this, "请选择科室");
            } else if (TextUtils.isEmpty(from)) {
                ToastUtils.showTextToast(context, "请选择开始年份");
            } else if (TextUtils.isEmpty(to)) {
                ToastUtils.showTextToast(context, "请选择终止年份");
            } else {
                // The hospital is sent both as its displayed name and as hospitalId converted to
                // text.
                AddStudyRequest request = new AddStudyRequest(MyApplication.getLoginResponse()
                        .getPhonenumber(), "" + MyApplication.getLoginResponse().getId(),
                        hospital_tv.getText().toString().trim(), kesileid, MyApplication
                                .getLoginResponse().getToken(), from, to, "" + hospitalId);
                MeAPI.addstudy(new HTTPHandler() {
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

    /**
     * Shows a centered input popup whose width is the screen width minus 40 dp, and dims the
     * activity to 40% opacity. The popup is built once and reused, with its input cleared on every
     * show. Both buttons dismiss it through ondismiss so the dimming is undone, and OK refuses an
     * empty entry with a toast.
     */
    private void showWindow() {
        if (addXuexiaoWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.popwindow_add_xuexiao, null);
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
                    if (TextUtils.isEmpty(notes)) {
                        ToastUtils.showTextToast(context, "学校不能为空");
                    } else {
                        addXuexiaoWindow.dismiss();
                        ondismiss();
                    }
                }
            });
            addXuexiaoWindow = new PopupWindow(view,
                    ScreemHelper.getScreenWidth(context) - ScreemHelper.dp2px(context, 40),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Focusable so that the EditText inside can take keyboard input.
            addXuexiaoWindow.setFocusable(true);
            addXuexiaoWindow.setOutsideTouchable(false);
        }
        et_input.setText("");
        et_input.setHint("请输入医院");
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.4f;
        getWindow().setAttributes(lp);
        addXuexiaoWindow.showAtLocation(rl_root, Gravity.CENTER, 0, 0);

    }

    /**
     * Restores full window opacity after the popup closes; it must run on each dismissal, or the
     * activity stays dimmed.
     */
    private void ondismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    private TextView kes;

    /**
     * Map<科室名, 同组科室名>
     */
    private Map<String, String[]> mAreaDatasMapkes = new HashMap<String, String[]>();
    /**
     * Map<科室分组名, 组内科室名>
     */
    private Map<String, String[]> mCitisDatasMapkes = new HashMap<String, String[]>();
    private WheelViewtools mPkes;
    private WheelViewtools mPkesii;
    /**
     * 所有科室分组
     */
    private String[] mProvinceDataskes;
    /**
     * 当前分组的名称
     */
    private String mCurrentProviceNamekesi;
    /**
     * 当前科室的名称
     */
    private String mCurrentCityNameksi;
    /**
     * Key of the chosen group, set together with kesileid when a department is confirmed.
     */
    private String kesid;

    /**
     * Key of the chosen department. It stays empty until the department dialog's select button
     * runs citykeytwo, and add mode requires it.
     */
    private String kesileid;

    /**
     * 监听滚轮切换
     */
    @Override
    public void onChanged(WheelViewtools wheel, int oldValue, int newValue) {
        // Moving the group wheel rebuilds the department wheel; moving the department wheel only
        // refreshes the current department name.
        if (wheel == mPkes) {
            updateCitieskesi();
        } else if (wheel == mPkesii) {
            updateAreaskes();
        }
    }

    /**
     * Opens the department picker: it builds and shows the dialog first so that CustomView holds
     * its layout, wires close and select, then fills the wheels in reflushtwo. Select writes the
     * shown department name into kes and resolves its key through citykeytwo.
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
                dialog.dismiss();
            }
        });
        TextView select = (TextView) CustomView.findViewById(R.id.text_select);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                kes.setText("" + mCurrentCityNameksi);
                citykeytwo();
            }
        });
        reflushtwo();
    }

    protected AlertDialog.Builder myBuilderkesi(Context context) {
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        CustomView = inflater.inflate(R.layout.dl_adddolgtools, null);
        return builder.setView(CustomView);
    }

    /**
     * Turns the current wheel positions into keys by re-reading "departmentlist": the group wheel
     * index selects the group, and the department wheel index picks from that group's codelist
     * keys. Example: take group 1 with codelist [{name "A", key "k1"}, {name "B", key "k2"}] and
     * the second wheel at 1. The result is kes "B", kesid equal to group 1's key, and kesileid
     * "k2". This relies on the same list order that reflushtwo used to fill the wheels.
     */
    private void citykeytwo() {
        int pCurrent = mPkes.getCurrentItem();
        // The login response is serialized with Gson and reparsed with fastjson so that its
        // department list can be walked as untyped JSON.
        String son = GsonHelper.toJson(MyApplication.getLoginResponse());
        JSONArray jsonArray = JSONObject.parseObject(son).getJSONArray("departmentlist");
        List<Arealist> info4 = JSONObject.parseArray(jsonArray.toJSONString(), Arealist.class);
        JSONArray jsonCs = jsonArray.getJSONObject(pCurrent).getJSONArray("codelist");
        String[] key = new String[jsonCs.size()];
        for (int j = 0; j < jsonCs.size(); j++) {
            String city = jsonCs.getJSONObject(j).getString("key");
            key[j] = city;
        }
        kesid = info4.get(pCurrent).getKey();
        pCurrent = mPkesii.getCurrentItem();
        kesileid = key[pCurrent];
    }

    /**
     * Fills the department picker from the login response: group names go into mProvinceDataskes
     * in list order, and each group's department names go into the maps. A group whose codelist is
     * absent or unreadable keeps its name on the first wheel but gets no map entry, which
     * updateCitieskesi shows as a single blank item. The maps are fields, so reopening the picker
     * overwrites the same keys rather than starting empty.
     */
    private void reflushtwo() {
        try {
            String son = GsonHelper.toJson(MyApplication.getLoginResponse());
            JSONArray jsonArray = JSONObject.parseObject(son).getJSONArray("departmentlist");
            mProvinceDataskes = new String[jsonArray.size()];
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);
                String province = jsonP.getString("name");
                mProvinceDataskes[i] = province;
                JSONArray jsonCs;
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

        mPkes.setViewAdapter(new ArrayWheelAdapter<String>(this, mProvinceDataskes));
        // 添加change事件
        mPkes.addChangingListener(this);
        // 设置可见条目数
        mPkes.setVisibleItems(5);
        // 添加change事件
        mPkesii.addChangingListener(this);
        // 设置可见条目数
        mPkesii.setVisibleItems(5);

        // The department wheel is rebuilt first because updateAreaskes reads the group name that
        // updateCitieskesi sets.
        updateCitieskesi();
        updateAreaskes();
    }

    /**
     * Reads the group under the first wheel and loads its department names into the second wheel,
     * falling back to one blank entry. It then resets the second wheel to its first item, so the
     * wheel's index always lies within the new array.
     */
    private void updateCitieskesi() {
        int pCurrent = mPkes.getCurrentItem();
        mCurrentProviceNamekesi = mProvinceDataskes[pCurrent];
        String[] cities = mCitisDatasMapkes.get(mCurrentProviceNamekesi);
        if (cities == null) {
            cities = new String[] { "" };
        }
        mPkesii.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        mPkesii.setCurrentItem(0);
        updateAreaskes();
    }

    /**
     * Records the department under the second wheel as mCurrentCityNameksi, which becomes the text
     * shown when select is pressed; a group with no map entry yields an empty name.
     */
    private void updateAreaskes() {
        int pCurrent = mPkesii.getCurrentItem();
        String[] cities = mCitisDatasMapkes.get(mCurrentProviceNamekesi);
        mCurrentCityNameksi = cities == null ? "" : cities[pCurrent];
        String[] areas = mAreaDatasMapkes.get(mCurrentCityNameksi);
        if (areas == null) {
            areas = new String[] { "" };
        }
    }

    /**
     * Inflates the single-wheel year layout into CustomView, replacing any earlier dialog's view,
     * and returns a builder that uses it.
     */
    protected AlertDialog.Builder myBuilder(Context context) {
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        CustomView = inflater.inflate(R.layout.dl_adddolg, null);
        return builder.setView(CustomView);
    }

    /**
     * Shows a year wheel over Util.getYearsToSelect() and, on select, writes the year at the
     * wheel's index into fromTv; close leaves the text unchanged. The array is fetched again on
     * select, so the index matches only while that method returns the same list each time.
     */
    private void showFromYearsDialog() {
        AlertDialog.Builder builder = myBuilder(this);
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
                fromTv.setText(Util.getYearsToSelect()[fromYearView.getCurrentItem()]);
            }
        });

        fromYearView.setViewAdapter(new ArrayWheelAdapter<String>(context, Util
                .getYearsToSelect()));
        // Every year is visible at once, because the visible count equals the array length.
        fromYearView.setVisibleItems(Util.getYearsToSelect().length);
    }

    /**
     * Same flow as the start-year dialog but writes to toTv; submit only checks that each year is
     * non-empty.
     */
    private void showToYearsDialog() {
        AlertDialog.Builder builder = myBuilder(this);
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

        toYearView.setViewAdapter(new ArrayWheelAdapter<String>(context, Util.getYearsToSelect()));
        toYearView.setVisibleItems(Util.getYearsToSelect().length);
    }

    /**
     * Asks for confirmation before deleting. Only the positive button sends the delete request;
     * the negative one just closes the prompt.
     */
    private void showConfirmDeleteDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        builder.setMessage("确定删除此条记录");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 删除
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
