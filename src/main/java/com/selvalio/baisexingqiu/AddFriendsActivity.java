/*
 * Offers two ways on from this screen, and both close it. The button opens the contacts screen.
 * The skip text opens the guide screen on the first visit and the home screen afterwards, using a
 * flag stored with SPUtils.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selvalio.Base.BaseActivity;
import com.selvalio.utils.SPUtils;

public class AddFriendsActivity extends BaseActivity {

    private Button button;
    private TextView tv_tiaoguo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dl_tjhy);


        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddFriendsActivity.this, AddContactsActivity.class);
                startActivity(intent);
                AddFriendsActivity.this.finish();
            }
        });

        tv_tiaoguo = (TextView) findViewById(R.id.tv_tiaoguo);
        tv_tiaoguo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing flag defaults to true, so it counts as the first entry. The flag is
                // set to false before the guide starts, so later skips go straight to home.
                boolean firstEnterHome = (Boolean) SPUtils.get(context, "firstEnterHome", true);
                if (firstEnterHome) {//第一次进入首页
                    SPUtils.put(context, "firstEnterHome", false);
                    Intent intent = new Intent(context,MyGuideActivity.class);
                    intent.putExtra("tag", 1);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, HomeActivity.class);
                    startActivity(intent);

                }

                AddFriendsActivity.this.finish();
            }
        });

    }
}
