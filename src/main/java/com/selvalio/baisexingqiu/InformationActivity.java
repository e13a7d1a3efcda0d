/*
 * Collects a doctor's registration details (user name, sex, avatar, hospital, department and rank)
 * and submits them to the server. The hospital comes from a network fetch of the area dictionary
 * followed by ChooseProvinceActivity under request code 1999. Department and rank come from wheel
 * dialogs built from JSON held in HttpContans. The avatar comes from the gallery or camera, passes
 * through a crop activity, and is stored as a string in image. Each dialog builder replaces
 * CustomView, so wheel lookups must run right after the builder. submit validates the fields,
 * registers, opens GuideActivity, finishes this screen and then logs in.
 */
package com.selvalio.baisexingqiu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.tencent.android.tpush.XGPushConfig;
import com.selvalio.CircleImageView.Tools;
import com.selvalio.adapater.CommonAdapter;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.api.CommonAPI;
import com.selvalio.http.request.LoginRequest;
import com.selvalio.http.request.RegistDomesticDoctorRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetProviceResponse;
import com.selvalio.http.response.LoginResponse;
import com.selvalio.model.Arealist;
import com.selvalio.model.Doctorclasslist;
import com.selvalio.model.Hospitallist;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.CommonUtil;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.HttpContans;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.UIHelper;
import com.selvalio.utils.ViewHolder;
import com.selvalio.widgets.LinearLayoutView;
import com.selvalio.widgets.LinearLayoutView.KeyBordStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

import pcom.mrwujay.cascade.activity.ZbaseActivity;
import pcom.ucloud.widget.OnWheelChangedListener;
import pcom.ucloud.widget.WheelViewtools;
import pcom.ucloud.widget.adapters.ArrayWheelAdapter;

/**
 * 用户注册信息界面
 */
