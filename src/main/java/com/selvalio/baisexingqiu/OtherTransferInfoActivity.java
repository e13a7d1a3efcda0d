package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.adapater.Adapter_dxjz_ohther;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.GetAllResumeRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetResumeResponse;
import com.selvalio.model.Subjectlist;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.ToastUtils;

import java.util.ArrayList;

public class OtherTransferInfoActivity extends BaseActivity implements View.OnClickListener {

    private boolean isMine;
    private GetResumeResponse getResumeResponse;
    private long targetid;
    private XCRoundImageViewByXfermode iv_avatar;
    private TextView tv_name;
    private TextView tv_keshi;
    private TextView tv_yiyuan;
    private ArrayList<Subjectlist> dataList = new ArrayList<Subjectlist>();
    private Adapter_dxjz_ohther adapter;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_transferinfo);
        isMine = getIntent().getBooleanExtra("mine", false);
        if (!isMine){
            targetid = getIntent().getLongExtra("targetid",0);
        }
        findViewById(R.id.iv_back).setOnClickListener(this);
        iv_avatar = (XCRoundImageViewByXfermode) findViewById(R.id.iv_avatar);
        iv_avatar.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_keshi = (TextView) findViewById(R.id.tv_keshi);
        tv_yiyuan = (TextView) findViewById(R.id.tv_yiyuan);
        list = (ListView) findViewById(R.id.list);
        adapter = new Adapter_dxjz_ohther(context, dataList);
        list.setAdapter(adapter);
        if (isMine){
            findViewById(R.id.edit_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Szo_Undergo.class);
                    intent.putExtra("getResumeResponse",getResumeResponse);
                    startActivity(intent);
                }
            });
        }else {
            findViewById(R.id.edit_btn).setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        GetAllResumeRequest request;
        if (targetid == 0) {
            request = new GetAllResumeRequest(MyApplication.getLoginResponse().getPhonenumber(), MyApplication.getLoginResponse().getId(), MyApplication.getLoginResponse().getId(), MyApplication.getLoginResponse().getToken());
        } else {
            request = new GetAllResumeRequest(MyApplication.getLoginResponse().getPhonenumber(), MyApplication.getLoginResponse().getId(), targetid, MyApplication.getLoginResponse().getToken());
        }
        MeAPI.getallresume(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                if (response.isOK()) {
                    getResumeResponse = (GetResumeResponse) response;
                    refreshUI();
                } else {
                    ToastUtils.showTextToast(context, response.getMessage());
                }
            }
        }, request);
    }


    private void refreshUI() {
        MyApplication.getBitmapUtils(null).display(iv_avatar, "http://app-server.example:8082/" + getResumeResponse.getFaceimg());
        tv_name.setText(getResumeResponse.getName() + " " + getResumeResponse.getDoctorclassname());
        tv_keshi.setText(getResumeResponse.getDepartmentname());
        tv_yiyuan.setText(getResumeResponse.getHospitalname());
        dataList.clear();
        dataList.addAll(getResumeResponse.getSubjectlist());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
