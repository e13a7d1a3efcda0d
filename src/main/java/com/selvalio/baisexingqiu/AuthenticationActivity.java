/*
 * Lets the user choose an album picture or take a camera photo, processes it off the UI thread,
 * shows it in a round image view and submits it for real-name verification. onCreate and initViews
 * wire the buttons, and tapping the round image opens showDialog. The dialog's buttons set mphoto
 * and launch the album or camera with a request code. onActivityResult wraps the returned picture
 * in Params and runs HandlePicTask, which calls handlePic in the background to fill picturel.
 * uploadHead sends picturel, and the submit button is disabled while a task is still running.
 */
package com.selvalio.baisexingqiu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.Bean.Photo;
import com.selvalio.http.HTTPHandler;
import com.selvalio.http.api.CommonAPI;
import com.selvalio.http.request.CheckRealNameRequest;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.CommonUtil;
import com.selvalio.utils.GraphicUtil;
import com.selvalio.utils.HardwareUtil;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.StringUtil;
import com.selvalio.utils.ToastUtils;
import com.selvalio.utils.UIHelper;

import java.io.File;
import java.util.UUID;

public class AuthenticationActivity extends BaseActivity {

    /* 头像文件 */
    private static final String IMAGE_FILE_NAME = "faceImage.jpeg";
    /* 请求识别码 */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * Request code that startPhotoZoom passes with the crop intent.
     */
    private static final int RESULT_REQUEST_CODE = 2;
    private ImageView imageView;
    private Dialog dialog;
    private Button button;
    private Button gallery;
    private Button myphotograph;
    private XCRoundImageViewByXfermode photograph;
    private Dialog uploadDialog;
    /**
     * String form of the displayed bitmap from CommonUtil.bitmaptoString; it stays null until a
     * picture has been processed, and uploadHead refuses to send while it is null.
     */
    private String picturel;
    private Button submit;
    private ImageView iv_back;

    private String tempFilePath;
    /**
     * Holds the camera target path, or the path of the album copy; it is set before the picker is
     * launched so the result handling can find the file.
     */
    private Photo mphoto;

