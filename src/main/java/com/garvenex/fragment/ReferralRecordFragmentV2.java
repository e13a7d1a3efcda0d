/*
 * Shows one referral order's record for the signed-in doctor and the actions allowed on it.
 * onCreateView reads the order id, status key and two counts from the arguments and the stored
 * credentials, then judge() picks the endpoint and which blocks and buttons to show for that
 * status and calls getData(). getData() posts the credentials and order id and fills the views
 * from the JSON reply, including one row per doctor built by addview. The buttons lead to a delete
 * confirmation, a note dialog that stops the order, or the doctor chooser; delete and stop run
 * blocking RestClient calls on new threads and hand their replies to Handlers created in
 * onCreateView. Fields such as sorderid, name, relationship and notes are set by the reply or the
 * dialog and read later by the click handlers.
 */
package com.garvenex.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.selvalio.entity.MyApplication;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.selvalio.Bean.Photo;
import com.selvalio.Bean.PictureList;
import com.selvalio.adapater.ShowOnlyGridAdapter;
import com.selvalio.baisexingqiu.ChooseReceiveDoctorActivity;
import com.selvalio.baisexingqiu.JianliActivity;
import com.selvalio.baisexingqiu.PatientRecordActivityV2;
import com.selvalio.baisexingqiu.R;
import com.selvalio.baisexingqiu.UnAuthActivity;
import com.selvalio.http.RestClient;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.CommonUtil;
import com.selvalio.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.MyEditView;
import me.maxwin.view.MyGridView;
import me.maxwin.view.TouchImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 转诊病历
 */
public class ReferralRecordFragmentV2 extends Fragment implements View.OnClickListener {
    /**
     * Row holding the record-type text; getData hides the whole row when the type code cannot be
     * turned into a label.
     */
    private LinearLayout recordtypell;
    private TextView outpatient_type, record_type, record_price;
    /**
     * Caption labels; getData rewrites five of them (tv3 is not touched) when the outpatient type
     * is "3".
     */
    private TextView tv1, tv2, tv3, tv4, tv5, tv6;
    private TextView bingrenname;
    private TextView sex;
    private TextView age;
    private TextView area;
    private TextView phonenumber;
    private TextView zhenduan;
    private TextView doctor;
    private TextView times;
    private TextView place;
    private TextView hospital;
    private LinearLayout jzd;
    private LinearLayout linear1;
    private LinearLayout linearicon;
    /**
     * Container that collects one row per doctor from addview for status codes 008 and 014.
     */
    private LinearLayout llayout;
    private LinearLayout kanzhenanpai;
    private MyGridView imgGridView;
    private RelativeLayout relativeLayout;
    private LinearLayout linearLayout;
    private TextView miaoshu;
    private TextView mubiao;
    private TextView date;
    private TextView status1, status2, status3, status4;
    private TextView daitian;
    private TextView waitreply;
    private TextView unSendTv;
    TextView del_tv1;
    TextView del_tv2;
    private PopupWindow delpop;
    private PopupWindow imgpop;
    private View popview;
    private TouchImageView touchImageView;
    private ArrayList<PictureList> list;

    /**
     * Order id from the arguments, sent with every load, delete and stop request. sorderid is the
     * id echoed by the reply and is the one passed to the doctor chooser.
     */
    private String orderid;
    private View view2, view3;
    /**
     * Status code from the arguments. It picks the layout and endpoint in judge() and decides what
     * status1 does in onClick.
     */
    private String statuskey;
    /**
     * precnt and rejcnt are compared only as strings in judge(); when they are equal, the
     * two-button bar is shown instead of the single status3 button.
     */
    private String precnt;
    private String rejcnt;
    private View recordView;
    private View glay;

    private String relationship;//求助关系

    /**
     * icon shows the one doctor named in the reply for codes 013 and 018. Ricon is reassigned on
     * each addview call, so it only ever points at the last row added.
     */
    private XCRoundImageViewByXfermode icon, Ricon;
    private BitmapUtils bitmapUtils;
    /**
     * Endpoint set by judge(). If statuskey matches no branch, it stays null and no request is
     * made.
     */
    private String URL;
    /**
     * Holds the path of the last picture read from the reply.
     */
    private String imgurl;
    private String accountname;
    private String token;
    private String doctorid;
    private String name;
    /**
     * Doctor id from the reply's doctor list for codes 013 and 018; when the list has several
     * entries, the last one wins.
     */
    private String Sdoctorid;
    /**
     * Text typed in the withdraw dialog. It is set before stopData's thread starts and read by
     * that thread.
     */
    private String notes;
    private String docname;
    private String sorderid;

