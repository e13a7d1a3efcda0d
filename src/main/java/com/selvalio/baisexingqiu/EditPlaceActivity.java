/*
 * Lets the user create a place record (an Outpatient item), edit one, or delete an existing one.
 * The integer "type" extra (1, 2 or 3) decides which labels, rows, wheel choices and code maps
 * apply. The boolean "create" extra decides between a blank form and one filled from the
 * serialized "item" extra. Wheel dialogs write pending picks into temp fields through onChanged,
 * and each dialog's select button copies them into the confirmed fields that getEditRequest turns
 * into codes. sureData validates the form and sends the request through MeAPI, while deleteData
 * posts its network result from a worker thread to handler2 on the main thread.
 */
package com.selvalio.baisexingqiu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.Outpatient;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.RestClient;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.EditOutpatientRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.utils.CommonUtil;
import com.selvalio.utils.SPUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pcom.ucloud.widget.OnWheelChangedListener;
import pcom.ucloud.widget.WheelViewtools;
import pcom.ucloud.widget.adapters.ArrayWheelAdapter;

/**
 * Serves as the click listener for the back, delete and confirm views and as the change listener
 * for every wheel it creates, so onClick dispatches on the view id and onChanged on the wheel
 * reference.
 */
public class EditPlaceActivity extends BaseActivity implements View.OnClickListener,OnWheelChangedListener {

    private ImageView fanhui;
    private TextView delete;
    private TextView sure;
    /**
     * Account name, token and doctor id are read once from SPUtils in initView and passed into the
     * requests built here.
     */
    private String accountname;
    private String token;
    private String doctorid;
    /**
     * Messages shown by sureData when the name, address or price field is blank; initView switches
     * them to meeting-place wording for type 3.
     */
    private String placehint;
    private String adresshint;
    private String pricehint;
    private Handler handler;
    private Handler handler2;
    private TextView title;

    private EditText buildingnameEt;
    private EditText buildingfloorEt;
    private EditText buildingareaEt;
    private EditText buildingroomnumberEt;

    //门诊部分
    private LinearLayout outpatientll;
    private LinearLayout typell;
    private LinearLayout wipetypell;
    private EditText hosname_et;
    private EditText hosaddress_et;
    private EditText price_et;
    private TextView weeks_tv;
    private TextView type_tv;
    private TextView wipetype_tv;
    /**
     * Record being edited. It is set only by setupView, so it stays null in create mode, and
     * getEditRequest then builds a request without an id.
     */
    private Outpatient item;

    private TextView nameTv,addressTv,priceTv,areaTV;

    /**
     * Display labels for each wheel. Each map turns a label back into the code the request
     * carries, and LinkedHashMap keeps the labels in insertion order.
     */
    private String[] weekDatas;
    private String[] ampmDatas;
    private String[] typeDatas;
    private String[] wipetypeDatas;
    private Map<String,String> weekMap;
    private Map<String,String> ampmMap;
    private Map<String,String> typeMap;
    private Map<String,String> wipetypeMap;
    private WheelViewtools weekWheel;
    private WheelViewtools ampmWheel;
    private WheelViewtools typeWheel;
    private WheelViewtools wipetypeWheel;

    /**
     * Pending wheel picks. onChanged updates them while a dialog is open, and they are reset to a
     * default each time a dialog opens.
     */
    private String temptypestr;
    private String tempweekstr;
    private String tempampmstr;
    private String tempwipetypestr;

    /**
     * Confirmed picks, written only by a dialog's select button. getEditRequest reads these
     * values, not the text shown in the TextViews.
     */
    private String weekstr;
    private String ampmstr;
    private String typestr;
    private String wipetypestr;

