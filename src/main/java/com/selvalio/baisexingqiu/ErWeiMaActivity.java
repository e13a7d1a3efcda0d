/*
 * Shows the logged-in doctor's name, avatar and a QR code generated from their account id, and
 * lets the user save the QR card area to the device gallery. onCreate sizes the card container to
 * a square of screen width minus 80dp and generates the QR bitmap at that same pixel size. Saving
 * is reached by a long press on the card or from the bottom dialog opened by the more button. Both
 * paths end in save, which renders the card with getBitmapFromView and inserts the result into
 * MediaStore.
 */
package com.selvalio.baisexingqiu;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.BitmapUtil;
import com.selvalio.utils.ScreemHelper;
import com.selvalio.utils.ToastUtils;

public class ErWeiMaActivity extends BaseActivity {

    private TextView tv_yisheng_name;
    private XCRoundImageViewByXfermode iv_avatar;
    private ImageView iv_erweima;
    private RelativeLayout rl_erweima;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erweima);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ErWeiMaActivity.this.finish();
            }
        });
        tv_yisheng_name = (TextView) findViewById(R.id.tv_yisheng_name);
        tv_yisheng_name.setText(MyApplication.getLoginResponse().getName()+"医生");
        rl_erweima = (RelativeLayout) findViewById(R.id.rl_erweima);
        // The cast requires the card's parent to be a LinearLayout, because only then are its
        // layout params LinearLayout.LayoutParams.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rl_erweima.getLayoutParams();
        //屏幕宽度减去80dp（像素），正方形显示
        params.width =  ScreemHelper.getScreenWidth(context)-ScreemHelper.dp2px(context,80);
        // Height copies width so the card is square. For example, if dp2px for 80 returns 240, a
        // 1080px-wide screen gives an 840 by 840 card.
        params.height = params.width;
        rl_erweima.setLayoutParams(params);

        rl_erweima.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                save();
                // Returning false leaves the long press unconsumed, so other long-click handling
                // on the view may still run.
                return false;
            }
        });


        iv_erweima = (ImageView) findViewById(R.id.iv_erweima);
        // Any failure while generating the code is only logged, and the image view is then left
        // without a bitmap while the rest of the screen still loads.
        try {
            int pic_width = ScreemHelper.getScreenWidth(context)-ScreemHelper.dp2px(context,80);
            // The encoded content is a fixed prefix followed by the login id, rendered at the same
            // width and height as the card.
            iv_erweima.setImageBitmap(BitmapUtil.create2DCoderBitmap("wpt_af_"+MyApplication.getLoginResponse().getId(), pic_width, pic_width));
        } catch (Exception e) {
            e.printStackTrace();
        }
        iv_avatar = (XCRoundImageViewByXfermode) findViewById(R.id.iv_avatar);
        iv_avatar.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
        // The avatar is loaded from a fixed image host with the login's face image path appended.
        MyApplication.getBitmapUtils(null).display(iv_avatar,"http://www.image-host.example:8082/"+MyApplication.getLoginResponse().getFaceimg());
        findViewById(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogs();
            }
        });
    }

    private void showDialogs() {
        View view = getLayoutInflater().inflate(R.layout.save_erweima_dialog,null);

        // A fresh dialog is built on each tap of the more button, and the field keeps only the
        // latest one so the button listeners can dismiss it.
        dialog= new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        //设置动画和显示位置
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // The vertical offset equals the full display height, and together with full width and
        // wrap-content height this shapes the dialog as a bottom sheet.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        //设置显示属性
        wl.width  = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The modified attributes take effect only when they are passed back to the dialog.
        dialog.onWindowAttributesChanged(wl);
        //设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        Button button = (Button) view.findViewById(R.id.popwqx);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });

        Button popsave = (Button) view.findViewById(R.id. popsave);
        popsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The dialog is dismissed before saving, so the toast from save appears over the
                // screen rather than over the sheet.
                dialog.dismiss();
                save();
            }
        });

    }

    private void save() {
        //将需要保存的让View转换成Bitmap
        Bitmap bitmap = getBitmapFromView(rl_erweima);
        //直接使用系统媒体库插入这张Bitmap,返回插入这张照片的uri。getContentResolver()需要在Activity上调用
        String uri = android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", "description");
        // insertImage returns null when the gallery insert fails, and in that case no scan
        // broadcast is sent.
        if (uri == null) {
            ToastUtils.showTextToast(context,"保存失败");
            return;
        }
        //发送广播，通知媒体库扫描这张照片
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(uri)));
        ToastUtils.showTextToast(context,"成功保存到相册");
    }

    private Bitmap getBitmapFromView(View view) {

        // The bitmap is sized from the view's laid-out width and height. Both callers are user
        // gestures made after the screen is shown, by which time the card has been laid out.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(),view.getHeight(), Bitmap.Config.ARGB_8888);
        // 创建一个canvas，将生成的Bitmap作为参数，这样画到canvas上的内容都会画进这个Bitmap
        Canvas canvas = new Canvas(returnedBitmap);
        // 获取要保存的背景，如果没有，则设置为白色
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            // 调用Drawable的draw()方法，将View的背景画到Canvas中
            bgDrawable.draw(canvas);
        }   else{
            // 如果背景Drawable是null,则将白色作为默认的背景画到canvas中
            canvas.drawColor(Color.WHITE);
        }
        // 调用View的draw()方法，把view中的内容也画到Canvas中
        view.draw(canvas);
        // The bitmap holds the background (or white) with the view's content drawn on top, and the
        // caller owns it.
        return returnedBitmap;
    }
}