    /**
     * Passed to the HardwareUtil launchers and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_ALBUM = 129;
    private static final int REQUEST_CODE_CAMERA = 130;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the photo path if the activity was recreated while the camera was open, so the
        // camera result can still locate its file.
        if (savedInstanceState != null && savedInstanceState.containsKey("mphotoPath")) {
            mphoto = new Photo(savedInstanceState.getString("mphotoPath"));
        }
        setContentView(R.layout.dl_smrenzheng);
        submit = (Button) findViewById(R.id.tijiao);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                uploadHead();
            }
        });
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mphoto != null) {
            // Only the path is kept; any Photo created with an empty path for the album is saved
            // the same way.
            outState.putString("mphotoPath", mphoto.getPath());
        }
    }

    private String[] items = new String[]{"选择本地图片", "拍照"};

    /* 显示Diago对话框 */
    private void showDialog() {
        View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The window spans the full width, with x at 0 and y set to the display height; the
        // attributes only take effect through onWindowAttributesChanged.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        wl.width = ViewGroup.LayoutParams.FILL_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        button = (Button) view.findViewById(R.id.popwqx);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        gallery = (Button) view.findViewById(R.id.tuku);
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The album branch of handlePic later calls setPath on this object, so it must
                // exist before the result arrives.
                mphoto = new Photo("");
                HardwareUtil.openSystemAlbum(context, REQUEST_CODE_ALBUM);

                dialog.dismiss();
            }
        });
        myphotograph = (Button) view.findViewById(R.id.bendi);
        myphotograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //指定拍照的之后存储的图片地址

                String rootpath = (String) SPUtils.get(context,"rootPath","");

                Uri uri = Uri.parse("file://" + rootpath + File.separator + "." + UUID.randomUUID().toString());

                mphoto = new Photo("file://"+uri.getPath());

                HardwareUtil.openSystemCamera(context, uri, REQUEST_CODE_CAMERA);



                dialog.dismiss();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results fall through, leaving picturel and the preview as they were.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case REQUEST_CODE_ALBUM:
                    if (data == null) {
                        return;
                    }

                    Params p = new Params();
                    // Type 1 selects the album branch of handlePic.
                    p.type = 1;
                    p.uri = data.getData();

                    HandlePicTask task = new HandlePicTask();
                    // Disabled until onPostExecute, so an upload cannot start while picturel is
                    // being replaced.
                    submit.setEnabled(false);
                    task.execute(p);

                    break;

                case REQUEST_CODE_CAMERA:

                    Params pp = new Params();
                    pp.type = 0;
                    // The camera wrote to the location given at launch, so data is not read here
                    // and the path comes from mphoto instead.
                    pp.uri = Uri.parse("file://" + mphoto.getPath());

                    HandlePicTask Ttask = new HandlePicTask();
                    submit.setEnabled(false);
                    Ttask.execute(pp);

                    break;
            }

        }
    }

    /**
     * Runs on HandlePicTask's background thread and touches views only through runOnUiThread. Any
     * failed step returns early, leaving picturel unchanged.
     */
    private void handlePic(Uri mLocalPicUri,int type) {

        switch (type)
        {
            case 0:    //照相

                // Passes the same path as both source and destination, so the camera file is
                // overwritten with the 960 by 1280 result.
                final boolean flag = GraphicUtil.cropPicture(mLocalPicUri.getPath(), mLocalPicUri.getPath(), 960, 1280);

                if (!flag) {
                    return;
                }

                int degree = GraphicUtil.getImageDegree(mLocalPicUri.getPath());
                // -1 is treated as a failure. A value of 0 skips rotation, and any other value
                // rotates the file in place before it is decoded.
                if (degree == -1) {
                    return;
                }

                if (degree != 0 && !GraphicUtil.rotatedImage(mLocalPicUri.getPath(), degree)) {
                    return;
                }

                final Bitmap bitmap = BitmapFactory.decodeFile(mLocalPicUri.getPath());
                if (bitmap != null) {

                    /*处理图片，并显示*/

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photograph.setImageBitmap(bitmap);
                        }
                    });

                    // Set only after decoding succeeds; this is the value uploadHead sends.
                    picturel = CommonUtil.bitmaptoString(bitmap);

                }

                break;

            case 1:   //相册


                String rootpath = (String) SPUtils.get(context, "rootPath", "");

                // The album original is never written to; the cropped copy goes to a new
                // dot-prefixed UUID file under rootPath, and mphoto is pointed at it.
                Uri tgtUri = Uri.parse("file://" + rootpath + File.separator + "." + UUID.randomUUID().toString());

                mphoto.setPath("file://"+tgtUri.getPath());



                // Resolves the returned content URI to a file path; an empty path or a missing
                // file aborts processing.
                String orgPath = StringUtil.getRealPathFromURI(context, mLocalPicUri);


                if (TextUtils.isEmpty(orgPath) || !new File(orgPath).exists()) {
                    return;
                }

                final boolean flag1 = GraphicUtil.cropPicture(orgPath, tgtUri.getPath(), 960, 1280);

                if (!flag1) {
                    return;
                }

                final Bitmap bm = BitmapFactory.decodeFile(tgtUri.getPath());

                if (bm != null) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            photograph.setImageBitmap(bm);
                        }
                    });

                    /*用于网络传输的图片*/
                    picturel = CommonUtil.bitmaptoString(bm);

                }

                break;
        }
    }

    /**
     * 请求裁剪程序
     */
    public void startPhotoZoom(Uri uri) {
        // Asks the system crop activity for a 1:1 crop of 320 by 320 pixels, returned as a bitmap
        // in the result intent under RESULT_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    /**
     * 截图并将显示 返回图片
     */
    private void getImageToView(Intent data) {
        // Reads the bitmap from the "data" extra that the crop intent returns because return-data
        // is true; without extras, nothing changes.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            Drawable drawable = new BitmapDrawable(photo);//处理
            photograph.setImageDrawable(drawable);
            picturel = CommonUtil.bitmaptoString(photo);//得到图片的String参数
            // Makes the qipone image visible once a cropped picture is shown.
            imageView.setVisibility(View.VISIBLE);
        }
    }


    /* 上传头像 */
    private void uploadHead() {
        if (picturel == null) {
            ToastUtils.showTextToast(context, "请先选择照片");
            return;
        }
        if (uploadDialog == null) {
            // The loading dialog is created once and reused on later attempts.
            uploadDialog = UIHelper.createLoadingDialog(this, "正在上传");
        }
        uploadDialog.show();
        CommonAPI.checkrealname(new HTTPHandler() {
            @Override
            public void onFinish(BaseResponse response) {
                // On success, opens CertificationComplete and finishes this screen. Otherwise it
                // shows the server message and stays, so the user can retry with the same picture.
                uploadDialog.dismiss();
                if (response.isOK()) {
                    Intent intent = new Intent(AuthenticationActivity.this, CertificationComplete.class);
                    startActivity(intent);
                    finish();
                } else {
                    ToastUtils.showTextToast(context, response.getMessage());
                }
            }
        }, new CheckRealNameRequest(SPUtils.getaccountname(context), picturel, null, SPUtils.gettoken(context)));
    }

    /* 初始化控件 */
    private void initViews() {
        photograph = (XCRoundImageViewByXfermode) findViewById(R.id.paizhao);
        photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDialog();
            }
        });

        // Shows the chosen picture clipped to a rounded shape with a border radius of 50.
        photograph.setType(XCRoundImageViewByXfermode.TYPE_ROUND);

        photograph.setRoundBorderRadius(50);

        imageView = (ImageView) findViewById(R.id.qipone);
    }

    /**
     * Moves the file work of handlePic off the UI thread. onPostExecute runs on the UI thread and
     * re-enables submit whether or not processing succeeded.
     */
    private class HandlePicTask extends AsyncTask<Params, Void, Void>{

        @Override
        protected Void doInBackground(Params... params) {

            // Only the first argument is used; onActivityResult always passes exactly one.
            Params p = params[0];

            handlePic(p.uri,p.type);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            submit.setEnabled(true);

            mphoto.getPath();
        }
    }

    /**
     * Carries the picture URI and its source into HandlePicTask: type 0 is the camera and 1 is the
     * album, matching the cases in handlePic.
     */
    private class Params{
        Uri uri;
        int type;
    }
}
