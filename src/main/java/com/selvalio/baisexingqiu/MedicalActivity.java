/*
 * Shows a screen that only inflates the liuyan_bs layout when created and adds no logic of its
 * own.
 */
package com.selvalio.baisexingqiu;

import android.os.Bundle;

import com.selvalio.Base.BaseActivity;

public class MedicalActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.liuyan_bs);

    }
}