    private Dialog mDialog;
    /**
     * handler takes delete results as a Bundle with code and smessage; handler2 takes the raw stop
     * reply string in msg.obj.
     */
    private Handler handler;
    private Handler handler2;
    private Handler handler3;
    /**
     * Shared by the grid adapter and showShareDialog. It is changed in place, so the adapter sees
     * new entries after notifyDataSetChanged.
     */
    private List<Photo> photoList = new ArrayList<Photo>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view, loads arguments and credentials, and starts the data load through
        // judge(). The Handlers are created last; the delete and stop actions that need them only
        // run after a later user tap.
        View view = inflater.inflate(R.layout.fragment_record_referral, container, false);
        tv1 = (TextView) view.findViewById(R.id.tv1);
        tv2 = (TextView) view.findViewById(R.id.tv2);
        tv3 = (TextView) view.findViewById(R.id.tv3);
        tv4 = (TextView) view.findViewById(R.id.tv4);
        tv5 = (TextView) view.findViewById(R.id.tv5);
        tv6 = (TextView) view.findViewById(R.id.tv6);
        recordtypell = (LinearLayout) view.findViewById(R.id.recordtypell);
        outpatient_type = (TextView) view.findViewById(R.id.outpatient_type);
        record_type = (TextView) view.findViewById(R.id.record_type);
        record_price = (TextView) view.findViewById(R.id.record_price);//诊疗费用
        bingrenname = (TextView) view.findViewById(R.id.referralrecord_bingrenname);
        sex = (TextView) view.findViewById(R.id.referralrecord__sex);
        age = (TextView) view.findViewById(R.id.referralrecord_nianling);
        area = (TextView) view.findViewById(R.id.referralrecord_weizhi);
        phonenumber = (TextView) view.findViewById(R.id.referralrecord_dianhua);
        zhenduan = (TextView) view.findViewById(R.id.referralrecord_zhenduan);
        doctor = (TextView) view.findViewById(R.id.referralrecord_zhuanzhendoctor);
        times = (TextView) view.findViewById(R.id.referralrecord_times);
        place = (TextView) view.findViewById(R.id.referralrecord_place);
        hospital = (TextView) view.findViewById(R.id.referralrecord_hospital);
        miaoshu = (TextView) view.findViewById(R.id.referralrecord_miaoshu);
        mubiao = (TextView) view.findViewById(R.id.referralrecord_mubiao);
        date = (TextView) view.findViewById(R.id.referralrecord_kanzhentime);
        waitreply = (TextView) view.findViewById(R.id.waitreply);//等待回复

        view2 = view.findViewById(R.id.view2);

        jzd = (LinearLayout) view.findViewById(R.id.referralrecord_jzd);
        linear1 = (LinearLayout) view.findViewById(R.id.referralrecord_linear1);
        llayout = (LinearLayout) view.findViewById(R.id.referralrecord_llayout);
        linearicon = (LinearLayout) view.findViewById(R.id.icon);

