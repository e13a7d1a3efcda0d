/*
 * Lets the user pick one of three receive types and opens ChoosePlaceActivity. It passes the
 * "patwanttime" and "pattarget" string extras through unchanged, plus a "type" of 1, 2 or 3.
 */
package com.selvalio.baisexingqiu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selvalio.Base.BaseActivity;

public class ChooseReceiveType extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooserectype);
    }

    public void toChoosePlace(View view){
        Intent intent=new Intent(this,ChoosePlaceActivity.class);
        intent.putExtra("patwanttime",getIntent().getStringExtra("patwanttime")).putExtra("pattarget",getIntent().getStringExtra("pattarget"));
        // Any view other than type1, type2 or type3 starts ChoosePlaceActivity with no type extra.
        switch (view.getId()){
            case R.id.type1:
                intent.putExtra("type",1);
                break;
            case R.id.type2:
                intent.putExtra("type",2);
                break;
            case R.id.type3:
                intent.putExtra("type",3);
                break;
        }
        startActivity(intent);
    }
}
