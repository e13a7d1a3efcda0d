/*
 * Displays a rating the user already gave. It fetches the doctor's name, picture, star count and
 * remark for an order on a worker thread, then posts them as a Bundle to a Handler that fills the
 * views. The order id comes from the launching intent, and the request also sends the stored
 * account name, token and id. A tap on the back image closes the screen.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.selvalio.Base.BaseActivity;
import com.selvalio.entity.ResponseEntity;
import com.selvalio.http.RestClient;
import com.selvalio.http.RestResult;
import com.selvalio.myroundimageview.XCRoundImageViewByXfermode;
import com.selvalio.utils.SPUtils;

public class YesScoreActivity extends BaseActivity implements View.OnClickListener{
    private ImageView fanhui;
    private XCRoundImageViewByXfermode icon;
    private TextView doctorname,textView,evaluation;
    /**
     * Five star images; for a rating of n, the first n are switched to the filled drawable.
     */
    private ImageView xing1,xing2,xing3,xing4,xing5;
    private BitmapUtils bitmapUtils;
    /**
     * orderid comes from the intent, while doctorid is read from stored preferences rather than
     * the intent.
     */
    private String orderid,doctorid;
    private String accountname, token;
    private Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yes_score);
        fanhui = (ImageView)findViewById(R.id.yes_fanhui);
        icon = (XCRoundImageViewByXfermode)findViewById(R.id.yes_icon);
        doctorname = (TextView)findViewById(R.id.yes_doctorname);
        xing1 = (ImageView)findViewById(R.id.yes_xing1);
        xing2 = (ImageView)findViewById(R.id.yes_xing2);
        xing3 = (ImageView)findViewById(R.id.yes_xing3);
        xing4 = (ImageView)findViewById(R.id.yes_xing4);
        xing5 = (ImageView)findViewById(R.id.yes_xing5);
        textView = (TextView)findViewById(R.id.yes_text);
        evaluation = (TextView)findViewById(R.id.yes_evaluation);
        initBitMapUtils();
        accountname = SPUtils.getaccountname(this);
        token = SPUtils.gettoken(this);
        doctorid = SPUtils.getid(this);
        evaluation.setMovementMethod(ScrollingMovementMethod.getInstance());
        fanhui.setOnClickListener(this);
        Intent intent = getIntent();
        // Tag "0" reads the order id from the orderid extra and tag "1" from the id extra. Any
        // other tag leaves orderid null, and it is passed to the request as null.
        if("0".equals(intent.getStringExtra("tag"))){
            orderid = intent.getStringExtra("orderid");
        }else if("1".equals(intent.getStringExtra("tag"))){
            orderid = intent.getStringExtra("id");
        }

        // Created in onCreate on the main thread, so its messages are handled there. The
        // background result passes through it before any view is touched.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);
                // The Bundle keys read here must match those written in getData: doctorname,
                // faceimg, star and remark.
                Bundle zbBundle = msg.getData();
                icon.setType(XCRoundImageViewByXfermode.TYPE_CIRCLE);
                // faceimg is appended to a fixed server base address, so it is treated as a path
                // relative to that address.
                bitmapUtils.display(icon,"http://www.service.example:8082/"+zbBundle.getString("faceimg"));
                doctorname.setText("你已为"+zbBundle.getString("doctorname")+"评分");
                evaluation.setText(zbBundle.getString("remark"));
                // Star text "1" to "5" fills that many stars and picks a label from worst to best.
                // For example, "3" fills xing1 to xing3 and shows the middle label. Any other
                // value, including null, leaves the stars and the label unchanged.
                String stars =zbBundle.getString("star");
                if("1".equals(stars)){
                    xing1.setImageResource(R.drawable.yesxing);
                    textView.setText("糟糕");
                }else  if("2".equals(stars)){
                    xing1.setImageResource(R.drawable.yesxing);
                    xing2.setImageResource(R.drawable.yesxing);
                    textView.setText("较差");
                }else if("3".equals(stars)){
                    xing1.setImageResource(R.drawable.yesxing);
                    xing2.setImageResource(R.drawable.yesxing);
                    xing3.setImageResource(R.drawable.yesxing);
                    textView.setText("一般");
                }else if("4".equals(stars)){
                    xing1.setImageResource(R.drawable.yesxing);
                    xing2.setImageResource(R.drawable.yesxing);
                    xing3.setImageResource(R.drawable.yesxing);
                    xing4.setImageResource(R.drawable.yesxing);
                    textView.setText("较好");
                }else if("5".equals(stars)){
                    xing1.setImageResource(R.drawable.yesxing);
                    xing2.setImageResource(R.drawable.yesxing);
                    xing3.setImageResource(R.drawable.yesxing);
                    xing4.setImageResource(R.drawable.yesxing);
                    xing5.setImageResource(R.drawable.yesxing);
                    textView.setText("极好");
                }
            }
        };
        // Called last, so the handler exists before any result can arrive.
        getData();


    }

    @Override
    public void onClick(View view) {
        // Only fanhui registers this listener, so any tap here means back.
        finish();
    }

    /**
     * Both the loading and the failure placeholder use the launcher icon.
     */
    private void initBitMapUtils(){
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_launcher);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_launcher);
    }
   /**
    * Starts a new thread on each call and issues the request from it. The success callback packs
    * the four fields into a fresh Message for the handler.
    */
   private void getData(){
       new Thread(){
           @Override
           public void run() {
                RestClient.yesEvaluation(accountname, doctorid, token, orderid, new RestResult<String>() {
                 @Override
                public void onSuccess(ResponseEntity<String> response) {
                    response.getCode();
                    String doctorname = response.getDoctorname();
                    String faceimg = response.getFaceimg();
                    String star = response.getStar();
                    String remark = response.getRemark();
                    Bundle bundle = new Bundle();
                    bundle.putString("doctorname", doctorname);
                    bundle.putString("faceimg",faceimg);
                    bundle.putString("star", star);
                    bundle.putString("remark", remark);
                    Message message = new Message();
                    message.setData(bundle);
                    handler.sendMessage(message);
                }

                @Override
                public void onFailure(String error) {
                    showMsg(error);
                }
            });
           }
       }.start();

}


}