        view3 = view.findViewById(R.id.v);
        kanzhenanpai = (LinearLayout) view.findViewById(R.id.referralrecord_kanzhenanpai);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.referralrecord_relative);
        linearLayout = (LinearLayout) view.findViewById(R.id.referralrecord_linearlayout);

        status1 = (TextView) view.findViewById(R.id.referralrecord_status1);
        status2 = (TextView) view.findViewById(R.id.referralrecord_status2);
        status3 = (TextView) view.findViewById(R.id.referralrecord_status3);
        status4 = (TextView) view.findViewById(R.id.referralrecord_finish);

        imgGridView = (MyGridView) view.findViewById(R.id.img_grid);
        // The adapter keeps a reference to photoList, so getData refreshes the grid by refilling
        // the list instead of building a new adapter.
        photoGridAdapter = new ShowOnlyGridAdapter(photoList, getActivity());
        imgGridView.setAdapter(photoGridAdapter);

        unSendTv = (TextView) view.findViewById(R.id.finishkanzhen);

        // Only status1 to status3 react to taps; status4 is a status label whose text and
        // background judge() sets.
        status1.setOnClickListener(this);
        status2.setOnClickListener(this);
        status3.setOnClickListener(this);

        recordView = view.findViewById(R.id.referralrecord_view);
        glay = view.findViewById(R.id.referralrecord_glay);

        // Drawn as a circle; the tap on it goes to this fragment's onClick, which has no case for
        // this id, so nothing happens.
        icon = (XCRoundImageViewByXfermode) view.findViewById(R.id.referralrecord_icon);
        icon.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);

        icon.setOnClickListener(this);//点头像

        daitian = (TextView) view.findViewById(R.id.referralrecord_daitian);
        // Must run before judge(), because the reply callback that judge() triggers draws faces
        // with bitmapUtils.
        initBitMapUtils();

        // The fragment must be created with arguments; getArguments() returning null would throw
        // here. For codes 008 and 014, rejcnt must be non-null because judge() calls
        // rejcnt.equals.
        orderid = getArguments().getString("orderid");
        statuskey = getArguments().getString("statuskey");
        precnt = getArguments().getString("precnt");
        rejcnt = getArguments().getString("rejcnt");

        // Read before judge(), because getRquestParams sends these values with the first request.
        accountname = SPUtils.getaccountname(getActivity());
        token = SPUtils.gettoken(getActivity());
        doctorid = SPUtils.getid(getActivity());

        judge();

        // Created on the thread that runs onCreateView, so messages from the delete thread are
        // handled there. Code "0" shows a toast and closes the screen; code "1" shows the server
        // or fallback message; any other code is ignored.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String code = msg.getData().getString("code");
                String smessage = msg.getData().getString("smessage");
                if ("0".equals(code)) {
                    Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                    // The activity is checked before finishing, because the delete reply can
                    // arrive after the fragment has left its activity.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else if ("1".equals(code)) {//返回1错误原因
                    Toast.makeText(getActivity(), smessage, Toast.LENGTH_SHORT).show();
                }
            }
        };

        handler2 = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A stop reply arriving after the fragment has detached is dropped.
                if (getActivity() == null) {
                    return;
                }
                // msg.obj is the raw reply text. When stopData's thread fails it sends "", and new
                // JSONObject("") throws, which ends in the stop-failed toast below after the
                // loading indicator is dismissed.
                String result = msg.obj.toString();
                ((PatientRecordActivityV2) getActivity()).dismissLoading();

                try {
                    JSONObject object = new JSONObject(result);
                    // A code of "0" means the stop succeeded and the screen closes; any other code
                    // shows the server's message and keeps the screen open.
                    String code = object.getString("code");
                    String smessage = object.getString("message");
                    if ("0".equals(code)) {//停止成功
                        Toast.makeText(getActivity(), "终止成功", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    } else {
                        Toast.makeText(getActivity(), smessage, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(getActivity(), "终止失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        };
        return view;
    }

    /**
     * Grid adapter over photoList, built in onCreateView.
     */
    private ShowOnlyGridAdapter photoGridAdapter;

    /**
     * 按订单状态设置界面并加载数据
     */
    private void judge() {

        // Each branch sets URL and the visibility of blocks and buttons for one status code, then
        // calls getData(). For 018, status3 becomes the stop button, which onClick always sends to
        // chexiaopop.
        if ("018".equals(statuskey)) {

            URL = "http://api.example:8082/app/ord/getorderbywaittreat";
            relativeLayout.setVisibility(View.VISIBLE);

            status3.setVisibility(View.VISIBLE);

            status3.setText("终止看诊");
            status4.setText("即将看诊");
            getData();

        } else if ("013".equals(statuskey)) {//已收诊

            // For 013, only the endpoint changes; the doctor name and face are filled in later
            // from the reply.
            URL = "http://api.example:8082/app/ord/getorderbytreat";
            getData();

        } else if ("008".equals(statuskey)) {//已接收

            URL = "http://api.example:8082/app/ord/getorderbywaitreceive";
            linear1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.VISIBLE);
            jzd.setVisibility(View.VISIBLE);
            glay.setVisibility(View.VISIBLE);

            waitreply.setText("等待回复");
            // Example: precnt "2" and rejcnt "2" show the two-button bar (withdraw and choose
            // another doctor), while rejcnt "1" shows only status3 as withdraw.
            if (rejcnt.equals(precnt)) {//都拒绝了,撤销转诊和重新选择医生,等待接诊
                relativeLayout.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.VISIBLE);
                status1.setText("撤销转诊");
                status2.setText("重新选择医生");
            } else if (!rejcnt.equals(precnt)) {//撤销转诊,等待接诊
                relativeLayout.setVisibility(View.VISIBLE);

                status3.setVisibility(View.VISIBLE);
                status3.setText("撤销转诊");

            }

            status4.setText("等待接诊");
            status4.setBackgroundResource(R.drawable.textview_green);

            // Hides the record, schedule and single-doctor blocks, because this status lists
            // doctors as rows in llayout instead.
            recordView.setVisibility(View.GONE);

            kanzhenanpai.setVisibility(View.GONE);
            linearicon.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            getData();
        } else if ("022".equals(statuskey)) {//终止

            // For 022, status1 becomes delete, which onClick maps to deletedata, and status2
            // reopens the doctor chooser.
            URL = "http://api.example:8082/app/ord/getorderbyclose";

            relativeLayout.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            status1.setText("删除");
            status2.setText("重新选择医生");

            status4.setText("终止转诊");
            status4.setBackgroundResource(R.drawable.textview_red);

            linearicon.setVisibility(View.GONE);


            kanzhenanpai.setVisibility(View.GONE);
            recordView.setVisibility(View.GONE);
            view2.setVisibility(View.GONE);
            jzd.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);
            glay.setVisibility(View.GONE);

            getData();

        } else if ("005".equals(statuskey)) {//未发送

            // For 005, status2 opens the doctor chooser and status4 is hidden. The reply later
            // makes unSendTv visible instead of listing doctors.
            URL = "http://api.example:8082/app/ord/getorderbywaitsend";

            linear1.setVisibility(View.GONE);
            view2.setVisibility(View.VISIBLE);
            jzd.setVisibility(View.VISIBLE);
            glay.setVisibility(View.VISIBLE);
            relativeLayout.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            status1.setText("撤销转诊");
            status2.setText("选择接诊医生");
            status4.setVisibility(View.GONE);
            recordView.setVisibility(View.GONE);
            kanzhenanpai.setVisibility(View.GONE);
            linearicon.setVisibility(View.GONE);
            view3.setVisibility(View.GONE);

            getData();

        } else if ("014".equals(statuskey)) {//待接诊

            // 014 uses the same endpoint as 008, but it hides glay and status3 first, so only the
            // unequal-count branch below shows status3 again.
            URL = "http://api.example:8082/app/ord/getorderbywaitreceive";
            relativeLayout.setVisibility(View.VISIBLE);
            status3.setVisibility(View.GONE);

            status4.setText("等待接诊");
            status4.setBackgroundResource(R.drawable.textview_green);
            kanzhenanpai.setVisibility(View.GONE);

            recordView.setVisibility(View.GONE);
            glay.setVisibility(View.GONE);

            if (rejcnt.equals(precnt)) {
                relativeLayout.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.VISIBLE);
                status1.setText("撤销转诊");
                status2.setText("重新选择医生");
            } else if (!rejcnt.equals(precnt)) {//等待接诊,撤销转诊
                relativeLayout.setVisibility(View.VISIBLE);
                status3.setVisibility(View.VISIBLE);
                status3.setText("撤销转诊");
            }
            linear1.setVisibility(View.VISIBLE);
            linearicon.setVisibility(View.GONE);
            getData();
        }
    }

    private void getData() {
        // Posts the four request fields to URL asynchronously. Failures show the library's
        // message; a successful reply fills the views in the same order the keys are read.
        HttpUtils httpUtils = new HttpUtils();
        RequestParams rquestParams = getRquestParams();

        httpUtils.send(HttpRequest.HttpMethod.POST, URL, rquestParams, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // The reply may arrive after the fragment has detached, and getActivity() would
                // then be null.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (getActivity() == null) {
                    return;
                }
                String result = responseInfo.result;
                // An empty body leaves the screen as judge() set it.
                if (!TextUtils.isEmpty(result)) {
                    JSONObject obj = null;
                    try {
                        obj = new JSONObject(result);
                        // getString and getJSONArray throw JSONException for a missing key. The
                        // single catch below then stops the fill at that key, and views set before
                        // it keep their new values.
                        String code = obj.getString("code");
                        String smessage = obj.getString("message");
                        if ("0".equals(code)) {//请求成功

                            //病人姓名
                            name = obj.getString("name");
                            // Also sets the title view of the host activity, so the host must be
                            // PatientRecordActivityV2 or the cast fails.
                            bingrenname.setText(name);
                            ((PatientRecordActivityV2)getActivity()).comedoctor.setText(name+"的病历");
                            //年龄
                            String sage = obj.getString("age");
                            age.setText(sage + "岁");

                            //性别
                            String ssex = obj.getString("sex");
                            // Only "0" and "1" are mapped to a label and icon; any other value
                            // leaves the layout's default text.
                            if ("0".equals(ssex)) {
                                sex.setText("男");
                                Drawable drawable = getResources().getDrawable(R.drawable.nanpic);
                                // Bounds are set because setCompoundDrawables draws the drawable
                                // at its bounds, which are empty until set.
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                sex.setCompoundDrawables(drawable, null, null, null);

                            } else if ("1".equals(ssex)) {
                                sex.setText("女");
                                Drawable drawable = getResources().getDrawable(R.drawable.nvpic);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                sex.setCompoundDrawables(drawable, null, null, null);
                            }

                            //病人所在地
                            String sarea = obj.getString("area");
                            area.setText(sarea);

                            // The literal "nullnull" is treated as an unfilled area and replaced
                            // with a placeholder.
                            if (sarea.equals("nullnull")) {
                                area.setText("未填写");
                            }

                            //病历
                            obj.getString("medicalhistoryid");
                            //病人电话号码
                            String sphonenumber = obj.getString("phonenumber");
                            phonenumber.setText(sphonenumber);

                            //是否代填
                            String isbydoctor = obj.getString("isbydoctor");

                            // "1" keeps the filled-by-doctor badge visible and "0" hides it; any
                            // other value leaves the layout default.
                            if ("1".equals(isbydoctor)) {
                            } else if ("0".equals(isbydoctor)) {
                                daitian.setVisibility(View.GONE);
                            }

                            //疑似诊断
                            String disease = obj.getString("disease");
                            zhenduan.setText(disease);
                            //病情描述
                            String medicalrecord = obj.getString("medicalrecord");
                            miaoshu.setText(medicalrecord);

                            //转诊目标
                            String others = obj.getString("others");
                            mubiao.setText(others);

                            //看诊时间
                            String timenotes = obj.getString("timenotes");
                            // org.json's getString returns the text "null" for a JSON null, so
                            // that text is checked here and shown as not filled.
                            if ("null".equals(timenotes)) {
                                date.setText("未填写");
                            } else {
                                date.setText(timenotes);
                            }

                            //订单号
                            sorderid = obj.getString("orderid");

                            //订单状态
                            obj.getString("status");
                            String ssstatuskey = obj.getString("statuskey");
                            //医生列表
                            JSONArray array = obj.getJSONArray("doctorlist");

                            // For 013 and 018, each pass overwrites the doctor text, Sdoctorid and
                            // icon, so with two entries only the second one is shown.
                            if ("013".equals(ssstatuskey)) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject getobj = array.getJSONObject(i);
                                    String strname = getobj.getString("name");
                                    Sdoctorid = getobj.getString("doctorid");
                                    doctor.setText(strname + "医生已接诊");
                                    String faceimg = getobj.getString("faceimg");
                                    bitmapUtils.display(icon, "http://api.example:8082/" + faceimg);
                                }

                            } else if ("018".equals(ssstatuskey)) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject getobj = array.getJSONObject(i);
                                    String strname = getobj.getString("name");
                                    Sdoctorid = getobj.getString("doctorid");
                                    doctor.setText(strname);
                                    String faceimg = getobj.getString("faceimg");
                                    bitmapUtils.display(icon, "http://api.example:8082/" + faceimg);
                                }

                            } else if ("008".equals(ssstatuskey)) {//已接收
                                // For 008, each doctor becomes its own row through addview, with
                                // the reject marker driven by isreject.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject getobj = array.getJSONObject(i);
                                    String strname = getobj.getString("name");
                                    String SSdoctorid = getobj.getString("doctorid");
                                    String faceimg = getobj.getString("faceimg");
                                    String isreject = getobj.getString("isreject");
                                    addview(faceimg, strname, isreject, SSdoctorid);

                                }

                            } else if ("005".equals(ssstatuskey)) {//未发送
                                // For 005, only the unsent label is shown, but doctorlist is still
                                // read above, so the key must be present.
                                unSendTv.setVisibility(View.VISIBLE);
                            } else if ("014".equalsIgnoreCase(ssstatuskey)) {//待接诊
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject getobj = array.getJSONObject(i);
                                    String strname = getobj.getString("name");
                                    // Here doctorid is read as a number and turned back into text,
                                    // so a value of 42 reaches addview as "42". For 008 it is read
                                    // as a string.
                                    long SSdoctorid = getobj.getLong("doctorid");
                                    String faceimg = getobj.getString("faceimg");
                                    String isreject = getobj.getString("isreject");
                                    addview(faceimg, strname, isreject, SSdoctorid + "");
                                }
                            }

                            // The photo list is replaced only when the new array is non-empty; an
                            // empty array keeps what was already there. Each stored path gets the
                            // server base prefixed.
                            JSONArray photoarray = obj.getJSONArray("picturelist");
                            if (photoarray.length() > 0) {
                                photoList.clear();
                                for (int i = 0; i < photoarray.length(); i++) {
                                    imgurl = photoarray.getJSONObject(i).getString("picture");
                                    photoList.add(new Photo("http://api.example:8082/" + imgurl));
                                }
                                photoGridAdapter.notifyDataSetChanged();
                            }
                            /**
                             * 预计看诊
                             */
                            String outpatientdate = obj.getString("outpatientdate");
                            if ("null".equals(outpatientdate)) {
                                times.setText("未定");
                            } else {
                                times.setText(outpatientdate);
                            }

                            //诊所场地
                            String outpatienthospital = obj.getString("outpatienthospital");
                            if ("null".equals(outpatienthospital)) {
                                hospital.setText("未定");
                            } else {
                                hospital.setText(outpatienthospital);
                            }

                            //接诊方式
                            String outpatientplace = obj.getString("outpatientplace");
                            if ("null".equals(outpatientplace)) {
                                place.setText("未定");
                            } else {
                                place.setText(outpatientplace);
                            }

                            //求助关系
                            relationship = obj.getString("relationship");

                            // outpatient is read as text and parsed again, which works whether the
                            // server sends a nested object or a JSON string.
                            JSONObject outpatientobj = new JSONObject(obj.getString("outpatient"));
                            String outpatienttype = "";
                            String price = null;
                            String type = "";
                            String wipetype = "";
                            // The four fields are read in order, and a missing key stops the rest.
                            // For example, a missing "type" leaves type and wipetype as "" while
                            // outpatienttype and price keep what was read.
                            try {
                                outpatienttype = outpatientobj.getString("outpatienttype");
                                price = outpatientobj.getString("price");
                                type = outpatientobj.getString("type");
                                wipetype = outpatientobj.getString("wipeType");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            try {
                                // parseInt("") throws NumberFormatException, so a missing type
                                // leaves the label unchanged instead of ending the whole fill.
                                outpatient_type.setText(CommonUtil.getOutPatientTypeStr(Integer.parseInt(outpatienttype)));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            try {
                                // Any failure, including an unknown code inside the helper, hides
                                // the whole record-type row.
                                record_type.setText(CommonUtil.getTypeStr(Integer.parseInt(type)));
                            } catch (Exception e) {
                                recordtypell.setVisibility(View.GONE);

                                e.printStackTrace();
                            }
                            try {
                                // When the wipe type cannot be parsed, only the price is shown;
                                // for example price "50" gives "50 元".
                                record_price.setText(price + " 元  " + CommonUtil.getWipeTypeStr(Integer.parseInt(wipetype)));
                            } catch (Exception e) {
                                record_price.setText(price + " 元");
                                e.printStackTrace();
                            }

                            // Type "3" swaps five captions to their appointment wording; other
                            // types keep the layout text.
                            if ("3".equals(outpatienttype)) {
                                tv1.setText("约见时间：");
                                tv2.setText("约见方式：");
                                tv4.setText("约见地点：");
                                tv5.setText("约见地址：");
                                tv6.setText("咨询费用：");
                            }
                        } else {
                            // A non-"0" code shows the server message and leaves the screen as
                            // judge() set it.
                            Toast.makeText(getActivity(), smessage, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private RequestParams getRquestParams() {
        // Same four fields for every load; the values come from arguments and stored preferences
        // read in onCreateView.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("accountname", accountname);
        requestParams.addBodyParameter("doctorid", doctorid);
        requestParams.addBodyParameter("token", token);
        requestParams.addBodyParameter("orderid", orderid);
        return requestParams;
    }

    /**
     * 初始化BitMapUtils
     */
    private void initBitMapUtils() {
        // Faces show the launcher icon while loading and when loading fails.
        bitmapUtils = new BitmapUtils(getActivity());
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
    }

    private void addview(String faceimg, String name, String isreject, final String SSdoctorid) {

        // Builds one doctor row: a round face, the name, and a reject marker shown when isreject
        // is "1". The tap target depends on isreject: the face when "0", the marker when "1", and
        // none for other values.
        LinearLayout inflate = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.icon_item, null);
        Ricon = (XCRoundImageViewByXfermode) inflate.findViewById(R.id.referralrecord_doctoricon);

        Ricon.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);

        bitmapUtils.display(Ricon, "http://api.example:8082/" + faceimg);
        ImageView reject = (ImageView) inflate.findViewById(R.id.referralrecord_reject);
        if ("0".equals(isreject)) {
            reject.setVisibility(View.GONE);
            Ricon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), JianliActivity.class);
                    // Compared with the stored id at tap time; a match adds the "mine" flag so the
                    // profile screen can treat it as the user's own.
                    if (SSdoctorid.equals(SPUtils.getid(getActivity()))) {
                        intent.putExtra("mine", true);
                    }
                    intent.putExtra("friendid", SSdoctorid);
                    intent.putExtra("tag", "0");
                    getActivity().startActivity(intent);
                }
            });

        } else if ("1".equals(isreject)) {
            reject.setVisibility(View.VISIBLE);
            reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), JianliActivity.class);
                    if (SSdoctorid.equals(SPUtils.getid(getActivity()))) {
                        intent.putExtra("mine", true);
                    }
                    intent.putExtra("friendid", SSdoctorid);
                    intent.putExtra("tag", "0");
                    getActivity().startActivity(intent);
                }
            });
        }

        TextView tvdoctor = (TextView) inflate.findViewById(R.id.referralrecord_doctor);
        tvdoctor.setText(name);

        // Rows are only appended, never cleared, so each reply adds to whatever llayout already
        // holds.
        llayout.addView(inflate);
        llayout.postInvalidate();
    }

    @Override
    public void onClick(View v) {
        // status1 depends on statuskey: 022 deletes, while 008, 014 and 005 open the withdraw
        // dialog; other codes do nothing. status3 always opens that dialog.
        int id = v.getId();
        switch (id) {

            case R.id.referralrecord_status1:
                if ("022".equals(statuskey)) {//删除
                    deletedata(v);
                } else if ("008".equals(statuskey)) {//撤销转诊
                    chexiaopop(v);
                } else if ("014".equalsIgnoreCase(statuskey) || "005".equals(statuskey)) {
                    chexiaopop(v);
                }
                break;
            case R.id.referralrecord_status2:
                // 重新选择医生
                if (!"1".equals(MyApplication.getLoginResponse().getApprove()) && "1".equals(MyApplication.getLoginResponse().getIsovertime())) {

                    Intent intent = new Intent(getActivity(), UnAuthActivity.class);
                    startActivity(intent);

                } else {
                    Intent intent1 = new Intent(getActivity(), ChooseReceiveDoctorActivity.class);
                    // sorderid, name and relationship come from the reply, so they are null if the
                    // load has not finished.
                    intent1.putExtra("orderid", sorderid);
                    intent1.putExtra("name", name);
                    intent1.putExtra("ORDERID", "1");
                    intent1.putExtra("relationship", relationship);
                    getActivity().startActivity(intent1);
                }

                break;
            case R.id.referralrecord_status3:
                chexiaopop(v);
                break;

        }

    }


    /**
     * 说明：删除订单
     */
    private void deletedata(View v) {
        // Asks for confirmation; only the positive button starts deleteload, and the negative one
        // just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("你确定要删除该条转诊记录吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteload();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void onDismiss() {
        // Sets the host window's alpha back to fully opaque.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
    }

    private void deleteload() {

        // The RestClient call blocks, so it runs on a new thread; results reach handler as a
        // Bundle.
        new Thread() {
            @Override
            public void run() {
                try {
                    String data = RestClient.delete(accountname, doctorid, orderid, "0", token);
                    // An empty reply or any exception, including one from JSON parsing, goes to
                    // sendDeleteFailed.
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject object = new JSONObject(data);
                        String code = object.getString("code");
                        String smessage = object.getString("message");
                        Bundle bundle = new Bundle();
                        bundle.putString("code", code);
                        bundle.putString("smessage", smessage);
                        Message message = new Message();
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        sendDeleteFailed();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    sendDeleteFailed();
                }
            }
        }.start();
    }

    private void sendDeleteFailed() {
        Bundle bundle = new Bundle();
        // Code "1" makes handler show this message instead of closing the screen.
        bundle.putString("code", "1");
        bundle.putString("smessage", "删除失败");
        Message message = new Message();
        message.setData(bundle);
        handler.sendMessage(message);
    }

    private View cheview;
    private PopupWindow chepop;
    private MyEditView cheEt;
    private TextView quxiao, queding;

    private void chexiaopop(View view) {
        // One Dialog is reused, but fresh content is inflated on each call, so the note field
        // always starts empty.
        if (mDialog == null) {
            mDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        }
        cheview = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_chexiao, null);
        mDialog.setContentView(cheview);
        mDialog.setCanceledOnTouchOutside(true);
        cheEt = (MyEditView) cheview.findViewById(R.id.pop_et);
        quxiao = (TextView) cheview.findViewById(R.id.pop_tv1);
        queding = (TextView) cheview.findViewById(R.id.pop_tv2);
        // Allows a multi-line note that wraps instead of scrolling sideways.
        cheEt.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        cheEt.setSingleLine(false);
        cheEt.setHorizontallyScrolling(false);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notes is stored before stopData starts its thread, which reads it.
                notes = cheEt.getText().toString();
                mDialog.dismiss();
                stopData();
            }
        });

        mDialog.show();
    }


    /**
     * 调用终止接口
     */
    private void stopData() {
        ((PatientRecordActivityV2) getActivity()).showLoading("终止中...");
        // The loading indicator shown above is dismissed by handler2 when the reply or failure
        // message arrives.
        new Thread() {
            @Override
            public void run() {
                try {
                    String data = RestClient.stop(accountname, doctorid, orderid, notes, "0", token);
                    Message message = new Message();
                    message.obj = data;
                    handler2.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Sends "" so handler2 takes its JSON-failure path and shows the stop-failed
                    // toast.
                    handler2.sendMessage(handler2.obtainMessage(0, ""));
                }
            }
        }.start();
    }


    /**
     * 调用拒绝接口
     */
    private void refuseData() {

        // Sends the refusal with the current notes on a new thread and passes the raw reply to
        // handler3. An exception is only logged, so no message is sent.
        new Thread() {
            @Override
            public void run() {
                try {
                    String data = RestClient.refuse(accountname, doctorid, orderid, notes, token);
                    Message message = new Message();
                    message.obj = data;
                    handler3.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }


    public void showShareDialog(String url) {

        // The share library is set up before the sheet is built. The title uses the stored doctor
        // name, the text uses the diagnosis currently on screen, and the given url is used for the
        // title link, page link and site link.
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();


        oks.disableSSOWhenAuthorize();//关闭sso授权

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("来自" + SPUtils.getName(getActivity()) + "医生分享的病历");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl(url);

        // text是分享文本，所有平台都需要这个字段
        oks.setText("疑似诊断：" + zhenduan.getText().toString());
        // setImagePath是分享的图片，微信分享需要加此参数
        if (photoList.size() == 0) {//没有图片时分享默认图片
            // With no photos, a local image under external storage is shared; otherwise the first
            // photo's full address is used.
            oks.setImagePath(Environment.getExternalStorageDirectory().getPath() + "/whiteplanet/share_case.png");
        } else {
            oks.setImageUrl(photoList.get(0).getPath());
        }

        // url在微信、Facebook等平台中使用
        oks.setUrl(url);

        // comment是我对这条分享的评论，仅在人人网和QQ空间使用
        oks.setComment("");

        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(com.selvalio.pushlibrary.R.string.app_name));

        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(getActivity());
    }

}
