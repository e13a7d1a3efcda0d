/*
 * Final certification screen that greets the doctor by the name stored in SPUtils, shows the
 * stored avatar and offers a button to continue into the app.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.selvalio.entity.MyApplication;

import com.selvalio.Base.BaseActivity;
import com.selvalio.utils.SPUtils;

public class CertificationComplete extends BaseActivity {

    private Button entry;
    private ImageView iv_doctor_avatar;
    private TextView tv_doctor_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dl_renzheng_there);

        entry = (Button) findViewById(R.id.dlu);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Continuing opens AddFriendsActivity and finishes this screen, so going back does
                // not return here.
                Intent intent = new Intent(CertificationComplete.this, AddFriendsActivity.class);
                startActivity(intent);
                finish();
            }
        });
        iv_doctor_avatar = (ImageView) findViewById(R.id.iv_doctor_avatar);
        tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
        // The avatar address is the fixed server base followed by the face image path saved in
        // SPUtils.
        MyApplication.getBitmapUtils(null).display(iv_doctor_avatar, "http://app-host.example:8082/" + SPUtils.getfaceStr(context));
        tv_doctor_name.setText("亲 爱 的" + SPUtils.getName(context) + "医 生，");
    }
}
