package com.selvalio.baisexingqiu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.MeAPI;
import com.selvalio.http.request.GetResumeRequest;
import com.selvalio.http.request.UpdateDoctorRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.http.response.GetResumeResponse;
import com.selvalio.http.response.LoginResponse;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.CommonUtil;
import com.selvalio.utils.GraphicUtil;
import com.selvalio.utils.HardwareUtil;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.StringUtil;
import com.selvalio.widgets.PickImageSourceDialog;

import java.io.File;

/**
 * Basic information of my resume (基本信息): avatar, name, sex, birth date, contact number and
 * practice (hospital, department, rank).
 * <p>
 * Started by JianliActivity (my own avatar, extra "GetResumeResponse") and Sz_ResumeActivity (no
 * extras). Each row opens its single-field editor (SexActivity, BrithdateActivity,
 * LianXiFangShiActivity, ZhiYeActivity); they save through set/updatedoctor and just finish, so
 * the values are shown again in onResume: the login data are shown at once, then the resume is
 * reloaded (set/getresume) and its sex, birth date and contact number replace them there.
 * The avatar is taken with the camera or from the album (PickImageSourceDialog), cropped
 * (BaseActivity.startPicCut) and sent as a Base64 faceimg through set/updatedoctor.
 */
public class BaseInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String IMG_HOST = "http://www.app-server.example:8082/";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    /** The request code BaseActivity.startPicCut uses. */
    private static final int REQUEST_CUT = 106;
    /** Side of the uploaded avatar when no crop screen is available (startPicCut asks 500x500). */
    private static final int AVATAR_SIZE = 500;

    private XCRoundImageViewByXfermode iv_avatar;
    private TextView tv_name, tv_sex, tv_brithdate, tv_phone, tv_yiyuan, tv_keshi, tv_zhiji;
    private PickImageSourceDialog pickDialog;
    private File cameraFile;
    private File cutFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_info);
        iv_avatar = $(R.id.iv_avatar);
        iv_avatar.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
        tv_name = $(R.id.tv_name);
        tv_sex = $(R.id.tv_sex);
        tv_brithdate = $(R.id.tv_brithdate);
        tv_phone = $(R.id.tv_phone);
        tv_yiyuan = $(R.id.tv_yiyuan);
        tv_keshi = $(R.id.tv_keshi);
        tv_zhiji = $(R.id.tv_zhiji);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_avatar).setOnClickListener(this);
        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.ll_brithdate).setOnClickListener(this);
        findViewById(R.id.ll_phone).setOnClickListener(this);
        findViewById(R.id.ll_zhiye).setOnClickListener(this);

        String rootPath = (String) SPUtils.get(this, "rootPath", "");
        cameraFile = new File(rootPath, ".avatar_camera.jpg");
        cutFile = new File(rootPath, ".avatar_cut.jpg");

        GetResumeResponse resume = (GetResumeResponse) getIntent().getSerializableExtra("GetResumeResponse");
        if (resume != null) {
            showResume(resume);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoginInfo();
        loadResume();
    }

    private void loadResume() {
        LoginResponse login = MyApplication.getLoginResponse();
        MeAPI.getresume(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                if (response.isOK()) {
                    GetResumeResponse resume = (GetResumeResponse) response;
                    if (!TextUtils.isEmpty(resume.getFaceimg())) {
                        // keeps the avatar of the other screens (Sz_OneselfActivity) in step
                        MyApplication.getLoginResponse().setFaceimg(resume.getFaceimg());
                    }
                    // the editors save without touching the login data, so it takes the stored values
                    MyApplication.getLoginResponse().setSex(resume.getSex());
                    MyApplication.getLoginResponse().setBrithdate(resume.getBrithdate());
                    MyApplication.getLoginResponse().setTelno(resume.getTelno());
                    showLoginInfo();
                    showResume(resume);
                } else {
                    showMsg(response.getMessage());
                }
            }
        }, new GetResumeRequest(login.getPhonenumber(), login.getId(), login.getToken()));
    }

    private void showResume(GetResumeResponse resume) {
        MyApplication.getBitmapUtils(null).display(iv_avatar, IMG_HOST + resume.getFaceimg());
        tv_name.setText(resume.getName());
        tv_yiyuan.setText(resume.getHospitalname());
        tv_keshi.setText(resume.getDepartmentname());
        tv_zhiji.setText(resume.getDoctorclassname());
    }

    /**
     * Sex, birth date and contact number (the contact number falls back to the login number, as in
     * LianXiFangShiActivity).
     */
    protected void showLoginInfo() {
        LoginResponse login = MyApplication.getLoginResponse();
        if ("0".equals(login.getSex())) {
            tv_sex.setText("男");
        } else if ("1".equals(login.getSex())) {
            tv_sex.setText("女");
        } else {
            tv_sex.setText("");
        }
        tv_brithdate.setText(login.getBrithdate());
        tv_phone.setText(getPhone());
    }

    protected String getPhone() {
        LoginResponse login = MyApplication.getLoginResponse();
        return TextUtils.isEmpty(login.getTelno()) ? login.getPhonenumber() : login.getTelno();
    }

    /** Opens the contact number editor. */
    protected void editPhone() {
        openActivity(LianXiFangShiActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_avatar:
                showPickDialog();
                break;
            case R.id.ll_sex:
                openActivity(SexActivity.class);
                break;
            case R.id.ll_brithdate:
                openActivity(BrithdateActivity.class);
                break;
            case R.id.ll_phone:
                editPhone();
                break;
            case R.id.ll_zhiye:
                openActivity(ZhiYeActivity.class);
                break;
            default:
                break;
        }
    }

    private void showPickDialog() {
        if (pickDialog == null) {
            pickDialog = PickImageSourceDialog.create(this, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    pickDialog.dismiss();
                    if (position == 0) {
                        HardwareUtil.openSystemCamera(BaseInfoActivity.this, Uri.fromFile(cameraFile), REQUEST_CAMERA);
                    } else if (position == 1) {
                        HardwareUtil.openSystemAlbum(BaseInfoActivity.this, REQUEST_ALBUM);
                    }
                }
            });
        }
        pickDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                cut(cameraFile.getPath());
                break;
            case REQUEST_ALBUM:
                if (data != null) {
                    String path = StringUtil.getRealPathFromURI(this, data.getData());
                    if (!TextUtils.isEmpty(path)) {
                        cut(path);
                    }
                }
                break;
            case REQUEST_CUT:
                uploadAvatar();
                break;
            default:
                break;
        }
    }

    /**
     * Crops the picture into cutFile; without a crop screen on the device the picture is only
     * scaled down.
     */
    private void cut(String srcPath) {
        try {
            startPicCut(srcPath, cutFile.getPath());
        } catch (ActivityNotFoundException e) {
            if (GraphicUtil.cropPicture(srcPath, cutFile.getPath(), AVATAR_SIZE, AVATAR_SIZE)) {
                uploadAvatar();
            }
        }
    }

    private void uploadAvatar() {
        Bitmap bitmap = BitmapFactory.decodeFile(cutFile.getPath());
        if (bitmap == null) {
            return;
        }
        iv_avatar.setImageBitmap(bitmap);
        LoginResponse login = MyApplication.getLoginResponse();
        UpdateDoctorRequest request = new UpdateDoctorRequest(login.getPhonenumber(), login.getId() + "",
                login.getToken());
        request.setFaceimg(CommonUtil.bitmaptoString(bitmap));
        showLoading("上传中...");
        MeAPI.updatedoctor(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                dismissLoading();
                if (response.isOK()) {
                    showMsg("头像修改成功");
                    loadResume();
                } else {
                    showMsg(response.getMessage());
                }
            }
        }, request);
    }
}
