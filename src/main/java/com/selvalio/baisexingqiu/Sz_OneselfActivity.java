/*
 * Builds the doctor's own profile page. Name, department, hospital and avatar come from
 * MyApplication.getLoginResponse(). The tiles on the page open contacts, settings, the QR page,
 * the résumé, directed-acceptance and verification screens. A banner shows the verification state,
 * using the login response's approve and isovertime values. The QR scanner is started for a
 * result, and onActivityResult turns a recognised code into a JianliActivity launch. Sharing first
 * fetches a download address with an HTTP GET, then opens a share dialog with it. onResume
 * re-reads department, hospital and avatar, so changes made on other screens show up on return.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.selvalio.entity.MyApplication;

import com.loopj.android.http.RequestParams;
import com.selvalio.Base.BaseActivity;
import com.selvalio.Zxing.CaptureActivity;
import com.selvalio.http.HTTPHelper;
import com.selvalio.http.HttpResponseHandler;
import com.selvalio.http.response.BaseResponse;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.GsonHelper;
import com.selvalio.utils.SPUtils;
import com.selvalio.utils.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.apache.http.Header;
import org.json.JSONObject;

public class Sz_OneselfActivity extends BaseActivity implements
        View.OnClickListener {
    private RelativeLayout connection;
    private XCRoundImageViewByXfermode iv_avatar;
    private TextView tv_name;
    private TextView tv_keshi;
    private TextView tv_yiyuan;
    private TextView tv_saoyisao;
    private LinearLayout who;
    MyApplication app;
    private TextView tv_renzhen_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zy_zhuy);
        // The activity itself is this tile's listener, and its onClick opens ActivityMyContacts
        // whatever view was clicked.
        connection = (RelativeLayout) findViewById(R.id.rm);
        connection.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(MyApplication.getLoginResponse().getName());
        tv_keshi = (TextView) findViewById(R.id.tv_keshi);
		tv_keshi.setText(MyApplication.getLoginResponse().getDepartmentname());
        tv_yiyuan= (TextView) findViewById(R.id.tv_yiyuan);
        tv_yiyuan.setText(MyApplication.getLoginResponse().getHospitalname());
        iv_avatar = (XCRoundImageViewByXfermode) findViewById(R.id.iv_avatar);
        iv_avatar.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
        // The avatar URL is the server base address followed by the face image path from the login
        // response.
        MyApplication.getBitmapUtils(null).display(iv_avatar,
                "http://api.example:8082/"
                        + MyApplication.getLoginResponse().getFaceimg());

        findViewById(R.id.imageVie).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openActivity(ErWeiMaActivity.class);
                    }
                });

        who = (LinearLayout) findViewById(R.id.imageView3);
        who.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, JianliActivity.class);
                // The "mine" extra set to true asks JianliActivity to show the current doctor's
                // own résumé.
                intent.putExtra("mine", true);
                startActivity(intent);
            }
        });

        app = new MyApplication();

        // zzsz is declared further down the class, which Java allows for fields.
        zzsz = (RelativeLayout) findViewById(R.id.zzsz);
        zzsz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Sz_OneselfActivity.this,
                        Sz_zSetUpActivity.class);
                startActivity(intent);
            }
        });
        new Thread(run).start();

        // 二维码扫描
        tv_saoyisao = (TextView) findViewById(R.id.tv_saoyisao);
        tv_saoyisao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CaptureActivity.class);
                // The request code is 100, but onActivityResult does not check the request code.
                startActivityForResult(intent, 100);
            }
        });


        // 定向接诊
        findViewById(R.id.dxjz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Sz_OneselfActivity.this, DingXiangJieZhenActivity.class);
                startActivity(intent);
            }
        });

        tv_renzhen_state = (TextView) findViewById(R.id.tv_renzhen_state);

        // When approve is "1" the banner is hidden. When it is "2" a pending-review notice is
        // shown. In any other case the text depends on isovertime being "1", and only that case
        // makes ll_renzhen_state open AuthenticationActivity.
        if (!"1".equals(MyApplication.getLoginResponse().getApprove())) {
            tv_renzhen_state.setVisibility(View.VISIBLE);
//            1 表示已实名认证；2 表示已上传实名认证资料，处于认证中。
            if ("2".equals(MyApplication.getLoginResponse().getApprove())) {
                tv_renzhen_state.setText("您已上传认证资料，我们将在48小时内完成实名认证。");
                findViewById(R.id.iv_tttt).setVisibility(View.GONE);
            } else {
                if ("1".equals(MyApplication.getLoginResponse().getIsovertime()))
                    tv_renzhen_state.setText("您的试用已经到期，点击此处立即认证！");
                else
                    tv_renzhen_state.setText("您的试用即将到期，点击此处立即认证！");

                // 点击认证按钮，跳转到认证界面
                findViewById(R.id.ll_renzhen_state).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AuthenticationActivity.class);
                        startActivity(intent);
                    }
                });
            }
        } else {
            // INVISIBLE keeps the banner's space in the layout, while iv_tttt is removed entirely
            // with GONE.
            tv_renzhen_state.setVisibility(View.INVISIBLE);
            findViewById(R.id.iv_tttt).setVisibility(View.GONE);
        }
    }

    private RelativeLayout zzsz;
    Runnable run = new Runnable() {

        @Override
        public void run() {
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        tv_keshi.setText(MyApplication.getLoginResponse()
                .getDepartmentname());
        tv_yiyuan.setText(MyApplication.getLoginResponse().getHospitalname());
        // The avatar is reloaded only after onCreate has assigned the view.
        if (iv_avatar != null)
            MyApplication.getBitmapUtils(null).display(iv_avatar,
                    "http://api.example:8082/"
                            + MyApplication.getLoginResponse().getFaceimg());
    }

    /**
     * Copies until read returns -1, writing only the bytes actually read on each pass. Neither
     * stream is closed here.
     */
    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[2048];
        int read = -1;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Reads the whole response from the URL into memory, 2048 bytes at a time, and then decodes it
     * with BitmapFactory. It returns null when opening or reading throws IOException, and
     * BitmapFactory also yields null if the bytes are not an image. The input stream is always
     * closed in finally.
     */
    public Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap;
        InputStream in = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(),
                    2048);
            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            BufferedOutputStream out = new BufferedOutputStream(dataStream,
                    2048);
            copy(in, out);
            // Flushing pushes the buffered tail into dataStream before its bytes are taken out.
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, for example when the scan is cancelled, does nothing. Otherwise the
        // "result" text must contain "wpt_af", and its third underscore-separated part is parsed
        // as a long. For example, "wpt_af_123" splits into wpt, af and 123, giving 123. Too few
        // parts or a non-number lands in the catch block, which shows an unrecognised-code toast.
        if (data != null) {
            if (data.getStringExtra("result") != null) {
                if (data.getStringExtra("result").contains("wpt_af")) {
                    long targetid = 0;
                    try {

                        targetid = Long.parseLong(data.getStringExtra("result")
                                .split("_")[2]);
                        Intent intent = new Intent(this, JianliActivity.class);
                        intent.putExtra("targetid", targetid);
                        intent.putExtra("tag", "1");
                        // JianliActivity is opened for the scanned doctor, with tag "1".
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showTextToast(context, "无法识别");
                    }
                } else {
                    ToastUtils.showTextToast(context, "无法识别");
                }
            } else {
                ToastUtils.showTextToast(context, "无法识别");
            }

        }
    }

    @Override
    public void onClick(View view) {
        openActivity(ActivityMyContacts.class);
    }

    /**
     * The public (View) signature lets this be bound from a layout onClick attribute.
     */
    public void toAdvice(View v) {
        openActivity(YiJianFanKuiActivity.class);
    }

    // 分享
    public void toShare(View v) {
        // The GET sends the logged-in phone number and the saved token as accountname and token.
        RequestParams params = new RequestParams();
        params.put("accountname", MyApplication.getLoginResponse().getPhonenumber());
        params.put("token", SPUtils.gettoken(context));
        String url = "http://api.example:8082/app/web/getShareDownloadWebAddress";
        HTTPHelper.get(url, params, new HttpResponseHandler(url) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The parent handler's onSuccess runs before the result text is read. Bad JSON
                    // or a missing "webAddress" key goes to the catch block and shows a
                    // share-failed toast.
                    super.onSuccess(statusCode, headers, responseBody);
                    BaseResponse response = GsonHelper.fromJson(result, BaseResponse.class);
                    String webAddress = new JSONObject(result).getString("webAddress");
                    showShareDialog(webAddress);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showTextToast(context, "分享失败");
                    return;
                }

            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                try {
                    super.onFailure(arg0, arg1, arg2, arg3);
                    BaseResponse response = new BaseResponse();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        });
    }

    /**
     * ShareSDK is initialised on every call before the OnekeyShare dialog is configured. The
     * fetched address is used as the title link, the share link and the site address.
     */
    public void showShareDialog(String url) {
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("我是" + SPUtils.getName(this) + "医生，我在白色星球");
        // titleUrl是标题的网络链接
        oks.setTitleUrl(url);
        // text是分享文本
        oks.setText("向您郑重推荐这个APP，上千医生在白色星球上精确转诊！");
        // imagePath是图片的本地路径
        oks.setImagePath(Environment.getExternalStorageDirectory().getPath() + "/whiteplanet/share_app.png");//确保SDcard下面存在此张图片
        // url是分享链接
        oks.setUrl(url);
        // comment是我对这条分享的评论
        oks.setComment("");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(this);
    }
}