    /**
     * Content view of the most recent dialog. Each builder method replaces it, so the choose
     * methods must look up wheels and buttons only after building.
     */
    private View CustomView;//自定制的视图的对象
    private TextView close;
    private TextView select;
    /**
     * Builder and dialog of the latest picker. The close and select listeners dismiss whatever
     * dialog this field holds at the moment of the click.
     */
    AlertDialog.Builder builder;
    AlertDialog dialog;//对话框
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_place);
        // initView runs before initDatas and already reads the type extra and account values; the
        // wheel arrays from initDatas are needed only later, when a picker opens.
        initView();
        initDatas();
        initListener();
        // Parses a JSON result string the same way as handler2 below, reporting 修改成功 when the code
        // is "0".
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String result = msg.obj.toString();
                if(TextUtils.isEmpty(result))
                    return;
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    if("0".equals(code)){
                        showMsg("修改成功");
                        finish();
                    }
                    else{
                        showMsg(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        // Receives the delete result from the worker thread in deleteData. Because it is created
        // here on the main thread, handleMessage runs there, so showMsg and finish run on the UI
        // thread.
        handler2 = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String result = msg.obj.toString();
                // An empty body is ignored. A "code" of "0" shows success and closes the screen,
                // any other code shows the server's message, and malformed JSON or a missing key
                // is only logged.
                if(TextUtils.isEmpty(result))
                    return;
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                    String code = obj.getString("code");
                    String message = obj.getString("message");
                    if("0".equals(code)){
                        showMsg("删除成功");
                        finish();
                    }
                    else{
                        showMsg(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * 设置文本
     */
    private void initDatas() {
        // Week labels map to codes "1" to "7" and half-day labels to "0" and "1"; picking 每周三 and
        // 下午, for example, later sends weekDay "3" and ampm "1".
        weekDatas = new String[7];
        weekDatas[0] = "每周一";
        weekDatas[1] = "每周二";
        weekDatas[2] = "每周三";
        weekDatas[3] = "每周四";
        weekDatas[4] = "每周五";
        weekDatas[5] = "每周六";
        weekDatas[6] = "每周日";
        weekMap = new LinkedHashMap<>();
        weekMap.put(weekDatas[0],"1");
        weekMap.put(weekDatas[1],"2");
        weekMap.put(weekDatas[2],"3");
        weekMap.put(weekDatas[3],"4");
        weekMap.put(weekDatas[4],"5");
        weekMap.put(weekDatas[5],"6");
        weekMap.put(weekDatas[6],"7");

        ampmDatas = new String[2];
        ampmDatas[0] = "上午";
        ampmDatas[1] = "下午";
        ampmMap = new LinkedHashMap<>();
        ampmMap.put(ampmDatas[0],"0");
        ampmMap.put(ampmDatas[1],"1");

        // For type 1 the five outpatient kinds map to "0" to "4". For type 2 an extra first entry
        // maps to "5" and the rest keep the same codes, so a given label sends the same code under
        // either type. Any other type leaves typeDatas and typeMap null.
        if(getIntent().getIntExtra("type",0) == 1){
            typeDatas = new String[5];
            typeDatas[0] = "普通门诊";
            typeDatas[1] = "专家门诊";
            typeDatas[2] = "特需门诊";
            typeDatas[3] = "专病门诊";
            typeDatas[4] = "特约门诊";
            typeMap = new LinkedHashMap<>();
            typeMap.put(typeDatas[0],"0");
            typeMap.put(typeDatas[1],"1");
            typeMap.put(typeDatas[2],"2");
            typeMap.put(typeDatas[3],"3");
            typeMap.put(typeDatas[4],"4");
        }else if(getIntent().getIntExtra("type",0) == 2){
            typeDatas = new String[6];
            typeDatas[0] = "无需挂号";
            typeDatas[1] = "普通门诊";
            typeDatas[2] = "专家门诊";
            typeDatas[3] = "特需门诊";
            typeDatas[4] = "专病门诊";
            typeDatas[5] = "特约门诊";
            typeMap = new LinkedHashMap<>();
            typeMap.put(typeDatas[0],"5");
            typeMap.put(typeDatas[1],"0");
            typeMap.put(typeDatas[2],"1");
            typeMap.put(typeDatas[3],"2");
            typeMap.put(typeDatas[4],"3");
            typeMap.put(typeDatas[5],"4");
        }
        // wipetypeMap is always built, so getEditRequest can call get on it for any type; for a
        // type outside 1 to 3 it stays empty and wipetypeDatas stays null. A label keeps its code
        // across types, e.g. 医保 is "0" for both type 1 and type 2.
        wipetypeMap = new LinkedHashMap<>();
        if(getIntent().getIntExtra("type",0) == 1){
            wipetypeDatas = new String[2];
            wipetypeDatas[0] = "医保";
            wipetypeDatas[1] = "非医保";
            wipetypeMap.put(wipetypeDatas[0],"0");
            wipetypeMap.put(wipetypeDatas[1],"1");
        }else if(getIntent().getIntExtra("type",0) == 2){
            wipetypeDatas = new String[3];
            wipetypeDatas[0] = "帮忙";
            wipetypeDatas[1] = "医保";
            wipetypeDatas[2] = "非医保";
            wipetypeMap.put(wipetypeDatas[0],"3");
            wipetypeMap.put(wipetypeDatas[1],"0");
            wipetypeMap.put(wipetypeDatas[2],"1");
        }else if(getIntent().getIntExtra("type",0) == 3){
            wipetypeDatas = new String[2];
            wipetypeDatas[0] = "自费";
            wipetypeDatas[1] = "帮忙";
            wipetypeMap.put(wipetypeDatas[0],"2");
            wipetypeMap.put(wipetypeDatas[1],"3");
        }
    }

    /**
     * 初始化数据和控件
     */
    private void initView() {
        title = (TextView) $(R.id.title);
        //门诊部分
        outpatientll = (LinearLayout) $(R.id.outpatientll);
        nameTv = (TextView) $(R.id.nameTv);
        addressTv = (TextView) $(R.id.addressTv);
        priceTv = (TextView) $(R.id.priceTv);
        typell = (LinearLayout) $(R.id.typell);
        wipetypell = (LinearLayout) $(R.id.wipetypell);
        hosname_et = (EditText) $(R.id.hosname_et);
        hosaddress_et = (EditText) $(R.id.hosaddress_et);
        buildingnameEt = (EditText) $(R.id.buildingnameEt);
        buildingfloorEt = (EditText) $(R.id.buildingfloorEt);
        buildingareaEt = (EditText) $(R.id.buildingareaEt);
        buildingroomnumberEt = (EditText) $(R.id.buildingroomnumberEt);
        areaTV = (TextView) $(R.id.areaTV);
        price_et = (EditText) $(R.id.price_et);
        weeks_tv = (TextView) $(R.id.weeks_tv);
        type_tv = (TextView) $(R.id.type_tv);
        wipetype_tv = (TextView) $(R.id.wipetype_tv);
        fanhui = (ImageView)findViewById(R.id.edit_place_fanhui);
        delete = (TextView)findViewById(R.id.edit_delete);
        sure = (TextView)findViewById(R.id.edit_sure);
        // These three values come from SPUtils once per screen and are not refreshed later.
        accountname = SPUtils.getaccountname(this);
        token = SPUtils.gettoken(this);
        doctorid = SPUtils.getid(this);
        placehint = "请输入医院名称";
        adresshint = "请输入医院地址";
        pricehint = "请输入挂号费";
        // Type 1 shows the outpatient block and type 2 only changes the title. Type 3 relabels the
        // form for a meeting place and hides the type row, building area, area label and
        // reimbursement row, and sureData likewise skips the type and reimbursement checks for
        // type 3.
        if(getIntent().getIntExtra("type",0) == 1){
            //门诊
            title.setText("编辑门诊信息");
            outpatientll.setVisibility(View.VISIBLE);
        }else if(getIntent().getIntExtra("type",0) == 2){
            //病房
            title.setText("编辑病房信息");

        }else if(getIntent().getIntExtra("type",0) == 3){
            //非医疗机构
            placehint = "请输入约见地点";
            adresshint = "请输入约见地址";
            pricehint = "请输入咨询费";

            title.setText("编辑非医疗机构信息");
            nameTv.setText("约见地点：");
            hosname_et.setHint("请输入约见地点");
            addressTv.setText("约见地址：");
            hosaddress_et.setHint("请输入约见地址");
            typell.setVisibility(View.GONE);
            buildingnameEt.setHint("请填写楼名，如XX大厦、XX宾馆（选填）");
            // Appends the optional marker to whatever hint the layout gave the floor field.
            buildingfloorEt.setHint(buildingfloorEt.getHint()+"（选填）");
            buildingareaEt.setVisibility(View.GONE);
            wipetypell.setVisibility(View.GONE);
            areaTV.setVisibility(View.GONE);
            priceTv.setText("咨询费：");
            price_et.setHint("请输入咨询费");
        }
        // Edit mode fills the form from the item extra. Create mode instead presets the fee to "0"
        // and hides the delete button.
        if(!getIntent().getBooleanExtra("create",false)){
            //编辑模式  新建模式不需要回填数据
            setupView();
        }else{
            //新建模式  就初始化几个默认数据
            //将挂号费设置为0
            price_et.setText("0");
            //将删除按钮设置不可见
            delete.setVisibility(View.GONE);

        }
    }

    /**
     * 将传过来的数据显示在界面
     */
    private void setupView() {
        // Returns without touching the form when the item extra is missing, which leaves item
        // null.
        item = (Outpatient) getIntent().getSerializableExtra("item");
        if(item == null){
            return;
        }
        hosname_et.setText(item.getOutpatienthospital());
        buildingnameEt.setText(CommonUtil.getNotNullStr(item.getBuildingname()));    //楼/馆的名字
        // Stored floor, area and room values carry the 楼, 区 and 室 suffixes that getEditRequest
        // appends, so they are stripped here; "3楼" shows as "3". replace removes every occurrence
        // of the suffix, not only a trailing one.
        buildingfloorEt.setText(CommonUtil.getNotNullStr(item.getBuildingfloor()).replace("楼",""));
        buildingareaEt.setText(CommonUtil.getNotNullStr(item.getBuildingarea()).replace("区",""));
        buildingroomnumberEt.setText(CommonUtil.getNotNullStr(item.getBuildingroomnumber()).replace("室",""));
        hosaddress_et.setText(item.getOutpatientplace());
        price_et.setText(CommonUtil.getNotNullStr(item.getPrice()));
        // Week and half-day are stored as numeric strings. A value that does not parse clears the
        // text instead of failing, and the same holds for type and reimbursement below. These
        // lines set only the TextViews, not weekstr or the other confirmed fields.
        try{
            weeks_tv.setText(CommonUtil.getWeek(Integer.parseInt(item.getWeekDay()))
                    + CommonUtil.getAmPm(Integer.parseInt(item.getAmpm())));
        }catch (NumberFormatException e){
            weeks_tv.setText("");
        }

        try{
            type_tv.setText(CommonUtil.getTypeStr(Integer.parseInt(item.getType())));
        }catch (NumberFormatException e){
            type_tv.setText("");
        }

        try{
            wipetype_tv.setText(CommonUtil.getWipeTypeStr(Integer.parseInt(item.getWipeType())));
        }catch (NumberFormatException e){
            wipetype_tv.setText("");
        }
    }

    /**
     * 设置监听
     */
    private void initListener(){
        fanhui.setOnClickListener(this);
        delete.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.edit_place_fanhui:
                finish();
                break;
            case R.id.edit_delete:
                deleteData();
                break;
            case R.id.edit_sure:
                sureData();
                break;
            default:
                break;
        }
    }

    /**
     * 添加数据
     */
    private void sureData() {
        //添加空检查
        if("".equals(hosname_et.getText().toString().trim())){
            // Each check shows its hint and returns at the first blank field, so only one message
            // appears per tap. The name, address and price hints come from initView and differ for
            // type 3.
            showMsg(placehint);
            return;
        }
        if("".equals(hosaddress_et.getText().toString().trim())){
            showMsg(adresshint);
            return;
        }
        // Building name and floor are required except for type 3, whose hints mark them optional.
        if(getIntent().getIntExtra("type",0) != 3){
            if("".equals(buildingnameEt.getText().toString().trim())){
                showMsg("请输入楼名");
                return;
            }
            if("".equals(buildingfloorEt.getText().toString().trim())){
                showMsg("请输入楼层");
                return;
            }
        }

        // The time is required only for type 1, and type and reimbursement only for types 1 and 2.
        if(getIntent().getIntExtra("type",0) == 1 && "".equals(weeks_tv.getText().toString().trim())){
            showMsg("请选择门诊时间");
            return;
        }
        if(getIntent().getIntExtra("type",0) == 1 || getIntent().getIntExtra("type",0) == 2){
            if("".equals(type_tv.getText().toString().trim())){
                showMsg("请选择门诊类型");
                return;
            }

            if("".equals(wipetype_tv.getText().toString().trim())){
                showMsg("请选择费用报销类型");
                return;
            }
        }
        // Only a blank price is rejected, so "0" passes; both create mode and the 帮忙 reimbursement
        // preset it to "0".
        if("".equals(price_et.getText().toString().trim())){
            showMsg(pricehint);
            return;
        }

        //如果不是创建页面。那么就是进行修改
        if(!getIntent().getBooleanExtra("create",false)) {
            //提交服务器
            MeAPI.updateOutpatient(new HTTPHandler() {
                @Override
                public void onFinish(BaseResponse response) {
                    // Only a successful response closes the screen. On failure the form stays open
                    // with its input kept, and this callback shows no message.
                    if(response.isOK()){
                        showMsg("保存成功");
                        finish();
                    }
                }
            },getEditRequest());
        }else{
            //如果是创建模式 就直接进行添加
            //提交服务器
            MeAPI.addOutpatient(new HTTPHandler() {
                @Override
                public void onFinish(BaseResponse response) {
                    // Works like the update branch. Both branches use getEditRequest, which adds
                    // the record id only when item is set.
                    if(response.isOK()){
                        showMsg("创建成功");
                        finish();
                    }
                }
            },getEditRequest());
        }
    }

    /**
     * 根据条件返回添加更改的请求参数
     * @return
     */
    private EditOutpatientRequest getEditRequest() {
        // Converts the confirmed wheel labels back to codes through the maps from initDatas. A
        // label never confirmed is null, and get then returns null. When typeMap is null (type 3),
        // the NullPointerException is caught and type stays the empty string.
        String outpatienttype = getIntent().getIntExtra("type",0)+"";
        String type = "";
        try {
            type = typeMap.get(typestr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String weekDay = "";
        try {
            weekDay = weekMap.get(weekstr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String ampm = "";
        try{
             ampm = ampmMap.get(ampmstr);
        }catch (Exception e){
            e.printStackTrace();
        }
        String outpatienthospital = hosname_et.getText().toString().trim();
        String outpatientplace = hosaddress_et.getText().toString().trim();
        String buildingname = buildingnameEt.getText().toString().trim();
        String buildingfloor;
        // The suffixes 楼, 区 and 室 are appended only to non-empty input, so floor "5" becomes "5楼"
        // while a blank area stays blank; setupView strips them again when editing.
        if("".equals(buildingfloorEt.getText().toString().trim())){
            buildingfloor = buildingfloorEt.getText().toString().trim();
        }else {
            buildingfloor = buildingfloorEt.getText().toString().trim() + "楼";
        }
        String buildingarea;
        if("".equals(buildingareaEt.getText().toString().trim())){
            buildingarea = buildingareaEt.getText().toString().trim();
        }else {
            buildingarea = buildingareaEt.getText().toString().trim() + "区";
        }
        String buildingroomnumber;
        if("".equals(buildingroomnumberEt.getText().toString().trim())){
            buildingroomnumber = buildingroomnumberEt.getText().toString().trim();
        }else {
            buildingroomnumber = buildingroomnumberEt.getText().toString().trim() + "室";

        }
        String price = price_et.getText().toString().trim();
        // wipetypeMap always exists, so this lookup needs no try block; an unconfirmed pick gives
        // null.
        String wipeType = wipetypeMap.get(wipetypestr);
        // The constructor is chosen by item, not by the create extra. item is assigned only in
        // setupView, which runs only outside create mode, so the form carrying an id is used only
        // when an existing record was loaded.
        if(item == null){
            //没有  创建模式
            EditOutpatientRequest request = new EditOutpatientRequest(accountname,doctorid,token,outpatienttype,type,weekDay,ampm,
                    outpatienthospital,outpatientplace,buildingname,buildingfloor,buildingarea,buildingroomnumber,price,wipeType);
            return request;
        }else{
            //有  编辑模式
            EditOutpatientRequest request = new EditOutpatientRequest(item.getId(),accountname,doctorid,token,outpatienttype,type,weekDay,ampm,
                    outpatienthospital,outpatientplace,buildingname,buildingfloor,buildingarea,buildingroomnumber,price,wipeType);
            return request;
        }
    }

    /**
     * 删除数据
     */
    private void deleteData() {
        // Nothing is removed until the positive button is pressed; the negative button only
        // dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除此条记录？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The call runs on a new thread because Android does not allow network access on
                // the main thread, and its string result goes to handler2 for UI work. An
                // exception is only logged, so the screen stays open with no message.
                new Thread(){

                    @Override
                    public void run() {
                        try {
                            // item comes from setupView in edit mode; in create mode the delete
                            // button is hidden.
                            String result = RestClient.deletePlace(accountname,item.getId(),token);
                            Message message = new Message();
                            message.obj = result;
                            handler2.sendMessage(message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        //显示
        Dialog dialog = builder.create();
        dialog.show();
    }


    //门诊的时间选择

    public void chooseTime(View v){
        // Pending picks start at labels matching each wheel's first entry because onChanged fires
        // only when a wheel moves, so pressing select without scrolling confirms 每周一上午.
        tempweekstr = "每周一";
        tempampmstr = "上午";
        // Building the dialog replaces CustomView, so the wheel and button lookups below must come
        // after it.
        builder = myBuilderNature(EditPlaceActivity.this);
        dialog = builder.show();
        // Taps outside the dialog do not close the picker; only close or select dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        // This layout holds two wheels, layout and layot1, used for the week and the half-day.
        weekWheel = (WheelViewtools)CustomView.findViewById(R.id.layout);
        ampmWheel = (WheelViewtools)CustomView.findViewById(R.id.layot1);
        //为轮子增加一个滚动监听
        weekWheel.addChangingListener(this);
        ampmWheel.addChangingListener(this);
        //为轮子设置adpter适配器用于数据填充
        weekWheel.setViewAdapter(new ArrayWheelAdapter<String>(EditPlaceActivity.this, weekDatas));
        weekWheel.setVisibleItems(7);
        ampmWheel.setViewAdapter(new ArrayWheelAdapter<String>(EditPlaceActivity.this, ampmDatas));
        ampmWheel.setVisibleItems(2);
        //为关闭和确定设置监听
        close = (TextView)CustomView.findViewById(R.id.text_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        select = (TextView)CustomView.findViewById(R.id.text_select);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only here do pending picks become confirmed values; close leaves the earlier
                // confirmed values and text untouched. A week wheel at index 4 and a half-day
                // wheel at index 1 give 每周五下午.
                weekstr = tempweekstr;
                ampmstr = tempampmstr;
                weeks_tv.setText(weekstr+ampmstr);
                dialog.dismiss();
            }
        });
    }

    public void chooseType(View v){
        // The default matches typeDatas[0] for the current type: 普通门诊 for type 1 and 无需挂号 (code
        // "5") for type 2.
        temptypestr = "普通门诊";
        if(getIntent().getIntExtra("type",0) == 2){
            temptypestr = "无需挂号";
        }
        builder = myBuilder(EditPlaceActivity.this);
        dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        // The single wheel of the layout is used as typeWheel here. onChanged tells it apart from
        // wipetypeWheel by reference, since each comes from a separate inflation.
        typeWheel = (WheelViewtools)CustomView.findViewById(R.id.layot1);
        //为轮子增加一个滚动监听
        typeWheel.addChangingListener(this);
        //为轮子设置adpter适配器用于数据填充
        typeWheel.setViewAdapter(new ArrayWheelAdapter<String>(EditPlaceActivity.this, typeDatas));
        typeWheel.setVisibleItems(3);
        //为关闭和确定设置监听
        close = (TextView)CustomView.findViewById(R.id.text_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        select = (TextView)CustomView.findViewById(R.id.text_select);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typestr = temptypestr;
                type_tv.setText(typestr);
                dialog.dismiss();
            }
        });
    }

    public void chooseWipeType(View v){
        // The default equals wipetypeDatas[0] for types 1 and 2: 医保 and 帮忙.
        tempwipetypestr = "医保";
        if(getIntent().getIntExtra("type",0) == 2){
            tempwipetypestr = "帮忙";
        }
        builder = myBuilder2(EditPlaceActivity.this);
        dialog = builder.show();
        dialog.setCanceledOnTouchOutside(false);
        wipetypeWheel = (WheelViewtools)CustomView.findViewById(R.id.layot1);
        //为轮子增加一个滚动监听
        wipetypeWheel.addChangingListener(this);
        //为轮子设置adpter适配器用于数据填充
        wipetypeWheel.setViewAdapter(new ArrayWheelAdapter<String>(EditPlaceActivity.this, wipetypeDatas));
        wipetypeWheel.setVisibleItems(3);
        //为关闭和确定设置监听
        close = (TextView)CustomView.findViewById(R.id.text_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        select = (TextView)CustomView.findViewById(R.id.text_select);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wipetypestr = tempwipetypestr;
                wipetype_tv.setText(wipetypestr);
                dialog.dismiss();
                // Choosing 帮忙 also overwrites the price with "0".
                if(wipetypestr.equals("帮忙")){
                    price_et.setText("0");
                }
            }
        });
    }

    /**
     * Inflates the two-wheel layout and stores it in CustomView for the lookups in chooseTime.
     */
    protected AlertDialog.Builder myBuilderNature(EditPlaceActivity dl_a) {
        LayoutInflater inflater =getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(dl_a);
        //装载对话框的布局文件
        CustomView = inflater.inflate(R.layout.dl_adddolgtools, null);
        return builder.setView(CustomView);
    }

    /**
     * myBuilder and myBuilder2 inflate the same single-wheel layout, and each call makes a fresh
     * view that is held in CustomView.
     */
    protected AlertDialog.Builder myBuilder(Context activity) {
        LayoutInflater inflater =getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        //装载对话框的布局文件
        CustomView = inflater.inflate(R.layout.dl_adddolg, null);
        return builder.setView(CustomView);
    }

    protected AlertDialog.Builder myBuilder2(Context activity) {
        LayoutInflater inflater =getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        //装载对话框的布局文件
        CustomView = inflater.inflate(R.layout.dl_adddolg, null);
        return builder.setView(CustomView);
    }

    @Override
    public void onChanged(WheelViewtools wheel, int oldValue, int newValue) {
        // Matches the wheel by reference and copies the label at its current index into the
        // matching pending field. The index follows the array given to that wheel's adapter, so
        // index 2 on the type wheel for type 2 gives 专家门诊.
        if(wheel == weekWheel){
            tempweekstr = weekDatas[weekWheel.getCurrentItem()];
        }else if(wheel == ampmWheel){
            tempampmstr = ampmDatas[ampmWheel.getCurrentItem()];
        }else if(wheel == typeWheel){
            temptypestr = typeDatas[typeWheel.getCurrentItem()];
        }else if(wheel == wipetypeWheel){
            tempwipetypestr = wipetypeDatas[wipetypeWheel.getCurrentItem()];
        }
    }
}