public class InformationActivity extends ZbaseActivity implements
        OnClickListener, OnWheelChangedListener,KeyBordStateListener {

    /**
     * Shows the name of the department sub-item confirmed in the department dialog.
     */
    private TextView keshi;

    /**
     * Shows the hospital name, set either by a tap in lv_hospital or by the ChooseProvinceActivity
     * result.
     */
    private TextView hootl;

    private EditText yonghum;

    private LinearLayout ll_can_hide;

    /**
     * Root layout that reports keyboard show/hide changes to stateChange through the listener set
     * in onCreate.
     */
    private LinearLayoutView llv_root;

    private TextView hospital_tv;

    private JSONObject mJsonObj;

    /**
     * Labels for the first wheel of the area, department and rank dialogs, filled by reflush,
     * reflushtwo and reflushfor. Each index equals the position of that entry in its JSON array.
     */
    private String[] mProvinceDatas;
    private String[] mProvinceDataskes;
    private String[] mProvinceDataszij;
    /** 所有省 */
    private WheelViewtools mProvince;
    /** 所有市 */
    private WheelViewtools mCity;
    /** 科室 */
    private WheelViewtools mPkes;
    /**
     * Second wheel of the department dialog, listing the codelist names of the department selected
     * in mPkes.
     */
    private WheelViewtools mPkesii;
    /** 职级 */
    private WheelViewtools mPziji;

    /**
     * Photo-source chooser dialog; dolg and dolgkes use local variables of the same name for their
     * own dialogs.
     */
    private Dialog dialog;

    private Button gallery;

    private Button photograph;

    private Button button;

    private RelativeLayout gunluntoos;

    private RelativeLayout gunlunthere;

    private TextView sexnan;

    private TextView sexnv;

    /**
     * Content view of the most recently built wheel dialog; myBuilder and myBuilderkesi overwrite
     * it, so findViewById on it must follow the builder call.
     */
    private View CustomView;

    private TextView close;

    private TextView select;
    private TextView zhiji;

    private String password;

    private XCRoundImageViewByXfermode headportrait;

    /**
     * Maps a first-level name (province, department or rank) to the names of its sub-items, in
     * JSON order.
     */
    private Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    private Map<String, String[]> mCitisDatasMapkes = new HashMap<String, String[]>();
    private Map<String, String[]> mCitisDatasMapzj = new HashMap<String, String[]>();
    private String mCurrentProviceName;

    /**
     * Maps each city name to the full city array of its province. With cities A and B, both A and
     * B map to [A, B]; a repeated city name keeps the last province's array.
     */
    private Map<String, String[]> mAreaDatasMap = new HashMap<String, String[]>();
    private String mCurrentCityName;

    private Map<String, String[]> mAreaDatasMapkes = new HashMap<String, String[]>();
    private String mCurrentCityNameksi;

    private String mCurrentProviceNamekesi;
    private String mCurrentProviceNamezj;

    private Drawable sexnormal;

    private Drawable sexSelected;

    private String accountname;

    /**
     * Labels for the two photo sources.
     */
    private String[] items = { "选择本地图片", "拍照" };

    /**
     * Request codes dispatched in onActivityResult; the hospital chooser uses the literal 1999
     * instead.
     */
    private static final int CAMERA_REQUEST_CODE = 1;

    private static final int IMAGE_REQUEST_CODE = 0;

    private static final int RESULT_REQUEST_CODE = 2;

    /**
     * Camera output file name; each capture writes the same path and overwrites the previous
     * photo.
     */
    private static final String IMAGE_FILE_NAME = "faceImage.jpeg";

    private Button styleSmall;

    /**
     * String form of the cropped avatar from CommonUtil.bitmaptoString; stays null until a crop
     * returns and is sent as is.
     */
    private String image = null;

    /**
     * true sends sex "0" and false sends "1" in the registration request.
     */
    private boolean isMan = true;

    /**
     * Set only when external storage is present at capture time; the camera branch of
     * onActivityResult reads it back.
     */
    private String tempFilePath;

    private Dialog uploadDialog;

    /**
     * Province id returned by the hospital chooser, sent with the registration.
     */
    private String selectedProvinceId;
    /**
     * Scratch array shared by citykey and citykeytwo, holding the keys of the sub-items under the
     * selected first-level entry.
     */
    private String[] key;
    private String provincek;
    private String cityk;
    private String kesid;
    private String kesileid;
    private String ziji;
    private String hospitalName;
    private Hospitallist hospitallist;
    /**
     * Defaults to -1 when the chooser result lacks "hospid"; sent as its decimal string, for
     * example "-1".
     */
    private long hospitalId;
    private CommonAdapter<Hospitallist> adapter;

    private ListView lv_hospital;

    /**
     * Shares the list reference held in HttpContans.
     */
    private List<Hospitallist> hospitallists = HttpContans.hospitallist;
    /**
     * Backing list of adapter; the adapter keeps this reference, so displayed changes must mutate
     * this list.
     */
    private List<Hospitallist> hospitals = new ArrayList<Hospitallist>(); // 要显示的数据

    /**
     * State 0 shows ll_can_hide and 1 hides it; any other value leaves it unchanged.
     */
    @Override
    public void stateChange(int state) {
        switch (state) {
            case 0:
                ll_can_hide.setVisibility(View.VISIBLE);
                break;
            case 1:
                ll_can_hide.setVisibility(View.GONE);
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_information_jcxx);
        // Both extras are forwarded unchanged in the registration and login requests; they are
        // null if the caller did not supply them.
        password = getIntent().getStringExtra("password");
        accountname = getIntent().getStringExtra("accountname");
        yonghum = (EditText) findViewById(R.id.yonghum);
        hootl = (TextView) findViewById(R.id.suozyiyuan);
        ll_can_hide = (LinearLayout) findViewById(R.id.ll_can_hide);
        llv_root = (LinearLayoutView) findViewById(R.id.llv_root);
        llv_root.setKeyBordStateListener(this);
        lv_hospital = (ListView) findViewById(R.id.lv_hospital);
        adapter = new CommonAdapter<Hospitallist>(context,hospitals,R.layout.item_search_hospital) {
            @Override
            public void convert(ViewHolder helper,  Hospitallist item) {
                // Each row shows only the hospital name.
                helper.getView(R.id.tv_hospital_name, TextView.class).setText(item.getName());
            }
        };
        lv_hospital.setAdapter(adapter);
        lv_hospital.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // Updates only hootl and the hospitallist field and hides the list; submit checks
                // and sends hospitalName and hospitalId, which come from the chooser result.
                hospitallist = (Hospitallist) arg0.getItemAtPosition(arg2);
                hootl.setText(hospitallist.getName());
                lv_hospital.setVisibility(View.GONE);
            }
        });
        styleSmall = (Button) findViewById(R.id.tijiao);
        styleSmall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                submit();
            }
        });

        keshi = (TextView) findViewById(R.id.keshi);
        zhiji = (TextView) findViewById(R.id.zhiji);
        gunluntoos = (RelativeLayout) findViewById(R.id.gunluntwo);
        gunluntoos.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dolgkes();
            }
        });
        gunlunthere = (RelativeLayout) findViewById(R.id.gunlunthere);
        gunlunthere.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dolg();
            }
        });
        // Sets up the avatar view before the sex toggles are wired.
        initViews();

        sexnan = (TextView) findViewById(R.id.sex_nan);
        sexnan.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Acts only when the selection changes, so repeated taps on the current choice do
                // nothing.
                if (isMan == false) {
                    sexnan.setCompoundDrawables(sexSelected, null, null, null);
                    sexnv.setCompoundDrawables(sexnormal, null, null, null);
                    isMan = true;
                }
            }
        });
        sexnv = (TextView) findViewById(R.id.sex_nv);
        sexnv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (isMan != false) {
                    sexnv.setCompoundDrawables(sexSelected, null, null, null);
                    sexnan.setCompoundDrawables(sexnormal, null, null, null);
                    isMan = false;
                }

            }
        });
        // sexnormal is the unselected look and sexSelected the selected look. Bounds must be set
        // because setCompoundDrawables draws nothing for a drawable without bounds.
        sexnormal = getResources().getDrawable(R.drawable.sexnv);
        sexSelected = getResources().getDrawable(R.drawable.sexnan);
        sexnormal.setBounds(0, 0, sexnormal.getIntrinsicWidth(),
                sexnormal.getIntrinsicHeight());
        sexSelected.setBounds(0, 0, sexSelected.getIntrinsicWidth(),
                sexSelected.getIntrinsicHeight());
        
        // Tapping the hospital row starts the area fetch, which leads to the hospital chooser.
        findViewById(R.id.ll_suozyiyuan).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseProvince();
            }
        });
    }
    
    /**    
     * 选择省市
     */
    private void chooseProvince() {
        // Area dictionary endpoint, queried with the stored account name and token.
        String url = "http://app-server.example:8082/app/set/getDictAreaList";
        RequestParams params = new RequestParams();
        params.put("accountname", SPUtils.getaccountname(context));
        params.put("token", SPUtils.gettoken(context));
        HTTPHelper.get(url, params, new HttpResponseHandler(url) {
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                    byte[] responseBody) {
                // The parse reads the handler's result field after super.onSuccess has run.
                super.onSuccess(statusCode, headers, responseBody);
                GetProviceResponse response = GsonHelper.fromJson(result,
                        GetProviceResponse.class);
                if (response.isOK()) {// 成功
                    Intent intent = new Intent(InformationActivity.this.context,
                            ChooseProvinceActivity.class);
                    // The "select" extra and the response are passed to the chooser, whose reply
                    // arrives under code 1999.
                    intent.putExtra("select", 0);
                    intent.putExtra("GetProviceResponse", response);
                    // 1999 must match the case in onActivityResult that reads hosp, hospid and
                    // provinceId.
                    startActivityForResult(intent, 1999);
                } else {
                    ToastUtils.showTextToast(InformationActivity.this.context, response.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,
                    byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                GetProviceResponse response = new GetProviceResponse();
                ToastUtils.showTextToast(InformationActivity.this.context, response.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // No cases are handled, so a click routed to the activity itself does nothing.
        switch (v.getId()) {

        }
    }

  //选择城市
    private void dolgcity() {
        // Reuses the two-wheel layout shared with the department dialog; the wheels are looked up
        // in the CustomView just inflated.
        AlertDialog.Builder builder = myBuilderkesi(this);
        final AlertDialog dialogkesi = builder.show();
        // Only the close or select buttons dismiss the dialog; outside touches do not.
        dialogkesi.setCanceledOnTouchOutside(false);

        mProvince = (WheelViewtools) CustomView.findViewById(R.id.layout);
        mCity = (WheelViewtools) CustomView.findViewById(R.id.layot1);

        close = (TextView) CustomView.findViewById(R.id.text_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogkesi.dismiss();
            }
        });

        select = (TextView) CustomView.findViewById(R.id.text_select);
        select.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wheel positions are still readable after dismiss, so citykey can use them.
                dialogkesi.dismiss();
                citykey();
            }
        });
        // Fills the wheels after the listeners are attached to the dialog's buttons.
        reflush();
    }

    /**
     * Re-parses HttpContans.result and turns wheel positions into keys. With the province wheel at
     * 2 and the city wheel at 1, provincek = arealist[2].key and cityk =
     * arealist[2].citylist[1].key.
     */
    private void citykey() {
        int pCurrent = mProvince.getCurrentItem();
        JSONArray jsonArray = JSONObject.parseObject(HttpContans.result.toString()).getJSONArray("arealist");
        List<Arealist> info4 = JSONObject.parseArray(jsonArray.toJSONString(), Arealist.class);
        JSONObject linshi = jsonArray.getJSONObject(pCurrent);
        JSONArray jsonCs = linshi.getJSONArray("citylist");
        // key is replaced by a new array whichever branch runs.
        if (key == null) {
        } else {
            key = null;
        }
        key = new String[jsonCs.size()];
        for (int j = 0; j < jsonCs.size(); j++) {
            JSONObject eachCity1 = jsonCs.getJSONObject(j);
            String city = eachCity1.getString("key");
            key[j] = city;
        }
        provincek = info4.get(pCurrent).getKey();
        pCurrent = mCity.getCurrentItem();
        // Valid because updateCities builds the city wheel from this same province's citylist in
        // the same order.
        cityk = key[pCurrent];
    }

    /**
     * Same mapping as citykey for departments: kesid becomes the key of the department at the
     * mPkes index, and kesileid the key of its codelist entry at the mPkesii index.
     */
    private void citykeytwo() {
        int pCurrent = mPkes.getCurrentItem();
        JSONArray jsonArray = JSONObject.parseObject(HttpContans.result.toString()).getJSONArray("departmentlist");
        List<Arealist> info4 = JSONObject.parseArray(jsonArray.toJSONString(), Arealist.class);
        JSONObject linshi = jsonArray.getJSONObject(pCurrent);
        JSONArray jsonCs = linshi.getJSONArray("codelist");
        if (key == null) {
        } else {
            key = null;
        }
        key = new String[jsonCs.size()];
        for (int j = 0; j < jsonCs.size(); j++) {
            JSONObject eachCity1 = jsonCs.getJSONObject(j);
            String city = eachCity1.getString("key");
            key[j] = city;
        }
        // submit requires kesid to be non-empty but sends kesileid.
        kesid = info4.get(pCurrent).getKey();
        pCurrent = mPkesii.getCurrentItem();
        kesileid = key[pCurrent];
    }

    /**
     * Sets ziji to the key of the rank at the mPziji index; this works because reflushfor lists
     * rank names in the same array order.
     */
    private void citykeyziji() {
        int pCurrent = mPziji.getCurrentItem();
        JSONArray jsonArray = JSONObject.parseObject(HttpContans.result.toString()).getJSONArray("doctorclasslist");
        List<Doctorclasslist> info4 = JSONObject.parseArray(jsonArray.toJSONString(), Doctorclasslist.class);
        ziji = info4.get(pCurrent).getKey();
    }

    /**
     * Rank dialog: a single wheel in the dl_adddolg layout, whose id is layot1.
     */
    private void dolg() {
        AlertDialog.Builder builder = myBuilder(this);
        final AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);

        mPziji = (WheelViewtools) CustomView.findViewById(R.id.layot1);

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
                // mCurrentProviceNamezj is kept in step with the wheel by updateCitieszj, so the
                // label shows the name under the wheel at confirmation.
                zhiji.setText("" + mCurrentProviceNamezj);
                citykeyziji();
            }
        });
        reflushfor();
    }

    /**
     * Department dialog: the first wheel lists departments and the second their codelist entries.
     */
    private void dolgkes() {
        AlertDialog.Builder builder = myBuilderkesi(this);
        final AlertDialog dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        mPkes = (WheelViewtools) CustomView.findViewById(R.id.layout);
        mPkesii = (WheelViewtools) CustomView.findViewById(R.id.layot1);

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
                // Shows the sub-item name tracked by updateAreaskes, not the department name.
                keshi.setText("" + mCurrentCityNameksi);
                citykeytwo();
            }
        });
        reflushtwo();
    }

    /**
     * 提交注册信息
     */
    private void submit() {
        // 用户名
         final String name = yonghum.getText().toString();
        // Checks run in order and only the first failure shows a toast; nothing is sent unless
        // name, hospitalName, kesid and ziji are all present.
        if(TextUtils.isEmpty(name)){
            UIHelper.showToast(InformationActivity.this, "请输入用户名");
            yonghum.requestFocus();
        }else if(hospitalName == null){
            UIHelper.showToast(InformationActivity.this, "请输入所在医院名称");
        }else if(TextUtils.isEmpty(kesid)){
            UIHelper.showToast(InformationActivity.this, "请选择科室");
        }else if(TextUtils.isEmpty(ziji)){
            UIHelper.showToast(InformationActivity.this, "请选择职级");
        }else{
            // The loading dialog is created once and reused on later submits.
            if(uploadDialog == null){
                uploadDialog = UIHelper.createLoadingDialog(InformationActivity.this, "正在上传");
            }
            uploadDialog.show();
            CommonAPI.registdomesticdoctor(new HTTPHandler() {

                @Override
                public void onFinish(BaseResponse response) {
                    // Dismissed before the result is checked, so it closes on both success and
                    // error.
                    uploadDialog.dismiss();
                    if (response.isOK()) {
                        ToastUtils.showTextToast(context, "注册成功");
                        // Opens the guide screen with the name and finishes this activity, then
                        // logs in with the same account and password. The login callback can only
                        // toast.
                        Intent intent = new Intent(context,
                                GuideActivity.class);
                        intent.putExtra("name", name);
                        startActivity(intent);
                        finish();
                        CommonAPI.login(new HTTPHandler() {

                            @Override
                            public void onFinish(BaseResponse response) {
                                if (response.isOK()) {
                                    String approve = ((LoginResponse)response).getApprove();
                                    // Approval status "3" is treated as a failed identity check.
                                    if("3".equalsIgnoreCase(approve)){
                                        ToastUtils.showTextToast(context, "对不起，您的身份认证失败");
                                    }
                                }
                            }
                        },new LoginRequest(accountname, password,XGPushConfig.getToken(getApplicationContext())));
                    } else {
                    	ToastUtils.showTextToast(context, response.getMessage());
                    }
                }
            }, new RegistDomesticDoctorRequest(accountname, password, name, isMan ? "0" : "1", image, selectedProvinceId, cityk, hospitalId+"", hospitalName, kesileid, ziji,SPUtils.gettoken(context),XGPushConfig.getToken(getApplicationContext())));
        }
    }

    /**
     * 头像
     */
    private void initViews() {
        headportrait = (XCRoundImageViewByXfermode) findViewById(R.id.imageView1);
        headportrait.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
               showDialogs();
            }
        });

        // Oval shape with border radius 50 for the avatar.
        headportrait.setType(XCRoundImageViewByXfermode.TYPE_OVAL);
        headportrait.setRoundBorderRadius(50);
    }

    /**
     * 显示选择dialog
     */
    private void showDialogs() {
        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 根据x，y坐标设置窗口需要显示的位置
        wl.x = 0; // x小于0左移，大于0右移
        // A y offset equal to the display height pushes the window down as far as the screen
        // allows.
        wl.y = getWindowManager().getDefaultDisplay().getHeight(); // y小于0上移，大于0下移
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Applies the edited window attributes before the dialog is shown.
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        button = (Button) contentView.findViewById(R.id.popwqx);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        gallery = (Button) contentView.findViewById(R.id.tuku);
        gallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
				Intent intent = null;
				// Before KitKat the generic image content picker is used; from KitKat on, the
				// MediaStore image picker is used. Either result arrives under IMAGE_REQUEST_CODE.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					intent = new Intent(Intent.ACTION_GET_CONTENT);
			        intent.setType("image/*");
				} else {
					intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				}
				startActivityForResult(intent, IMAGE_REQUEST_CODE);		
				dialog.dismiss();
            }
        });
        photograph = (Button) contentView.findViewById(R.id.bendi);
        photograph.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intentFromCapture = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
				// Only with storage present does the camera get an output file and tempFilePath
				// get set; without storage no EXTRA_OUTPUT is passed.
				if (Tools.hasSdcard()) {
					// The target folder is DCIM inside the public Pictures directory, created if
					// missing.
					File baseDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) ,Environment.DIRECTORY_DCIM);
					if(!baseDir.exists()){
						baseDir.mkdirs();
					}
					File cif = new File(baseDir,IMAGE_FILE_NAME);
					tempFilePath = cif.getPath();
					intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(cif));
				}
                startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                dialog.dismiss();
            }
        });
    }

    /**
     * 返回图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        /**
         * 选择去向
         */
        switch (requestCode) {
			case CAMERA_REQUEST_CODE :// 相机
				// A cancelled capture is ignored. On success the photo is read from tempFilePath,
				// since the camera was told to write there.
				if (resultCode != RESULT_OK) {
					break;
				}
				if (Tools.hasSdcard()) { 
					File tempFile = new File(tempFilePath);
					Uri uri = Uri.fromFile(tempFile); 
					startPhotoZoom(uri);
				} else { 
					Toast.makeText(InformationActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_LONG).show();
				}
				break;
			case IMAGE_REQUEST_CODE :// 本地
				// The gallery branch checks data instead of resultCode; a cancelled pick returns
				// null data and is skipped.
				if (data != null) { 
					startPhotoZoom(data.getData());
				}
				break;
			// Crop result: getImageToView reads the bitmap from the extras.
			case RESULT_REQUEST_CODE :
				if (data != null) {
					getImageToView(data);
				}
				break;
			case 1999:
				switch (resultCode) {
				// The chooser returns 128 with a selection. Every 1999 path calls super and
				// returns early, so the trailing super call does not run a second time.
				case 128:
					hospitalName = data.getStringExtra("hosp");
	                hospitalId = data.getLongExtra("hospid", -1L);
	                selectedProvinceId = data.getStringExtra("provinceId");
	                hootl.setText(hospitalName);
	                hootl.setTextColor(Color.BLACK);
					super.onActivityResult(requestCode, resultCode, data);
					return;

				default:
					super.onActivityResult(requestCode, resultCode, data);
					return;
				}
        }

        // Reached by the camera, gallery and crop codes and by unknown codes, giving each one
        // super call.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 剪切图片
     */
    public void startPhotoZoom(Uri uri) {
        // Requests a square crop of 320 by 320 pixels. Because return-data is true, the bitmap
        // comes back in the "data" extra rather than as a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪切的图片的宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 截取图片
     */
    private void getImageToView(Intent data) {
        Bundle extras = data.getExtras();
        // A result without extras leaves both the avatar and image unchanged.
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(photo);
            headportrait.setImageDrawable(drawable);
            // This string replaces any earlier avatar and is what submit sends.
            image = CommonUtil.bitmaptoString(photo);
        }
    }

    /**
     * 刷新 省市的json数据
     */
    private void reflush() {
        // Builds the province labels and the city maps from the arealist JSON in
        // HttpContans.result. For example, province P with cities A and B gives mProvinceDatas[i]
        // = P and P → [A, B].
        try {
            JSONArray jsonArray = JSONObject.parseObject(HttpContans.result.toString()).getJSONArray("arealist");
            mProvinceDatas = new String[jsonArray.size()];
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);
                String province = jsonP.getString("name");
                mProvinceDatas[i] = province;
                JSONArray jsonCs = null;
                try {
                    jsonCs = jsonP.getJSONArray("citylist");
                } catch (Exception e1) {
                    // A province without a readable citylist keeps its label but gets no map
                    // entry, and updateCities then shows a single empty city.
                    continue;
                }
                String[] mCitiesDatas = new String[jsonCs.size()];
                for (int j = 0; j < jsonCs.size(); j++) {
                    JSONObject eachCity = jsonCs.getJSONObject(j);
                    String city = eachCity.getString("name");
                    mCitiesDatas[j] = city;

                    mAreaDatasMap.put(city, mCitiesDatas);
                }

                mCitisDatasMap.put(province, mCitiesDatas);
            }
        } catch (JSONException e) {
            // Only fastjson JSONException is caught; the wheels are still set up with whatever was
            // filled.
            e.printStackTrace();
        }
        mJsonObj = null;
        mProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,mProvinceDatas));
        // Each dialog inflates new wheel views, so each wheel gets one listener.
        mProvince.addChangingListener(this);
        mCity.addChangingListener(this);
        mProvince.setVisibleItems(5);
        mCity.setVisibleItems(5);
        // updateCities already calls updateAreas, so the next line repeats the same update.
        updateCities();
        updateAreas();
    }

    /**
     * 刷新 科室的json数据
     */
    private void reflushtwo() {
        try {
            // Same structure as reflush, reading departmentlist and codelist from
            // HttpContans.resulttwo.
            JSONArray jsonArray = JSONObject.parseObject(HttpContans.resulttwo.toString()).getJSONArray("departmentlist");
            mProvinceDataskes = new String[jsonArray.size()];
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);
                String province = jsonP.getString("name");
                mProvinceDataskes[i] = province;
                JSONArray jsonCs = null;
                try {
                    jsonCs = jsonP.getJSONArray("codelist");
                } catch (Exception e1) {
                    continue;
                }
                // A missing codelist leaves the department label in place without sub-items.
                if (jsonCs == null) {
                    continue;
                }
                String[] mCitiesDatas = new String[jsonCs.size()];
                for (int j = 0; j < jsonCs.size(); j++) {
                    JSONObject eachCity = jsonCs.getJSONObject(j);
                    String city = eachCity.getString("name");
                    mCitiesDatas[j] = city;
                    mAreaDatasMapkes.put(city, mCitiesDatas);
                }

                mCitisDatasMapkes.put(province, mCitiesDatas);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        mJsonObj = null;
        mPkes.setViewAdapter(new ArrayWheelAdapter<String>(this,mProvinceDataskes));
        mPkes.addChangingListener(this);
        mPkes.setVisibleItems(5);
        mPkesii.addChangingListener(this);
        mPkesii.setVisibleItems(5);
        updateCitieskesi();
        updateAreaskes();

    }

    /**
     * Ranks have no sub-list, so only labels are built, from doctorclasslist in
     * HttpContans.resultfere.
     */
    private void reflushfor() {
        try {
            JSONArray jsonArray = JSONObject.parseObject(HttpContans.resultfere.toString()).getJSONArray("doctorclasslist");
            mProvinceDataszij = new String[jsonArray.size()];
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonP = jsonArray.getJSONObject(i);
                String province = jsonP.getString("name");
                mProvinceDataszij[i] = province;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mJsonObj = null;
        mPziji.setViewAdapter(new ArrayWheelAdapter<String>(this,mProvinceDataszij));
        mPziji.addChangingListener(this);
        mPziji.setVisibleItems(5);
        updateCitieszj();

    }

    /**
     * 得到城市
     */
    private void updateAreas() {
        // Sets mCurrentCityName from the selected province's city array at the city wheel's index.
        int pCurrent = mCity.getCurrentItem();
        mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
        String[] areas = mAreaDatasMap.get(mCurrentCityName);

        if (areas == null) {
            areas = new String[] { "" };
        }
    }

    /**
     * 得到省级
     */
    private void updateCities() {
        // Refills the city wheel for the selected province. Resetting it to item 0 keeps the index
        // in range: moving from a province with 10 cities at position 7 to one with 3 would
        // otherwise point past the end.
        int pCurrent = mProvince.getCurrentItem();
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);

        if (cities == null) {
            cities = new String[] { "" };
        }
        mCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
        mCity.setCurrentItem(0);
        updateAreas();
    }

    // 得到当前选中的科室子项
    private void updateAreaskes() {
        int pCurrent = mPkesii.getCurrentItem();
        String[] names = mCitisDatasMapkes.get(mCurrentProviceNamekesi);
        // A department with no sub-item entry yields an empty name instead of a lookup on null.
        mCurrentCityNameksi = names == null ? "" : names[pCurrent];
        String[] areas = mAreaDatasMapkes.get(mCurrentCityNameksi);

        if (areas == null) {
            areas = new String[] { "" };
        }
    }

    // 根据选中的科室刷新子项列表
    private void updateCitieskesi() {
        // Same refill-and-reset as updateCities, applied to the department wheels.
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

    private void updateCitieszj() {
        int pCurrent = mPziji.getCurrentItem();
        // Keeps the rank name under the wheel in step for dolg's select button.
        mCurrentProviceNamezj = mProvinceDataszij[pCurrent];
        String[] cities = mCitisDatasMapzj.get(mCurrentProviceNamezj);

        if (cities == null) {
            cities = new String[] { "" };
        }

    }

    /**
     * 监听dialog里面的滚轮选择事件
     */
    @Override
    public void onChanged(WheelViewtools wheel, int oldValue, int newValue) {
        // A wheel matches at most one branch across the two chains. Only the wheel object decides
        // which update runs; the old and new values are not used.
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

    // 职级弹出窗口
    protected AlertDialog.Builder myBuilder(InformationActivity dialogWindows) {
        // Inflates the rank layout into CustomView and returns the builder with that view set; the
        // caller shows it.
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder1 = new AlertDialog.Builder(dialogWindows);
        CustomView = inflater.inflate(R.layout.dl_adddolg, null);
        return builder1.setView(CustomView);
    }

    // 科室省和地区
    protected AlertDialog.Builder myBuilderkesi(InformationActivity dialogWindows) {
        // Two-wheel layout shared by the area and department dialogs; it also replaces CustomView.
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder1 = new AlertDialog.Builder(dialogWindows);
        CustomView = inflater.inflate(R.layout.dl_adddolgtools, null);
        return builder1.setView(CustomView);
    }

}
